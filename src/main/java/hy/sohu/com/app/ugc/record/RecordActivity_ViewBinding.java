/*
 * Binds RecordActivity's views to its fields and clears them again, in the same ButterKnife
 * pattern. The one-argument constructor delegates with the window decor view as the search root.
 * The two-argument constructor fills thirteen fields, and unbind nulls those same thirteen. The
 * stored activity reference marks the binding as live, and unbind throws when it is already null.
 */
package hy.sohu.com.app.ugc.record;

import hy.sohu.com.ui_lib.widgets.ShapeSquareRelativeLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.valsaro.api.SohuScreenView;

import hy.sohu.com.app.R;

public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity activity;

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target) {
    // Needs the content view already inflated into the window, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordActivity activity = this.activity;
    if (activity == null) {
      // A second call finds the reference already cleared and fails fast instead of silently
      // nulling again.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Dropping the reference first lets this binding release the activity even though its fields
    // are nulled afterwards.
    this.activity = null;

    activity.progressBar = null;
    activity.anchorView = null;
    activity.recordAnim = null;
    activity.closeImg = null;
    activity.switchImg = null;
    activity.flashImg = null;
    activity.deleteImg = null;
    activity.okImg = null;
    activity.cancelText = null;
    activity.videoView = null;
    activity.frameView = null;
    activity.rootView = null;
    activity.previewLayout = null;
  }

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target, View source) {
    this.activity = target;

    // Several fields here have names unlike their ids, for example progressBar from recordProgress
    // and deleteImg from delImg. The quoted text names the field in the missing-view error.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.recordProgress, "field 'progressBar'", SegmentProgressBar.class);
    target.anchorView = Utils.findRequiredViewAsType(source, R.id.recordAnchor, "field 'anchorView'", RecodeEffectView.class);
    target.recordAnim = Utils.findRequiredViewAsType(source, R.id.record, "field 'recordAnim'", LottieAnimationView.class);
    target.closeImg = Utils.findRequiredViewAsType(source, R.id.closeImg, "field 'closeImg'", ImageView.class);
    target.switchImg = Utils.findRequiredViewAsType(source, R.id.switchImg, "field 'switchImg'", ImageView.class);
    target.flashImg = Utils.findRequiredViewAsType(source, R.id.flashImg, "field 'flashImg'", ImageView.class);
    target.deleteImg = Utils.findRequiredViewAsType(source, R.id.delImg, "field 'deleteImg'", ImageView.class);
    target.okImg = Utils.findRequiredViewAsType(source, R.id.okImg, "field 'okImg'", ImageView.class);
    target.cancelText = Utils.findRequiredViewAsType(source, R.id.cancelTv, "field 'cancelText'", TextView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", SohuScreenView.class);
    target.frameView = Utils.findRequiredViewAsType(source, R.id.frameIv, "field 'frameView'", ImageView.class);
    // rootView resolves its id through a separate R class, unlike every other lookup in this
    // constructor.
    target.rootView = Utils.findRequiredViewAsType(source, com.sohu.sohuhy.R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.previewLayout = Utils.findRequiredViewAsType(source, R.id.previewLayout, "field 'previewLayout'", ShapeSquareRelativeLayout.class);
  }
}
