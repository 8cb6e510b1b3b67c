/*
 * Abstract binding for the auth_dialog layout. It exposes the layout's single EditText and
 * inflates it with no parent view and without attaching it.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalnedex.iasreader.R;

public abstract class AuthDialogBinding extends ViewDataBinding {
  public final EditText editText;

  public AuthDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
  }

  public static AuthDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AuthDialogBinding inflate(LayoutInflater inflater,
      Object component) {
    // Passing null as root means the inflated layout root gets no parent layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.auth_dialog, null, false, component);
  }
}
