/*
 * Connects RelationFragment to its inflated layout: the constructor finds each required view by
 * id, casts it to the field's type and assigns it, failing with the quoted field name if a view is
 * missing or of the wrong type. The search bar and the retry button get debouncing click listeners
 * that both call onViewClicked, and those two views are kept so unbind can detach them. unbind
 * clears every bound field and both listeners and may run only once.
 */
package com.sohu.kan.relation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.kan.R;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.relation.view.IndexBar;
import com.sohu.kan.views.SohuhySearchBar;
import com.sohu.kan.views.SohuhyTitleBar;

public class RelationFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings are already cleared.
   */
  private RelationFragment target;

  /**
   * The search bar view, kept only so unbind can remove its click listener.
   */
  private View view2131625440;

  /**
   * The retry button view, kept only so unbind can remove its click listener.
   */
  private View view2131625124;

  @UiThread
  public RelationFragment_ViewBinding(final RelationFragment target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", SohuhyTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'mIndexBar'", IndexBar.class);
    target.mPinyinIndicator = Utils.findRequiredViewAsType(source, R.id.pinyinIndicator, "field 'mPinyinIndicator'", TextView.class);
    target.mLoadingBarSns = Utils.findRequiredViewAsType(source, R.id.loadingBarSns, "field 'mLoadingBarSns'", LoadingBarSns.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'mLoadingLayout'", RelativeLayout.class);
    View view;
    // Found and cast in two steps because the raw view is also needed to attach the listener.
    view = Utils.findRequiredView(source, R.id.searchBar, "field 'mSearchBar' and method 'onViewClicked'");
    target.mSearchBar = Utils.castView(view, R.id.searchBar, "field 'mSearchBar'", SohuhySearchBar.class);
    view2131625440 = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_net_error_button, "field 'mReloadButton' and method 'onViewClicked'");
    target.mReloadButton = Utils.castView(view, R.id.layout_net_error_button, "field 'mReloadButton'", Button.class);
    view2131625124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mErrorView = Utils.findRequiredView(source, R.id.layout_net_error, "field 'mErrorView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RelationFragment target = this.target;
    // A second call throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mIndexBar = null;
    target.mPinyinIndicator = null;
    target.mLoadingBarSns = null;
    target.mLoadingLayout = null;
    target.mSearchBar = null;
    target.mReloadButton = null;
    target.mErrorView = null;

    // Removing the listeners drops the views' references to the fragment through the anonymous
    // listeners.
    view2131625440.setOnClickListener(null);
    view2131625440 = null;
    view2131625124.setOnClickListener(null);
    view2131625124 = null;
  }
}
