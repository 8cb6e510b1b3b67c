package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.file.model.IasFileInfo;

import com.dalnedex.iasreader.R;

/**
 * Binds an IasFileInfo and a click listener to one item of the list_item_ias_file layout.
 */
public abstract class IasFileItemBinding extends ViewDataBinding {

    @NonNull
    public final CardView card;
    @NonNull
    public final ImageView docImageView;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView sizeText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView timeText;

    protected View.OnClickListener mClickListener;
    protected IasFileInfo mFileInfo;

    public IasFileItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CardView card
        , ImageView docImageView
        , TextView nameText
        , TextView sizeText
        , TextView countText
        , TextView timeText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.docImageView = docImageView;
        this.nameText = nameText;
        this.sizeText = sizeText;
        this.countText = countText;
        this.timeText = timeText;
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public IasFileInfo getFileInfo() {
        return mFileInfo;
    }

    public abstract void setFileInfo(@Nullable IasFileInfo fileInfo);

    @NonNull
    public static IasFileItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static IasFileItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (IasFileItemBinding) inflateInternal(inflater, R.layout.list_item_ias_file, root, attachToRoot, bindingComponent);
    }
}
