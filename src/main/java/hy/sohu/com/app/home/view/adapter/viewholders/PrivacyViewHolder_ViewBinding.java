/*
 * Has the same shape as the push binding, but for PrivacyViewHolder. The base constructor binds
 * hySettingItem, and this constructor binds it again from the same id. Unbind clears this class's
 * reference first, then defers to the base unbind.
 */
package hy.sohu.com.app.home.view.adapter.viewholders;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.widgets.HySettingItem;

public class PrivacyViewHolder_ViewBinding extends PrivacyBaseViewHolder_ViewBinding {
  private PrivacyViewHolder target;

  @UiThread
  public PrivacyViewHolder_ViewBinding(PrivacyViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.hySettingItem = Utils.findRequiredViewAsType(source, R.id.settingItem, "field 'hySettingItem'", HySettingItem.class);
  }

  @Override
  public void unbind() {
    PrivacyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hySettingItem = null;

    // Because this call comes last, a repeated unbind fails at this class's own null check before
    // it reaches the base.
    super.unbind();
  }
}
