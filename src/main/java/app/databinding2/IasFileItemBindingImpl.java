package app.databinding2;

import android.text.format.Formatter;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.file.model.IasFileInfo;

import com.dalnedex.iasreader.R;

public class IasFileItemBindingImpl extends IasFileItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 are the text views bound by expression.
        sViewsWithIds.put(R.id.docImageView, 5);
    }
    // 0x1: fileInfo changed, 0x2: clickListener changed, 0x4: full rebind
    public long dirtyFlags = -1L;

    public IasFileItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public IasFileItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.card.setTag(null);
        this.nameText.setTag(null);
        this.sizeText.setTag(null);
        this.countText.setTag(null);
        this.timeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public void setFileInfo(@Nullable IasFileInfo fileInfo) {
        this.mFileInfo = fileInfo;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        IasFileInfo fileInfo = mFileInfo;
        if ((dirtyFlags & 0x6L) != 0) {
            this.card.setOnClickListener(mClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            String name = null;
            String size = null;
            String count = null;
            String time = null;
            if (fileInfo != null) {
                name = fileInfo.getFileName();
                size = Formatter.formatFileSize(sizeText.getContext(), fileInfo.getFileSize());
                count = countText.getResources().getString(R.string.doc_count) + fileInfo.getDocCount();
                time = fileInfo.getCreatedStamp();
            }
            TextViewBindingAdapter.setText(this.nameText, name);
            TextViewBindingAdapter.setText(this.sizeText, size);
            TextViewBindingAdapter.setText(this.countText, count);
            TextViewBindingAdapter.setText(this.timeText, time);
        }
    }
}
