/*
 * Binds one recent-file card. setDocItem and setClickListener store their input, set a dirty bit
 * and request a rebind. executeBindings then snapshots and clears the bits, and only touches the
 * views whose inputs changed. The card root gets the listener. Three text views show the file
 * name, a count line and an open-time line, built from string resources plus LastIasFileInfo
 * values.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.file.model.LastIasFileInfo;

import com.dalnedex.iasreader.R;

public class LastItemIasFileBindingImpl extends LastItemIasFileBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only four views get ids here. The three text views use slots 1 to 3 without entries, so
        // mapBindings finds them through their layout binding tags instead.
        sViewsWithIds.put(R.id.guideline2, 4);
        sViewsWithIds.put(R.id.docImageView, 5);
        sViewsWithIds.put(R.id.guideline3, 6);
        sViewsWithIds.put(R.id.guideline, 7);
    }
    // 0x1: docItem changed, 0x2: clickListener changed, 0x4: full rebind
    public long dirtyFlags = -1L;
    @NonNull
    public final androidx.cardview.widget.CardView root;

    public LastItemIasFileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root, three tagged text views and four id-bearing views, up to slot 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    public LastItemIasFileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Parameter order differs from slot order. For example, the image is slot 5, guideline is
        // slot 7 and nameText is slot 1.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.root = (androidx.cardview.widget.CardView) bindings[0];
        this.root.setTag(null);
        // Clears the binding tags used to find these three views, so the tags are not left on the
        // views after mapping.
        this.nameText.setTag(null);
        this.countText.setTag(null);
        this.timeText.setTag(null);
        setRootTag(root);
        markDirty();
    }

    public void markDirty() {
        synchronized(this) {
            // The full-rebind bit matches both masks, 0x5 and 0x6, in executeBindings, so the
            // first pass sets the listener and all three texts.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and zeroed in one locked step. A setter that runs during the pass
            // then sets its bit again and gets a fresh rebind instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int docCount = 0;
        app.file.model.LastIasFileInfo docItem = this.docItem;
        android.view.View.OnClickListener clickListener = this.clickListener;

        java.lang.String fileOpeningStamp = null;
        java.lang.String fileName = null;
        java.lang.String countTextGetResourcesGetStringRString = null;
        java.lang.String timeTextGetResourcesGetStringRString = null;

        // The mask is docItem plus full rebind. For example, after setDocItem the flags are 0x1:
        // 0x1 & 0x5 = 0x1, so the texts are recomputed, while 0x1 & 0x6 = 0, so the listener is
        // not reapplied.
        if ((dirtyFlags & 0x5L) != 0) {
                // With a null item, the name stays null and docCount stays 0. Java string
                // concatenation then appends the literal text null to the time label and 0 to the
                // count label.
                if (docItem != null) {
                    fileOpeningStamp = docItem.getOpenStamp();
                    docCount = docItem.getDocCount();
                    fileName = docItem.getFileName();
                }
                // Resources come from the text views themselves, so the labels follow the view's
                // context configuration.
                timeTextGetResourcesGetStringRString = timeText.getResources().getString(R.string.open_time) + fileOpeningStamp;
                countTextGetResourcesGetStringRString = countText.getResources().getString(R.string.doc_count) + docCount;
        }
        // The mask is click listener plus full rebind. A null listener is passed through to the
        // root as is.
        if ((dirtyFlags & 0x6L) != 0) {
            this.root.setOnClickListener(clickListener);
        }
        // Same mask as the computation above, so texts are only set when they were just
        // recomputed.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, fileName);
            TextViewBindingAdapter.setText(this.countText, countTextGetResourcesGetStringRString);
            TextViewBindingAdapter.setText(this.timeText, timeTextGetResourcesGetStringRString);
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
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // The field is written before the bit is set, so the pass the bit triggers reads the new
        // listener.
        this.clickListener = ClickListener;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // Notifies observers with property id 1, then schedules the pass that applies the dirty
        // bit.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setDocItem(@Nullable LastIasFileInfo DocItem) {
        this.docItem = DocItem;
        synchronized(this) {
            // OR keeps any bits already pending, such as 0x4 after construction.
            dirtyFlags |= 0x1L;
        }
        // Notifies observers with property id 3 before scheduling the rebind.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        // Resets the flags to the full-rebind bit only. That bit alone matches both masks, so
        // every view is refreshed.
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
