/*
 * Looks up the six views FeedbackActivity marks with BindView in a view tree and writes them
 * straight into its package-visible fields, then clears them on unbind. The one-argument
 * constructor searches the window's decor view, so setContentView must already have run. Each
 * required lookup throws if the id is missing or the view has another type, naming the field in
 * the message.
 */
package com.sohu.kan.controllers.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.kan.R;
import com.sohu.kan.views.SohuhyTitleBar;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then marks the bindings as cleared.
   */
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
    target.feedbackDivider = Utils.findRequiredView(source, R.id.feedback_divider, "field 'feedbackDivider'");
    target.rlFeedback = Utils.findRequiredViewAsType(source, R.id.rl_feedback, "field 'rlFeedback'", RelativeLayout.class);
    target.etFeedbackTip = Utils.findRequiredViewAsType(source, R.id.tv_feedback_tip, "field 'etFeedbackTip'", EditText.class);
    target.tvFeebackConnect = Utils.findRequiredViewAsType(source, R.id.tv_feeback_connect, "field 'tvFeebackConnect'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", SohuhyTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFeedback = null;
    target.feedbackDivider = null;
    target.rlFeedback = null;
    target.etFeedbackTip = null;
    target.tvFeebackConnect = null;
    target.titleBar = null;
  }
}
