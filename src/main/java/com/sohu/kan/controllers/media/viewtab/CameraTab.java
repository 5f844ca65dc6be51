/*
 * Photo-capture tab that drives the camera container in its own layout and borrows the activity's
 * shutter button, top-bar icons and bottom panel. Resume sizes the bottom panel from the content
 * height and restarts preview, and pause releases the camera. A shutter press reports timing and
 * camera facing, then takes a picture whose completion switches to the photo view tab. Each flash
 * tap cycles the mode and saves it to preferences, and a device-orientation listener rotates the
 * top-bar icons in 90-degree steps.
 */
package com.sohu.kan.controllers.media.viewtab;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.controllers.media.MediaActivity;
import com.sohu.kan.controllers.media.view.MediaButtonView;
import com.sohu.kan.controllers.media.view.ScrollerLayout;
import com.sohu.kan.sns_bi.snsbi.SnsBiMediaAgent;
import com.sohu.kan.views.camera.CameraContainer;
import com.sohu.kan.views.camera.CameraView;

import java.io.File;

public class CameraTab extends AbstractMediaTab implements CameraContainer.TakePictureListener {

    private static final String TAG = "Media1_CameraTab";
    public static final String FILE_TYPE = "FILE_TYPE";

    private OrientationEventListener mOrientationEventListener;
    private MediaButtonView mShutterBtn;
    private CameraContainer mContainer;
    private String mSaveRoot;

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private PhotoViewTab mPhotoViewTab;

    /**
     * Selects the branch taken in updateViewsOrientation; it starts false, so by default the icons
     * follow the device orientation.
     */
    private boolean mIsRecordMode = false;


    private ImageView mImgClose;

    private ImageView mImgFlash, mImgSwitchCamera;
    /**
     * Current and previous quantized device orientation, always 0, 90, 180 or 270: both start at 0
     * and the orientation listener only assigns bucket values.
     */
    private int mOrientation = 0;
    private int mPreviousOri = 0;
    /**
     * The first shutter press measures from mStartCreateTime, set in initDatas, and reports the
     * gap once because isFirstTakePhoto is cleared on that press.
     */
    private long mFirstTakePhotoTime;
    private boolean isFirstTakePhoto = true;
    private long mStartCreateTime;

    private ScrollerLayout mRlBottomContainer;
    private View mRootContentView;
    /**
     * Height of the activity content view, refreshed by the layout listener; it stays 0 until a
     * layout change moves the content's bottom edge.
     */
    private int mContentHeight;
    private View.OnLayoutChangeListener mLayoutChangeListener;

    public CameraTab(MediaActivity activity) {
        super(activity);
    }

    /**
     * Joins the container's current directory and file name with the platform separator, e.g.
     * directory "a" and name "b.jpg" give "a/b.jpg".
     */
    public String getTakenPicPath() {
        return mContainer.getCurrentImagePath() + File.separator + mContainer.getCurrentImageName();
    }

    public int getContentHeight() {
        return mContentHeight;
    }

    @Override
    public void resume() {
        LogUtils.d(TAG, "resume");
        // Installs the content-layout listener on the first resume only; later calls return early
        // because the field is already set.
        reLayoutRecordPanelHeight();
        if (mContainer != null) {
            // Restarts the preview that pause stopped by releasing the camera.
            mContainer.tryStartPreviewIfNeed();
        }
    }

    @Override
    public void pause() {
        LogUtils.d(TAG, "pause");
        if (mContainer != null) {
            mContainer.releaseCamera();
        }
    }

    @Override
    public void stop() {
        LogUtils.d(TAG, "stop");
    }

    @Override
    public void destroy() {
        // Stops sensor callbacks and detaches the layout listener so neither keeps firing into
        // this tab after it is gone.
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        if (mLayoutChangeListener != null) {
            mRootContentView.removeOnLayoutChangeListener(mLayoutChangeListener);
            mLayoutChangeListener = null;
        }

        // These icons belong to the activity's top bar and outlive this tab; their rotation uses
        // fillAfter, so clearing the animation returns them to an unrotated state.
        mImgFlash.clearAnimation();
        mImgClose.clearAnimation();
        mImgSwitchCamera.clearAnimation();
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_camera;
    }

