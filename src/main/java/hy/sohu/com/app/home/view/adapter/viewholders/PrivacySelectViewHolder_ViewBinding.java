/*
 * Binds the HySettingItem with id settingItem into a PrivacySelectViewHolder's hySettingItem field
 * and clears it on unbind. Unlike the push and plain privacy bindings, it stands alone instead of
 * extending the base privacy binding.
 */
package hy.sohu.com.app.home.view.adapter.viewholders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.widgets.HySettingItem;

public class PrivacySelectViewHolder_ViewBinding implements Unbinder {
  private PrivacySelectViewHolder target;

  @UiThread
  public PrivacySelectViewHolder_ViewBinding(PrivacySelectViewHolder target, View source) {
    this.target = target;

    target.hySettingItem = Utils.findRequiredViewAsType(source, R.id.settingItem, "field 'hySettingItem'", HySettingItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacySelectViewHolder target = this.target;
    // Throws on a repeated unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hySettingItem = null;
  }
}
