/*
 * Camera capture screen that drives a CameraContainer from this fragment's layout, using the
 * shutter, close, flash and switch-camera buttons owned by the activity's bottom panel and top
 * bar. The shutter takes a picture through the container, and onTakePictureEnd swaps in a
 * PhotoFragment carrying the saved image path and name. The flash button cycles ON, OFF and AUTO
 * and stores the mode's ordinal in the "camera_parameter" preferences, which setViewByMode reads
 * back on creation. An OrientationEventListener snaps device rotation to quarter turns and rotates
 * the top-bar icons to match. onCreateView must run findViews before initData and initView,
 * because those use the container and preferences set up first.
 */
package com.sohu.kan.controllers.media.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.file.PhotoFileUtil;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.controllers.media.view.MediaButtonView;
import com.sohu.kan.sns_bi.snsbi.SnsBiMediaAgent;
import com.sohu.kan.views.camera.CameraContainer;
import com.sohu.kan.views.camera.CameraView;

@Deprecated
public class CameraFragment extends BaseMediaFragment implements CameraContainer.TakePictureListener {

    public static final int TAKE_PHOTO = 0x4;
    public final static int PHOTO_TYPE = 0;//拍照
    public final static int VIDEO_TYPE = 1;//摄像
    public static final String FILE_TYPE = "FILE_TYPE";
    public static final String CAMERA_MODE = "CAMERA_MODE";
    private CameraContainer mContainer;
    private MediaButtonView mShutterBtn;
    private ImageView mImgSwitchCamera;
    private ImageView mImgFlash;
    private ImageView mImgClose;

    private PhotoFragment mPhotoFragment;
    /**
     * It is true when the launching intent's CAMERA_MODE extra is non-zero. In record mode the
     * icons rotate only on the initial call and not on sensor changes.
     */
    private boolean mIsRecordMode = false;
    private boolean mIsFrontCamera = false;
    /**
     * mOrientation and mPreviousOri hold snapped angles of 0, 90, 180 or 270, the current one and
     * the one before the last change.
     */
    private int mOrientation = 0;
    private int mPreviousOri = 0;

    /**
     * Read from the "media_mode" argument when arguments exist. In this class it is only logged.
     */
    private int mMediaModeFrom;

    private SharedPreferences.Editor editor;
    private SharedPreferences sp;

    private OrientationEventListener mOrientationEventListener;

    //file root path
    private String mSaveRoot;


    /**
     * mStartCreateTime is set in initData, and together with mFirstTakePhotoTime it measures the
     * delay before the first shutter press.
     */
    private long mStartCreateTime;
    private long mFirstTakePhotoTime;
    private boolean isFirstTakePhoto = true;


    public CameraFragment() {
        TAG = "CameraFragment";
    }

