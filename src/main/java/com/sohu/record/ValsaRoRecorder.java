/*
 * Wraps a native capture-and-edit engine as a camera recorder. It previews into a view that it
 * places in a host container, applies lookup, round-mask and effect filters, and records video in
 * parts. init must run first, because it builds the surface view, capture session, record helper
 * and filters that most other methods use. Engine events arrive through captureListener and are
 * reposted to the main thread before they reach the caller's listener; recording durations are
 * also written into the current part. Aspect-ratio changes pass through setAspectRatio, a queue of
 * commands that runs once the engine reports the switch, and a display-area callback that waits
 * until the view is laid out and a callback is set. The static savedRecordParts list carries
 * recorded parts from one released recorder into the next one's helper.
 */
package com.sohu.record;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;

import com.sohu.record.callback.IAspectCallback;
import com.sohu.record.callback.SofaCaptureListener;
import com.sohu.record.command.Command;
import com.sohu.record.consts.RecordConstants;
import com.sohu.record.consts.STVBeautyType;
import com.sohu.record.interfaces.IBeauty;
import com.sohu.record.interfaces.IEffect;
import com.sohu.record.recorder.ICamera;
import com.sohu.record.recorder.IRecord;
import com.sohu.record.recorder.IRecordEffect;
import com.sohu.record.recorder.PartInfo;
import com.sohu.record.recorder.RecordHelper;
import com.sohu.record.utils.L;
import com.sohu.sofa.sofaediter.SvEditFilter;
import com.sohu.sofa.sofaediter.SvEditWrapper;
import com.sohu.sofa.sofaediter.SvSurfaceView;
import com.sohu.sofa.sofaediter.callback.ISofaCaptureListener;
import com.sohu.sofa.sofaediter.camera.SvCaptureSession;
import com.sohu.sofa.sofaediter.plugin.Sv3rdPartyPlugin;

import java.util.ArrayList;
import java.util.List;

