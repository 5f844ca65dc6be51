/*
 * Wraps the shared editing engine's file transcoding and passes its compile callbacks to a
 * caller-supplied listener on the thread that built the transcoder. The constructor registers an
 * anonymous compile listener on the wrapper singleton. Each engine callback becomes a Message with
 * one of four codes, and InnerHandler maps that code back to the matching TranscodeListener
 * method. Both start methods store the listener first and then start the engine. A static check
 * also reports whether the device model is on a fixed list of 4K-capable models.
 */
package com.valsaro.api;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.sohu.sofa.sofaediter.SvEditWrapper;
import com.sohu.sofa.sofaediter.callback.ISofaCompileListener;
import com.sohu.uploadsdk.commontool.ListUtils;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频转码类
 */
public class ValsaroTranscoder {
    private static final String TAG = "ValsaroTranscoder";

    /**
     * Each code maps to exactly one TranscodeListener callback in InnerHandler.handleMessage; arg1
     * carries the progress, error code or elapsed time.
     */
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_COMPLETED = 2;
    private static final int MSG_FAILED = 3;
    private static final int MSG_ELAPSED_TIME = 4;

    /**
     * Comes from getInstance, so every ValsaroTranscoder drives the same engine object.
     */
    private SvEditWrapper m_wrapper = null;
    /**
     * Set by each start call and read by the handler when a message is delivered, not when it is
     * posted, so a listener swapped mid-run receives messages already queued.
     */
    private TranscodeListener mTranscodeListener;
    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, so a
     * ValsaroTranscoder must be created on a Looper thread, and every listener callback runs
     * there.
     */
    InnerHandler mInnerHandler = new InnerHandler(this);
    /**
     * Shared by all instances and filled lazily on the first isSupport4K call.
     */
    private static List<String> support4KList;

    public ValsaroTranscoder() {
        m_wrapper = SvEditWrapper.getInstance();
        // The field initializer for mISofaCompileListener has already run by this point, so a
        // non-null listener is registered.
        m_wrapper.setCompileListener(mISofaCompileListener);
    }

    public static boolean isSupport4K() {
        // The list is filled once when it is null or empty; later calls reuse it.
        if (ListUtils.isEmpty(support4KList)) {
            support4KList = new ArrayList<>();
            support4KList.add("mha-al00");
            support4KList.add("hma-al00");
            support4KList.add("par-al00");
            support4KList.add("sea-al10");
            support4KList.add("vce-al00");
            support4KList.add("alp-al00");
            support4KList.add("oppo r15");
            support4KList.add("stf-al00");
            support4KList.add("STF-tl10");
            support4KList.add("STF-al10");
            support4KList.add("lya-al00");
            support4KList.add("col-al10");
            support4KList.add("bla-al00");
            support4KList.add("EVR-AL00");
            support4KList.add("TAS-AN00");
            support4KList.add("LYA-AL00P");
            support4KList.add("WLZ-AN00");
            support4KList.add("OPPO PBCM10");
            support4KList.add("YAL-AL00");
            support4KList.add("YAL-AL10");
        }
        // Matching trims both sides and ignores case. For example, the model " yal-al10" matches
        // the entry "YAL-AL10". A blank model never matches, so the method returns false.
        String phoneModel = Build.MODEL;
        LogManager.d(TAG, "isSupport4K() phoneModel ? " + phoneModel);
        boolean isSupport = false;
        for (String support4KString : support4KList) {
            if (StringUtil.isNotBlank(phoneModel) && StringUtil.isNotBlank(support4KString)) {
                if (phoneModel.trim().equalsIgnoreCase(support4KString.trim())) {
                    isSupport = true;
                }
            }
        }
        LogManager.d(TAG, "isSupport4K() isSupport ? " + isSupport);
        return isSupport;
    }

    public String getEngineState() {
        return m_wrapper.getEngineState();
    }

    /**
     * Engine callbacks are not handled directly; each one is posted to mInnerHandler so that the
     * listener runs on the handler's thread.
     */
    private ISofaCompileListener mISofaCompileListener = new ISofaCompileListener() {

        @Override
        public void notifyCompileElapsedTime(float v) {
            LogManager.d(TAG, "notifyCompileElapsedTime v " + v);
            Message msg = mInnerHandler.obtainMessage(MSG_ELAPSED_TIME);
            // The float is truncated toward zero, so 12.9 is reported as 12.
            msg.arg1 = (int) v;
            msg.sendToTarget();
        }

        @Override
        public void notifyCompileFailed(int i) {
            LogManager.d(TAG, "notifyCompileFailed i " + i);
            Message msg = mInnerHandler.obtainMessage(MSG_FAILED);
            msg.arg1 = i;
            msg.sendToTarget();
        }

        @Override
        public void notifyCompileFinished() {
            LogManager.d(TAG, "notifyCompileFinished");
            mInnerHandler.obtainMessage(MSG_COMPLETED).sendToTarget();
        }

        @Override
        public void notifyCompileProgress(int i) {
            LogManager.d(TAG, "notifyCompileProgress i ? " + i);
            Message msg = mInnerHandler.obtainMessage(MSG_PROGRESS);
            msg.arg1 = i;
            msg.sendToTarget();
        }

    };


