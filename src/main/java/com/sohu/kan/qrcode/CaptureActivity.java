/*
 * Runs a portrait QR scanner screen: once camera permission is confirmed in onResume, initViews
 * opens the camera, attaches a CameraPreview and starts a looping scan-line animation. Each
 * preview frame reaches previewCb, which, while no decode is in flight, rotates the luminance
 * data, decodes it with ZXing on a background task and hands any text to the presenter. The
 * presenter reports back through the IQRCodeView methods, which either open the checked URL and
 * finish or clear isAnalyzing so later frames are decoded again. onPause releases the camera, so
 * every resume reopens it, and network events dim the overlay and stop the animation while
 * offline.
 */
package com.sohu.kan.qrcode;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.qrcode.presenter.IQRPresenterImpl;
import com.sohu.kan.qrcode.request.ApiBeansQRCode;
import com.sohu.kan.qrcode.view.IQRCodeView;
import com.sohu.kan.sns_pay.bean.NetworkEvent;
import com.sohu.kan.sns_pay.receiver.NetworkReceiver;
import com.sohu.kan.views.SohuhyTitleBar;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

/**
 * Implements IQRCodeView so IQRPresenterImpl can report loading state, errors and URL check
 * results back to this screen.
 */
public class CaptureActivity extends BaseActivity implements IQRCodeView {

    @BindView(R.id.titleBar)
    SohuhyTitleBar mTitleBar;
    @BindView(R.id.capture_preview)
    FrameLayout mCapturePreview;
    @BindView(R.id.shadowUp)
    View mShadowUp;
    @BindView(R.id.shadowLeft)
    View mShadowLeft;
    @BindView(R.id.shadowRight)
    View mShadowRight;
    @BindView(R.id.shadowDown)
    View mShadowDown;
    @BindView(R.id.networkErrTip)
    TextView mNetworkErrTip;
    @BindView(R.id.capture_scan_line)
    ImageView mCaptureScanLine;
    @BindView(R.id.capture_crop_view)
    RelativeLayout mCaptureCropView;
    @BindView(R.id.tips)
    TextView mTips;
    @BindView(R.id.myQr)
    TextView mMyQr;
    @BindView(R.id.capture_container)
    RelativeLayout mCaptureContainer;
    @BindView(R.id.flashlight)
    ImageView mFlashlight;
    @BindView(R.id.loadingBarSns)
    LoadingBarSns mLoadingBarSns;

    /**
     * Rebuilt on each initViews; any earlier instance is cancelled first so two animators never
     * drive the line at once.
     */
    private ObjectAnimator mScanLineTranslate;
    private CameraPreview mPreview;// 捕获静态预览图的类

    private IQRPresenterImpl mIQRPresenter;
    private Camera mCamera;
    private CameraManager mCameraManager;
    private Handler autoFocusHandler;
    /**
     * Rewritten by updateCrop on the background decode thread just before each decode.
     */
    private Rect mCropRect = null;
    /**
     * Gates the autofocus loop; releaseCamera sets it false so doAutoFocus stops re-arming.
     */
    private boolean previewing = true;
    private LoadingHandler mLoadingHandler;

    private MultiFormatReader multiFormatReader;

    /**
     * Shared by the preview callback, the decode continuation and the presenter callbacks; while
     * true, every incoming frame is dropped, and after a successful check it stays true because
     * the activity finishes.
     */
    private volatile boolean isAnalyzing = false; //防止多次点击，同一个二维码进行解析，
    private IntentFilter networkFilter;
    private NetworkReceiver networkReceiver;
    /**
     * Mirrors the torch state requested through toggleFlashMode; releaseCamera resets it so the
     * first toggle after reopening turns the torch on.
     */
    private boolean isFlashflightOpen = false;

