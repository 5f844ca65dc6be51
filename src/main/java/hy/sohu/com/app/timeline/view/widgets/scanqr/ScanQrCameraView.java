/*
 * Shows a CameraX preview inside an inflated layout and hands analysed frames to an optional
 * callback. The owner sets a LifecycleOwner and calls startCamera. Once the process camera
 * provider is ready, on the main thread, it binds preview and analysis for the lens chosen by
 * useFrontCamera and requests one autofocus. Zoom, torch and focus calls do nothing while no
 * camera is bound, which holds before that bind completes and after stopCamera. Frames run on a
 * single-thread executor that is shut down on detach and recreated on attach or on the next bind.
 */
package hy.sohu.com.app.timeline.view.widgets.scanqr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.widget.FrameLayout;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import unnamed.Logger2;
import hy.sohu.com.comm_lib.utils.DensityUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 相机视图：负责 CameraX 预览与可选的帧回调。
 *
 * 约束：
 * - 外部需调用 startCamera() 启动相机。
 * - 若需要接收帧，需调用 setPreviewCallback。
 *
 * 线程：
 * - 帧回调通过单线程 executor 分发。
 */
public class ScanQrCameraView extends FrameLayout {
    /**
     * 日志 TAG
     */
    public static final String TAG = "ScanQrCameraView";

    public interface FrameCallback {
        void onFrame(ImageProxy imageProxy);
    }

    public enum FlashMode {
        ON, OFF, AUTO, TORCH
    }

    private ProcessCameraProvider cameraProvider;
    private Camera camera;
    private ImageAnalysis imageAnalysis;
    /**
     * Runs the analyzer on one thread, so frames reach the callback in order. It is replaced
     * whenever it has been shut down.
     */
    private ExecutorService analysisExecutor = Executors.newSingleThreadExecutor();
    private FrameCallback previewCallback;
    private PreviewView previewView;

    private int screenWidth;
    private int screenHeight;
    private LifecycleOwner lifecycleOwner;
    /**
     * Pending result of the last focus request; startAutoFocus skips while it is not done.
     */
    private volatile ListenableFuture<FocusMeteringResult> focusFuture;
    /**
     * Wall-clock millis of the last focus call that passed the 300 ms debounce, 0 until the first
     * one.
     */
    private long lastFocusTime = 0;
    /**
     * Read only when binding, so a lens change takes effect at the next bindCamera.
     */
    private boolean useFrontCamera = false;
    private int orientation = 0;
    /**
     * The value last passed to setZoom, not the clamped ratio actually applied.
     */
    private int zoom = 0;
    private FlashMode flashMode = FlashMode.AUTO;

    public ScanQrCameraView(Context context) {
        super(context);
        initView(context);
    }

