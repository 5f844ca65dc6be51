/*
 * Fills a PrivacyUserListActivity's navigation bar, user list and blank page from a source view
 * and nulls them in unbind(). Every lookup is required, so a missing id or wrong view type throws
 * during construction. With no listeners involved, unbind() only clears fields and may run once.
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

public class PrivacyUserListActivity_ViewBinding implements Unbinder {
  private PrivacyUserListActivity target;

  @UiThread
  public PrivacyUserListActivity_ViewBinding(PrivacyUserListActivity target) {
    // This form searches the whole window, so call it after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyUserListActivity_ViewBinding(PrivacyUserListActivity target, View source) {
    this.target = target;

    target.hyNavigation = Utils.findRequiredViewAsType(source, R.id.hy_navigation, "field 'hyNavigation'", HyNavigation.class);
    // The list id is read from a different R class than the navigation and blank ids.
    target.rvPrivacyUser = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.rv_privacy_user, "field 'rvPrivacyUser'", HyRecyclerView.class);
    target.hyBlank = Utils.findRequiredViewAsType(source, R.id.hy_blank, "field 'hyBlank'", HyBlankPage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyUserListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A later unbind() call sees null here and throws.
    this.target = null;

    target.hyNavigation = null;
    target.rvPrivacyUser = null;
    target.hyBlank = null;
  }
}
