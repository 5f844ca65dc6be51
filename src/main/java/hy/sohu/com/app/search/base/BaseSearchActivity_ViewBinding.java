/*
 * Connects a BaseSearchActivity's search bar, navigation, empty page, fragment containers, loading
 * view, pager and tab strip to views in its layout, then drops those references in unbind. The
 * one-argument form searches the window decor view, so it must run after the content view is set.
 * Unbind is annotated CallSuper, so subclasses that override it must call it.
 */
package hy.sohu.com.app.search.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sdk.cp.R;

import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout;
import hy.sohu.com.ui_lib.loading.LoadingViewSns;
import hy.sohu.com.ui_lib.search.HySearchBar;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

public class BaseSearchActivity_ViewBinding implements Unbinder {
  private BaseSearchActivity target;

  @UiThread
  public BaseSearchActivity_ViewBinding(BaseSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSearchActivity_ViewBinding(BaseSearchActivity target, View source) {
    this.target = target;

    // The id for searchBar comes from the com.sdk.cp resource class imported above, while the
    // others use fully qualified R classes from two other packages.
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", HySearchBar.class);
    target.navigation = Utils.findRequiredViewAsType(source, com.sohu.sohuhy.R.id.navigation, "field 'navigation'", HyNavigation.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.empty_keyword_page, "field 'emptyLayout'", FrameLayout.class);
    // Both containers are typed only as ViewGroup, so any layout subclass bound to these ids is
    // accepted.
    target.fragmentContainer = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.fragment_container, "field 'fragmentContainer'", ViewGroup.class);
    target.fragmentMultiContainer = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.fragment_multi_container, "field 'fragmentMultiContainer'", ViewGroup.class);
    target.loadingViewSns = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.search_loading, "field 'loadingViewSns'", LoadingViewSns.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.search_viewPager, "field 'mViewPager'", ViewPager.class);
    target.mSearchTabLayout = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.search_tabLayout, "field 'mSearchTabLayout'", SmartTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes the method fail fast with IllegalStateException if it is
    // called again.
    this.target = null;

    target.searchBar = null;
    target.navigation = null;
    target.emptyLayout = null;
    target.fragmentContainer = null;
    target.fragmentMultiContainer = null;
    target.loadingViewSns = null;
    target.mViewPager = null;
    target.mSearchTabLayout = null;
  }
}