public class ValsaRoRecorder
        implements ICamera, IEffect, IRecord, IBeauty, IRecordEffect {

    private static final String TAG = "ValsaRoRecorder";

    /**
     * Pose codes sent to the effect filter as sticker_device_pose when the device turns; the
     * values match the quarter each range in OrientationListener selects.
     */
    private final static int ORIENTATION_UP = 0;
    private final static int ORIENTATION_RIGHT = 1;
    private final static int ORIENTATION_BOTTOM = 2;
    private final static int ORIENTATION_LEFT = 3;

    /**
     * Half the side of the square focus area, in the same coordinates as the x and y passed to
     * focus.
     */
    private final static int FOCUS_RADIUS = 200;

    private RecordHelper mRecordHelper;

    private SvEditWrapper editWrapper;
    private SvCaptureSession captureSession;
    /**
     * Passed unchanged to both startCapturePreview calls and not changed anywhere in this class.
     */
    private int captureResolution = 1;

    private SofaCaptureListener outListener;
    /**
     * Main-looper handler that every engine callback is reposted through, so the outer listener
     * and this class's state are touched only on the main thread.
     */
    private Handler m_handler = new Handler(Looper.getMainLooper());

    private OrientationListener orientationListener;
    /**
     * Starts at -1, which matches none of the pose codes, so the first reading always counts as a
     * change and sets the pose.
     */
    private int currOrientation = -1;
    /**
     * Last bounds reported by the layout listener; a right edge of 0 or less means the view has
     * not been laid out yet, and the display-area callback is held back until then.
     */
    private Rect surfaceRect = new Rect();
    private IAspectCallback mAspectCallback;
    /**
     * At most one pending display-area callback; a later aspect change replaces an earlier one
     * that has not run.
     */
    private Command delayAspectCallback;
    /**
     * Commands that must wait until the engine reports that the preview aspect switch has
     * finished; the completion callback runs and clears them.
     */
    private List<Command> aspectRatioCallbackCommands = new ArrayList<>();
    /**
     * Chooses the dark mask path over the white one whenever the round mask is set.
     */
    private boolean blackColor = false;

    private String outputVideoPath;
    private String maskPathDark;
    private String maskPathWhite;
    private int aspectRatio;
    private boolean isFrontCamera;

    private SvEditFilter filterLut;
    private SvEditFilter filterCircleMask;
    private SvEditFilter filterEffect;

    private SvSurfaceView svSurfaceView;
    private boolean previewStarted;
    private String filterPath;

    private Context mContext;

    /**
     * Must be called before any other method. The layout listener is attached before the view
     * joins the container, so the first layout fills surfaceRect. The lookup and effect filters
     * are created here, while the circle-mask filter is only added on demand. Any views already in
     * the container are removed. The record helper receives parts saved by a recorder released
     * earlier with preserveParts set.
     */
    public ValsaRoRecorder init(FrameLayout container, Config config) {
        L.methodCall(TAG, "init", L.pName("config"), L.pValue(config));
        L.d("Version: 1, 1.0");
        this.outputVideoPath = config.outputVideoPath;
        this.maskPathDark = config.maskPathDark;
        this.maskPathWhite = config.maskPathWhite;
        this.aspectRatio = config.aspectRatio;
        this.isFrontCamera = config.isFrontCamera;
        mContext = container.getContext();
        orientationListener = new OrientationListener(mContext);
        mRecordHelper = new RecordHelper(mContext, savedRecordParts);
        svSurfaceView = new SvSurfaceView(mContext);
        svSurfaceView.addOnLayoutChangeListener(mLayoutChangeListener);
        captureSession = SvCaptureSession.createCaptureSession();
        editWrapper = SvEditWrapper.getInstance();
        editWrapper.setCaptureListener(captureListener);
        filterLut = captureSession.addFilter("fx_v_lut_3d");
        filterEffect = captureSession.addFilter("fx_v_sensetime");
        container.removeAllViews();
        container.addView(svSurfaceView);
        return this;
    }

    @Override
    public void startCameraPreview(Activity activity) {
        L.methodCall(TAG, "startCameraPreview", L.pName("activity"), L.pValue(activity));
        editWrapper.attachVideoDisplayWindow(svSurfaceView);
        boolean caStarted = editWrapper.startCapturePreview(isFrontCamera ? 1 : 0,
                RecordConstants.AspectRatio.getRelatedSvDef(aspectRatio),
                captureResolution, captureSession);
        if (!caStarted) {
            L.i("startCapturePreview failed");
            return;
        }
        orientationListener.enable();
    }


    @Override
    public void stopCameraPreview() {
        L.methodCall(TAG, "stopCameraPreview");
        editWrapper.stopCapture();
        orientationListener.disable();
    }

    @Override
    public boolean setTemplateTouchEvent(int event) {
        boolean r = captureSession.setTemplateTouchEvent(event);
        L.methodCall(TAG, "setTemplateTouchEvent", L.pName("event"), L.pValue(event), L.retVal(r));
        return r;
    }

    @Override
    public boolean takePicture() {
        boolean r = editWrapper.takePicture(3);
        L.methodCall(TAG, "takePicture", L.retVal(r));
        return r;
    }

    @Override
    public boolean startRecord() {
        PartInfo partFile = mRecordHelper.generatePartInfo(outputVideoPath);
        boolean r = editWrapper.startRecording(partFile.getFullPath(), 3);
        L.methodCall(TAG, "startRecord", L.retVal(r));
        if (r) {
            mRecordHelper.startRecord(partFile);
        }
        return r;
    }

    @Override
    public void stopRecord() {
        L.methodCall(TAG, "stopRecord");
        editWrapper.stopRecording();
        mRecordHelper.stopRecord();
    }

    @Override
    public long getPartDuration() {
        long d = mRecordHelper.getPartDuration();
        L.methodCall(TAG, "getPartDuration", L.retVal(d));
        return d;
    }

    @Override
    public long getTotalRecordedDuration() {
        long d = mRecordHelper.getTotalRecordedDuration();
        L.methodCall(TAG, "getTotalRecordedDuration", L.retVal(d));
        return d;
    }

    @Override
    public int getPartsCount() {
        int c = mRecordHelper.getPartsCount();
        L.methodCall(TAG, "getPartsCount", L.retVal(c));
        return c;
    }

    @Override
    public String[] getPartsPaths() {
        L.methodCall(TAG, "getPartsPaths");
        return mRecordHelper.getPartsPaths();
    }

    @Override
    public boolean deleteLastPart() {
        boolean b = mRecordHelper.deleteLastPart();
        L.methodCall(TAG, "deleteLastPart", L.retVal(b));
        if (b && getPartsCount() == 0) {
            savedRecordParts = null;
        }
        return b;
    }

    @Override
    public boolean deleteAllParts() {
        boolean b = mRecordHelper.deleteAllParts();
        L.methodCall(TAG, "deleteAllParts", L.retVal(b));
        if (b && getPartsCount() == 0) {
            savedRecordParts = null;
        }
        return b;
    }

    @Override
    public int getRecordOrientation() {
        int r = mRecordHelper.getRecordOrientation();
        L.methodCall(TAG, "stopRecord", L.retVal(r));
        return r;
    }

    @Override
    public boolean switchCamera(boolean front) {
        boolean b = editWrapper.startCapturePreview(front ? 1 : 0,
                RecordConstants.AspectRatio.getRelatedSvDef(aspectRatio),
                captureResolution, captureSession);
        L.methodCall(TAG, "switchCamera", L.pName("front"), L.pValue(front), L.retVal(b));
        if (b) {
            isFrontCamera = front;
        }
        return b;
    }

    @Override
    public void focus(float x, float y) {
        L.methodCall(TAG, "focus", L.pName("x", "y"), L.pValue(x, y));
        RectF focusRect = new RectF(x - FOCUS_RADIUS, y - FOCUS_RADIUS, x + FOCUS_RADIUS, y + FOCUS_RADIUS);
        editWrapper.startManualFocus(focusRect);
    }

    @Override
    public boolean isZoomSupported() {
        boolean b = editWrapper.isZoomSupported();
        L.methodCall(TAG, "isZoomSupported", L.retVal(b));
        return b;
    }

    @Override
    public int getMaxZoom() {
        int maxZoom = 0;
        if (previewStarted) {
            maxZoom = editWrapper.getMaxZoom();
        }
        L.methodCall(TAG, "getMaxZoom", L.retVal(maxZoom));
        return maxZoom;
    }

    @Override
    public int getCurrentZoom() {
        int c = editWrapper.getCurrentZoom();
        L.methodCall(TAG, "getCurrentZoom", L.retVal(c));
        return c;
    }

    @Override
    public boolean setZoom(int level) {
        L.methodCall(TAG, "setZoom", L.pName("value"), L.pValue(level));
        return editWrapper.setZoom(level);
    }

    @Override
    public boolean hasFlash() {
        boolean b = mContext != null && mContext.getPackageManager() != null && mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        L.methodCall(TAG, "hasFlash", L.retVal(b));
        return b;
    }

    @Override
    public boolean isFrontCamera() {
        L.methodCall(TAG, "isFrontCamera", L.retVal(isFrontCamera));
        return isFrontCamera;
    }

    @Override
    public boolean isTorchOpen() {
        boolean b = editWrapper.getFlashMode() == 1;
        L.methodCall(TAG, "isTorchOpen", L.retVal(b));
        return b;
    }

    @Override
    public boolean toggleTorch(boolean on) {
        boolean b = editWrapper.toggleFlash(on ? 1 : 0);
        L.methodCall(TAG, "toggleTorch", L.pName("open"), L.pValue(on), L.retVal(b));
        return b;
    }

    @Override
    public String getCurrentFilter() {
        L.methodCall(TAG, "getCurrentFilter", L.retVal(filterPath));
        return filterPath;
    }

    /**
     * The order matters. Capture stops and the engine listener is removed first, so no callbacks
     * race the teardown. Part infos are read before the helper is released, so they can be kept in
     * the static list for the next recorder. Filters are destroyed and nulled, so later filter
     * setters see null and return early. Clearing outListener makes callbacks that are already
     * queued drop their events.
     */
    @Override
    public void release(boolean preserveParts) {
        L.methodCall(TAG, "release", L.pName("saveRecordFiles"), L.pValue(preserveParts));
        editWrapper.stopCapture();
        editWrapper.setCaptureListener(null);
        if (svSurfaceView != null) {
            editWrapper.detachVideoDisplayWindow(svSurfaceView);
        }
        if (captureSession != null) {
            captureSession.destroy();
        }
        if (preserveParts) {
            savedRecordParts = mRecordHelper.getPartInfos();
        }
        mRecordHelper.release(preserveParts);
        if (filterLut != null) {
            filterLut.destroy();
            filterLut = null;
        }
        if (filterCircleMask != null) {
            filterCircleMask.destroy();
            filterCircleMask = null;
        }
        if (filterEffect != null) {
            filterEffect.destroy();
            filterEffect = null;
        }
        aspectRatioCallbackCommands.clear();
        if (orientationListener != null) {
            orientationListener.disable();
        }
        outListener = null;
    }


    public void setCaptureListener(SofaCaptureListener listener) {
        this.outListener = listener;
    }

    @Override
    public void setAspectRatio(int ratio) {
        L.methodCall(TAG, "setAspectRatio", L.pName("aspectRatio"), L.pValue(ratio));
        if (ratio < 0) {
            return;
        }
        int oldRatio = aspectRatio;
        if (ratio == 4) {
            if (oldRatio == 4 || oldRatio == 3) {
                setRoundMask(true);
            } else {
                editWrapper.switchCapturePreviewAspectRatio(RecordConstants.AspectRatio.getRelatedSvDef(ratio));
                aspectRatioCallbackCommands.add(setMaskCommand);
            }
        } else {
            if (oldRatio == 4) {
                setRoundMask(false);
            }
            editWrapper.switchCapturePreviewAspectRatio(RecordConstants.AspectRatio.getRelatedSvDef(ratio));
        }
        aspectRatio = ratio;
        handleAspectCallback(ratio);
    }

    /**
     * A single shared instance, so setMaskBlackColor can test the pending queue for it by
     * identity.
     */
    private Command setMaskCommand = new Command() {
        @Override
        public void execute() {
            setRoundMask(true);
        }
    };

    @Override
    public void setFilter(String filterFullPath) {
        L.methodCall(TAG, "setFilter", L.pName("filterFullPath"), L.pValue(filterFullPath));
        this.filterPath = filterFullPath;
        if (filterLut == null) {
            return;
        }
        filterLut.setParamStringValue("lookup_res_path", filterFullPath, true);
        filterLut.setParamStringValue("lookup_res_path_1", null, true);
        filterLut.setParamIntValue("move_direction", 0);
        filterLut.setParamFloatValue("move_pos", 1.0f);
        filterLut.setParamFloatValue("intensity", 0.9f);
    }


    @Override
    public void setFilter(String leftFilterFullPath, String rightFilterFullPath, float percent) {
        L.methodCall(TAG, "setFilter", L.pName("leftFilterFullPath", "rightFilterFullPath", "leftRatio"), L.pValue(leftFilterFullPath, rightFilterFullPath, percent));
        if (percent > 1.0f || percent < 0f) {
            L.e(TAG, "setMoveFilter, params error: " + percent);
            return;
        }

        if (filterLut == null) {
            return;
        }
        filterLut.setParamStringValue("lookup_res_path", leftFilterFullPath, true);
        filterLut.setParamStringValue("lookup_res_path_1", rightFilterFullPath, true);
        filterLut.setParamIntValue("move_direction", 0);
        filterLut.setParamFloatValue("move_pos", percent);
        filterLut.setParamFloatValue("intensity", 0.9f);
    }

    @Override
    public void setFaceModel(int type, String facePath) {
        L.methodCall(TAG, "setFaceModel", L.pName("path"), L.pValue(facePath));
        Sv3rdPartyPlugin.Sensetime.updateHumanActionModel(facePath);
    }

    @Override
    public void setHandActionModel(String handModelPath) {
        L.methodCall(TAG, "setHandActionModel", L.pName("modelPath"), L.pValue(handModelPath));
        Sv3rdPartyPlugin.SohuHandDet.updateSohuHandActionModel(handModelPath);
    }

    @Override
    @Deprecated
    public void setBackGroundMusic(String aacPath) {
        // Only logs the call; no audio is set.
        L.methodCall(TAG, "setBackGroundMusic", L.pName("aacPath"), L.pValue(aacPath));
    }

    @Override
    @Deprecated
    public void setSticker(String stickerPath) {
        L.methodCall(TAG, "setSticker", L.pName("path"), L.pValue(stickerPath));
        // Strips exactly one trailing slash, so "a/b/" becomes "a/b" and "a/b//" becomes "a/b/".
        // Null or empty values pass through unchanged to the effect filter.
        if (!TextUtils.isEmpty(stickerPath) && stickerPath.endsWith("/")) {
            stickerPath = stickerPath.substring(0, stickerPath.length() - 1);
        }
        if (filterEffect != null) {
            filterEffect.setParamStringValue("sticker_path", stickerPath, true);
        }
    }

    @Override
    public boolean setEffectTemplate(String templatePath) {
        // Uses the same single-slash trim as setSticker, then hands the path to the capture
        // session, whose result is returned.
        if (!TextUtils.isEmpty(templatePath) && templatePath.endsWith("/")) {
            templatePath = templatePath.substring(0, templatePath.length() - 1);
        }
        boolean r = captureSession.addEffectTemplate(templatePath);
        L.methodCall(TAG, "setEffectTemplate", L.pName("path"), L.pValue(templatePath), L.retVal(r));
        return r;
    }

    @Override
    public void setMaskBlackColor(boolean is_black) {
        L.methodCall(TAG, "setMaskBlackColor", L.pName("blackColor"), L.pValue(is_black));
        blackColor = is_black;
        if (!aspectRatioCallbackCommands.contains(setMaskCommand)) {
            setRoundMask(true);
        } else {
            L.i("setMaskBlackColor, but aspectRatioCallbackCommands.contains this command");
        }
    }

    /**
     * Runs a held-back display-area callback at once if the view is already laid out; otherwise
     * the layout listener runs it later.
     */
    public void setAspectCallback(IAspectCallback callback) {
        L.methodCall(TAG, "setAspectCallback", L.pName("callback"), L.pValue(callback));
        this.mAspectCallback = callback;
        if (delayAspectCallback == null || surfaceRect.right <= 0) {
            return;
        }
        delayAspectCallback.execute();
        delayAspectCallback = null;
    }

    @Override
    public boolean checkSupportShangTangBeauty(String licPath) {
        // Activates the third-party beauty plugin with the licence file and returns whether
        // activation succeeded.
        boolean r = Sv3rdPartyPlugin.Sensetime.active(licPath);
        L.methodCall(TAG, "checkSupportShangTangBeauty", L.pName("licencePath"), L.pValue(licPath), L.retVal(r));
        return r;
    }

    @Override
    public void setBeautyLevel(String effect, int level) {
        L.methodCall(TAG, "setBeautyLevel", L.pName("name", "level"), L.pValue(effect, level));
        float maxLevel = STVBeautyType.max(effect);
        float levelDegree = level * maxLevel / 100.0f;
        if (filterEffect != null) {
            filterEffect.setParamFloatValue(effect, levelDegree);
        }
    }

    /**
     * Builder whose setters return the same object for chaining; init reads its private fields
     * directly.
     */
    public static class Config {

        private String outputVideoPath;
        private String maskPathDark;
        private String maskPathWhite;
        /**
         * Default 5 is the ratio that doAspectCallback reports as the whole surface, without
         * cropping.
         */
        private int aspectRatio = 5;
        private boolean isFrontCamera;

        public Config() {}


        public Config outputVideoPath(String outputVideoPath) {
            this.outputVideoPath = outputVideoPath;
            return this;
        }

        public Config maskPathDark(String maskPathDark) {
            this.maskPathDark = maskPathDark;
            return this;
        }

        public Config maskPathWhite(String maskPathWhite) {
            this.maskPathWhite = maskPathWhite;
            return this;
        }

        public Config aspectRatio(int aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public Config isFrontCamera(boolean isFrontCamera) {
            this.isFrontCamera = isFrontCamera;
            return this;
        }


        @Override
        public String toString() {
            return "Config{" +
                    "outputVideoPath='" + outputVideoPath + '\'' +
                    ", maskPathDark='" + maskPathDark + '\'' +
                    ", maskPathWhite='" + maskPathWhite + '\'' +
                    ", aspectRatio=" + aspectRatio +
                    ", isFrontCamera=" + isFrontCamera +
                    '}';
        }
    }

    /**
     * Posts to the main thread so the check sees the latest layout. If the view is not laid out
     * yet, or no callback is set, the work is stored as the single pending command and runs later
     * from the layout listener or setAspectCallback.
     */
    private void handleAspectCallback(final int ratio) {
        L.methodCall(TAG, "handleAspectCallback", L.pName("aspectRatio"), L.pValue(ratio));
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (surfaceRect.right <= 0) {
                    delayAspectCallback = new Command() {
                        @Override
                        public void execute() {
                            doAspectCallback(ratio);
                        }
                    };
                    return;
                }
                if (mAspectCallback == null) {
                    delayAspectCallback = new Command() {
                        @Override
                        public void execute() {
                            doAspectCallback(ratio);
                        }
                    };
                    return;
                }
                doAspectCallback(ratio);
            }
        });
    }


    /**
     * Ratio 5 reports the full surface. Other ratios keep the full width and trim top and bottom
     * when the surface is relatively taller, otherwise they keep the full height and trim the
     * sides. Example on a 1080x2340 surface: ratio 0 gives tr 1.78, top (2340 - 1920) / 2 = 210
     * and bottom 2130; ratio 1 gives tr 0.5625, top 866 and bottom 1474. Ratios without a case
     * keep tr 1.0.
     */
    private void doAspectCallback(int ratio) {
        Rect rect = new Rect();
        if (ratio == 5) {
            mAspectCallback.onDisplayAreaChanged(surfaceRect);
            return;
        }

        // target height / width of the visible area
        float tr = 1.0f;
        switch (ratio) {
            case 0:
                tr = 16 / 9f;
                break;
            case 1:
                tr = 9 / 16f;
                break;
            case 2:
                tr = 9 / 21f;
                break;
        }
        int sWidth = surfaceRect.right - surfaceRect.left;
        int sHeight = surfaceRect.bottom - surfaceRect.top;
        if (sHeight * 1.0f / sWidth >= tr) {
            rect.top = (int) ((sHeight - sWidth * tr) / 2f);
            rect.bottom = surfaceRect.bottom - rect.top;
            rect.left = surfaceRect.left;
            rect.right = surfaceRect.right;
            mAspectCallback.onDisplayAreaChanged(rect);
            return;
        }

        // Side-trim branch. Example: a 1080x1440 surface with ratio 0 has 1.33 < 1.78, so left =
        // (1080 - 1440 / 1.78) / 2 = 135 and right = 945.
        rect.left = (int) ((sWidth - sHeight / tr) / 2f);
        rect.right = surfaceRect.right - rect.left;
        rect.top = surfaceRect.top;
        rect.bottom = surfaceRect.bottom;
        mAspectCallback.onDisplayAreaChanged(rect);
    }

    private View.OnLayoutChangeListener mLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            L.d(TAG, "onLayoutChange >> " + left + "," + top + "," + right + "," + bottom);
            surfaceRect.left = left;
            surfaceRect.top = top;
            surfaceRect.right = right;
            surfaceRect.bottom = bottom;
            if (delayAspectCallback != null) {
                if (surfaceRect.right <= 0) {
                    return;
                }
                delayAspectCallback.execute();
                delayAspectCallback = null;
            }
        }
    };

    /**
     * Static so that recorded parts outlive a released recorder and seed the next one's helper in
     * init.
     */
    private static List<PartInfo> savedRecordParts;

    /**
     * Adding creates the circle-mask filter the first time and then only updates its mask path,
     * which follows blackColor. Removing scans the session's filters for the circle-mask id,
     * removes matches, and forgets the cached filter, so the next add creates a new one.
     */
    private void setRoundMask(boolean add) {
        if (add) {
            if (filterCircleMask == null) {
                filterCircleMask = captureSession.addFilter("fx_v_circle_mask");
            }
            filterCircleMask.setParamStringValue("circle_mask_path", blackColor ? maskPathDark : maskPathWhite, true);
            return;
        }
        int count = captureSession.getFilterCount();
        for (int i = 0; count > 0 && i < count; i++) {
            SvEditFilter filter = captureSession.getCameraFilter(i);
            if (filter != null && filter.getFilterId().equals("fx_v_circle_mask")) {
                captureSession.removeFilter(i);
            }
        }
        filterCircleMask = null;
    }

    /**
     * Each engine event is reposted through m_handler, and outListener is read inside the posted
     * task, so a listener set or cleared before the task runs is the one that counts.
     */
    private ISofaCaptureListener captureListener = new ISofaCaptureListener() {
        @Override
        public void notifyCaptureError(final int cameraIndex, final int errorCode) {
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    if (outListener != null) {
                        outListener.notifyCaptureError(cameraIndex, errorCode);
                    }
                }
            });
        }

        @Override
        public void notifyCaptureRecordingStarted(final int cameraIndex) {
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    if (outListener != null) {
                        outListener.notifyCaptureRecordingStarted(cameraIndex);
                    }
                }
            });
        }

        @Override
        public void notifyCaptureRecordingFinished(final int cameraIndex) {
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    if (outListener != null) {
                        outListener.notifyCaptureRecordingFinished(cameraIndex);
                    }
                }
            });
        }

        @Override
        public void notifyCaptureTakePictureFinished(final int cameraIndex, final String picturePath) {
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    if (outListener != null) {
                        outListener.notifyCaptureTakePictureFinished(cameraIndex, picturePath);
                    }
                }
            });
        }

        @Override
        public void notifyCapturePreviewStarted(final int cameraIndex) {
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    // The only place previewStarted is set; getMaxZoom depends on it.
                    previewStarted = true;
                    if (outListener != null) {
                        outListener.notifyCapturePreviewStarted(cameraIndex);
                    }
                }
            });
        }

        @Override
        public void notifyCaptureAutoFocusComplete(final int cameraIndex, final boolean success) {
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    if (outListener != null) {
                        outListener.notifyCaptureAutoFocusComplete(cameraIndex, success);
                    }
                }
            });
        }

        @Override
        public void notifyCaptureStopped(final int cameraIndex) {
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    if (outListener != null) {
                        outListener.notifyCaptureStopped(cameraIndex);
                    }
                }
            });
        }

        @Override
        public void notifyCaptureRecordingDuration(final int cameraIndex, final long duration) {
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    // Writes the engine-reported duration onto the part the helper is currently
                    // recording, and logs an error if no part is active.
                    if (mRecordHelper.getRecordingPart() != null) {
                        mRecordHelper.getRecordingPart().setDuration(duration);
                    } else {
                        L.e("notifyCaptureRecordingDuration getRecordingPart is null!!!");
                    }
                    if (outListener != null) {
                        outListener.notifyCaptureRecordingDuration(cameraIndex, duration);
                    }
                }
            });
        }

        @Override
        public void notifyCaptureTakePictureFinishedForBitmap(final int cameraIndex, final Bitmap bitmap) {
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    if (outListener != null) {
                        outListener.notifyCaptureTakePictureFinishedForBitmap(cameraIndex, bitmap);
                    }
                }
            });
        }

        @Override
        public void notifyCaptureRecordingError(final int cameraIndex) {
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    if (outListener != null) {
                        outListener.notifyCaptureRecordingError(cameraIndex);
                    }
                }
            });
        }

        @Override
        public void notifyCaptureSwitchAspectRatioComplete(final int cameraIndex) {
            // Queued commands such as the round-mask command run 10 ms after the switch report.
            // The plain post below is queued without delay and so normally reaches the outer
            // listener first.
            m_handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (Command cmd : aspectRatioCallbackCommands) {
                        cmd.execute();
                    }
                    aspectRatioCallbackCommands.clear();
                }
            }, 10);
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    if (outListener != null) {
                        outListener.notifyCaptureSwitchAspectRatioComplete(cameraIndex);
                    }
                }
            });
        }

        @Override
        public void notifyTemplateFilterEvent(final int event) {
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    if (outListener != null) {
                        outListener.notifyTemplateFilterEvent(event);
                    }
                }
            });
        }

        @Override
        public void notifyTemplateBackMusic(final String path, final long timestamp, final int type, final int value) {
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    if (outListener != null) {
                        outListener.notifyTemplateBackMusic(path, timestamp, type, value);
                    }
                }
            });
        }
    };


    public class OrientationListener extends OrientationEventListener {

        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {

            boolean notify = false;
            if ((orientation > 315 || orientation <= 45) && (currOrientation != ORIENTATION_UP)) {
                notify = true;
                currOrientation = ORIENTATION_UP;
            }
            if (orientation > 45 && orientation <= 135 && (currOrientation != ORIENTATION_RIGHT)) {
                notify = true;
                currOrientation = ORIENTATION_RIGHT;
            }
            if (orientation > 135 && orientation <= 225 && (currOrientation != ORIENTATION_BOTTOM)) {
                notify = true;
                currOrientation = ORIENTATION_BOTTOM;
            }
            if (orientation > 225 && orientation <= 315 && (currOrientation != ORIENTATION_LEFT)) {
                notify = true;
                currOrientation = ORIENTATION_LEFT;
            }

            if (notify) {
                L.i("OrientationChanged, notify c layer： " + currOrientation);
                if (filterEffect != null) {
                    filterEffect.setParamIntValue("sticker_device_pose", currOrientation);
                }
            }
        }
    }
}
