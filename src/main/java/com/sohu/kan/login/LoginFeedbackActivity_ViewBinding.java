/*
 * Looks up each annotated view of LoginFeedbackActivity in a root view and assigns it to the
 * matching field, then clears those fields again on unbind.
 */
package com.sohu.kan.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.kan.R;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.views.SohuhyTitleBar;

public class LoginFeedbackActivity_ViewBinding implements Unbinder {
  private LoginFeedbackActivity target;

  @UiThread
  public LoginFeedbackActivity_ViewBinding(LoginFeedbackActivity target) {
    // Uses the activity window's decor view as the root to search for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginFeedbackActivity_ViewBinding(LoginFeedbackActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type ends construction with an
    // error naming the field; after success every bound field is set.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.v_titleBar, "field 'mTitleBar'", SohuhyTitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.v_loading_view, "field 'mLoadingView'", LoadingBarSns.class);
    target.mTvErrView = Utils.findRequiredViewAsType(source, R.id.common_net_work_error_textview, "field 'mTvErrView'", TextView.class);
    target.mBtnReload = Utils.findRequiredViewAsType(source, R.id.layout_net_error_button, "field 'mBtnReload'", Button.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", NormalButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFeedbackActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each view field so the activity no longer holds its views after unbinding.
    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mTvErrView = null;
    target.mBtnReload = null;
    target.mBtnSubmit = null;
  }
}