    public ScanQrCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void bindCamera() {
        // Both are needed for bindToLifecycle. Without them nothing is bound and camera keeps its
        // previous value.
        if (cameraProvider == null || lifecycleOwner == null) {
            Logger2.warn(TAG, "cameraProvider 或 lifecycleOwner 为 null，无法绑定相机用例");
            return;
        }

        // 获取当前屏幕旋转角度
        int rotation;
        try {
            if (getDisplay() != null) {
                rotation = getDisplay().getRotation();
                Logger2.debug(TAG, "获取到屏幕旋转角度: " + rotation);
            } else {
                Logger2.warn(TAG, "getDisplay() 返回 null，使用默认旋转角度 0");
                // getDisplay is null while the view is not attached to a window, so binding before
                // attach falls back to the natural orientation.
                rotation = Surface.ROTATION_0;
            }
        } catch (Exception e) {
            Logger2.errorWithException(TAG, "获取屏幕旋转角度失败", e);
            rotation = Surface.ROTATION_0;
        }

        Preview preview = new Preview.Builder()
                .setTargetRotation(rotation)
                .build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(useFrontCamera ? CameraSelector.LENS_FACING_FRONT : CameraSelector.LENS_FACING_BACK)
                .build();

        // Keep-only-latest drops older frames while the callback still holds one. Callbacks must
        // close each ImageProxy to receive the next frame.
        imageAnalysis = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .setTargetRotation(rotation)
                .build();
        // onDetachedFromWindow may have shut the executor down, and setAnalyzer needs a live one.
        if (analysisExecutor.isShutdown()) {
            analysisExecutor = Executors.newSingleThreadExecutor();
        }
        imageAnalysis.setAnalyzer(analysisExecutor, this::onImageProxy);

        // Unbinding first means repeated startCamera calls replace the earlier preview and
        // analysis instead of adding to them.
        cameraProvider.unbindAll();
        camera = cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, preview, imageAnalysis);
        Logger2.debug(TAG, "CameraX 绑定成功");
    }

    private void initView(Context context) {
        useFrontCamera = false;
        screenWidth = DensityUtils.getScreenWidth(HyApp.getAppContext());
        screenHeight = DensityUtils.getScreenHeight(HyApp.getAppContext());

        LayoutInflater.from(context).inflate(R.layout.view_scan_qr_camera, this, true);

        previewView = this.findViewById(R.id.preview_view);

        Logger2.debug(TAG, "ScanQrCameraView 初始化完成");
    }

    private void onImageProxy(ImageProxy imageProxy) {
        if (previewCallback != null) {
            dispatchFrame(imageProxy);
        } else {
            // 未设置回调时释放帧，避免分析管线阻塞
            imageProxy.close();
        }
    }

    private void bindCameraProvider() {
        try {
            // Runs as the getInstance listener, so the future is already complete and get()
            // returns without waiting. Failures from get or from binding are only logged.
            cameraProvider = ProcessCameraProvider.getInstance(getContext()).get();
            bindCamera();
            startAutoFocus();
        } catch (Exception e) {
            Logger2.errorWithException(TAG, "启动相机失败", e);
        }
    }

    private void dispatchFrame(ImageProxy imageProxy) {
        // Copies the field once so the null check and the call see the same callback. A callback
        // that receives the frame becomes responsible for closing it.
        FrameCallback cb = previewCallback;
        if (cb != null) {
            cb.onFrame(imageProxy);
        } else {
            imageProxy.close();
        }
    }

    public void startAutoFocus() {
        if (camera == null) {
            Logger2.warn(TAG, "相机未初始化，无法执行自动对焦");
            return;
        }

        try {
            long now = System.currentTimeMillis();
            // 防抖：300ms 内不重复触发
            if (lastFocusTime > 0 && (now - lastFocusTime) < 300) {
                return;
            }
            // Set before the pending check, so a call rejected for a pending focus still restarts
            // the window. For example, after calls at 1000 and 1200 ms the second returns early.
            lastFocusTime = now;

            // 若有历史对焦未完成，避免并发冲击
            if (focusFuture != null && !focusFuture.isDone()) {
                return;
            }

            // Use PreviewView to create a MeteringPoint in its coordinate system
            MeteringPoint meteringPoint = previewView.getMeteringPointFactory().createPoint(0.5f, 0.5f, 1.0f);
            // FLAG_AF limits the action to autofocus, and CameraX cancels it after 2 seconds.
            FocusMeteringAction action = new FocusMeteringAction.Builder(meteringPoint, FocusMeteringAction.FLAG_AF)
                    .setAutoCancelDuration(2, TimeUnit.SECONDS)
                    .build();

            focusFuture = camera.getCameraControl().startFocusAndMetering(action);
            Logger2.debug(TAG, "CameraX 自动对焦已启动");
        } catch (Exception e) {
            Logger2.errorWithException(TAG, "自动对焦失败", e);
        }
    }

    public boolean isFrontCamera() {
        return useFrontCamera;
    }

    public FlashMode getFlashMode() {
        return flashMode;
    }

    public int getMaxZoom() {
        if (camera != null) {
            try {
                float maxZoomRatio = camera.getCameraInfo().getZoomState().getValue().getMaxZoomRatio();
                // Truncates the float ratio, so 2.5 becomes 2. 1 is returned when no camera is
                // bound or the read fails.
                return (int) maxZoomRatio;
            } catch (Exception e) {
                Logger2.errorWithException(TAG, "获取最大缩放失败", e);
                return 1;
            }
        }
        return 1;
    }

    public PreviewView getPreviewView() {
        return previewView;
    }

    public int getZoom() {
        return zoom;
    }

    public int getmOrientation() {
        return orientation;
    }

    public void startCamera() {
        if (lifecycleOwner == null) {
            Logger2.error(TAG, "LifecycleOwner 未设置，无法启动相机");
            return;
        }
        if (getContext() == null) {
            Logger2.error(TAG, "Context 为 null，无法启动相机");
            return;
        }
        // Binding runs later on the main executor, once the provider future completes. The camera
        // is not bound when this returns, and isCameraRunning stays false until then.
        ProcessCameraProvider.getInstance(getContext()).addListener(
                this::bindCameraProvider,
                ContextCompat.getMainExecutor(getContext())
        );
    }

    /** A camera is bound to the lifecycle (startCamera has bound it and stopCamera has not released it). */
    public boolean isCameraRunning() {
        return camera != null;
    }

    /** Releases the bound preview and analysis; startCamera binds them again. */
    public void stopCamera() {
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        camera = null;
    }

    public void switchCamera() {
        // Only flips the flag; the running camera keeps its lens until startCamera binds again.
        useFrontCamera = !useFrontCamera;
        Logger2.debug(TAG, "切换相机: " + (useFrontCamera ? "前置" : "后置"));
    }

    public void setFlashMode(FlashMode flashMode) {
        this.flashMode = flashMode;
        if (camera != null) {
            try {
                // Only the torch is driven: ON and TORCH turn it on, OFF and AUTO turn it off.
                // With no camera bound, only the stored mode changes.
                switch (flashMode) {
                    case ON:
                    case TORCH:
                        camera.getCameraControl().enableTorch(true);
                        break;
                    case OFF:
                    case AUTO:
                        camera.getCameraControl().enableTorch(false);
                        break;
                }
            } catch (Exception e) {
                Logger2.errorWithException(TAG, "设置闪光灯失败", e);
            }
        }
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public void setPreviewCallback(FrameCallback callback) {
        this.previewCallback = callback;
    }

    public void setZoom(int zoom) {
        if (camera != null) {
            try {
                float maxZoom = getMaxZoom();
                // Clamps to the range 1 through getMaxZoom: 8 with a max of 4 applies ratio 4, and
                // 0 applies 1, while the zoom field keeps the value passed in.
                float clampedZoom = Math.max(1, Math.min(zoom, maxZoom));
                camera.getCameraControl().setZoomRatio(clampedZoom);
                this.zoom = zoom;
            } catch (Exception e) {
                Logger2.errorWithException(TAG, "设置缩放失败", e);
            }
        }
    }

    public void setmPreviewCallback(FrameCallback callback) {
        this.previewCallback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with onDetachedFromWindow: the executor is recreated and the existing analysis use
        // case is pointed at it, so frames resume without rebinding.
        if (analysisExecutor.isShutdown()) {
            analysisExecutor = Executors.newSingleThreadExecutor();
            if (imageAnalysis != null) {
                imageAnalysis.setAnalyzer(analysisExecutor, this::onImageProxy);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (imageAnalysis != null) {
            // Clears the analyzer before shutting the executor down, so no frame goes to a stopped
            // executor. The camera itself stays bound to the lifecycle.
            imageAnalysis.clearAnalyzer();
        }
        analysisExecutor.shutdown();
        super.onDetachedFromWindow();
    }

}
