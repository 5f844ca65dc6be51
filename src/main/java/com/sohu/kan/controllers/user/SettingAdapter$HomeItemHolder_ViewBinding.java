/*
 * Fills a setting row holder's six view fields from the inflated setting_item layout and clears
 * them on unbind. SettingAdapter.getView calls methods on every one of these fields right after
 * binding, so all six must be set.
 */
package com.sohu.kan.controllers.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.kan.R;

public class SettingAdapter$HomeItemHolder_ViewBinding implements Unbinder {
  private SettingAdapter.HomeItemHolder target;

  @UiThread
  public SettingAdapter$HomeItemHolder_ViewBinding(SettingAdapter.HomeItemHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from the row or the view is not of the given
    // type, and it names the field in the message. A layout missing any of these views therefore
    // fails at inflation rather than later in getView.
    target.settingItemTitle = Utils.findRequiredViewAsType(source, R.id.setting_item_title, "field 'settingItemTitle'", TextView.class);
    target.ivSettingItemArrow = Utils.findRequiredViewAsType(source, R.id.iv_setting_item_arrow, "field 'ivSettingItemArrow'", ImageView.class);
    target.settingItemDivider = Utils.findRequiredView(source, R.id.setting_item_divider, "field 'settingItemDivider'");
    target.settingItemBg = Utils.findRequiredViewAsType(source, R.id.setting_item_bg, "field 'settingItemBg'", LinearLayout.class);
    target.settingItemTitleMiddle = Utils.findRequiredViewAsType(source, R.id.setting_item_title_middle, "field 'settingItemTitleMiddle'", TextView.class);
    target.settingItemRightText = Utils.findRequiredViewAsType(source, R.id.setting_item_right_text, "field 'settingItemRightText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingAdapter.HomeItemHolder target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of silently running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingItemTitle = null;
    target.ivSettingItemArrow = null;
    target.settingItemDivider = null;
    target.settingItemBg = null;
    target.settingItemTitleMiddle = null;
    target.settingItemRightText = null;
  }
}
