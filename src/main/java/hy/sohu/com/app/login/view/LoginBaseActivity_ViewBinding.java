/*
 * Connects a LoginBaseActivity to its layout. The constructor looks up twenty child views by id
 * and stores each one in a field of the activity. It also attaches debounced click listeners to
 * the error text and the login button, and both forward to onViewClicked. These two clicked views
 * are also kept in this object's own fields, because unbind needs them to remove the listeners
 * after it has nulled the activity's fields. Unbind drops the activity reference and throws if it
 * is called a second time.
 */
package hy.sohu.com.app.login.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.videoview.FullScreenVideoView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.loading.LoadingViewSns;

public class LoginBaseActivity_ViewBinding implements Unbinder {
  private LoginBaseActivity target;

  /**
   * Kept so unbind can clear this view's click listener even after the activity's tvLoginError
   * field has been set to null.
   */
  private View tvLoginErrorView;

  private View btLoginView;

  @UiThread
  public LoginBaseActivity_ViewBinding(LoginBaseActivity target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity's
    // window. The window must already hold every required id when this runs, or the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginBaseActivity_ViewBinding(final LoginBaseActivity target, View source) {
    this.target = target;

    View view;
    // Found as a plain View first, so the same object can receive a listener and then be cast for
    // the field. The cast throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_login_error, "field 'tvLoginError' and method 'onViewClicked'");
    target.tvLoginError = Utils.castView(view, R.id.tv_login_error, "field 'tvLoginError'", TextView.class);
    tvLoginErrorView = view;
    // The debouncing listener filters repeated taps that arrive in quick succession. It forwards
    // the clicked view so that onViewClicked can tell this view apart from the login button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loadingViewSns = Utils.findRequiredViewAsType(source, R.id.loading_bar, "field 'loadingViewSns'", LoadingViewSns.class);
    target.noSmsCode = Utils.findRequiredViewAsType(source, R.id.noSmsCode, "field 'noSmsCode'", TextView.class);
    target.tvLoginOther = Utils.findRequiredViewAsType(source, R.id.tv_login_other_tip, "field 'tvLoginOther'", TextView.class);
    target.flLoginContainer = Utils.findRequiredViewAsType(source, R.id.fl_login_container, "field 'flLoginContainer'", FrameLayout.class);
    // The login button goes through the same find, cast, keep and listen steps as the error text.
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onViewClicked'");
    target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", HyNormalButton.class);
    btLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining lookups need no listener, so each view is found and type-checked in a single
    // call.
    target.cbLogin = Utils.findRequiredViewAsType(source, R.id.cb_login, "field 'cbLogin'", CheckBox.class);
    target.tvLoginTip1 = Utils.findRequiredViewAsType(source, R.id.tv_login_tip1, "field 'tvLoginTip1'", TextView.class);
    target.tvLoginBindTipBottom = Utils.findRequiredViewAsType(source, R.id.tv_login_bind_tip, "field 'tvLoginBindTipBottom'", TextView.class);
    target.ivLoginBack = Utils.findRequiredViewAsType(source, R.id.iv_login_back, "field 'ivLoginBack'", ImageView.class);
    target.llLoginAgreement = Utils.findRequiredViewAsType(source, R.id.ll_login_agreement, "field 'llLoginAgreement'", LinearLayout.class);
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.flRoot, "field 'flRoot'", FrameLayout.class);
    target.btLoginMobile = Utils.findRequiredViewAsType(source, R.id.ll_login_mobile, "field 'btLoginMobile'", LinearLayout.class);
    target.btLoginWechat = Utils.findRequiredViewAsType(source, R.id.ll_login_wechat, "field 'btLoginWechat'", LinearLayout.class);
    target.llLoginBottom = Utils.findRequiredViewAsType(source, R.id.ll_login_bottom, "field 'llLoginBottom'", RelativeLayout.class);
    target.llLoginBottomTip = Utils.findRequiredViewAsType(source, R.id.ll_login_bottom_tip, "field 'llLoginBottomTip'", LinearLayout.class);
    target.rlLoginPart = Utils.findRequiredViewAsType(source, R.id.rl_login_anim_part, "field 'rlLoginPart'", RelativeLayout.class);
    target.rlLoginBaseOtherLogin = Utils.findRequiredViewAsType(source, R.id.rl_login_base_other_login, "field 'rlLoginBaseOtherLogin'", RelativeLayout.class);
    target.hyBlankPage = Utils.findRequiredViewAsType(source, R.id.hy_login_blank, "field 'hyBlankPage'", HyBlankPage.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", FullScreenVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before anything else makes any later unbind throw at the check above.
    this.target = null;

    target.tvLoginError = null;
    target.loadingViewSns = null;
    target.noSmsCode = null;
    target.tvLoginOther = null;
    target.flLoginContainer = null;
    target.btLogin = null;
    target.cbLogin = null;
    target.tvLoginTip1 = null;
    target.tvLoginBindTipBottom = null;
    target.ivLoginBack = null;
    target.llLoginAgreement = null;
    target.flRoot = null;
    target.btLoginMobile = null;
    target.btLoginWechat = null;
    target.llLoginBottom = null;
    target.llLoginBottomTip = null;
    target.rlLoginPart = null;
    target.rlLoginBaseOtherLogin = null;
    target.hyBlankPage = null;
    target.videoView = null;

    // Each anonymous listener captures the activity as its final target. Removing the listeners
    // breaks the path from these views back to the activity.
    tvLoginErrorView.setOnClickListener(null);
    tvLoginErrorView = null;
    btLoginView.setOnClickListener(null);
    btLoginView = null;
  }
}
