/*
 * Resolves the document viewer layout into DocViewBinding's fields. mapBindings fills an
 * eight-slot array from the root and seven ids. The constructor then picks the slots out in the
 * parent's parameter order. No variables or expressions are bound, so the dirty flag only marks a
 * requested but not yet run rebind.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalnedex.iasreader.R;

public class DocViewBindingImpl extends DocViewBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers are fixed here. Slot 0 is the root, and the constructor casts each slot to
        // the view type it expects.
        sViewsWithIds.put(R.id.docViewToolbar, 1);
        sViewsWithIds.put(R.id.doc_view_toolbar_title, 2);
        sViewsWithIds.put(R.id.guideline8, 3);
        sViewsWithIds.put(R.id.docViewConstraintLayout, 4);
        sViewsWithIds.put(R.id.docReaderView, 5);
        sViewsWithIds.put(R.id.docTipsText, 6);
        sViewsWithIds.put(R.id.docImgView, 7);
    }
    public long dirtyFlags = -1L;
    @NonNull
    public final android.widget.FrameLayout root;

    public DocViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 slots are the root plus the seven ids, with the highest id using slot 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    public DocViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent's parameters, not the slot numbers. For example, the PhotoView
        // is slot 7, the reader frame is slot 5 and the toolbar is slot 1.
        super(bindingComponent, root, 0
            , (uk.co.senab.photoview.PhotoView) bindings[7]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            );
        this.root = (android.widget.FrameLayout) bindings[0];
        // Clears the layout tag that identified this layout. setRootTag then stores this binding
        // on the root, so it can be looked up from the view later.
        this.root.setTag(null);
        setRootTag(root);
        // Requests an initial pass so hasPendingBindings reports true until the first
        // executeBindings runs.
        markDirty();
    }

    public void markDirty() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is written to views. Zeroing the flag just marks the requested pass as done.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // With no per-field bits, invalidating everything is the same as the initial dirty mark.
        markDirty();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