    public static CameraFragment newInstance(Bundle args) {
        CameraFragment fragment = new CameraFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CameraFragment newInstance() {
        CameraFragment fragment = new CameraFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView");
        // Inflate the layout for this fragment
        mLayout = inflater.inflate(R.layout.fragment_camera, container, false);
        findViews();
        initData();
        initView();
        initListeners();
        // The root path must be set on the container before any picture is taken, because the
        // container uses it as the save location.
        mSaveRoot = "test";
        mContainer.setRootPath(mSaveRoot);
        startListener();
        LogUtils.d(TAG, "media mode from: " + mMediaModeFrom);
        return mLayout;
    }

    private void initListeners() {
        mShutterBtn.setOnCustomClickListener(new MediaButtonView.OnCustomClickListener() {
            @Override
            public void onClick() {
                LogUtils.d(TAG, " shutter onClick");
                // Only the first press per fragment instance is reported. For example, a view
                // created at 1000 ms and a first tap at 3500 ms report "2500". A zero or negative
                // gap, such as after a clock change, is skipped.
                if(isFirstTakePhoto){
                    isFirstTakePhoto = false;
                    mFirstTakePhotoTime = System.currentTimeMillis();
                    if((mFirstTakePhotoTime - mStartCreateTime) >0) {
                        SnsBiMediaAgent.take_first_photo_time(mContext, "" + (mFirstTakePhotoTime - mStartCreateTime));
                    }
                }
                // The analytics value is "1" for the front camera and "0" for the back, taken from
                // this fragment's own flag and not from the container.
                if(mIsFrontCamera){
                    SnsBiMediaAgent.front_or_back_camera_for_photo(mContext,"1");
                }else{
                    SnsBiMediaAgent.front_or_back_camera_for_photo(mContext,"0");
                }
                mShutterBtn.clickCameraBtn();
                mContainer.takePicture(CameraFragment.this);
            }
        });
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // Each press moves one step in the cycle ON to OFF to AUTO to ON, and the icon
                // changes with the mode.
                if (mContainer.getFlashMode() == CameraView.FlashMode.ON) {
                    mContainer.setFlashMode(CameraView.FlashMode.OFF);
                    mImgFlash.setImageResource(R.drawable.icon_media_flash_close);
                } else if (mContainer.getFlashMode() == CameraView.FlashMode.OFF) {
                    mContainer.setFlashMode(CameraView.FlashMode.AUTO);
                    mImgFlash.setImageResource(R.drawable.icon_media_flash_auto);
                } else if (mContainer.getFlashMode() == CameraView.FlashMode.AUTO) {
                    mContainer.setFlashMode(CameraView.FlashMode.ON);
                    mImgFlash.setImageResource(R.drawable.icon_media_flash_open);
                }
                // clear() removes every key in the "camera_parameter" file before FLASH_MODE is
                // written, and commit writes synchronously.
                editor.clear();
                editor.putInt("FLASH_MODE", mContainer.getFlashMode().ordinal());
                editor.commit();
            }
        });
    }

    private void findViews() {
        // Only the container comes from this fragment's layout. The buttons belong to the
        // activity, so their listeners and animations outlive this fragment's view unless they are
        // cleared.
        mShutterBtn = mMediaActivity.mBottomPanel.mRecordBtn;
        mContainer = (CameraContainer) findViewById(R.id.camera_container);
        mImgClose = mMediaActivity.mTopBar.mImgClose;
        mImgFlash = mMediaActivity.mTopBar.mImgFlash;
        mImgSwitchCamera = mMediaActivity.mTopBar.mImgSwitchCamera;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared top-bar icons keep a filled-after rotation, so it is cleared here to stop it
        // carrying over to the next screen.
        mImgFlash.clearAnimation();
        mImgClose.clearAnimation();
        mImgSwitchCamera.clearAnimation();
        mOrientationEventListener.disable();
    }

    private void initData() {
        // A missing extra defaults to 0, which means photo mode.
        mIsRecordMode = mMediaActivity.getIntent().getIntExtra(CAMERA_MODE, 0) != 0;
        sp = mMediaActivity.getSharedPreferences("camera_parameter", Context.MODE_PRIVATE);
        editor = sp.edit();

        mStartCreateTime = System.currentTimeMillis();

        if (getArguments() != null) {
            mMediaModeFrom = getArguments().getInt("media_mode");
        }
    }

    private void initView() {
        mMediaActivity.mRightBar.updateUIForCamera();
        setViewByMode();
    }
    private void startListener() {
        if (mOrientationEventListener == null) {
            mOrientationEventListener = new OrientationEventListener(
                    mMediaActivity) {
                @Override
                public void onOrientationChanged(int rotation) {
                    int degree = 0;
                    // Rotation is snapped to the nearest quarter turn; for example, 100 becomes 90
                    // and 330 becomes 0. Values outside 0 to 359, such as the unknown-orientation
                    // value -1, fall through to 0.
                    if (rotation >= 0 && rotation <= 45 || rotation > 315) {
                        degree = 0;
                    } else if (rotation > 45 && rotation <= 135) {
                        degree = 90;
                    } else if (rotation > 135 && rotation <= 225) {
                        degree = 180;
                    } else if (rotation > 225 && rotation <= 315) {
                        degree = 270;
                    } else {
                        degree = 0;
                    }
                    // The views are rotated only when the snapped bucket changes, not on every
                    // sensor update.
                    if (degree != mOrientation) {
                        mPreviousOri = mOrientation;
                        mOrientation = degree;
                        updateViewsOrientation(false);
                    }

                }
            };
            mOrientationEventListener.enable();
        }
    }
    private void updateViewsOrientation(boolean byClick) {
        int fromDegree = 0, toDegree = 0;
        // Device angles map to icon rotation this way: 90 maps to -90, 270 maps to 90, and 0 and
        // 180 both map to 0, so icons stay as they are when the device is upside down.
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
        }
        // In camera mode the icons animate from the old angle to the new one; for example, turning
        // from 0 to 90 rotates them from 0 to -90.
        if (!mIsRecordMode) {//camera mode
            RotateAnimation mRotateAnimation = new RotateAnimation(fromDegree,
                    toDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            mRotateAnimation.setDuration(225);
            // Fill-after keeps the icons at the end angle after the 225 ms animation, and one
            // animation instance drives all three views together.
            mRotateAnimation.setFillAfter(true);
            mImgSwitchCamera.startAnimation(mRotateAnimation);
            if (mImgFlash.getVisibility() == View.VISIBLE) {
                mImgFlash.startAnimation(mRotateAnimation);
            }
            mImgClose.startAnimation(mRotateAnimation);
        } else if (byClick) {
            // In record mode, only the byClick call animates, and it turns the icons from the
            // current angle back to upright.
            RotateAnimation mRotateAnimation = new RotateAnimation(toDegree,
                    0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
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
        // Reads the ordinal saved by the flash button, or 0 when nothing is stored. Any value that
        // matches neither ON nor OFF is treated as AUTO.
        int lastFlashMode = sp.getInt("FLASH_MODE",0);
        if(lastFlashMode == CameraView.FlashMode.ON.ordinal()){
             mImgFlash.setImageResource(R.drawable.icon_media_flash_open);
             mContainer.setFlashMode(CameraView.FlashMode.ON);
        }else if(lastFlashMode == CameraView.FlashMode.OFF.ordinal()){
            mImgFlash.setImageResource(R.drawable.icon_media_flash_close);
            mContainer.setFlashMode(CameraView.FlashMode.OFF);
        }else{
            mImgFlash.setImageResource(R.drawable.icon_media_flash_auto);
            mContainer.setFlashMode(CameraView.FlashMode.AUTO);
        }
        // This runs the orientation update once at creation. With both angles still 0, the icons
        // stay upright.
        updateViewsOrientation(true);
    }

    private void switchCameraView() {
        if (!mIsFrontCamera) {
            mIsFrontCamera = true;
            // The flash icon is hidden for the front camera, so its rotation is cleared first. It
            // is shown again when switching back, and later rotations skip it while it is hidden.
            mImgFlash.clearAnimation();
            ViewUtils.dismiss(mImgFlash);
        } else {
            mIsFrontCamera = false;
            ViewUtils.show(mImgFlash);
        }
        mContainer.switchCamera();
    }

    @Override
    public void onTakePictureEnd(Bitmap thumBitmap) {
        LogUtils.d(TAG, "onTakePictureEnd");
        Bundle args = new Bundle();
        //将图片路径写入fragment
        args.putString("imagePath", mContainer.getCurrentImagePath());
        args.putString("imageName", mContainer.getCurrentImageName());
        mPhotoFragment = PhotoFragment.newInstance(args);
        // The PhotoFragment replaces whatever occupies fragment_container in the activity,
        // including this fragment.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, mPhotoFragment).commit();
    }

    public int[] getBarHeights() {
        // Returns a new two-element array whose entries are both 0.
        int[] sizes = new int[2];
        return sizes;

    }

    public void rePicture() {
        LogUtils.d(TAG, "rePicture");
        SnsBiMediaAgent.repicture_btn_click(mContext);
        // A retake deletes the last captured file, looked up by its URI, when the container still
        // holds one.
        if(mContainer.getcurrentImageUri()!=null){
            PhotoFileUtil.deleteSourceFile(mContainer.getcurrentImageUri(),mContext);
        }
        if(mPhotoFragment!= null){
        }

    }

}
