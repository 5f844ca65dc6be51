/*
 * Binds the HySettingItem with id settingItem into a SystemPermissionViewHolder's hySettingItem
 * field. Unbind reverses this and throws if it is called again after the holder reference has been
 * cleared.
 */
package hy.sohu.com.app.home.view.adapter.viewholders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.widgets.HySettingItem;

public class SystemPermissionViewHolder_ViewBinding implements Unbinder {
  private SystemPermissionViewHolder target;

  @UiThread
  public SystemPermissionViewHolder_ViewBinding(SystemPermissionViewHolder target, View source) {
    this.target = target;

    // The quoted description appears only in the error raised when the id is absent or the view's
    // type does not match.
    target.hySettingItem = Utils.findRequiredViewAsType(source, R.id.settingItem, "field 'hySettingItem'", HySettingItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemPermissionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hySettingItem = null;
  }
}
