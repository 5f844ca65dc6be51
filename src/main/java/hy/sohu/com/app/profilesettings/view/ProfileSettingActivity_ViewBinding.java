/*
 * Binds the navigation bar, blank page, root layout and list of a ProfileSettingActivity to views
 * found in a source view, and releases them in unbind. The layout must already be set before
 * binding, because the one-argument constructor searches the window's decor view.
 */
package hy.sohu.com.app.profilesettings.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

public class ProfileSettingActivity_ViewBinding implements Unbinder {
  private ProfileSettingActivity target;

  @UiThread
  public ProfileSettingActivity_ViewBinding(ProfileSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileSettingActivity_ViewBinding(ProfileSettingActivity target, View source) {
    this.target = target;

    // Required lookups throw when an id is missing or the view has another type; the quoted text
    // is only used in that error message.
    target.navigation = Utils.findRequiredViewAsType(source, R.id.settings_navigation, "field 'mSettingsNavigation'", HyNavigation.class);
    target.blankPage = Utils.findRequiredViewAsType(source, com.sohu.sohuhy.R.id.blank_page, "field 'mBlankPage'", HyBlankPage.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, com.sohu.sohuhy.R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.sohu.sohuhy.R.id.recycler_view, "field 'mRecycleView'", HyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind call fail at the null check above.
    this.target = null;

    target.navigation = null;
    target.blankPage = null;
    target.rootLayout = null;
    target.recyclerView = null;
  }
}
