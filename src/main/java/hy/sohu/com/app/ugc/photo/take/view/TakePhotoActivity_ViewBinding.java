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

/**
 * Binds the activity's view fields from the layout. unbind clears them so the activity's views are
 * not held after teardown.
 */
public class TakePhotoActivity_ViewBinding implements Unbinder {
  private TakePhotoActivity target;

  @UiThread
  public TakePhotoActivity_ViewBinding(TakePhotoActivity target) {
    // With no explicit root, lookups search the whole window decor view, so the content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TakePhotoActivity_ViewBinding(TakePhotoActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, and names the
    // field in the message.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.camera_container, "field 'mContainer'", CameraContainer.class);
    target.mShutterBtn = Utils.findRequiredViewAsType(source, R.id.take_view, "field 'mShutterBtn'", LottieAnimationView.class);
    target.mImgClose = Utils.findRequiredView(source, R.id.iv_close, "field 'mImgClose'");
    target.mImgFlash = Utils.findRequiredView(source, R.id.iv_flash, "field 'mImgFlash'");
    target.mImgSwitchCamera = Utils.findRequiredView(source, R.id.iv_media_toggle_camera, "field 'mImgSwitchCamera'");
    target.mCancelTake = Utils.findRequiredView(source, R.id.cancel_take, "field 'mCancelTake'");
    target.mTakeOver = Utils.findRequiredView(source, R.id.take_done, "field 'mTakeOver'");
    target.mRlBottomContainer = Utils.findRequiredViewAsType(source, R.id.rl_bottom_container, "field 'mRlBottomContainer'", RelativeLayout.class);
    target.takingShadow = Utils.findRequiredView(source, R.id.taking_shadow, "field 'takingShadow'");
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TakePhotoActivity target = this.target;
    // target is cleared before the fields, so a second unbind fails loudly instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mShutterBtn = null;
    target.mImgClose = null;
    target.mImgFlash = null;
    target.mImgSwitchCamera = null;
    target.mCancelTake = null;
    target.mTakeOver = null;
    target.mRlBottomContainer = null;
    target.takingShadow = null;
    target.ivPreview = null;
  }
}
