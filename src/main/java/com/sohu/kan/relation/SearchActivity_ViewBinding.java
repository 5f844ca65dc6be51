/*
 * Binds the search screen's views into the fields of a SearchActivity and later clears them. The
 * constructor looks up each view by its resource id under a root view and assigns it to the
 * matching field. unbind drops every one of those references again. The constructor must run
 * before unbind, and unbind may run only once per binding object.
 */
package com.sohu.kan.relation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.kan.R;
import com.sohu.kan.common.view.CustomPasteEditText;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.views.SohuhySearchBar;

/**
 * 给{@link SearchActivity}生成的butterknife绑定，不应该被修改.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is set by the constructor and set to null by unbind, which uses the
   * null to detect a second call.
   */
  private SearchActivity target;

  /**
   * When no root view is given, the window's decor view is used, so the lookups search the whole
   * activity window.
   */
  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    // The target is stored first so that unbind can later reach the same activity whose fields are
    // filled below.
    this.target = target;

    // Each required lookup fails with an exception if the id is missing under source or the view
    // has another type; the quoted text names the field in that error, so a layout change shows up
    // as soon as the activity is bound.
    target.mSearchBarIconImage =
        Utils.findRequiredViewAsType(source, R.id.search_bar_icon_image, "field 'mSearchBarIconImage'", ImageView.class);
    target.mSearchBarDelImage =
        Utils.findRequiredViewAsType(source, R.id.search_bar_del_image, "field 'mSearchBarDelImage'", ImageView.class);
    target.mSearchBarDelLayout =
        Utils.findRequiredViewAsType(source, R.id.search_bar_del_layout, "field 'mSearchBarDelLayout'", LinearLayout.class);
    target.mSearchBarEdit =
        Utils.findRequiredViewAsType(source, R.id.search_bar_edit, "field 'mSearchBarEdit'", CustomPasteEditText.class);
    target.mSearchBarLeftLayout =
        Utils.findRequiredViewAsType(source, R.id.search_bar_left_layout, "field 'mSearchBarLeftLayout'", RelativeLayout.class);
    target.mSearchBarCancelText =
        Utils.findRequiredViewAsType(source, R.id.search_bar_cancel_text, "field 'mSearchBarCancelText'", TextView.class);
    target.mSearchBarLayout =
        Utils.findRequiredViewAsType(source, R.id.search_bar_layout, "field 'mSearchBarLayout'", LinearLayout.class);
    target.mSearchHistoryClearText = Utils.findRequiredViewAsType(
        source, R.id.search_history_clear_text, "field 'mSearchHistoryClearText'", TextView.class);
    target.mSearchHistoryGrid =
        Utils.findRequiredViewAsType(source, R.id.search_history_grid, "field 'mSearchHistoryGrid'", GridView.class);
    target.mSearchHistoryLayout =
        Utils.findRequiredViewAsType(source, R.id.search_history_layout, "field 'mSearchHistoryLayout'", LinearLayout.class);
    target.mLoadingView =
        Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingBarSns.class);
    target.mSearchList =
        Utils.findRequiredViewAsType(source, R.id.search_list, "field 'mSearchList'", PullToRefreshListView.class);
    target.mEmptyTextLogoLayout = Utils.findRequiredViewAsType(
        source, R.id.empty_text_logo_layout, "field 'mEmptyTextLogoLayout'", RelativeLayout.class);
    target.mSearchEmptyView =
        Utils.findRequiredViewAsType(source, R.id.search_empty_view, "field 'mSearchEmptyView'", RelativeLayout.class);
    target.mSearchResultLayout =
        Utils.findRequiredViewAsType(source, R.id.search_result_layout, "field 'mSearchResultLayout'", RelativeLayout.class);
    target.mSearchRootLayout =
        Utils.findRequiredViewAsType(source, R.id.search_root_layout, "field 'mSearchRootLayout'", RelativeLayout.class);
    target.mSohuSearchBar =
        Utils.findRequiredViewAsType(source, R.id.sohuSearchBar, "field 'mSohuSearchBar'", SohuhySearchBar.class);
    // This field uses the lookup without a type check, so any View class at that id is accepted.
    target.mHeaderBarShadow =
        Utils.findRequiredView(source, R.id.header_bar_shadow, "field 'mHeaderBarShadow'");
    target.mTvSearchHistory =
        Utils.findRequiredViewAsType(source, R.id.tv_search_history, "field 'mTvSearchHistory'", TextView.class);
    target.mSearchEmptyIcon =
        Utils.findRequiredViewAsType(source, R.id.search_empty_icon, "field 'mSearchEmptyIcon'", ImageView.class);
    target.mSearchLayout =
        Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'mSearchLayout'", RelativeLayout.class);
  }

  /**
   * Subclasses that override this must call it, as the CallSuper annotation requires, or these
   * fields stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind call ends here with an exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is cleared before the fields, so the guard above trips on any
    // later call.
    this.target = null;

    // Every field assigned in the constructor is set back to null here, so after unbinding the
    // activity no longer holds any of these views.
    target.mSearchBarIconImage = null;
    target.mSearchBarDelImage = null;
    target.mSearchBarDelLayout = null;
    target.mSearchBarEdit = null;
    target.mSearchBarLeftLayout = null;
    target.mSearchBarCancelText = null;
    target.mSearchBarLayout = null;
    target.mSearchHistoryClearText = null;
    target.mSearchHistoryGrid = null;
    target.mSearchHistoryLayout = null;
    target.mLoadingView = null;
    target.mSearchList = null;
    target.mEmptyTextLogoLayout = null;
    target.mSearchEmptyView = null;
    target.mSearchResultLayout = null;
    target.mSearchRootLayout = null;
    target.mSohuSearchBar = null;
    target.mHeaderBarShadow = null;
    target.mTvSearchHistory = null;
    target.mSearchEmptyIcon = null;
    target.mSearchLayout = null;
  }
}
