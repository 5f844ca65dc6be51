/*
 * Runs a QR scan page: each camera preview frame becomes one job on a thread pool, decodeImage
 * reads the frame's luminance plane and decodes it as QR, and the first non-empty text claims the
 * shared recognizing flag and is posted to the main looper. handleQrUrl validates that text,
 * resolves short URLs through ScanQrCodeRepository or routes the URL directly, and finishes the
 * host activity on success. A photo picked from the album arrives as a MediaSelectEvent and goes
 * through decodeFromFile into the same handleQrUrl. setupPage must bind the views and loadData
 * must create the reader before frames arrive, while onPause and onResume toggle paused and stop
 * or restart the 800 ms focus loop.
 */
package hy.sohu.com.app.timeline.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.camera.core.ImageProxy;
import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.timeline.view.widgets.scanqr.ScanQrCameraView;
import hy.sohu.com.app.timeline.view.widgets.scanqr.ScanQrFloatView;
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ToastUtil;
import kotlin.jvm.internal.Intrinsics;
import unnamed.UrlValidator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.Result;
import unnamed.LoginHelper;
import unnamed.QrCodeUtils;
import unnamed.StringUtil2;
import unnamed.MediaSelectEvent;
import unnamed.Logger2;
import unnamed.j65;
import unnamed.ScanQrCodeResult;
import unnamed.MediaType2;
import unnamed.PlanarYUVLuminanceSource;
import unnamed.ScanQrCodeRequest;
import unnamed.ot8;
import unnamed.pi8;
import unnamed.ScanQrCodeRepository;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.DecodeHintType;
import unnamed.BitmapUtil;
import unnamed.BarcodeFormat;
import unnamed.CircleRouter;
import unnamed.RxSchedulers;
import unnamed.ComponentRegistry;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.BinaryBitmap;

/**
 * 描述：扫一扫fragment
 */
public final class ScanQrCodeFragment extends BaseFragment {
    /**
     * Set by a pool thread once a frame decodes to non-empty text, so later frames are dropped
     * until handleQrUrl, delayResetRecognizing or markResumed clears it. It is volatile so the pool threads and
     * the main thread see the same value.
     */
    public volatile boolean recognizing;
    /**
     * Set by pauseRecognition and cleared by markResumed; while true, onFrame closes each frame
     * without queuing a decode job.
     */
    public boolean paused;
    /**
     * The views are bound in setupPage, and every later method reads them through a check that
     * throws if they are still null.
     */
    public ScanQrCameraView cameraContainer;
    public HyNavigation navigation;
    public View topMarginView;
    /**
     * Fixed pool sized to the processor count at construction, so several frames can decode at
     * once; onDestroy shuts it down with shutdownNow.
     */
    public @NotNull
    ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    /**
     * Main-looper handler that receives decoded text from pool threads. delayResetRecognizing
     * posts its reset here too, and pauseRecognition clears both kinds of post.
     */
    public @NotNull
    FragmentHandler fragmentHandler = new FragmentHandler(Objects.requireNonNull(Looper.getMainLooper()), this);

    /**
     * Holds the fragment weakly so queued messages do not keep it alive; a message that arrives
     * after the fragment is collected is dropped.
     */
    public static final class FragmentHandler extends Handler {
        public WeakReference<ScanQrCodeFragment> fragmentRef;

        public FragmentHandler(@NotNull Looper looper, @NotNull ScanQrCodeFragment fragment) {
            super(looper);
            setFragmentRef(new WeakReference<>(fragment));
        }

        public final @NotNull
        WeakReference<ScanQrCodeFragment> getFragmentRef() {
            if (fragmentRef != null) return fragmentRef;
            Intrinsics.throwUninitializedPropertyAccessException("mFragment");
            return null;
        }

        public final void setFragmentRef(@NotNull WeakReference<ScanQrCodeFragment> fragmentRef) {
            this.fragmentRef = fragmentRef;
        }

        /**
         * Runs on the main looper. msg.obj is the string sent by RecognizeRunnable, and it reaches
         * handleQrUrl with recognizing already set to true.
         */
        @Override
        public void handleMessage(@NotNull Message msg) {
            super.handleMessage(msg);
            String url = (String) msg.obj;
            Logger2.e("chao","handleMessage" + Thread.currentThread().getName());
            ScanQrCodeFragment fragment = getFragmentRef().get();
            if (fragment == null) {
                return;
            }
            fragment.handleQrUrl(url);
        }
    }

