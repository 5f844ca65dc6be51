/*
 * Wires each view field of NewRecordActivity to its view in the layout, and clears those fields
 * again, following the ButterKnife Unbinder contract. The one-argument constructor passes the
 * window decor view as the search root to the two-argument constructor, which does every lookup.
 * unbind nulls the same fields. The stored activity reference is the only state: once unbind
 * clears it, a second unbind throws.
 */
package hy.sohu.com.app.ugc.record;

import hy.sohu.com.ui_lib.widgets.ShapeSquareRelativeLayout;
import android.view.View;
import android.widget.FrameLayout;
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

public class NewRecordActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is null after unbind, and that is how a repeated unbind is detected.
   */
  private NewRecordActivity activity;

  @UiThread
  public NewRecordActivity_ViewBinding(NewRecordActivity target) {
    // Searches the whole window decor view, so the content layout must already be set on the
    // window before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    NewRecordActivity activity = this.activity;
    if (activity == null) {
      // Guards against a second unbind after the fields have already been nulled.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so this binding stops holding the activity and later calls hit
    // the guard above.
    this.activity = null;

    activity.recordProgress = null;
    activity.recordAnchor = null;
    activity.recordButton = null;
    activity.closeImg = null;
    activity.switchImg = null;
    activity.flashImg = null;
    activity.delImg = null;
    activity.okImg = null;
    activity.cancelTv = null;
    activity.videoView = null;
    activity.frameIv = null;
    activity.rootView = null;
    activity.cameraLayout = null;
    activity.frameContainer = null;
  }

  @UiThread
  public NewRecordActivity_ViewBinding(NewRecordActivity target, View source) {
    this.activity = target;

    // Each lookup throws if the id is missing or the view is not of the given class. The quoted
    // field text is used only in that error message.
    target.recordProgress = Utils.findRequiredViewAsType(source, R.id.recordProgress, "field 'recordProgress'", SegmentProgressBar.class);
    target.recordAnchor = Utils.findRequiredViewAsType(source, R.id.recordAnchor, "field 'recordAnchor'", RecodeEffectView.class);
    // The field name differs from the layout id here: recordButton is bound to R.id.record, as a
    // LottieAnimationView.
    target.recordButton = Utils.findRequiredViewAsType(source, R.id.record, "field 'recordButton'", LottieAnimationView.class);
    target.closeImg = Utils.findRequiredViewAsType(source, R.id.closeImg, "field 'closeImg'", ImageView.class);
    target.switchImg = Utils.findRequiredViewAsType(source, R.id.switchImg, "field 'switchImg'", ImageView.class);
    target.flashImg = Utils.findRequiredViewAsType(source, R.id.flashImg, "field 'flashImg'", ImageView.class);
    target.delImg = Utils.findRequiredViewAsType(source, R.id.delImg, "field 'delImg'", ImageView.class);
    target.okImg = Utils.findRequiredViewAsType(source, R.id.okImg, "field 'okImg'", ImageView.class);
    target.cancelTv = Utils.findRequiredViewAsType(source, R.id.cancelTv, "field 'cancelTv'", TextView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", SohuScreenView.class);
    target.frameIv = Utils.findRequiredViewAsType(source, R.id.frameIv, "field 'frameIv'", ImageView.class);
    // This id resolves through a different R class than the other lookups, so a layout change must
    // keep it there.
    target.rootView = Utils.findRequiredViewAsType(source, com.sohu.sohuhy.R.id.rootView, "field 'rootView'", RelativeLayout.class);
    // cameraLayout is bound to the previewLayout id and must be a ShapeSquareRelativeLayout, or
    // the cast check fails.
    target.cameraLayout = Utils.findRequiredViewAsType(source, R.id.previewLayout, "field 'cameraLayout'", ShapeSquareRelativeLayout.class);
    target.frameContainer = Utils.findRequiredViewAsType(source, R.id.frameContainer, "field 'frameContainer'", FrameLayout.class);
  }
}
