/*
 * Abstract binding for a document card. It keeps references to the name and size text views, the
 * image and three guidelines. It also holds two variables, a FileRecord and a click listener,
 * which subclasses must store and bind through setDocument and setClickListener.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalnedex.iasreader.R;

import app.file.model.FileRecord;

public abstract class DocItemBinding extends ViewDataBinding {
  /**
   * The subclass setter marks the listener as changed; writing this public field directly skips
   * that step and the rebind.
   */
  public View.OnClickListener mClickListener;

  public FileRecord mDocument;

  public final TextView docNameTextView;

  public final TextView docFileSizeTextView;

  public final ImageView docImageView;

  public final Guideline firstGuideline;

  public final Guideline secondGuideline;

  public final Guideline thirdGuideline;

  /**
   * DocItemBindingImpl fills these parameters by bindings slot index, so keep the parameter order
   * in step with its argument list.
   */
  public DocItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView docNameTextView, TextView docFileSizeTextView, ImageView docImageView,
      Guideline firstGuideline, Guideline secondGuideline, Guideline thirdGuideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.docNameTextView = docNameTextView;
    this.docFileSizeTextView = docFileSizeTextView;
    this.docImageView = docImageView;
    this.firstGuideline = firstGuideline;
    this.secondGuideline = secondGuideline;
    this.thirdGuideline = thirdGuideline;
  }

  public static DocItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DocItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_doc_item, root, attachToRoot, component);
  }

  /**
   * Returns the stored record, or null if none has been set.
   */
  public FileRecord getDocument() {
    return mDocument;
  }

  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setClickListener(View.OnClickListener clickListener);

  public abstract void setDocument(FileRecord document);
}
