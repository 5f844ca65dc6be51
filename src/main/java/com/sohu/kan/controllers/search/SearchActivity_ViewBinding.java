/*
 * Binds four views of SearchActivity by id: the root layout and the header shadow as plain Views,
 * the search layout and the search bar cast to their types. The one-argument constructor looks
 * them up under the window's decor view. unbind clears all four fields and the target, and a
 * second call throws.
 */
package com.sohu.kan.controllers.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.kan.R;
import com.sohu.kan.views.SohuhySearchBar;

/**
 * butterknife binding of {@link SearchActivity}, in the form its generator gives.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // These two are taken as plain View, so no type is checked when they are looked up.
    target.search_root_layout = Utils.findRequiredView(source, R.id.search_root_layout, "field 'search_root_layout'");
    target.mHeaderBarShadow = Utils.findRequiredView(source, R.id.header_bar_shadow, "field 'mHeaderBarShadow'");
    target.mSearchLayout =
        Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'mSearchLayout'", RelativeLayout.class);
    target.mSohuSearchBar =
        Utils.findRequiredViewAsType(source, R.id.sohuSearchBar, "field 'mSohuSearchBar'", SohuhySearchBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // target is cleared right after this check, so a repeated unbind fails here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_root_layout = null;
    target.mHeaderBarShadow = null;
    target.mSearchLayout = null;
    target.mSohuSearchBar = null;
  }
}
