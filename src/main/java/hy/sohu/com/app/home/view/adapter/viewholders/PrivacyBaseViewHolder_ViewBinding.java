/*
 * Binds the single HySettingItem with id settingItem into a PrivacyBaseViewHolder and clears it on
 * unbind. The push and plain privacy bindings in this document call this constructor first and
 * this unbind last.
 */
package hy.sohu.com.app.home.view.adapter.viewholders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.widgets.HySettingItem;

public class PrivacyBaseViewHolder_ViewBinding implements Unbinder {
  /**
   * Private to this class, so each subclass binding keeps its own separate reference to the same
   * holder.
   */
  private PrivacyBaseViewHolder target;

  @UiThread
  public PrivacyBaseViewHolder_ViewBinding(PrivacyBaseViewHolder target, View source) {
    this.target = target;

    target.hySettingItem = Utils.findRequiredViewAsType(source, R.id.settingItem, "field 'hySettingItem'", HySettingItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyBaseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hySettingItem = null;
  }
}
