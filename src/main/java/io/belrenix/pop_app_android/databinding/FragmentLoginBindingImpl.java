/*
 * Keeps the two text fields and the view model's login and password fields in step in both
 * directions, and forwards button clicks. Typed text reaches the view model through TextWatchers.
 * View model changes reach the fields through updateRegistration, onFieldChange and
 * executeBindings. The dirty flag, guarded by synchronized(this), records that a rebind is
 * pending.
 */
package io.belrenix.pop_app_android.databinding;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import io.belrenix.pop_app_android.BR;
import io.belrenix.pop_app_android.generated.callback.OnClickListener;
import io.belrenix.pop_app_android.v2.launchflow.login.LoginViewModel;

/**
 * Written by hand in the shape data binding generates for fragment_login: the user name and password
 * fields are bound both ways to viewmodel.loginField / passwordField, the login button calls
 * viewmodel.login() and the skip button viewmodel.skip().
 */
public class FragmentLoginBindingImpl extends FragmentLoginBinding implements OnClickListener.Listener {
  /**
   * These ids go into OnClickListener and come back in _internalCallbackOnClick to tell the two
   * buttons apart.
   */
  private static final int SOURCE_LOGIN = 1;
  private static final int SOURCE_SKIP = 2;
  private boolean dirty = true;

  public FragmentLoginBindingImpl(DataBindingComponent component, View root) {
    // Two local fields: slot 0 observes loginField and slot 1 observes passwordField.
    super(component, root, 2);
    root.setTag(null);
    LALoginButton.setOnClickListener(new OnClickListener(this, SOURCE_LOGIN));
    LAButtonSkipLogin.setOnClickListener(new OnClickListener(this, SOURCE_SKIP));
    writeBack(LAUserNameField, true);
    writeBack(LAPasswordField, false);
    // Schedules the first binding. With no view model yet, it empties both fields.
    invalidateAll();
  }

  private void writeBack(EditText field, boolean login) {
    field.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
      @Override public void afterTextChanged(Editable s) {
        if (mViewmodel == null) return;
        ObservableField<String> target = login ? mViewmodel.getLoginField() : mViewmodel.getPasswordField();
        // Writes only on a real difference. The rebind's own setText then finds the values equal
        // and stops, so typing does not loop back through executeBindings and reset the text.
        if (!TextUtils.equals(target.get(), s)) target.set(s.toString());
      }
    });
  }

  @Override
  public void invalidateAll() {
    synchronized (this) { dirty = true; }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) { return dirty; }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (BR.viewmodel != variableId) return false;
    setViewmodel((LoginViewModel) variable);
    return true;
  }

  @Override
  public void setViewmodel(LoginViewModel viewmodel) {
    mViewmodel = viewmodel;
    synchronized (this) { dirty = true; }
    notifyPropertyChanged(BR.viewmodel);
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    synchronized (this) { dirty = true; }
    // Returning true tells ViewDataBinding that an observed field changed, so it schedules a
    // rebind.
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) { dirty = false; }
    LoginViewModel viewmodel = mViewmodel;
    ObservableField<String> login = viewmodel == null ? null : viewmodel.getLoginField();
    ObservableField<String> password = viewmodel == null ? null : viewmodel.getPasswordField();
    // Registering again on each pass moves the observation to the current view model's fields, or
    // drops it when the view model is null.
    updateRegistration(0, login);
    updateRegistration(1, password);
    show(LAUserNameField, login);
    show(LAPasswordField, password);
  }

  private static void show(EditText field, ObservableField<String> value) {
    String text = value == null ? null : value.get();
    // The value is compared with null read as empty, so a null value over an empty field skips
    // setText.
    if (!TextUtils.equals(field.getText(), text == null ? "" : text)) field.setText(text);
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
    if (mViewmodel == null) return;
    if (sourceId == SOURCE_LOGIN) mViewmodel.login();
    else if (sourceId == SOURCE_SKIP) mViewmodel.skip();
  }
}
