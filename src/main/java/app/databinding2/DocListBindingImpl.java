/*
 * Wires the document list layout to its binding: the root frame and four id-bearing views (a
 * RecyclerView, a guideline, a toolbar and its title) are placed into one array and handed to
 * DocListBinding. There are no variables and no bound expressions. The dirty flag therefore only
 * records whether a rebind was requested and the next executeBindings pass has not yet run.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalnedex.iasreader.R;

public class DocListBindingImpl extends DocListBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to a fixed slot in the array that mapBindings fills. Slot 0 holds the root,
        // so the ids start at 1.
        sViewsWithIds.put(R.id.list, 1);
        sViewsWithIds.put(R.id.guideline4, 2);
        sViewsWithIds.put(R.id.docListToolbar, 3);
        sViewsWithIds.put(R.id.toolbar_title, 4);
    }
    public long dirtyFlags = -1L;
    @NonNull
    public final android.widget.FrameLayout root;

    public DocListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 5 covers the root plus the four ids above. It must exceed the highest slot
        // number in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    public DocListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent constructor's parameter order, not index order. For
        // example, the toolbar comes from slot 3 and the RecyclerView from slot 1.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.root = (android.widget.FrameLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        markDirty();
    }

    /**
     * Any nonzero value makes hasPendingBindings return true until executeBindings zeroes it
     * again.
     */
    public void markDirty() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        // There is nothing to push into views, so clearing the flag only ends the pending state.
        synchronized(this) {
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
