/*
 * Describes the file detail screen: 24 final view references (four dividers, seven guidelines, a
 * toolbar and twelve text views) plus two mutable inputs, a title string and a PendingFileInfo. A
 * subclass resolves the views and implements the setters. Those setters are how the inputs reach
 * the views on the next bind pass. inflate loads fragment_permission_view.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.file.model.PendingFileInfo;

import com.dalnedex.iasreader.R;

public abstract class PermissionViewBinding extends ViewDataBinding {

    /**
     * Read by executeBindings when it runs. Assigning it directly rather than through setTitle
     * marks nothing dirty, so the title view is not refreshed by that write alone.
     */
    public String title;
    /**
     * The record whose id, name, path and two stamps fill the value text views. Like title, it is
     * only pushed to views after setPermission flags it.
     */
    public PendingFileInfo permission;
    @NonNull
    public final View divider;
    @NonNull
    public final View divider2;
    @NonNull
    public final View divider3;
    @NonNull
    public final View divider4;
    @NonNull
    public final Guideline guideline10;
    @NonNull
    public final Guideline guideline11;
    @NonNull
    public final Guideline guideline12;
    @NonNull
    public final Guideline guideline15;
    @NonNull
    public final Guideline guideline16;
    @NonNull
    public final Guideline guideline17;
    @NonNull
    public final Guideline guideline9;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView textView15;
    @NonNull
    public final TextView textView17;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView textView24;
    @NonNull
    public final TextView valueText2;
    @NonNull
    public final TextView textView26;
    @NonNull
    public final TextView valueText3;
    @NonNull
    public final TextView textView28;
    @NonNull
    public final TextView textView29;
    @NonNull
    public final TextView valueText4;
    @NonNull
    public final TextView valueText5;

    public PermissionViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View divider
        , View divider2
        , View divider3
        , View divider4
        , Guideline guideline10
        , Guideline guideline11
        , Guideline guideline12
        , Guideline guideline15
        , Guideline guideline16
        , Guideline guideline17
        , Guideline guideline9
        , Toolbar toolbar
        , TextView titleText
        , TextView textView15
        , TextView textView17
        , TextView valueText
        , TextView textView24
        , TextView valueText2
        , TextView textView26
        , TextView valueText3
        , TextView textView28
        , TextView textView29
        , TextView valueText4
        , TextView valueText5
        ) {
        // Every view field is final, so the subclass must resolve all 24 views before this call.
        // Together with the root they make up the 25-slot array the implementation maps.
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.guideline10 = guideline10;
        this.guideline11 = guideline11;
        this.guideline12 = guideline12;
        this.guideline15 = guideline15;
        this.guideline16 = guideline16;
        this.guideline17 = guideline17;
        this.guideline9 = guideline9;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.textView15 = textView15;
        this.textView17 = textView17;
        this.valueText = valueText;
        this.textView24 = textView24;
        this.valueText2 = valueText2;
        this.textView26 = textView26;
        this.valueText3 = valueText3;
        this.textView28 = textView28;
        this.textView29 = textView29;
        this.valueText4 = valueText4;
        this.valueText5 = valueText5;
    }

    /**
     * Implementations store the string and flag it, so the title text view is updated on the next
     * pass; null clears that text.
     */
    public abstract void setTitle(@Nullable String title);

    /**
     * Implementations store the record and flag it. On the next pass all five value views are
     * refreshed, and they are emptied when the record is null.
     */
    public abstract void setPermission(@Nullable PendingFileInfo permission);

    @NonNull
    public static PermissionViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which is null unless the app set one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PermissionViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on fragment_permission_view resolving to a PermissionViewBinding
        // subclass.
        return (PermissionViewBinding)inflateInternal(inflater, R.layout.fragment_permission_view, root, attachToRoot, bindingComponent);
    }
}
