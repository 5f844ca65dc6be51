/*
 * Fills the view fields of a TakePhotoActivity by looking each one up by id under a root view, and
 * sets them all back to null in unbind. The lookups use the required variants, so a layout missing
 * any of these ids stops construction with an exception rather than leaving a field null. The
 * typed lookups also check the view's class.
 */
package hy.sohu.com.app.ugc.photo.take.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import hy.sohu.com.app.R;

public class TakePhotoActivity_ViewBinding implements Unbinder {
  private TakePhotoActivity target;

  @UiThread
  public TakePhotoActivity_ViewBinding(TakePhotoActivity target) {
    // With no root given, the activity window's decor view is searched, so the content view must
    // already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TakePhotoActivity_ViewBinding(TakePhotoActivity target, View source) {
    this.target = target;

    target.cameraContainer = Utils.findRequiredViewAsType(source, R.id.camera_container, "field 'cameraContainer'", CameraXContainer.class);
    target.takeButton = Utils.findRequiredViewAsType(source, R.id.take_view, "field 'takeButton'", LottieAnimationView.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'closeButton'", ImageView.class);
    // These four fields are bound as plain View, with no type check.
    target.flashContainer = Utils.findRequiredView(source, R.id.iv_flash, "field 'flashContainer'");
    target.toggleView = Utils.findRequiredView(source, R.id.iv_media_toggle_camera, "field 'toggleView'");
    target.cancel = Utils.findRequiredView(source, R.id.cancel_take, "field 'cancel'");
    target.done = Utils.findRequiredView(source, R.id.take_done, "field 'done'");
    target.rl_bottom_container = Utils.findRequiredViewAsType(source, R.id.rl_bottom_container, "field 'rl_bottom_container'", RelativeLayout.class);
    target.taking_shadow = Utils.findRequiredView(source, R.id.taking_shadow, "field 'taking_shadow'");
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TakePhotoActivity target = this.target;
    // unbind works only once: the target reference is cleared first, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraContainer = null;
    target.takeButton = null;
    target.closeButton = null;
    target.flashContainer = null;
    target.toggleView = null;
    target.cancel = null;
    target.done = null;
    target.rl_bottom_container = null;
    target.taking_shadow = null;
    target.ivPreview = null;
  }
}
