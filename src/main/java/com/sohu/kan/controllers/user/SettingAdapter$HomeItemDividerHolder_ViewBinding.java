/*
 * Binds and unbinds the one view of a divider row holder. The constructor fills the holder's field
 * from the inflated row, and unbind clears it again. ButterKnife.bind in SettingAdapter reaches
 * this class when a divider row is first inflated.
 */
package com.sohu.kan.controllers.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.kan.R;

public class SettingAdapter$HomeItemDividerHolder_ViewBinding implements Unbinder {
  private SettingAdapter.HomeItemDividerHolder target;

  @UiThread
  public SettingAdapter$HomeItemDividerHolder_ViewBinding(SettingAdapter.HomeItemDividerHolder target,
      View source) {
    this.target = target;

    target.homeItemDividerBg = Utils.findRequiredViewAsType(source, R.id.home_item_divider_bg, "field 'homeItemDividerBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingAdapter.HomeItemDividerHolder target = this.target;
    // Clearing target before the field makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeItemDividerBg = null;
  }
}
