/*
 * Abstract binding for the about-us layout. It holds final references to the toolbar, its title,
 * the app name, two guidelines, an image and three text views, all set once through the
 * constructor. Its inflate overloads build fragment_about_us through
 * ViewDataBinding.inflateInternal.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalnedex.iasreader.R;

public abstract class AboutUsBinding extends ViewDataBinding {
  public final Toolbar aboutUsToolbar;

  public final TextView aboutUsToolbarTitle;

  public final TextView appName;

  public final Guideline firstGuideline;

  public final Guideline secondGuideline;

  public final ImageView imageView;

  public final TextView firstTextView;

  public final TextView secondTextView;

  public final TextView thirdTextView;

  /**
   * Parameter order is fixed because AboutUsBindingImpl passes bindings slots by position, so
   * reordering here would swap views of the same type.
   */
  public AboutUsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar aboutUsToolbar, TextView aboutUsToolbarTitle, TextView appName,
      Guideline firstGuideline, Guideline secondGuideline, ImageView imageView,
      TextView firstTextView, TextView secondTextView, TextView thirdTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutUsToolbar = aboutUsToolbar;
    this.aboutUsToolbarTitle = aboutUsToolbarTitle;
    this.appName = appName;
    this.firstGuideline = firstGuideline;
    this.secondGuideline = secondGuideline;
    this.imageView = imageView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
  }

  /**
   * Delegates using the default DataBindingComponent from DataBindingUtil.
   */
  public static AboutUsBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AboutUsBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // With attachToRoot false the inflated view is returned unattached, and root only supplies
    // layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_about_us, root, attachToRoot, component);
  }
}