    public static class InnerHandler extends Handler {
        /**
         * A weak reference means queued messages do not keep the transcoder alive.
         */
        private WeakReference<ValsaroTranscoder> weakValsaroTranscoder;

        public InnerHandler(ValsaroTranscoder valsaroTranscoder) {
            weakValsaroTranscoder = new WeakReference<>(valsaroTranscoder);
        }

        @Override
        public void handleMessage(Message msg) {
            LogManager.d(TAG, "handleMessage msg ？ " + msg);
            // If the transcoder has been collected, the message is dropped without reaching any
            // listener.
            if (weakValsaroTranscoder.get() == null) {
                LogManager.d(TAG, "weakValsaroTranscoder.get() == null");
                return;
            }
            ValsaroTranscoder valsaroTranscoder = weakValsaroTranscoder.get();
            LogManager.d(TAG, "msg.what ？" + msg.what);
            LogManager.d(TAG, "valsaroTranscoder.mTranscodeListener ？ " + valsaroTranscoder.mTranscodeListener);
            // A code outside the four constants falls through the switch and is ignored. A null
            // listener also makes every case a no-op.
            switch (msg.what) {
                case MSG_PROGRESS:
                    int percent = msg.arg1;
                    if (valsaroTranscoder.mTranscodeListener != null) {
                        valsaroTranscoder.mTranscodeListener.onTranscodeProgress(percent);
                        LogManager.d(TAG, "valsaroTranscoder.mTranscodeListener.onTranscodeProgress(percent) percent ? " + percent);
                    }
                    break;
                case MSG_COMPLETED:
                    if (valsaroTranscoder.mTranscodeListener != null) {
                        valsaroTranscoder.mTranscodeListener.onTranscodeCompleted();
                        LogManager.d(TAG, "valsaroTranscoder.mTranscodeListener.onTranscodeCompleted()");
                    }
                    break;
                case MSG_FAILED:
                    if (valsaroTranscoder.mTranscodeListener != null) {
                        valsaroTranscoder.mTranscodeListener.onTranscodeFailed(msg.arg1);
                        LogManager.d(TAG, "valsaroTranscoder.mTranscodeListener.onTranscodeFailed() msg.arg1 ? " + msg.arg1);
                    }
                    break;
                case MSG_ELAPSED_TIME:
                    int elapsedTime = msg.arg1;
                    if (valsaroTranscoder.mTranscodeListener != null) {
                        valsaroTranscoder.mTranscodeListener.onTranscodeElapsedTime(elapsedTime);
                        LogManager.d(TAG, "valsaroTranscoder.mTranscodeListener.onTranscodeElapsedTime(elapsedTime) elapsedTime ? " + elapsedTime);
                    }
                    break;
            }
        }
    }

    /**
     * 开始软解转码视频
     *
     * @param inputPath      - 输入视频路径
     * @param outputPath     - 输出视频路径
     * @param targetVideoRes - 输出视频宽边尺寸
     * @param listener       - 转码监听器
     * @return true表示可以进行视频转码
     */
    public boolean softTranscodeVideo(String inputPath, String outputPath, int targetVideoRes, TranscodeListener listener) {
        LogManager.d(TAG, "softtranscodeVideo srcPath ? " + inputPath);
        LogManager.d(TAG, "softtranscodeVideo outPath ? " + outputPath);
        LogManager.d(TAG, "softtranscodeVideo outputWideSide ? " + targetVideoRes);
        // Replaces any listener from an earlier call on this instance.
        mTranscodeListener = listener;
        // Identical to transcodeVideo except for the sixth argument; the returned boolean comes
        // straight from the engine.
        return m_wrapper.fileTranscoding(inputPath, 0, -1, outputPath, targetVideoRes, 13, 0);
    }

    /**
     * 停止转码
     */
    public void stopTranscode() {
        // Only asks the shared engine to stop; mTranscodeListener is left in place.
        m_wrapper.stopEngine();
    }

    /**
     * 开始转码视频
     *
     * @param inputPath      - 输入视频路径
     * @param outputPath     - 输出视频路径
     * @param targetVideoRes - 输出视频宽边尺寸
     * @param listener       - 转码监听器
     * @return true表示可以进行视频转码
     */
    public boolean transcodeVideo(String inputPath, String outputPath, int targetVideoRes, TranscodeListener listener) {
        LogManager.d(TAG, "transcodeVideo srcPath ? " + inputPath);
        LogManager.d(TAG, "transcodeVideo outPath ? " + outputPath);
        LogManager.d(TAG, "transcodeVideo outputWideSide ? " + targetVideoRes);
        mTranscodeListener = listener;
        // The sixth argument, 140 here and 13 in softTranscodeVideo, is the only difference
        // between the two start methods.
        return m_wrapper.fileTranscoding(inputPath, 0, -1, outputPath, targetVideoRes, 140, 0);
    }

    /**
     * 转码进度监听器
     */
    public static interface TranscodeListener {
        /**
         * 进度更新回调
         *
         * @param percent 进度百分比
         */
        void onTranscodeProgress(int percent);

        /**
         * 完成回调
         */
        void onTranscodeCompleted();

        /**
         * 失败回调
         *
         * @param errorCode 错误码
         */
        void onTranscodeFailed(int errorCode);

        /**
         * 用时回调
         *
         * @param elapsedTime 转码所用时长
         */
        void onTranscodeElapsedTime(int elapsedTime);

    }

}
