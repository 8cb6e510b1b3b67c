/*
 * Holds typed, final references to the document viewer layout's views and inflates that layout.
 * The views are a PhotoView for the page image, the reader frame, a tips text, a constraint
 * layout, a toolbar with its title, and a guideline. Every field is assigned once in the
 * constructor, so a subclass must resolve each view before calling it.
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

public abstract class DocViewBinding extends ViewDataBinding {

    @NonNull
    public final uk.co.senab.photoview.PhotoView docImage;
    @NonNull
    public final android.widget.FrameLayout docReader;
    @NonNull
    public final android.widget.TextView docTipsText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView toolbarTitle;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideline8;

    public DocViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , uk.co.senab.photoview.PhotoView docImage
        , android.widget.FrameLayout docReader
        , android.widget.TextView docTipsText
        , androidx.constraintlayout.widget.ConstraintLayout constraintLayout
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView toolbarTitle
        , androidx.constraintlayout.widget.Guideline guideline8
        ) {
        // The local field count tells the base class how many observable fields this binding
        // watches. The subclass shown passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.docImage = docImage;
        this.docReader = docReader;
        this.docTipsText = docTipsText;
        this.constraintLayout = constraintLayout;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.guideline8 = guideline8;
    }

    @NonNull
    public static DocViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to DataBindingUtil's default component, which is null unless the app set one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static DocViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal returns the base ViewDataBinding type. The cast holds only if
        // fragment_doc_view resolves to a DocViewBinding subclass.
        return (DocViewBinding)inflateInternal(inflater, R.layout.fragment_doc_view, root, attachToRoot, bindingComponent);
    }
}
