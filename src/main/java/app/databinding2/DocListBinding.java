/*
 * Abstract binding for the document list screen, holding its toolbar, guideline, RecyclerView and
 * title view. It declares no variables, and its inflate overloads build fragment_doc_list through
 * ViewDataBinding.inflateInternal.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnedex.iasreader.R;

public abstract class DocListBinding extends ViewDataBinding {
  public final Toolbar toolbar;

  public final Guideline guideline;

  public final RecyclerView recyclerView;

  public final TextView titleTextView;

  /**
   * Each view is fixed at construction, because the fields are final and can't be replaced later.
   */
  public DocListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar, Guideline guideline, RecyclerView recyclerView, TextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.guideline = guideline;
    this.recyclerView = recyclerView;
    this.titleTextView = titleTextView;
  }

  public static DocListBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Delegates using DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DocListBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // With attachToRoot true the view is added to root; with false, root only supplies layout
    // params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_doc_list, root, attachToRoot, component);
  }
}
