/*
 * Full-screen photo capture screen built on a CameraXContainer. The shutter plays a flash overlay
 * and a button animation, the container reports the result to onImageCaptured, and the user then
 * either cancels back to the live preview or accepts. Accepting saves the image and, depending on
 * the type extra, opens a cropper, posts the picture on RxBus and LiveDataBus tagged with
 * activityId, or returns it as the activity result. Flash mode is cycled by a button and stored
 * under sp_flash_mode, and the camera facing switches together with the flashHidden flag. An
 * OrientationEventListener snaps device tilt to 0, 90, 180 or 270 degrees, passes it to the
 * container and rotates the top buttons, except while isTaking is set between the shutter click
 * and resetCaptureUi.
 */
package hy.sohu.com.app.ugc.photo.take.view;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.imagecrop.ImageCropActivity;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.comm_lib.utils.RomUtils;
import hy.sohu.com.ui_lib.common.utils.StateListModel;

import java.io.File;

import unnamed.LottieUtil;
import unnamed.Logger2;
import unnamed.MediaFileEvent;
import unnamed.MediaSelectionState;
import unnamed.ClickListenerWrapper;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.DeviceInfo4;
import unnamed.PermissionUtils;
import unnamed.RxBus;
import unnamed.PageCancelEvent;
import unnamed.SpUtilMigrations;
import unnamed.MediaUtils;

public class TakePhotoActivity extends BaseActivity implements CameraXContainer.CaptureCallback{
    public static final String TAG = "TakePhotoActivity";
    public String rootPath;
    /**
     * Launch mode from extra_type: 1 sends the accepted photo to the cropper, 3 broadcasts it and
     * cancel events tagged with activityId, and any other value returns it through setResult.
     */
    public int type;
    public CameraXContainer cameraContainer;
    public OrientationEventListener orientationListener;
    /**
     * Device orientation snapped to 0, 90, 180 or 270; previousOrientation holds the value before
     * the last change, so rotateButtonsAnimated can animate from it.
     */
    public int orientation = 0;
    public int previousOrientation = 0;
    public LottieAnimationView takeButton;
    /**
     * True while the flash button is hidden; toggleFlashPanel flips it together with the camera
     * facing, and resetCaptureUi and the MIUI key handler read it.
     */
    public boolean flashHidden = false;
    /**
     * Set by the shutter click and cleared by resetCaptureUi; while true, the orientation listener
     * returns early, so neither the container nor the buttons see any rotation.
     */
    public boolean isTaking = false;
    /**
     * Both flags start true, so initView can set up the camera; onReInit rechecks them and
     * finishes the activity when either permission is missing.
     */
    public boolean hasCameraPermission = true;
    public boolean hasStoragePermission = true;
    public View taking_shadow;
    public ImageView ivPreview;
    public int contentHeight;
    public View flashContainer;
    public View rootView;
    public RelativeLayout rl_bottom_container;
    public View cancel;
    public View done;
    /**
     * Tag from extra_activity_id that is put on the RxBus events and on the LiveDataBus state;
     * getStringExtra yields null when the extra is absent.
     */
    public String activityId = "";

    @Override
    public int getLayoutType() {
        return 1;
    }

    @Override
    public int getOpenEnterAnim() {
        return R.anim.in_from_bottom;
    }

    @Override
    public int getCloseExitAnim() {
        return R.anim.out_from_top;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_take_photo;
    }

    @Override
    public void initData() {
        // Uses cameraContainer and flashContainer, so initView must have run first;
        // restoreFlashMode then applies the saved flash mode and its icon.
        rootPath = "test";
        cameraContainer.setRootPath(rootPath);
        restoreFlashMode();
    }

    private void initIntentExtras() {
        // Called from onCreate after super.onCreate, so type and activityId are only set from that
        // point on.
        type = getIntent().getIntExtra("extra_type", 0);
        activityId = getIntent().getStringExtra("extra_activity_id");
    }

