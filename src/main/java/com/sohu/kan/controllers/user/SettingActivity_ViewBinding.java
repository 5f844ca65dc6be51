/*
 * Copies the activity's three views into its fields on construction and clears them again on
 * unbind. The binding holds the activity until unbind is called.
 */
package com.sohu.kan.controllers.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.kan.R;
import com.sohu.kan.views.SohuhyTitleBar;

/**
 * butterknife binding of {@link SettingActivity}, in the form its generator gives.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // When no root is given, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has a different type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", SohuhyTitleBar.class);
    target.listSetting = Utils.findRequiredViewAsType(source, R.id.list_setting, "field 'listSetting'", ListView.class);
    target.rlListSetting =
        Utils.findRequiredViewAsType(source, R.id.rl_list_setting, "field 'rlListSetting'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.listSetting = null;
    target.rlListSetting = null;
  }
}
