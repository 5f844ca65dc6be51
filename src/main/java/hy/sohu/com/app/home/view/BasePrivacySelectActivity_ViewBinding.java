/*
 * Stores the navigation bar, select list and blank page of a BasePrivacySelectActivity into its
 * fields, found by id under a source view, and clears them again in unbind(). No listeners are
 * attached, so unbinding only nulls fields. It may be called once, and a second call throws.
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

public class BasePrivacySelectActivity_ViewBinding implements Unbinder {
  private BasePrivacySelectActivity target;

  @UiThread
  public BasePrivacySelectActivity_ViewBinding(BasePrivacySelectActivity target) {
    // Searches from the window's decor view, so the layout must be set before construction.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BasePrivacySelectActivity_ViewBinding(BasePrivacySelectActivity target, View source) {
    this.target = target;

    target.hyNavigation = Utils.findRequiredViewAsType(source, R.id.hy_navigation, "field 'hyNavigation'", HyNavigation.class);
    target.hyRecyclerView = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.rv_select, "field 'hyRecyclerView'", HyRecyclerView.class);
    // The blank page id comes from the same R class as hy_navigation, not the one holding
    // rv_select.
    target.blankPage = Utils.findRequiredViewAsType(source, R.id.hy_blank, "field 'blankPage'", HyBlankPage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasePrivacySelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marks the binding cleared before nulling fields.
    this.target = null;

    target.hyNavigation = null;
    target.hyRecyclerView = null;
    target.blankPage = null;
  }
}