    @Override
    public void initView() {
        cameraContainer = findViewById(R.id.camera_container);
        takeButton = findViewById(R.id.take_view);
        closeButton = findViewById(R.id.iv_close);
        flashContainer = findViewById(R.id.iv_flash);
        toggleView = findViewById(R.id.iv_media_toggle_camera);
        cancel = findViewById(R.id.cancel_take);
        done = findViewById(R.id.take_done);
        rl_bottom_container = findViewById(R.id.rl_bottom_container);
        taking_shadow = findViewById(R.id.taking_shadow);
        ivPreview = findViewById(R.id.iv_preview);
        rootView = findViewById(R.id.root_view);
        // The camera is bound to this lifecycle only when both permission flags hold; they start
        // true, and onReInit may clear them.
        if (hasCameraPermission && hasStoragePermission) {
            initCamera();
        }
    }

    public ImageView closeButton;
    public View toggleView;

    @Override
    public void setListener() {
        takeButton.setOnClickListener(new ClickListenerWrapper(this::onShutterClick));
        cancel.setOnClickListener(this::onCancelClick);
        done.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the captured image before any branch below reads getPicturePath.
                cameraContainer.saveCapturedImage();
                // Type 1 hands the picture to the cropper, with output cropped.jpg in the cache
                // dir, and leaves this activity open; the other types finish after delivering the
                // picture.
                if (type == 1){
                    new ImageCropActivity.Builder(TakePhotoActivity.this, MediaUtils.getImageUriFromPath(getPicturePath()),
                            new File(getCacheDir(), "cropped.jpg").getAbsolutePath())
                            .start();
                }else {
                    MediaFileBean mediaFileBean = new MediaFileBean();
                    mediaFileBean.type = 2;
                    mediaFileBean.setAbsolutePath(getPicturePath());
                    // Type 3 delivers the picture through both buses instead of a result: an RxBus
                    // MediaFileEvent and a MediaSelectionState tagged with activityId at position
                    // 3.
                    if (type == 3) {
                        RxBus.getInstance().post(new MediaFileEvent(activityId, mediaFileBean));
                        MediaSelectionState state = new MediaSelectionState();
                        state.setMedia(mediaFileBean);
                        state.setTag(activityId);
                        state.setPosition(3);
                        LiveDataBus.INSTANCE.post(state);
                    }else {
                        // Any other type returns the bean to the caller under result_data.
                        Intent intent = new Intent();
                        intent.putExtra("result_data", mediaFileBean);
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                }
            }
        }));
        closeButton.setOnClickListener(this::onCloseClick);
        toggleView.setOnClickListener(this::onToggleClick);
        flashContainer.setOnClickListener(this::onFlashClick);
        // Orientation tracking starts once the listeners are set; onDestroy disables it.
        startOrientationListener();
    }

    public final void onToggleClick(View v) {
        // Switching cameras goes through toggleFlashPanel, which also shows or hides the flash
        // button.
        toggleFlashPanel();
    }

    public final void onFlashClick(View v) {
        // Cycles ON to OFF, OFF to AUTO and AUTO to ON, swapping the button icon to match; a mode
        // outside these three is left unchanged.
        if (cameraContainer.getFlashMode() == CameraXContainer.FlashMode.ON) {
            cameraContainer.setFlashMode(CameraXContainer.FlashMode.OFF);
            flashContainer.setBackgroundDrawable(StateListModel.createStateListDrawable(mContext, R.drawable.ic_forbid_white_norma, R.drawable.ic_forbid_white_norma, true));
        } else if (cameraContainer.getFlashMode() == CameraXContainer.FlashMode.OFF) {
            cameraContainer.setFlashMode(CameraXContainer.FlashMode.AUTO);
            flashContainer.setBackgroundDrawable(StateListModel.createStateListDrawable(mContext, R.drawable.ic_auto_white_norma, R.drawable.ic_auto_white_norma, true));
        } else if (cameraContainer.getFlashMode() == CameraXContainer.FlashMode.AUTO) {
            cameraContainer.setFlashMode(CameraXContainer.FlashMode.ON);
            flashContainer.setBackgroundDrawable(StateListModel.createStateListDrawable(mContext, R.drawable.ic_flash_white_norma, R.drawable.ic_flash_white_norma, true));
        }
        // Stores the new mode's ordinal, which restoreFlashMode reads back on the next start.
        SpUtilMigrations.getInstance().putInt("sp_flash_mode", cameraContainer.getFlashMode().ordinal());
    }

    public final void onCloseClick(View v) {
        // Drops the captured bitmap and hides the top buttons before finishing with
        // RESULT_CANCELED.
        cameraContainer.clearCapturedBitmap();
        closeButton.setVisibility(View.INVISIBLE);
        toggleView.setVisibility(View.INVISIBLE);
        flashContainer.setVisibility(View.INVISIBLE);
        setResult(RESULT_CANCELED);
        finish();
        // For type 3 the cancel is also announced on RxBus with activityId, after finish() has
        // been requested.
        if (type == 3) {
            RxBus.getInstance().post(new PageCancelEvent(activityId));
        }
    }

    private void onShutterClick(View v) {
        Logger2.info(TAG, " shutter onClick");
        // Registers this activity so the container reports the captured bitmap to onImageCaptured.
        cameraContainer.setCaptureCallback(this);
        // Animations are cleared before hiding, because a view that still holds an animation, such
        // as the fill-after rotation, can keep being drawn after its visibility changes.
        flashContainer.clearAnimation();
        flashContainer.setVisibility(View.INVISIBLE);

        toggleView.clearAnimation();
        toggleView.setVisibility(View.INVISIBLE);

        // Flash overlay: it fades from 0 to 0.6 alpha in 150 ms, then the single REVERSE repeat
        // fades it back, about 300 ms in all, after which HideShadowListener sets it GONE.
        final Animation animation = new AlphaAnimation(0, 0.6f);
        animation.setDuration(150);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setAnimationListener(new HideShadowListener(TakePhotoActivity.this));
        taking_shadow.setVisibility(View.VISIBLE);
        taking_shadow.startAnimation(animation);
        // The Lottie click animation plays on the shutter, and HideTakeButtonListener hides the
        // button when it finishes.
        playLottieAnim(takeButton, "lottie/ugc/photo/btn_photo_click.json", null);
        takeButton.addAnimatorListener(new HideTakeButtonListener(TakePhotoActivity.this));
        // Freezes orientation tracking until resetCaptureUi clears the flag.
        isTaking = true;
    }

    private void onCancelClick(View v) {
        // Returns the UI to the live preview and discards the captured bitmap; isTaking is cleared
        // there, so orientation tracking resumes.
        resetCaptureUi();
        cameraContainer.clearCapturedBitmap();
    }

    @Override
    public void onReInit(Bundle extras) {
        super.onReInit(extras);
        // Permissions are rechecked on each re-init; if either is missing, the screen closes and
        // posts a PageCancelEvent for type 3.
        hasCameraPermission = PermissionUtils.hasPermission(this, Manifest.permission.CAMERA);
        hasStoragePermission = PermissionUtils.hasStoragePermission(TakePhotoActivity.this);
        if (!(hasCameraPermission && hasStoragePermission)) {
            finish();
            if (type == 3) {
                RxBus.getInstance().post(new PageCancelEvent(activityId));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers on RxBus only once; onDestroy unregisters behind the same check.
        if (!RxBus.getInstance().isRegistered(this)){
            RxBus.getInstance().register(this);
        }
        // Window features must be requested before content is set, so the no-title and full-screen
        // flags are applied before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        initIntentExtras();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Finds all views again and, if both permission flags still hold, runs initCamera again
        // when the activity comes back from stopped.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.info(TAG, "resume");
        // Adds the layout listener on each resume; onLayoutChanged itself ignores calls where the
        // bottom edge did not move.
        addLayoutListener();
        // cameraContainer is null until initView has assigned it.
        if (cameraContainer != null) {
            cameraContainer.bindCameraIfReady();
            cameraContainer.focusAtCenter();
        }
    }

    public final void initCamera() {
        // Binds the camera to this activity's lifecycle and hands it the current snapped
        // orientation.
        cameraContainer.setLifecycleOwner(this);
        cameraContainer.setOrientation(orientation);
        // toggleFlashPanel flips flashHidden and the camera together, pairing a hidden flash with
        // one facing; when the two disagree here, updateFlashVisibility applies flashHidden to the
        // button and switches the camera once, so the facing follows the flag.
        if (flashHidden != cameraContainer.getIsFrontCamera()) {
            updateFlashVisibility();
        }
    }


    public final void startOrientationListener() {
        // The listener is created once and reused, so later calls only enable it again.
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(mContext) {
                @Override
                public void onOrientationChanged(int i) {
                    if (isTaking) {
                        return;
                    }
                    int newOrientation = 0;
                    // Snaps the raw angle to the nearest quarter turn, e.g. 100 becomes 90 and 320
                    // becomes 0; ORIENTATION_UNKNOWN (-1, device lying flat) matches no branch and
                    // stays 0.
                    if (i >= 0 && i <= 45 || i > 315) {
                        newOrientation = 0;
                    } else if (i > 45 && i <= 135) {
                        newOrientation = 90;
                    } else if (i > 135 && i <= 225) {
                        newOrientation = 180;
                    } else if (i > 225) {
                        newOrientation = 270;
                    }

                    // Only a real change moves the old value into previousOrientation and triggers
                    // the button rotation, so jitter within one sector does nothing.
                    if (newOrientation != orientation) {
                        previousOrientation = orientation;
                        orientation = newOrientation;
                        if (cameraContainer != null) {
                            cameraContainer.setOrientation(orientation);
                        }
                        rotateButtonsAnimated(false);
                    }
                }
            };
        }
        orientationListener.enable();
    }

    @Override
    public void onDestroy() {
        // Releases the Lottie shutter animation and stops orientation events before the views'
        // animations are cleared.
        LottieUtil.releaseAnimation(takeButton);

        if (orientationListener != null) {
            orientationListener.disable();
        }
        flashContainer.clearAnimation();
        closeButton.clearAnimation();
        toggleView.clearAnimation();
        if (RxBus.getInstance().isRegistered(this)){
            RxBus.getInstance().unregister(this);
        }
        super.onDestroy();
    }

    public final void addLayoutListener() {
        rootView.addOnLayoutChangeListener(this::onLayoutChanged);
    }

    // Gives the bottom button area the height left below the 4:3 camera preview
    public final void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of the bottom edge triggers the resize; any other layout pass returns
        // here.
        int change = Math.abs(bottom - oldBottom);
        if (change == 0) {
            return;
        }
        contentHeight = rootView.getHeight();
        Logger2.info(TAG, "contentHeight: " + contentHeight);
        // The phone preview is 4:3 portrait at full width, e.g. 1080 px wide gives 1440 px high;
        // with a 2200 px root, the bottom area gets 760 px.
        int cameraContainerHeight = (int) (DensityUtils.getScreenWidth(mContext) * 4 * 1.0f / 3);
        // On a pad the preview is shortened to two thirds of the width and narrowed to keep 3:4,
        // e.g. width 1200 gives height 800 and preview width 600, centred horizontally.
        if (DensityUtils.isPad(mContext)) {
            cameraContainerHeight = (int) (DensityUtils.getScreenWidth(mContext) * 2 * 1.0f / 3);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cameraContainer.getLayoutParams();
            lp.width = (int) (cameraContainerHeight * 3.0f / 4);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        int btnContainerHeight = contentHeight - cameraContainerHeight;
        // The container receives the same bottom height that rl_bottom_container is given.
        cameraContainer.setBtnContainerHeight(btnContainerHeight);
        ViewGroup.LayoutParams layoutParams = rl_bottom_container.getLayoutParams();
        layoutParams.height = btnContainerHeight;
        rl_bottom_container.requestLayout();
    }


    public final void toggleFlashPanel() {
        // Flips flashHidden, hides or shows the flash button, then switches cameras, so a hidden
        // flash goes with one facing and a visible flash with the other.
        if (!flashHidden) {
            flashHidden = true;
            flashContainer.clearAnimation();
            flashContainer.setVisibility(View.GONE);
        } else {
            flashHidden = false;
            flashContainer.setVisibility(View.VISIBLE);
        }
        cameraContainer.toggleCamera();
    }

    public final void updateFlashVisibility() {
        // Unlike toggleFlashPanel, this keeps flashHidden as it is and only applies it to the
        // button before switching cameras.
        if (flashHidden) {
            flashContainer.clearAnimation();
            flashContainer.setVisibility(View.GONE);
        } else {
            flashContainer.setVisibility(View.VISIBLE);
        }
        cameraContainer.toggleCamera();
    }

    // Turns the top buttons from the previous to the current device orientation
    public final void rotateButtonsAnimated(boolean isToggle) {
        int fromDegress = 0;
        int toDegress = 0;
        // Orientations map to view angles as 0 to 0, 90 to -90, 180 to 0 and 270 to 90, so
        // upside-down shows no rotation; e.g. a turn from 90 to 270 animates from -90 to 90
        // degrees.
        if (previousOrientation == 0) {
            fromDegress = 0;
        } else if (previousOrientation == 90) {
            fromDegress = -90;
        } else if (previousOrientation == 180) {
            fromDegress = 0;
        } else if (previousOrientation == 270) {
            fromDegress = 90;
        }

        if (orientation == 0) {
            toDegress = 0;
        } else if (orientation == 90) {
            toDegress = -90;
        } else if (orientation == 180) {
            toDegress = 0;
        } else if (orientation == 270) {
            toDegress = 90;
        }

        // Rotates about each view's centre over 225 ms and keeps the end angle through fillAfter;
        // the same Animation instance drives all three buttons.
        final Animation rotationAnimation = new RotateAnimation(fromDegress,
                toDegress, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotationAnimation.setDuration(225);
        rotationAnimation.setFillAfter(true);
        toggleView.startAnimation(rotationAnimation);
        // The flash button is animated only while it is visible, so a hidden one holds no
        // rotation.
        if (flashContainer.getVisibility() == View.VISIBLE) {
            flashContainer.startAnimation(rotationAnimation);
        }
        closeButton.startAnimation(rotationAnimation);

    }

    public final void resetCaptureUi() {
        // The flash button comes back only when flashHidden is false and the model name lacks
        // HUAWEI+MT7, matching restoreFlashMode.
        if (!flashHidden && !DeviceInfo4.getInstance().getModel().contains("HUAWEI+MT7")) {
            flashContainer.setVisibility(View.VISIBLE);
        }
        toggleView.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.GONE);
        done.setVisibility(View.GONE);
        ivPreview.setVisibility(View.GONE);
        // Undoes HideTakeButtonListener and resets the shutter image, then clears isTaking to
        // resume orientation tracking.
        takeButton.setVisibility(View.VISIBLE);
        takeButton.setImageResource(R.drawable.btn_ugc_photo_normal);
        isTaking = false;
    }


    @Override
    public void onImageCaptured(Bitmap bitmap) {
        // A null bitmap is only logged: cancel, done and the preview stay hidden, and isTaking
        // stays set.
        if (bitmap == null) {
            Logger2.error(TAG, "onTakePictureEnd - bitmap is null");
            return;
        }
        Logger2.info(TAG, "onTakePictureEnd, width = " + bitmap.getWidth() + ", height = " + bitmap.getHeight());
        Logger2.info(TAG, "onTakePictureEnd, bitmap config: " + bitmap.getConfig());
        Logger2.info(TAG, "onTakePictureEnd, bitmap isRecycled: " + bitmap.isRecycled());
        Logger2.info(TAG, "onTakePictureEnd, ivPreview visibility before: " + ivPreview.getVisibility());
        // Cancel and done fade in over 130 ms through one shared AlphaAnimation before the bitmap
        // is shown in ivPreview.
        final Animation animation = new AlphaAnimation(0, 1.0f);
        animation.setDuration(130);
        cancel.setVisibility(View.VISIBLE);
        cancel.startAnimation(animation);
        done.setVisibility(View.VISIBLE);
        done.startAnimation(animation);
        ivPreview.setVisibility(View.VISIBLE);
        ivPreview.setImageBitmap(bitmap);
        Logger2.info(TAG, "onTakePictureEnd, ivPreview visibility after: " + ivPreview.getVisibility());
        Logger2.info(TAG, "onTakePictureEnd, ivPreview drawable: " + ivPreview.getDrawable());
    }

    public String getPicturePath() {
        return cameraContainer.getPublicPicPath();
    }

    public final void restoreFlashMode() {
        // Defaults to 0 when nothing has been saved; the stored value is compared against the
        // FlashMode ordinals written by onFlashClick.
        final int futureFlashMode = SpUtilMigrations.getInstance().getIntOrDefault("sp_flash_mode", 0);
        // No flash control on this device model
        if (DeviceInfo4.getInstance().getModel().contains("HUAWEI+MT7")) {
            cameraContainer.setFlashMode(CameraXContainer.FlashMode.OFF);
            flashContainer.setVisibility(View.INVISIBLE);
            rotateButtonsAnimated(true);
            return;
        }
        // ON and OFF restore their own icon and mode; any other stored value falls back to AUTO.
        if (futureFlashMode == CameraXContainer.FlashMode.ON.ordinal()) {
            flashContainer.setBackgroundDrawable(StateListModel.createStateListDrawable(mContext, R.drawable.ic_flash_white_norma, R.drawable.ic_flash_white_norma, true));
            cameraContainer.setFlashMode(CameraXContainer.FlashMode.ON);
        } else if (futureFlashMode == CameraXContainer.FlashMode.OFF.ordinal()) {
            flashContainer.setBackgroundDrawable(StateListModel.createStateListDrawable(mContext, R.drawable.ic_forbid_white_norma, R.drawable.ic_forbid_white_norma, true));
            cameraContainer.setFlashMode(CameraXContainer.FlashMode.OFF);
        } else {
            flashContainer.setBackgroundDrawable(StateListModel.createStateListDrawable(mContext, R.drawable.ic_auto_white_norma, R.drawable.ic_auto_white_norma, true));
            cameraContainer.setFlashMode(CameraXContainer.FlashMode.AUTO);
        }
        // Both paths end by applying the current orientations to the top buttons.
        rotateButtonsAnimated(true);
    }

    @Override
    public void onActivityBackPressed() {
        super.onActivityBackPressed();
        // After the base back handling, type 3 also posts a PageCancelEvent with activityId.
        if (type == 3) {
            RxBus.getInstance().post(new PageCancelEvent(activityId));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on MIUI: key code 702 switches cameras while the flash button is showing, and 701
        // switches them unconditionally; the key is always passed on to super.
        if (RomUtils.isMiui()) {
            Logger2.debug("is miui, key = " + keyCode);
            if (keyCode == 702 && !flashHidden) {
                toggleFlashPanel();
            } else if (keyCode == 701) {
                toggleFlashPanel();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
