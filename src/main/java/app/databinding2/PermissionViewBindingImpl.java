/*
 * Binds the file detail screen. setTitle and setPermission store their input, set a dirty bit and
 * request a rebind. executeBindings copies and clears the bits, then writes the title and the five
 * PendingFileInfo values only when their bit, or the full-rebind bit, is set. The 25 views are
 * resolved once in the constructor from one mapBindings array: 18 through ids listed here and six
 * text views through their layout binding tags.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.file.model.PendingFileInfo;

import com.dalnedex.iasreader.R;

public class PermissionViewBindingImpl extends PermissionViewBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids start at slot 7 because slots 1 to 6 belong to the six bound text views, which are
        // found by their binding tags and have no entries here.
        sViewsWithIds.put(R.id.perViewToolbar, 7);
        sViewsWithIds.put(R.id.guideline9, 8);
        sViewsWithIds.put(R.id.textView15, 9);
        sViewsWithIds.put(R.id.guideline10, 10);
        sViewsWithIds.put(R.id.divider, 11);
        sViewsWithIds.put(R.id.guideline11, 12);
        sViewsWithIds.put(R.id.textView17, 13);
        sViewsWithIds.put(R.id.guideline12, 14);
        sViewsWithIds.put(R.id.textView24, 15);
        sViewsWithIds.put(R.id.divider2, 16);
        sViewsWithIds.put(R.id.divider3, 17);
        sViewsWithIds.put(R.id.textView26, 18);
        sViewsWithIds.put(R.id.guideline15, 19);
        sViewsWithIds.put(R.id.guideline16, 20);
        sViewsWithIds.put(R.id.guideline17, 21);
        sViewsWithIds.put(R.id.textView28, 22);
        sViewsWithIds.put(R.id.textView29, 23);
        sViewsWithIds.put(R.id.divider4, 24);
    }
    // 0x1: title changed, 0x2: permission changed, 0x4: full rebind
    public long dirtyFlags = -1L;
    @NonNull
    public final android.widget.FrameLayout root;

    public PermissionViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 slots: the root at 0 and views at slots 1 to 24.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    public PermissionViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order. For example, the first divider is slot
        // 11, the toolbar slot 7, titleText slot 1 and valueText5 slot 6.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[24]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[19]
            , (androidx.constraintlayout.widget.Guideline) bindings[20]
            , (androidx.constraintlayout.widget.Guideline) bindings[21]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.root = (android.widget.FrameLayout) bindings[0];
        this.root.setTag(null);
        // Clears the binding tags on the six bound text views once they have been located.
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        this.valueText2.setTag(null);
        this.valueText3.setTag(null);
        this.valueText4.setTag(null);
        this.valueText5.setTag(null);
        setRootTag(root);
        markDirty();
    }

    public void markDirty() {
        synchronized(this) {
            // The full-rebind bit matches both masks, 0x5 and 0x6, so the first pass sets the
            // title and all five values.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags in one locked step means a setter that runs during
            // this pass sets its bit again and schedules another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String title = this.title;
        app.file.model.PendingFileInfo permission = this.permission;

        java.lang.String permissionStampStart = null;
        java.lang.String permissionPath = null;
        java.lang.String permissionName = null;
        java.lang.String permissionId = null;
        java.lang.String permissionStampEnd = null;

        // The mask is permission plus full rebind. For example, flags of 0x2 from setPermission
        // give 0x2 & 0x6 = 0x2, so the fields are read, while 0x2 & 0x5 = 0, so the title is left
        // alone.
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null record all five locals stay null, so the value views are cleared
                // rather than keeping the previous file's data.
                if (permission != null) {
                    permissionId = permission.getFileId();
                    permissionName = permission.getFileName();
                    permissionPath = permission.getFilePath();
                    permissionStampStart = permission.getCreatedStamp();
                    permissionStampEnd = permission.getOpenStamp();
                }
        }
        // The mask is title plus full rebind. A null title empties the title text.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Mapping is not by position in the record: valueText gets the open stamp, valueText2
            // the path, valueText3 the id, valueText4 the name and valueText5 the created stamp.
            TextViewBindingAdapter.setText(this.valueText, permissionStampEnd);
            TextViewBindingAdapter.setText(this.valueText2, permissionPath);
            TextViewBindingAdapter.setText(this.valueText3, permissionId);
            TextViewBindingAdapter.setText(this.valueText4, permissionName);
            TextViewBindingAdapter.setText(this.valueText5, permissionStampStart);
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
    public void setTitle(@Nullable String Title) {
        // The field is written before the bit is set, so the triggered pass sees the new title.
        this.title = Title;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies observers with property id 4, then schedules the pass.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setPermission(@Nullable PendingFileInfo Permission) {
        this.permission = Permission;
        synchronized(this) {
            // OR keeps bits already pending, so a title change queued earlier is still applied.
            dirtyFlags |= 0x2L;
        }
        // Notifies observers with property id 6 before scheduling the rebind.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        // Replaces any pending bits with the full-rebind bit. That bit alone matches both masks,
        // so every bound view is refreshed.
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
