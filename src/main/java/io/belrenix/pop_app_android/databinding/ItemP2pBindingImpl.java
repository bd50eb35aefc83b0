/*
 * Binds item_p2p, which has no variables or observed fields, so every binding hook does nothing.
 */
package io.belrenix.pop_app_android.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding of item_p2p (no variables), written by hand in the shape data binding generates. */
public class ItemP2pBindingImpl extends ViewDataBinding {
  public ItemP2pBindingImpl(DataBindingComponent component, View root) {
    // 0 local fields, since nothing is observed.
    super(component, root, 0);
    root.setTag(null);
  }

  @Override public void invalidateAll() { }

  @Override public boolean hasPendingBindings() { return false; }

  /**
   * Returning false rejects every variable id, because the layout declares none.
   */
  @Override public boolean setVariable(int variableId, Object variable) { return false; }

  @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

  @Override protected void executeBindings() { }
}
