/*
 * Abstract binding for the six-cell watermark layout. It keeps three guidelines and six
 * RotateTextView cells, and stores the watermark string in mText. setText is left to the
 * implementation, which copies that one string into every cell.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalnedex.iasreader.R;
import com.dalnedex.iasreader.common.view.RotateTextView;

public abstract class WatermarkSixGridsBinding extends ViewDataBinding {
  public final Guideline firstGuideline;

  public final Guideline secondGuideline;

  public final Guideline thirdGuideline;

  public final RotateTextView firstRotateText;

  public final RotateTextView secondRotateText;

  public final RotateTextView thirdRotateText;

  public final RotateTextView fourthRotateText;

  public final RotateTextView fifthRotateText;

  public final RotateTextView sixthRotateText;

  /**
   * Holds the last value passed to setText, and is null until the first call.
   */
  public String mText;

  /**
   * WatermarkSixGridsBindingImpl passes the views by slot, so the parameter order must match its
   * argument list.
   */
  public WatermarkSixGridsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline firstGuideline, Guideline secondGuideline, Guideline thirdGuideline,
      RotateTextView firstRotateText, RotateTextView secondRotateText,
      RotateTextView thirdRotateText, RotateTextView fourthRotateText,
      RotateTextView fifthRotateText, RotateTextView sixthRotateText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstGuideline = firstGuideline;
    this.secondGuideline = secondGuideline;
    this.thirdGuideline = thirdGuideline;
    this.firstRotateText = firstRotateText;
    this.secondRotateText = secondRotateText;
    this.thirdRotateText = thirdRotateText;
    this.fourthRotateText = fourthRotateText;
    this.fifthRotateText = fifthRotateText;
    this.sixthRotateText = sixthRotateText;
  }

  public abstract void setText(String text);

  public static WatermarkSixGridsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WatermarkSixGridsBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflating with a null root and without attaching gives the layout's root no parent layout
    // params, so the caller must attach the view itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.watermark_6grids_layout, null, false, component);
  }
}
