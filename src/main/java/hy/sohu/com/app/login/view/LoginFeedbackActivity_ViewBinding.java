package hy.sohu.com.app.login.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

public class LoginFeedbackActivity_ViewBinding implements Unbinder {
  private LoginFeedbackActivity target;

  @UiThread
  public LoginFeedbackActivity_ViewBinding(LoginFeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginFeedbackActivity_ViewBinding(LoginFeedbackActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.v_titleBar, "field 'mTitleBar'", HyNavigation.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.sohu.sohuhy.R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", HyNormalButton.class);
    target.vLoadingView = Utils.findRequiredViewAsType(source, R.id.v_loading_view, "field 'vLoadingView'", HyBlankPage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;
    target.mBtnSubmit = null;
    target.vLoadingView = null;
  }
}
