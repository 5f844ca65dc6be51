/*
 * Fills FeedbackActivity's view fields. The constructor looks up each id under the given root, by
 * default the window's decor view, and checks its type, failing if any view is missing or of the
 * wrong class. unbind sets every field back to null and drops the target. The fields bound here
 * must match the activity's @BindView fields.
 */
package hy.sohu.com.app.home.view.feedback.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.app.ugc.share.view.widget.CustomScrollView;
import hy.sohu.com.ui_lib.widgets.HyKeyboardResizeLayout;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

/**
 * butterknife的装载类
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value marks the bindings as already cleared.
   */
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Binding against the decor view needs the activity's content view to be set first, or the
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.customRelativeLayout = Utils.findRequiredViewAsType(source, R.id.srl_feedback, "field 'customRelativeLayout'", CustomScrollView.class);
    target.hyNavigation = Utils.findRequiredViewAsType(source, R.id.hy_navigation, "field 'hyNavigation'", HyNavigation.class);
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
    // This id comes from a different R class than the others, matching the activity's annotation.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.sohu.sohuhy.R.id.recycler_view, "field 'mRecyclerView'", UploadImageRecyclerView.class);
    target.tvFeebackConnect = Utils.findRequiredViewAsType(source, R.id.tv_feeback_connect, "field 'tvFeebackConnect'", TextView.class);
    target.tvFeebackCount = Utils.findRequiredViewAsType(source, R.id.tv_feeback_count, "field 'tvFeebackCount'", TextView.class);
    target.etFeedbackConnect = Utils.findRequiredViewAsType(source, R.id.et_feedback_connect, "field 'etFeedbackConnect'", EditText.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rl_feedback_root, "field 'rootView'", HyKeyboardResizeLayout.class);
    target.tvEnterCircle = Utils.findRequiredViewAsType(source, R.id.tv_enter_circle, "field 'tvEnterCircle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so no views stay reachable from the activity after unbinding.
    target.customRelativeLayout = null;
    target.hyNavigation = null;
    target.etFeedback = null;
    target.mRecyclerView = null;
    target.tvFeebackConnect = null;
    target.tvFeebackCount = null;
    target.etFeedbackConnect = null;
    target.rootView = null;
    target.tvEnterCircle = null;
  }
}
