/*
 * Describes a recent-file list item: seven final view references (an image, three guidelines and
 * three text views) plus two mutable inputs, the click listener and the LastIasFileInfo shown. The
 * inputs are public fields, but only the abstract setters, implemented by a subclass, are meant to
 * change them so the views are refreshed. inflate loads last_item_ias_file.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.file.model.LastIasFileInfo;

import com.dalnedex.iasreader.R;

public abstract class LastItemIasFileBinding extends ViewDataBinding {

    @NonNull
    public final ImageView docImage;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final Guideline guideline2;
    @NonNull
    public final Guideline guideline3;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView timeText;

    public LastItemIasFileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView docImage
        , Guideline guideline
        , Guideline guideline2
        , Guideline guideline3
        , TextView nameText
        , TextView countText
        , TextView timeText
        ) {
        // The view fields are final, so the subclass must resolve all seven before this call.
        super(_bindingComponent, _root, _localFieldCount);
        this.docImage = docImage;
        this.guideline = guideline;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.nameText = nameText;
        this.countText = countText;
        this.timeText = timeText;
    }

    /**
     * Implementations store the listener and mark it dirty. The root view picks it up on the next
     * bind pass.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    /**
     * Returns the field as last written. Assigning docItem directly, instead of through
     * setDocItem, changes this value without marking anything dirty.
     */
    public LastIasFileInfo getDocItem() {
        return docItem;
    }
    public abstract void setDocItem(@Nullable LastIasFileInfo docItem);

    /**
     * Both fields are read by executeBindings at pass time. Setting them without the setters
     * leaves the views showing old values until some other change triggers a pass.
     */
    public View.OnClickListener clickListener;
    public LastIasFileInfo docItem;
    @NonNull
    public static LastItemIasFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LastItemIasFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only if last_item_ias_file resolves to a LastItemIasFileBinding subclass.
        return (LastItemIasFileBinding)inflateInternal(inflater, R.layout.last_item_ias_file, root, attachToRoot, bindingComponent);
    }
}