    @Override
    protected void findViews() {
        // android.R.id.content is the activity's content root; its height is the space split
        // between the camera preview and the bottom panel.
        mRootContentView = mMediaActivity.findViewById(android.R.id.content);
        // The bottom panel, shutter button and top-bar icons are activity widgets that the live
        // tab also rebinds, so this tab replaces their listeners and icons rather than owning
        // them.
        mRlBottomContainer = mMediaActivity.mBottomPanel.mRlBottomContainer;
        mShutterBtn = mMediaActivity.mBottomPanel.mRecordBtn;
        // The camera container comes from this tab's own inflated layout, found through the
        // activity after attach has added it.
        mContainer = findViewById(R.id.camera_container);

        mImgClose = mMediaActivity.mTopBar.mImgClose;
        mImgFlash = mMediaActivity.mTopBar.mImgFlash;
        mImgSwitchCamera = mMediaActivity.mTopBar.mImgSwitchCamera;
    }

    @Override
    protected void initDatas() {
        mSaveRoot = "test";
        mContainer.setRootPath(mSaveRoot);
        // The camera_parameter preferences hold the last flash mode; the editor is kept so the
        // flash button handler can save each change.
        sp = mMediaActivity.getSharedPreferences("camera_parameter", Context.MODE_PRIVATE);
        editor = sp.edit();
        // Baseline for the time-to-first-photo report sent on the first shutter press.
        mStartCreateTime = System.currentTimeMillis();
        // One photo view tab is built per create and reused for every capture in onTakePictureEnd.
        mPhotoViewTab = new PhotoViewTab(mMediaActivity, this);
    }

    @Override
    protected void initViews() {
        // In camera-only mode the tab switcher is hidden, so the user cannot leave for another
        // tab.
        if (mMediaActivity.getOuterConfig().isOnlyCamera()) {
            mMediaActivity.dismissSwitchTab();
        } else {
            mMediaActivity.showSwitchTab();
        }
        mMediaActivity.mRightBar.updateUIForCamera();
        // Restores the saved flash mode before the camera-facing check and the shutter reset.
        setViewByMode();
        // The container's facing can differ from the activity-wide front-camera flag;
        // updateCameraView then toggles the container once without changing the flag.
        if (mMediaActivity.mIsFrontCamera != mContainer.getIsFrontCamera()) {
            updateCameraView();
        }
        mShutterBtn.setCameraNormalStatus();
    }

