/*
 * Extends the base privacy binding for PrivacyPushViewHolder. The base constructor binds
 * hySettingItem first, and this constructor then binds the same id into the same field again.
 * Unbind clears this class's reference before handing off to the base.
 */
package hy.sohu.com.app.home.view.adapter.viewholders;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.widgets.HySettingItem;

public class PrivacyPushViewHolder_ViewBinding extends PrivacyBaseViewHolder_ViewBinding {
  private PrivacyPushViewHolder target;

  @UiThread
  public PrivacyPushViewHolder_ViewBinding(PrivacyPushViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.hySettingItem = Utils.findRequiredViewAsType(source, R.id.settingItem, "field 'hySettingItem'", HySettingItem.class);
  }

  @Override
  public void unbind() {
    PrivacyPushViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hySettingItem = null;

    // Runs last, so the base then clears its own target reference and nulls the field a second
    // time.
    super.unbind();
  }
}