    /**
     * One decode job per camera frame, holding the fragment weakly so jobs waiting in the pool do
     * not keep it alive.
     */
    public static final class RecognizeRunnable implements Runnable {
        public @Nullable
        ImageProxy proxy;
        public @Nullable
        WeakReference<ScanQrCodeFragment> fragmentRef;

        public RecognizeRunnable(@NotNull WeakReference<ScanQrCodeFragment> fragmentRef, @NotNull ImageProxy proxy) {
            this.proxy = proxy;
            this.fragmentRef = fragmentRef;
        }

        public final @Nullable
        ImageProxy getProxy() {
            return this.proxy;
        }

        public final void setProxy(@Nullable ImageProxy imageProxy) {
            this.proxy = imageProxy;
        }

        public final @Nullable
        WeakReference<ScanQrCodeFragment> getFragmentRef() {
            return this.fragmentRef;
        }

        public final void setFragmentRef(@Nullable WeakReference<ScanQrCodeFragment> weakReference) {
            this.fragmentRef = weakReference;
        }

        @Override
        public void run() {
            if (this.proxy == null) {
                return;
            }
            if (this.fragmentRef == null) {
                return;
            }
            ScanQrCodeFragment fragment = this.fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // decodeImage returns "" when one of its caught failures occurs, and it closes the
            // proxy in its finally block.
            String url = fragment.decodeImage(this.proxy);
            if (!TextUtils.isEmpty(url)) {
                // The check and the set happen under the fragment's monitor, so when several pool
                // threads finish together only the first to get here posts its text; the rest
                // return, and later frames are dropped until the flag is cleared.
                synchronized (fragment) {
                    if (fragment.recognizing) {
                        return;
                    }
                    fragment.recognizing = true;
                }
                // Sent through fragmentHandler so that routing and UI work in handleQrUrl run on
                // the main looper, not on the pool thread.
                Message message = Message.obtain();
                message.obj = url;
                fragment.fragmentHandler.sendMessage(message);
            }
            Logger2.e("chao","RecognizeRunnable:" + Thread.currentThread().getName()+"url:"+url);
        }
    }

    /**
     * Scan overlay; it shows loading while an album image decodes and is reset in setupFloatView
     * and onPause.
     */
    public ScanQrFloatView floatView;

    /**
     * Created in createReader during loadData; this single instance is used by every decode job
     * and reset after each frame.
     */
    public pi8 qrCodeReader;



    @Override
    public int getLayoutId() {
        return R.layout.fragment_scan_qrcode;
    }

    /**
     * Binds the views from rootView and must run before loadData, since every later method reads
     * these fields.
     */
    @Override
    public void setupPage() {
        navigation = rootView.findViewById(R.id.title);
        topMarginView = rootView.findViewById(R.id.view_top_margin);
        cameraContainer = rootView.findViewById(R.id.camera_view);
        floatView = rootView.findViewById(R.id.scv_scanview);

        ScanQrCameraView camera = this.cameraContainer;
        // throwUninitializedPropertyAccessException throws, so the null assignment after it is
        // never reached and a missing view fails at once.
        if (camera == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCamaraContainer");
            camera = null;
        }

        // The new FrameLayout params copy the width and height of the old ones; only the width is
        // then changed, to the full screen width.
        ViewGroup.LayoutParams params = camera.getLayoutParams();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(params);
        lp.width = DensityUtils.getScreenWidth(this.requireContext());
        View cameraView = this.cameraContainer;
        if (cameraView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCamaraContainer");
            cameraView = null;
        }

        cameraView.setLayoutParams(lp);
    }

    /**
     * Order matters: the overlay and navigation need the bound views, and the reader must exist
     * before initCameraView starts frames flowing into decodeImage.
     */
    @Override
    public void loadData() {
        setupFloatView();
        initNavigation();
        createReader();
        initCameraView();
    }

    /**
     * Ties the camera view to this fragment's lifecycle, then binds right away only when isReady
     * is true.
     */
    private void initCameraView() {
        ScanQrCameraView camera = this.cameraContainer;
        if (camera == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCamaraContainer");
            camera = null;
        }

        camera.setLifecycleOwner(this);
        camera = this.cameraContainer;
        if (camera == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCamaraContainer");
            camera = null;
        }

        // When the camera view is not ready, no bind happens here, but preview and scanning still
        // start below.
        if (camera.isReady()) {
            camera = this.cameraContainer;
            if (camera == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mCamaraContainer");
            } else {
                camera = this.cameraContainer;
            }
            camera.bindCamera();
        }

        this.startScanning();
    }