    /**
     * Together with autoFocusCB this forms a loop: each completed focus schedules this runnable
     * one second later, which focuses again until previewing turns false.
     */
    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            if (previewing)
                mCamera.autoFocus(autoFocusCB);
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕的常亮状态
        setContentView(R.layout.activity_capture);
        ButterKnife.bind(this);
        //横竖屏锁定
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView();
        addEvents();
        // The presenter receives this activity as its view and calls back into the IQRCodeView
        // methods below.
        mIQRPresenter = new IQRPresenterImpl(this);
        multiFormatReader = new MultiFormatReader();
        mLoadingHandler = new LoadingHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the one that follows a granted request; when permission
        // is already held it calls initViews directly, reopening the camera that onPause released.
        requestPermission(1, Manifest.permission.CAMERA);
    }

    private void initView() {
        mTitleBar.setTitle("扫一扫");
        mTitleBar.setDefaultGoBackClickListener(this);
    }

    /**
     * 从activity发起的权限申请接口
     * @param requestCode
     * @param permission
     */
    protected void requestPermission(int requestCode, String permission) {
        // Below Android M the permission is granted at install time, so the camera is opened
        // immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getApplicationContext(),permission);
            if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){
                // The request is asynchronous; its outcome arrives in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                initViews();
            }
        } else {
            initViews();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as from a cancelled request, is treated as denial and
        // closes the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // onResume runs next and opens the camera.
        } else {
            finish();
        }
    }

    private void addEvents() {
        // Registered once in onCreate and unregistered in onDestroy, so both the event
        // subscription and the receiver span the whole activity lifetime.
        EventHelper2.getDefault().register(this);
        networkReceiver = new NetworkReceiver();
        networkFilter = new IntentFilter();
        networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkReceiver, networkFilter);
    }

    private void initViews() {
        autoFocusHandler = new Handler();
        previewing = true;
        mCameraManager = new CameraManager(this);
        try {
            // A failure is only logged; the null check on the camera below handles it.
            mCameraManager.openDriver();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mCamera = mCameraManager.getCamera();
        if (mCamera == null) {
            ToastModel.showRed(mContext, "摄像头获取失败，请检查权限设置！");
            finish();
        }
        // 创建一个预览类，并与之前定义的预览框绑定
        mPreview = new CameraPreview(this, mCamera, previewCb, autoFocusCB);//参数二current camera。 参数三preview callback
        // Removed again in releaseCamera, so each resume adds a fresh preview view.
        mCapturePreview.addView(mPreview);

        //给预览框的动画赋初值
        mCaptureCropView.postDelayed(new Runnable() {
            public void run() {
                int[] location = new int[2];
                mCaptureCropView.getLocationOnScreen(location);
                if (mScanLineTranslate != null) {
                    mScanLineTranslate.cancel();
                }
                mScanLineTranslate = ObjectAnimator.ofFloat(mCaptureScanLine, "Y", new float[]{0, mCaptureCropView.getHeight() - mCaptureScanLine.getHeight()});
                mScanLineTranslate.setDuration(2000);
                mScanLineTranslate.setRepeatCount(ValueAnimator.INFINITE);
                mScanLineTranslate.setRepeatMode(ValueAnimator.RESTART);
                mScanLineTranslate.start();
            }
        }, 20);
    }

    Camera.PreviewCallback previewCb = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, final Camera camera) {
            // Frames arriving while a decode is running are discarded, not queued.
            if (!isAnalyzing) {//防止多次抛出
                isAnalyzing = true;//分析中
                Task.callInBackground(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        Camera.Size size = camera.getParameters().getPreviewSize();
                        byte[] rotatedData = new byte[data.length];
                        //旋转预览数据
                        for (int y = 0; y < size.height; y++) {
                            for (int x = 0; x < size.width; x++) {
                                rotatedData[x * size.height + size.height - y - 1] = data[x + y * size.width];
                            }
                        }
                        // Swapped so width and height describe the rotated, portrait image passed
                        // to the luminance source.
                        int tmp = size.width;
                        size.width = size.height;
                        size.height = tmp;
                        updateCrop();
                        // The rect's right and bottom fill the crop width and height parameters;
                        // this works because left and top are always 0, so right equals width and
                        // bottom equals height.
                        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotatedData, size.width,
                                size.height, mCropRect.left, mCropRect.top,
                                mCropRect.right, mCropRect.bottom, false);
                        if (source != null) {
                            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                            try {
                                // reset in the finally block clears the reader's per-decode state
                                // whether or not a code was found; a ReaderException means no code
                                // and falls through to return null.
                                return multiFormatReader.decodeWithState(bitmap).getText();
                            } catch (ReaderException re) {
                            } finally {
                                multiFormatReader.reset();
                            }
                        }
                        return null;
                    }

                }).continueWith(new Continuation<String, Object>() {
                    @Override
                    public Object then(Task<String> task) throws Exception {
                        // A found code is handed to the presenter while isAnalyzing stays set
                        // until a presenter callback clears it; no code clears the flag so the
                        // next frame is tried.
                        if (!TextUtils.isEmpty(task.getResult())) {
                            mIQRPresenter.analyzeQRCodeUrl(task.getResult());
                        } else {
                            isAnalyzing = false;//result is null 恢复标记
                        }
                        return null;
                    }
                });
            }
        }
    };

    // 设置自动聚焦一次的回调，延时1秒.
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            autoFocusHandler.postDelayed(doAutoFocus, 1000);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released on every pause and reopened by onResume through
        // requestPermission.
        releaseCamera();
        if (mScanLineTranslate != null) {
            mScanLineTranslate.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventHelper2.getDefault().unregister(this);
        unregisterReceiver(networkReceiver);
    }

    private void releaseCamera() {
        if (mCamera != null) {
            previewing = false;
            // Removing the pending runnable, together with previewing = false, ends the autofocus
            // loop.
            autoFocusHandler.removeCallbacks(doAutoFocus);
            mCapturePreview.removeView(mPreview);
            isFlashflightOpen = false;
            mPreview = null;
            //释放Camera预览回调
            mCamera.setPreviewCallback(null);
            mCameraManager.closeDriver();
        }
    }


    /**
     * 更新扫描框
     */
    private void updateCrop() {
        // x and y are swapped to match the rotated portrait frame: a resolution of (1920, 1080)
        // gives width 1080 and height 1920.
        int cameraWidth = mCameraManager.getCameraResolution().y;
        int cameraHeight = mCameraManager.getCameraResolution().x;

        /** 获取布局中扫描框的位置信息 */
        int[] location = new int[2];
        mCaptureCropView.getLocationInWindow(location);

        int cropLeft = location[0];
        int cropTop = location[1] - getStatusBarHeight();

        int cropWidth = mCaptureCropView.getWidth();
        int cropHeight = mCaptureCropView.getHeight();
        // The rect starts at the origin and spans the whole rotated frame, so the entire image is
        // decoded rather than only the on-screen box.
        mCropRect = new Rect(0, 0, cameraWidth, cameraHeight);
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    private int getStatusBarHeight() {
        // Reads the status bar dimension through reflection on the platform's internal resources
        // and returns 0 if any step fails.
        int result = 0;
        int resourceId;
        try {
            Class<?> localClass = Class.forName("com.android.internal.R$dimen");
            Object localObject = localClass.newInstance();
            resourceId = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
            result = this.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkChanged(NetworkEvent event) {
        updateView(event.isConnection);
    }

    /**
     * Online restores the lighter #99 overlay, full opacity, enabled controls and the restarted
     * scan line; offline switches to the darker #CC overlay, shows the error tip, fades and
     * disables controls and stops the animation.
     */
    private void updateView(boolean isConnection) {
        if (isConnection) {
            mShadowUp.setBackgroundColor(Color.parseColor("#99000000"));
            mShadowDown.setBackgroundColor(Color.parseColor("#99000000"));
            mShadowLeft.setBackgroundColor(Color.parseColor("#99000000"));
            mShadowRight.setBackgroundColor(Color.parseColor("#99000000"));
            mNetworkErrTip.setVisibility(View.GONE);
            mTips.setAlpha(1f);
            mMyQr.setAlpha(1f);
            mFlashlight.setEnabled(true);
            mCaptureCropView.setEnabled(true);
            mCaptureScanLine.setVisibility(View.VISIBLE);
            mScanLineTranslate.start();
        } else {
            mShadowUp.setBackgroundColor(Color.parseColor("#CC000000"));
            mShadowDown.setBackgroundColor(Color.parseColor("#CC000000"));
            mShadowLeft.setBackgroundColor(Color.parseColor("#CC000000"));
            mShadowRight.setBackgroundColor(Color.parseColor("#CC000000"));
            mNetworkErrTip.setVisibility(View.VISIBLE);
            mTips.setAlpha(0.3f);
            mMyQr.setAlpha(0.3f);
            mFlashlight.setEnabled(false);
            mCaptureCropView.setEnabled(false);
            mCaptureScanLine.setVisibility(View.GONE);
            mScanLineTranslate.cancel();
        }
    }

    @OnClick({R.id.myQr, R.id.flashlight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.myQr:
                ActivityModel.toMyCardActivity(CaptureActivity.this);
                break;
            case R.id.flashlight:
                toggleFlashMode();
                break;
            default:
                break;
        }
    }

    public void toggleFlashMode() {
        if (mCamera != null) {
            Camera.Parameters parameters;
            try {
                parameters = mCamera.getParameters();
                if (!isFlashflightOpen) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    isFlashflightOpen = true;
                } else {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    isFlashflightOpen = false;
                }
                mCamera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetworkError() {
        // Clearing the flag lets scanning resume, while the overlay switches to its offline look
        // until a connectivity event restores it.
        isAnalyzing = false;
        updateView(false);
        ToastModel.showNetworkError(this);
    }

    @Override
    public void onRequestError() {
        // Re-enables decoding so the next frame can be tried after a server error.
        isAnalyzing = false;
        ToastModel.showError(this, "服务器错误");
    }

    @Override
    public void showLoading() {
        // Removing any pending message first keeps at most one queued; the one-second delay means
        // that if hideLoading runs within that second, the spinner never appears.
        mLoadingHandler.removeMessages(LoadingHandler.SHOW_LOADING);
        mLoadingHandler.sendEmptyMessageDelayed(LoadingHandler.SHOW_LOADING, 1000);
    }

    @Override
    public void hideLoading() {
        mLoadingHandler.removeMessages(LoadingHandler.SHOW_LOADING);
        mLoadingBarSns.dismissLoadingView();
    }

    @Override
    public void onRequestUrlResult(ApiBeansQRCode.QRCode response, String rawResponse) {
        try {
            // If response or its data is null, the exception is caught below and scanning resumes.
            if(response.data.checkResult){
                ActivityModel.toHUYOUBrowser(this, response.data.url, null);
                finish();
            } else {
                ToastModel.showError(this, "暂无法识别该二维码");
                isAnalyzing = false;
            }
        } catch (Exception e) {
            isAnalyzing = false;
        }
    }

    /**
     * Static with a weak reference, so a pending delayed message does not keep a finished activity
     * alive; the spinner is shown only if the activity still exists and is not finishing.
     */
    private static class LoadingHandler extends Handler {
        private static final int SHOW_LOADING = 1;
        WeakReference<CaptureActivity> reference;

        public LoadingHandler(CaptureActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_LOADING:
                    if (reference.get() != null && !reference.get().isFinishing()) {
                        reference.get().mLoadingBarSns.showLoadingView();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
