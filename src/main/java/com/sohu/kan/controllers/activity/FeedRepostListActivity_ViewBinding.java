/*
 * ButterKnife binding that finds the header bar view in the activity's layout, stores it in the
 * activity's mBaseHeaderBar field, and clears that field again on unbind.
 */
package com.sohu.kan.controllers.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.kan.R;
import com.sohu.kan.views.SohuhyTitleBar;

public class FeedRepostListActivity_ViewBinding implements Unbinder {
  private FeedRepostListActivity target;

  @UiThread
  public FeedRepostListActivity_ViewBinding(FeedRepostListActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedRepostListActivity_ViewBinding(FeedRepostListActivity target, View source) {
    this.target = target;

    target.mBaseHeaderBar = Utils.findRequiredViewAsType(source, R.id.base_header_bar, "field 'mBaseHeaderBar'", SohuhyTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedRepostListActivity target = this.target;
    // A second unbind throws, because target is set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBaseHeaderBar = null;
  }
}
