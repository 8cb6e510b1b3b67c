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
 * Binds the watermark text to the four rotated texts of the watermark_4grids_layout layout.
 */
public abstract class RotateTextGroupBinding extends ViewDataBinding {

    @NonNull
    public final RotateTextView firstRotateText;
    @NonNull
    public final RotateTextView secondRotateText;
    @NonNull
    public final RotateTextView thirdRotateText;
    @NonNull
    public final RotateTextView fourthRotateText;

    protected String mText;

    public RotateTextGroupBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RotateTextView firstRotateText
        , RotateTextView secondRotateText
        , RotateTextView thirdRotateText
        , RotateTextView fourthRotateText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstRotateText = firstRotateText;
        this.secondRotateText = secondRotateText;
        this.thirdRotateText = thirdRotateText;
        this.fourthRotateText = fourthRotateText;
    }

    public abstract void setText(@Nullable String text);

    @NonNull
    public static RotateTextGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (RotateTextGroupBinding) inflateInternal(inflater, R.layout.watermark_4grids_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
