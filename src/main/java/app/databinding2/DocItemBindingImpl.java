/*
 * Concrete binding for fragment_doc_item. setDocument and setClickListener each store a value, set
 * a dirty bit and request a rebind, and executeBindings later reads those bits to decide what to
 * push to the views. Bit 0x1 marks the document, 0x2 the listener and 0x4 a full refresh, while
 * 0x8 or 0x10 records which branch the name display took.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalnedex.iasreader.R;

import app.file.model.FileRecord;

public class DocItemBindingImpl extends DocItemBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slot 1, the name view, has no entry here, and mapBindings is still asked for 7 slots to
    // cover slots 0 to 6.
    sViewsWithIds.put(R.id.guideline2, 2);
    sViewsWithIds.put(R.id.docImageView, 3);
    sViewsWithIds.put(R.id.docFileSizeTextView, 4);
    sViewsWithIds.put(R.id.guideline3, 5);
    sViewsWithIds.put(R.id.guideline, 6);
  }
  public final androidx.cardview.widget.CardView rootCardView;

  public long dirtyFlags = -1;
  public DocItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  public DocItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // docNameTextView is slot 1, while the first, second and third guidelines are slots 6, 2 and
    // 5.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageView) bindings[3]
        , (androidx.constraintlayout.widget.Guideline) bindings[6]
        , (androidx.constraintlayout.widget.Guideline) bindings[2]
        , (androidx.constraintlayout.widget.Guideline) bindings[5]
        );
    this.docNameTextView.setTag(null);
    this.rootCardView = (androidx.cardview.widget.CardView) bindings[0];
    this.rootCardView.setTag(null);
    setRootTag(root);
    markDirtyAndRebind();
  }

  @Override
  public void setClickListener(View.OnClickListener clickListener) {
    this.mClickListener = clickListener;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setDocument(FileRecord Document) {
    this.mDocument = Document;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  public void markDirtyAndRebind() {
    synchronized(this) {
      // Assigns 0x4 instead of OR-ing it in; that bit alone satisfies both the 0x5 and the 0x6
      // test, so every bound view is refreshed.
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are copied and cleared under the lock, so a setter that runs during the pass sets
      // bits for the next pass and none are lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    FileRecord document = mDocument;
    boolean fileNameTooLong = false;
    java.lang.String documentFileName = null;
    android.view.View.OnClickListener clickListener = mClickListener;

    // 0x5 means the document changed or a full refresh is due. A null document leaves the name
    // null, and a null name counts as length 0.
    if ((dirtyFlags & 0x5L) != 0) {
      if (document != null) {
        documentFileName = document.getFileName();
      }

      // Names longer than 20 characters are shown cut to 20
      fileNameTooLong = ((documentFileName!= null) ? (documentFileName.length()) : (0)) > 20;
      // This test repeats the outer one, so exactly one of 0x8 or 0x10 is set whenever the name is
      // recomputed.
      if((dirtyFlags & 0x5L) != 0) {
        if(fileNameTooLong) {
            // 0x10 chooses the substring branch and 0x8 chooses the name as it is.
            dirtyFlags |= 0x10L;
        }
        else {
            dirtyFlags |= 0x8L;
        }
      }
    }
    java.lang.String truncatedFileName = null;
    // A null name never reaches this branch, because its length counts as 0 and so it is never too
    // long.
    if ((dirtyFlags & 0x10L) != 0) {
      if(documentFileName != null) {
        // This keeps characters 0 to 19, so a 25-character name shows as its first 20.
        truncatedFileName = documentFileName.substring(0, 20);
      }
    }

    java.lang.String displayedFileName = null;
    if ((dirtyFlags & 0x5L) != 0) {
      // A name of exactly 20 characters is not too long, so it is shown whole.
      if(fileNameTooLong) {
        displayedFileName = truncatedFileName;
      }
      else {
        displayedFileName = documentFileName;
      }
    }
    if ((dirtyFlags & 0x5L) != 0) {
      TextViewBindingAdapter.setText(this.docNameTextView, displayedFileName);
    }
    // 0x6 means the listener changed or a full refresh is due; a null listener is passed to the
    // card in the same way.
    if ((dirtyFlags & 0x6L) != 0) {
      this.rootCardView.setOnClickListener(clickListener);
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
