/*
 * Binds a PrivacyBaseSettingActivity's navigation bar, privacy list and blank page from a source
 * view into its fields, and clears them in unbind(). No click listeners are set up, so no views
 * are kept here besides the target. unbind() works once and throws on a repeat call.
 */
package hy.sohu.com.app.home.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.sohuhy.R;

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

public class PrivacyBaseSettingActivity_ViewBinding implements Unbinder {
  private PrivacyBaseSettingActivity target;

  @UiThread
  public PrivacyBaseSettingActivity_ViewBinding(PrivacyBaseSettingActivity target) {
    // Uses the decor view as root, which holds the content view once it has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyBaseSettingActivity_ViewBinding(PrivacyBaseSettingActivity target, View source) {
    this.target = target;

    target.hyNavigation = Utils.findRequiredViewAsType(source, R.id.hy_navigation, "field 'hyNavigation'", HyNavigation.class);
    // Only this id comes from the other R class; the navigation and blank ids come from the
    // imported one.
    target.rvPrivacy = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.rv_privacy, "field 'rvPrivacy'", HyRecyclerView.class);
    target.hyBlank = Utils.findRequiredViewAsType(source, R.id.hy_blank, "field 'hyBlank'", HyBlankPage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyBaseSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what lets the check above detect a repeated unbind().
    this.target = null;

    target.hyNavigation = null;
    target.rvPrivacy = null;
    target.hyBlank = null;
  }
}
