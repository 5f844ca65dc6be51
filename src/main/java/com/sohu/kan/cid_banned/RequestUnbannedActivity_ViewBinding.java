/*
 * Binds RequestUnbannedActivity's annotated fields: each view is looked up by id under a source
 * view and assigned to the matching field, and unbind sets them all back to null. A binding can be
 * unbound only once.
 */
package com.sohu.kan.cid_banned;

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

public class RequestUnbannedActivity_ViewBinding implements Unbinder {
  private RequestUnbannedActivity target;

  @UiThread
  public RequestUnbannedActivity_ViewBinding(RequestUnbannedActivity target) {
    // With no source given, the window's decor view is the root, so lookups search the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RequestUnbannedActivity_ViewBinding(RequestUnbannedActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is of another type; the quoted
    // field name appears in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", SohuhyTitleBar.class);
    target.mFeedbackInput = Utils.findRequiredViewAsType(source, R.id.feedbackInput, "field 'mFeedbackInput'", EditText.class);
    // The divider is a plain View, so it is only looked up and no type check is made.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mFeedbackTip = Utils.findRequiredViewAsType(source, R.id.feedbackTip, "field 'mFeedbackTip'", EditText.class);
    target.mFeedbackLayout = Utils.findRequiredViewAsType(source, R.id.feedbackLayout, "field 'mFeedbackLayout'", RelativeLayout.class);
    target.mFeebackConnect = Utils.findRequiredViewAsType(source, R.id.feebackConnect, "field 'mFeebackConnect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestUnbannedActivity target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binding keeps no hold
    // on the activity.
    this.target = null;

    target.mTitleBar = null;
    target.mFeedbackInput = null;
    target.mDivider = null;
    target.mFeedbackTip = null;
    target.mFeedbackLayout = null;
    target.mFeebackConnect = null;
  }
}
