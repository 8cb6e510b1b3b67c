/*
 * Concrete six-cell watermark binding. setText stores the string, sets bit 0x1 and requests a
 * rebind. executeBindings writes that same string to all six rotating text views whenever 0x1 or
 * the full-refresh bit 0x2 is set. mapBindings gathers the views into ten slots, and the
 * constructor hands them to the base class by index.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalnedex.iasreader.R;

public class WatermarkSixGridsBindingImpl extends WatermarkSixGridsBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Only the guidelines are listed, in slots 7 to 9; the six text views occupy slots 1 to 6, and
    // the root is slot 0.
    sViewsWithIds.put(R.id.guideline5, 7);
    sViewsWithIds.put(R.id.guideline6, 8);
    sViewsWithIds.put(R.id.guideline7, 9);
  }
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public long dirtyFlags = -1;
  public WatermarkSixGridsBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  public WatermarkSixGridsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The sixth cell is slot 1 and the first to fifth cells are slots 2 to 6, so slot order and
    // cell order differ.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.Guideline) bindings[7]
        , (androidx.constraintlayout.widget.Guideline) bindings[8]
        , (androidx.constraintlayout.widget.Guideline) bindings[9]
        , (com.dalnedex.iasreader.common.view.RotateTextView) bindings[2]
        , (com.dalnedex.iasreader.common.view.RotateTextView) bindings[3]
        , (com.dalnedex.iasreader.common.view.RotateTextView) bindings[4]
        , (com.dalnedex.iasreader.common.view.RotateTextView) bindings[5]
        , (com.dalnedex.iasreader.common.view.RotateTextView) bindings[6]
        , (com.dalnedex.iasreader.common.view.RotateTextView) bindings[1]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.firstRotateText.setTag(null);
    this.secondRotateText.setTag(null);
    this.thirdRotateText.setTag(null);
    this.fourthRotateText.setTag(null);
    this.fifthRotateText.setTag(null);
    this.sixthRotateText.setTag(null);
    setRootTag(root);
    markDirtyAndRebind();
  }

  @Override
  public void setText(String Text) {
    this.mText = Text;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    // Observers are notified with property id 5 before the rebind is requested.
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  public void markDirtyAndRebind() {
    synchronized(this) {
      // 0x2 is the full-refresh bit, so the first pass pushes mText even if setText was never
      // called.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock keeps the bit of a concurrent setText for the next
      // pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String text = mText;
    // 0x3 means the text changed or a full refresh is due; a null mText is passed on as it is.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.firstRotateText, text);
      TextViewBindingAdapter.setText(this.secondRotateText, text);
      TextViewBindingAdapter.setText(this.thirdRotateText, text);
      TextViewBindingAdapter.setText(this.fourthRotateText, text);
      TextViewBindingAdapter.setText(this.fifthRotateText, text);
      TextViewBindingAdapter.setText(this.sixthRotateText, text);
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
    markDirtyAndRebind();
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