    /**
     * Starts the preview, installs the frame callback (setPreviewCallback skips this offline) and
     * starts the 800 ms focus loop.
     */
    private void startScanning() {
        ScanQrCameraView camera = this.cameraContainer;
        if (camera == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCamaraContainer");
            camera = null;
        }

        camera.startPreview();
        this.setPreviewCallback();
        this.scheduleResume();
    }

    /**
     * Sets up the title bar with a white title, a back icon, and right text that opens the album
     * picker.
     */
    private void initNavigation() {

        HyNavigation nav = this.navigation;
        if (nav == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHyNavigation");
            nav = null;
        }

        nav.setTitle(getString(R.string.scan_qrcode_title));
        nav = this.navigation;
        if (nav == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHyNavigation");
            nav = null;
        }

        nav.setTitleColor(R.color.white);
        nav = this.navigation;
        if (nav == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHyNavigation");
            nav = null;
        }

        nav.setDefaultGoBackClickListener(this.getActivity());
        nav = this.navigation;
        if (nav == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHyNavigation");
            nav = null;
        }

        nav.setRightText(StringUtil2.getString(R.string.scan_qrcode_dcim));
        nav = this.navigation;
        if (nav == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHyNavigation");
            nav = null;
        }

        nav.setmIvGoBackBitmap(BitmapUtil.getIconBitmap(R.string.ic_fanhui_1, 20, R.color.Blk_12));
        // The right text colour is picked once, here: white when online, Blk_4 when offline.
        if (LoginHelper.INSTANCE.isNetworkAvailable()) {
            nav = this.navigation;
            if (nav == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mHyNavigation");
                nav = null;
            }

            nav.setRightTextColor(R.color.white);
        } else {
            nav = this.navigation;
            if (nav == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mHyNavigation");
                nav = null;
            }

            nav.setRightTextColor(R.color.Blk_4);
        }

        nav = this.navigation;
        if (nav == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHyNavigation");
            nav = null;
        }

        nav.setTextRightVisibility(View.VISIBLE);
        nav = this.navigation;
        if (nav == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHyNavigation");
            nav = null;
        }

        nav.setTextRightClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {

                // Whether the network is available is checked again at click time, and offline
                // clicks do nothing. The picker allows one still photo with no camera, gif,
                // editing, crop or preview. PhotoPickCallback adds no handling of its own; the
                // decode starts from the MediaSelectEvent observer in initViews.
                if (LoginHelper.INSTANCE.isNetworkAvailable()) {
                    PhotoWall.with((FragmentActivity) ScanQrCodeFragment.this.getContext()).setMaxCount(1).setMediaType(MediaType2.PHOTO).setShowCamera(false).setShowGif(false).setEditable(false).setCrop(false).setShowOriginal(false).setPreview(false).setMultiple(false).setCallback((new PhotoPickCallback())).show();
                }

            }
        }));
        this.applyTopMargin();
    }

    /**
     * Gives the overlay the camera view and clears its state; setupPage must have bound both views
     * first.
     */
    public final void setupFloatView() {
        ScanQrFloatView scanView = this.floatView;
        if (scanView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mScanQrFloatView");
            scanView = null;
        }

        ScanQrCameraView camera = this.cameraContainer;
        if (camera == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCamaraContainer");
            camera = null;
        }

        scanView.setCameraContainer(camera);
        scanView = this.floatView;
        if (scanView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mScanQrFloatView");
            scanView = null;
        }

        scanView.reset();
    }

    public final void createReader() {
        this.qrCodeReader = new pi8();
    }

    /**
     * Posts a runnable on the inherited handler that calls focus and then calls this method again,
     * so focus repeats every 800 ms until onPause clears that handler. Each call starts a separate
     * chain.
     */
    public final void scheduleResume() {
        this.handler.postDelayed((Runnable) (new Runnable() {
            public final void run() {
                ScanQrCameraView camera = ScanQrCodeFragment.this.cameraContainer;
                if (camera == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCamaraContainer");
                    camera = null;
                }

                camera.focus();
                ScanQrCodeFragment.this.scheduleResume();
            }
        }), 800L);
    }

    /**
     * Decodes an album image through RxSchedulers.ioToMain. The bitmap is loaded as RGB_565, which
     * uses 2 bytes per pixel instead of ARGB_8888's 4, so a 1000x1000 image needs about 2 MB
     * rather than 4 MB. Recognition is tried once, and on a miss once more on QrCodeUtils.convert
     * of the same bitmap. The overlay's loading is hidden on completion or on error.
     */
    public final void decodeFromFile(final String path) {
        Observable.create(new ObservableOnSubscribe<Result>() {
            public final void subscribe(ObservableEmitter<Result> it) {
                Result result;

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);

                result = QrCodeUtils.recognize(QrCodeUtils.prepare(bitmap));

                // The second attempt runs only when the first pass returned null.
                if (result == null) {
                    result = QrCodeUtils.recognize(QrCodeUtils.prepare(QrCodeUtils.convert(bitmap)));
                }

                if (result != null) {
                    it.onNext(result);
                } else {

                    // On a miss, a Result built from nulls is emitted instead of nothing, so the
                    // consumer still runs.
                    it.onNext(new Result(null, null, null, null));
                }

                it.onComplete();
            }
        }).compose((ObservableTransformer) RxSchedulers.ioToMain()).subscribe((Consumer) (new Consumer<Result>() {
            public final void accept(@Nullable Result it) {
                if (it == null) {
                    return;
                }

                // Empty text shows the no-QR toast and leaves the user on the page. Otherwise the
                // text takes the same handleQrUrl path as camera results.
                if (TextUtils.isEmpty(it.g())) {
                    ToastUtil.showText((Context) ScanQrCodeFragment.this.activity, ScanQrCodeFragment.this.getString(R.string.scan_qr_no_qr));
                } else {
                    String url = it.g();

                    ScanQrCodeFragment.this.handleQrUrl(url);
                }
                Logger2.print("chao", "recognizeQRCodeFromDCIM result = " + it);
            }
        }), (Consumer) (new Consumer<Throwable>() {
            // An error only hides the loading indicator; no toast is shown.
            public final void accept(Throwable error) {
                ScanQrFloatView scanView = ScanQrCodeFragment.this.floatView;
                if (scanView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mScanQrFloatView");
                    scanView = null;
                }

                scanView.hideLoading();
            }
        }), (Action) (new Action() {

            public void run() {

                ScanQrFloatView scanView = ScanQrCodeFragment.this.floatView;
                if (scanView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mScanQrFloatView");
                    scanView = null;
                }

                scanView.hideLoading();
                Logger2.print("chao", "recognizeQRCodeFromDCIM result = onComplete");
            }
        }));
    }

    /**
     * Offline, no frame callback is installed, and nothing in this class installs one later, so
     * camera frames are not decoded in that case.
     */
    public final void setPreviewCallback() {

        if (!LoginHelper.INSTANCE.isNetworkAvailable()) {
            return;
        }

        ScanQrCameraView camera = this.cameraContainer;
        if (camera == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mCamaraContainer");
            camera = null;
        }

        camera.setmPreviewCallback((ScanQrCameraView.PreviewCallback) (new ScanQrCameraView.PreviewCallback() {
            @Override
            public void onFrame(@NotNull ImageProxy proxy) {

                // While paused, each frame is closed at once, because a frame not handed to a job
                // is not closed anywhere else.
                if (paused) {
                    proxy.close();
                    return;
                }
                // Each frame gets its own job; the job, through decodeImage, closes the proxy once
                // decoding ends.
                ScanQrCodeFragment.this.executor.execute(new RecognizeRunnable(new WeakReference(ScanQrCodeFragment.this), proxy));
                Logger2.e("chao", "onNext" + Thread.currentThread().getName());
            }
        }));
    }

    /**
     * Copies the luminance plane into a tightly packed width*height array and wraps it as a source
     * over the whole frame. It then wraps that in j65 and a BinaryBitmap and decodes with
     * POSSIBLE_FORMATS limited to QR_CODE. Returns the text, or "" when a caught failure occurs.
     */
    public final String decodeImage(ImageProxy proxy) {
        String results = "";

        try {
            int width = proxy.getWidth();
            int height = proxy.getHeight();


            // Plane 0 of a CameraX YUV frame is the luminance plane, which is all the decoder
            // reads.
            ImageProxy.PlaneProxy yPlane = proxy.getPlanes()[0];
            byte[] yData = null;
            ByteBuffer yBuffer = yPlane.getBuffer();


            int rowStride = yPlane.getRowStride();
            int pixelStride = yPlane.getPixelStride();

// 检查是否需要处理 stride
            boolean isPacked = (rowStride == width) && (pixelStride == 1) && (yBuffer.remaining() == width * height);
            Logger2.e("ScanQrCodeFragment", "isPacked: " + isPacked);
            // Packed means rows sit back to back at one byte per pixel. For example, 640x480 with
            // rowStride 640 and 307200 bytes remaining is packed, while a 640-wide frame with
            // rowStride 704 is not.
            if (isPacked) {
                // 无 stride，直接复制
                yData = new byte[width * height];
                yBuffer.get(yData);
            } else {
                // 有 stride，逐行复制
                yData = new byte[width * height];
                // The whole remaining buffer, row padding included, is copied so that rows can be
                // indexed by stride.
                byte[] tempData = new byte[yBuffer.remaining()];
                yBuffer.get(tempData);
                int rowStart = 0;
                int destPos = 0;
                // Row i starts at i*rowStride, and pixel j sits at that start plus j*pixelStride.
                // With rowStride 704 and pixelStride 1, row 1 starts at byte 704, so the 64
                // padding bytes after each 640-pixel row are skipped.
                for (int i = 0; i < height; i++) {
                    int sourcePos = rowStart;
                    for (int j = 0; j < width; j++) {
                        yData[destPos++] = tempData[sourcePos];
                        sourcePos += pixelStride;
                    }
                    rowStart += rowStride;
                }
            }

            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                    yData,
                    width,
                    height,
                    0,  // left
                    0,  // top
                    width,
                    height,
                    false  // reverseHorizontal
            );

            BinaryBitmap binaryBitmapBinarizer = new BinaryBitmap(new j65(source));

            Result result = null;
            // A new hint table is built per call because several pool threads run this method at
            // once.
            Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
            hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);
            pi8 reader = this.qrCodeReader;
            if (reader == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mQRCodeReader");
                reader = null;
            }
            result = reader.decode(binaryBitmapBinarizer, hints);
            results = result.g();
        } catch (ot8 ex) {
            ex.printStackTrace();

        } catch (OutOfMemoryError error) {

            error.printStackTrace();
        } catch (IllegalStateException e) {

            Logger2.i("ScanQrCodeFragment", "ImageProxy 已关闭", e);
        } finally {
            // Resets the shared reader after every frame. A failing close is only logged, since an
            // exception thrown from finally would replace the return value.
            pi8 reader = this.qrCodeReader;
            if (reader == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mQRCodeReader");
            }
            reader.reset();
            try {
                proxy.close();
            } catch (Exception e) {
                Logger2.i("ScanQrCodeFragment", "关闭 ImageProxy 失败", e);
            }
        }
        return results;
    }

    /**
     * Observes media selection events for this fragment's lifecycle. Only type 4 events with a
     * non-empty list whose tag equals this activity's toString are handled, so picks tagged for
     * other screens are ignored, and only the first file is used.
     */
    @Override
    public void initViews() {
        LiveDataBus.INSTANCE.get(MediaSelectEvent.class).observe(this,
                (it) -> {
                    Logger2.e("zf___", "event = " + it.getType());
                    if (it.getType() == 4 && it.getMediaList() != null && it.getMediaList().size() > 0 && Intrinsics.areEqual(it.getTag(), ScanQrCodeFragment.this.requireActivity().toString())) {
                        List info = it.getMediaList();
                        Log.d("IReportPageView", "onMediaResourceGet: " + ((MediaFileBean) info.get(0)).getAbsolutePath());

                        // Online, loading is shown and the first file is decoded; offline, the
                        // network error toast is shown instead.
                        if (LoginHelper.INSTANCE.isNetworkAvailable()) {
                            ScanQrFloatView scanView = ScanQrCodeFragment.this.floatView;
                            if (scanView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mScanQrFloatView");
                                scanView = null;
                            }

                            scanView.showLoading();
                            List info2 = it.getMediaList();
                            String path = ((MediaFileBean) info2.get(0)).getAbsolutePath();
                            ScanQrCodeFragment.this.decodeFromFile(path);
                        } else {
                            ToastUtil.showText(activity, getString(R.string.scan_qr_net_error));
                        }

                    }
                });
    }

    /**
     * Main-thread entry for decoded text from the camera or the album. Invalid text only clears
     * recognizing, so camera scanning resumes at once. Short URLs are resolved by
     * ScanQrCodeRepository into a scheme URL, and other URLs are routed directly. Successful
     * routing finishes the host activity and leaves recognizing set; each failure branch clears it
     * after 2500 ms through delayResetRecognizing.
     */
    public final void handleQrUrl(@NotNull String qrCodeUrl) {
        if ( !UrlValidator.isValid(qrCodeUrl)) {
            Logger2.e("chao", "doQrCodeResultInvalid:" + qrCodeUrl);
            recognizing = false;
            return;
        }
        if (QrCodeUtils.isShortUrl(qrCodeUrl)) {
            BaseRepository<ScanQrCodeRequest, BaseResponse<ScanQrCodeResult>> request = new ScanQrCodeRepository();
            ScanQrCodeRequest qrCodeReq = new ScanQrCodeRequest();
            qrCodeReq.short_url = qrCodeUrl;
            request.execute(qrCodeReq, new BaseRepository.RepoCallback<BaseResponse<ScanQrCodeResult>>() {
                @Override
                public void onSuccess(@Nullable BaseResponse<ScanQrCodeResult> response) {
                    // Routing happens only when response.data.scheme_url is non-empty; a success
                    // without one is treated like a failed recognition.
                    if (!TextUtils.isEmpty(response != null && response.data != null ? response.data.scheme_url : null)) {
                        CircleRouter.route(getContext(), response != null && response.data != null ? response.data.scheme_url : null, null);
                        Activity hostActivity = getActivity();

                        if (hostActivity != null) {
                            hostActivity.finish();
                        }
                    } else {
                        ToastUtil.showTextRes(getContext(), R.string.qrcode_recognize_falied);
                        delayResetRecognizing();

                    }
                }

                @Override
                public void onFailure(int error, String message) {
                    ToastUtil.showTextRes(getContext(), R.string.qrcode_recognize_falied);
                    delayResetRecognizing();
                }

                @Override
                public void onError(@NotNull Throwable e) {
                    ToastUtil.showError(getContext());
                    delayResetRecognizing();
                }
            });
        } else {
            // Non-short valid URLs are routed from ComponentRegistry's current activity rather
            // than this fragment's context.
            CircleRouter.route(ComponentRegistry.getInstance().getCurrentActivity(), qrCodeUrl, null);
            Activity hostActivity = this.getActivity();
            if (hostActivity != null) {
                hostActivity.finish();
            }
        }
    }

    /**
     * Keeps recognizing set for 2500 ms after a failure toast, so a code still in view is not
     * resolved again at once. The post goes on fragmentHandler, so pauseRecognition cancels it;
     * markResumed then clears the flag itself.
     */
    public final void delayResetRecognizing() {
        if (fragmentHandler != null) {
            fragmentHandler.postDelayed((Runnable) (new Runnable() {
                public final void run() {
                    recognizing = false;
                }
            }), 2500);
        }
    }

    /**
     * Pushes the navigation bar below the status bar. params.getClass() throws
     * NullPointerException when the bar has no layout params, and the cast requires LinearLayout
     * params. The margin is written into the existing params object in place.
     */
    public final void applyTopMargin() {
        HyNavigation nav = this.navigation;
        if (nav == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHyNavigation");
            nav = null;
        }

        ViewGroup.LayoutParams params = nav.getLayoutParams();
        params.getClass();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
        layoutParams.topMargin = DensityUtils.getStatusBarHeight(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow tries to interrupt running decode jobs, and queued jobs never start.
        executor.shutdownNow();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears every callback and message on the inherited handler, which ends the 800 ms focus
        // loop until markResumed restarts it.
        this.handler.removeCallbacksAndMessages((Object) null);
        ScanQrFloatView scanView = this.floatView;
        if (scanView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mScanQrFloatView");
            scanView = null;
        }

        scanView.reset();
        pauseRecognition();
    }

    @Override
    public void onResume() {
        super.onResume();
        markResumed();
    }

    /**
     * After a pause, clears recognizing, because its delayed reset or a posted result may have
     * been dropped, and restarts the focus loop. On the first resume paused is false, so only the
     * loop from startScanning runs.
     */
    public final void markResumed() {
        if (paused) {
            recognizing = false;
            scheduleResume();
        }
        paused = false;
    }

    /**
     * Clears fragmentHandler's queue, dropping any posted result and any pending delayed reset,
     * before frames start being closed unread.
     */
    public final void pauseRecognition() {
        fragmentHandler.removeCallbacksAndMessages(null);
        paused = true;
    }


}
