/*
 * Holds final references to the home screen's tab layout, toolbar, toolbar title and ViewPager2,
 * and inflates fragment_home into them. A subclass resolves the views and must pass all four to
 * the constructor, since the fields cannot be set later.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalnedex.iasreader.R;

public abstract class HomeBinding extends ViewDataBinding {

    @NonNull
    public final com.google.android.material.tabs.TabLayout fileTab;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView toolbarTitle;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;

    public HomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.tabs.TabLayout fileTab
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView toolbarTitle
        , androidx.viewpager2.widget.ViewPager2 viewPager
        ) {
        // Passes the watched observable count through to the base class; the implementation passes
        // 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.fileTab = fileTab;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.viewPager = viewPager;
    }

    @NonNull
    public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on fragment_home resolving to a HomeBinding subclass.
        return (HomeBinding)inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, bindingComponent);
    }
}
