package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalnedex.iasreader.R;
import com.dalnedex.iasreader.common.view.RotateTextView;

/**
 * Binds the watermark text to the single rotated text of the watermark_1grid_layout layout.
 */
public abstract class RotateTextBinding extends ViewDataBinding {

    @NonNull
    public final RotateTextView rotateText;

    protected String mText;

    public RotateTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RotateTextView rotateText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rotateText = rotateText;
    }

    public abstract void setText(@Nullable String text);

    @NonNull
    public static RotateTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (RotateTextBinding) inflateInternal(inflater, R.layout.watermark_1grid_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
