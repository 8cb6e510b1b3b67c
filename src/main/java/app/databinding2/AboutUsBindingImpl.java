/*
 * Concrete binding for fragment_about_us. mapBindings collects the views into a ten-slot array,
 * and the constructor hands them to AboutUsBinding by slot index. The layout binds no variables,
 * so the dirty-flag cycle only ever sets one bit and clears it.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalnedex.iasreader.R;

public class AboutUsBindingImpl extends AboutUsBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to bindings slots. Slot 0 is the root, so the nine ids take slots 1 to 9 and
   * mapBindings needs 10 slots.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.aboutUsToolbar, 1);
    sViewsWithIds.put(R.id.about_us_toolbar_title, 2);
    sViewsWithIds.put(R.id.guideline13, 3);
    sViewsWithIds.put(R.id.imageView, 4);
    sViewsWithIds.put(R.id.guideline14, 5);
    sViewsWithIds.put(R.id.appName, 6);
    sViewsWithIds.put(R.id.textView18, 7);
    sViewsWithIds.put(R.id.textView19, 8);
    sViewsWithIds.put(R.id.textView20, 9);
  }
  public final FrameLayout rootLayout;

  /**
   * Starts at -1, with all bits set, until the constructor's markDirtyAndRebind sets it to 0x1.
   */
  public long dirtyFlags = -1;
  public AboutUsBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  public AboutUsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are not in parameter order: appName is slot 6 but the third argument, and the
    // guidelines are slots 3 and 5.
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.Toolbar) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[6]
        , (androidx.constraintlayout.widget.Guideline) bindings[3]
        , (androidx.constraintlayout.widget.Guideline) bindings[5]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        );
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    // Clears the root's tag, which the mapper checked before this binding was built, then records
    // this binding on the root through setRootTag.
    this.rootLayout.setTag(null);
    setRootTag(root);
    markDirtyAndRebind();
  }

  public void markDirtyAndRebind() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public void executeBindings() {
    // There is nothing to apply, so a pass only clears the flag that hasPendingBindings reports.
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
    markDirtyAndRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables, so every variable id is rejected.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
