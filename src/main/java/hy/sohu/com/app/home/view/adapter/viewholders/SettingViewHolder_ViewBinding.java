/*
 * Fetches the HySettingItem with id settingItem from a SettingViewHolder's item view into its
 * settingItem field. On unbind it nulls that field and forgets the holder, so the binding cannot
 * be unbound twice.
 */
package hy.sohu.com.app.home.view.adapter.viewholders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.widgets.HySettingItem;

public class SettingViewHolder_ViewBinding implements Unbinder {
  private SettingViewHolder target;

  @UiThread
  public SettingViewHolder_ViewBinding(SettingViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, with a message naming
    // settingItem.
    target.settingItem = Utils.findRequiredViewAsType(source, R.id.settingItem, "field 'settingItem'", HySettingItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingItem = null;
  }
}