    private void reLayoutRecordPanelHeight() {
        if (mLayoutChangeListener != null) {
            return;
        }
        mLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Reacts only when the bottom edge moved, so layout passes that leave the height
                // unchanged do not resize the panel.
                int value = Math.abs(bottom - oldBottom);
                if (value != 0) {
                    mContentHeight = mRootContentView.getHeight();
                    LogUtils.d(TAG, "contentHeight: " + mContentHeight);
                    // The preview is taken as 4:3 in portrait; e.g. screen width 1080 gives 1440,
                    // and content height 2000 leaves 560 for the bottom panel. The int cast
                    // truncates, so width 1081 gives 1441.
                    int previewHeight = (int) (Global.screenWidth * 4 * 1.0f / 3);
                    mRlBottomContainer.getLayoutParams().height = mContentHeight - previewHeight;
                    mRlBottomContainer.requestLayout();
                }
            }
        };
        mRootContentView.addOnLayoutChangeListener(mLayoutChangeListener);
    }

    @Override
    protected void initListeners() {
        mShutterBtn.setOnCustomClickListener(new MediaButtonView.OnCustomClickListener() {

            @Override
            public void onClick() {
                LogUtils.d(TAG, " shutter onClick");
                // Only the first press after create is timed; the flag is cleared immediately so
                // later presses skip this block.
                if (isFirstTakePhoto) {
                    isFirstTakePhoto = false;
                    mFirstTakePhotoTime = System.currentTimeMillis();
                    // Only a positive elapsed time is reported.
                    if (mFirstTakePhotoTime - mStartCreateTime > 0) {
                        SnsBiMediaAgent.take_first_photo_time(mMediaActivity, (mFirstTakePhotoTime - mStartCreateTime) + "");
                    }

                }
                // Facing is reported as "1" for the front camera and "0" for the back.
                if (mMediaActivity.mIsFrontCamera) {
                    SnsBiMediaAgent.front_or_back_camera_for_photo(mMediaActivity, "1");
                } else {
                    SnsBiMediaAgent.front_or_back_camera_for_photo(mMediaActivity, "0");
                }

                mShutterBtn.clickCameraBtn();

                // This tab is the capture listener, so onTakePictureEnd runs when the shot
                // completes.
                mContainer.takePicture(CameraTab.this);

            }
        });

        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview is stopped before navigating back.
                mContainer.stopPreview();
                mMediaActivity.goBack();
            }
        });

        mImgSwitchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCameraView();
            }
        });

        mImgFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap advances ON to OFF, OFF to AUTO and AUTO to ON, updating the icon to
                // match; a mode outside these three is left as it is but is still saved below.
                if (mContainer.getFlashMode() == CameraView.FlashMode.ON) {
                    mContainer.setFlashMode(CameraView.FlashMode.OFF);
                    mImgFlash.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mMediaActivity, R.drawable.icon_media_flash_close, R.drawable.icon_media_flash_close_night, true));
                } else if (mContainer.getFlashMode() == CameraView.FlashMode.OFF) {
                    mContainer.setFlashMode(CameraView.FlashMode.AUTO);
                    mImgFlash.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mMediaActivity, R.drawable.icon_media_flash_auto, R.drawable.icon_media_flash_auto_night, true));
                } else if (mContainer.getFlashMode() == CameraView.FlashMode.AUTO) {
                    mContainer.setFlashMode(CameraView.FlashMode.ON);
                    mImgFlash.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mMediaActivity, R.drawable.icon_media_flash_open, R.drawable.icon_media_flash_open_night, true));
                }
                // clear removes every key in the camera_parameter file, so after the commit
                // FLASH_MODE, stored as the enum ordinal, is the only entry.
                editor.clear();
                editor.putInt("FLASH_MODE", mContainer.getFlashMode().ordinal());
                editor.commit();
            }
        });

        // The orientation listener is started last, after every click handler is bound.
        startListener();
    }

    @Override
    protected void applyTheme() {
        mImgSwitchCamera.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mImgSwitchCamera.getContext(), R.drawable.icon_toggle_camera, R.drawable.icon_toggle_camera_night, true));
    }

    private void startListener() {
        // The listener is created once and reused; enable runs on every call.
        if (mOrientationEventListener == null) {
            mOrientationEventListener = new OrientationEventListener(mMediaActivity) {
                @Override
                public void onOrientationChanged(int orientation) {
                    int newOri = 0;
                    // Angles fall into four 90-degree buckets: 0 to 45 and above 315 give 0, 46 to
                    // 135 give 90, and so on, so 100 gives 90 and 300 gives 270. The final else
                    // catches OrientationEventListener.ORIENTATION_UNKNOWN (-1), reported when the
                    // device lies flat.
                    if (((orientation >= 0) && (orientation <= 45)) || (orientation > 315)) {
                        newOri = 0;
                    } else if ((orientation > 45) && (orientation <= 135)) {
                        newOri = 90;
                    } else if ((orientation > 135) && (orientation <= 225)) {
                        newOri = 180;
                    } else if ((orientation > 225) && (orientation <= 315)) {
                        newOri = 270;
                    } else {
                        newOri = 0;
                    }
                    // Only a bucket change animates; small movements within a bucket do nothing.
                    if (newOri != mOrientation) {
                        mPreviousOri = mOrientation;
                        mOrientation = newOri;
                        updateViewsOrientation(false);
                    }
                }
            };
        }
        mOrientationEventListener.enable();
    }

    private void updateViewsOrientation(boolean byClick) {
        // Orientation maps to an icon angle: 90 gives -90, 270 gives 90, and 0 and 180 both give
        // 0. For example, turning from 0 to 90 animates from 0 to -90, and turning back animates
        // from -90 to 0.
        int fromDegree = 0;
        int toDegree = 0;
        switch (mPreviousOri) {
            case 0:
                fromDegree = 0;
                break;
            case 90:
                fromDegree = -90;
                break;
            case 180:
                fromDegree = 0;
                toDegree = 0;
                break;
            case 270:
                fromDegree = 90;
                break;
            default:
                break;
        }
        switch (mOrientation) {
            case 0:
                toDegree = 0;
                break;
            case 90:
                toDegree = -90;
                break;
            case 180:
                toDegree = 0;
                break;
            case 270:
                toDegree = 90;
                break;
            default:
                break;
        }

        if (!mIsRecordMode) {
            // The rotation pivots on each icon's centre over 225 ms. fillAfter keeps the final
            // angle because a view animation does not change the view's own rotation.
            RotateAnimation mRotateAnimation = new RotateAnimation(fromDegree, toDegree, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setDuration(225);
            mRotateAnimation.setFillAfter(true);
            mImgSwitchCamera.startAnimation(mRotateAnimation);
            // The flash icon is hidden for the front camera, so it is animated only while visible.
            if (mImgFlash.getVisibility() == View.VISIBLE) {
                mImgFlash.startAnimation(mRotateAnimation);
            }
            mImgClose.startAnimation(mRotateAnimation);
        } else if (byClick) {
            RotateAnimation mRotateAnimation = new RotateAnimation(toDegree, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setDuration(225);
            mRotateAnimation.setFillAfter(true);
            mImgSwitchCamera.startAnimation(mRotateAnimation);
            if (mImgFlash.getVisibility() == View.VISIBLE) {
                mImgFlash.startAnimation(mRotateAnimation);
            }
            mImgClose.startAnimation(mRotateAnimation);
        }
    }

    private void setViewByMode() {
        // A missing key reads as 0; any value other than the ON or OFF ordinal restores AUTO.
        int lastFlashMode = sp.getInt("FLASH_MODE", 0);
        if (lastFlashMode == CameraView.FlashMode.ON.ordinal()) {
            mImgFlash.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mMediaActivity, R.drawable.icon_media_flash_open, R.drawable.icon_media_flash_open_night, true));
            mContainer.setFlashMode(CameraView.FlashMode.ON);
        } else if (lastFlashMode == CameraView.FlashMode.OFF.ordinal()) {
            mImgFlash.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mMediaActivity, R.drawable.icon_media_flash_close, R.drawable.icon_media_flash_close_night, true));
            mContainer.setFlashMode(CameraView.FlashMode.OFF);
        } else {
            mImgFlash.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(mMediaActivity, R.drawable.icon_media_flash_auto, R.drawable.icon_media_flash_auto_night, true));
            mContainer.setFlashMode(CameraView.FlashMode.AUTO);
        }
        // Passes byClick true, rotating the icons from the previous orientation's angle to the
        // current one's.
        updateViewsOrientation(true);
    }

    private void switchCameraView() {
        // Flips the activity-wide flag. The front camera has no flash control, so its icon is
        // hidden, with its animation cleared first so no rotated state lingers.
        if (!mMediaActivity.mIsFrontCamera) {
            mMediaActivity.mIsFrontCamera = true;
            mImgFlash.clearAnimation();
            ViewUtils.dismiss(mImgFlash);

        } else {
            mMediaActivity.mIsFrontCamera = false;
            ViewUtils.show(mImgFlash);
        }
        mContainer.switchCamera();
    }

    /**
     * Same icon handling as switchCameraView, but the flag is only read, so the container is
     * toggled to match it.
     */
    private void updateCameraView() {
        if (mMediaActivity.mIsFrontCamera) {
            mImgFlash.clearAnimation();
            ViewUtils.dismiss(mImgFlash);
        } else {
            ViewUtils.show(mImgFlash);
        }
        mContainer.switchCamera();

    }

    @Override
    public void onTakePictureEnd(Bitmap thumBitmap) {
        LogUtils.d(TAG, "onTakePictureEnd");
        // Once the picture is taken, the tab manager swaps this tab for the photo view tab in the
        // shared container.
        mMediaActivity.mMediaTabManager.switchToMediaTab(mPhotoViewTab, mMediaActivity.mTabContainer);
    }
}
