/*
 * Singleton that starts a native transcode for a parameter object and relays its outcome to one
 * listener through static on* methods. The listener, paths and thread are static, so callbacks are
 * tracked for only one transcode at a time. Completion and cancellation clear the listener and
 * paths, failure does so only when a thread is recorded, and progress and stream-type reports
 * leave them in place; later callbacks reach nobody until transcodeVideo sets a new listener.
 */
package com.sohu.transcoder;

import com.sohu.player.DLog;
import com.sohu.player.SohuMediaPlayer;

public class SohuMediaNewTranscoder {

    private static final String TAG = SohuMediaNewTranscoder.class.getSimpleName();

    private static final int MAXIMUM_THREAD = 1;

    public SohuMediaTranscoderParam Item;
    private static String destPath;
    private static Listener mListener;
    private static Thread mThread;
    private static String tmpdestPath;
    private static volatile SohuMediaNewTranscoder sMediaTranscoder;
    private static boolean supportVideoTransCode;

    /**
     * The native library is loaded on first getInstance; without player support every transcode
     * and cancel call does nothing.
     */
    private SohuMediaNewTranscoder() {
        SohuMediaPlayer.loadSo();
        supportVideoTransCode = SohuMediaPlayer.isSupportSohuPlayer();
    }

    public static SohuMediaNewTranscoder getInstance() {
        if (sMediaTranscoder == null) {
            synchronized (SohuMediaNewTranscoder.class) {
                if (sMediaTranscoder == null) {
                    sMediaTranscoder = new SohuMediaNewTranscoder();
                }
            }
        }
        return sMediaTranscoder;
    }

    public interface Listener {
        void onNewTranscodeCompleted();

        void onNewTranscodeFailed(long result);

        void onNewTranscodeProgress(double progress);

        void onNewTranscodeCanceled();

        void onNewTranscodeVideoESDetect(int type);
    }

    /**
     * Always passes 0 as the native argument.
     */
    public void cancelTranscode() {
        DLog.i(TAG, "cancelTranscode");
        if (supportVideoTransCode) {
            native_cancelNewTranscode(0);
        }
    }

    /**
     * Clears any old thread, stores item and listener and starts the native transcode, ignoring
     * its result; mThread is started only if it is non-null once the native call returns. When
     * unsupported, the listener is never called.
     */
    public void transcodeVideo(final SohuMediaTranscoderParam item, Listener listener) {
        DLog.i(TAG, "transcodeVideo");
        mThread = null;
        Item = item;
        if (supportVideoTransCode) {
            DLog.i(TAG, "transcodeVideo3");
            mListener = listener;
            native_startNewTranscode(Item);
            if (mThread != null) {
                mThread.start();
            }
        }
    }

    /**
     * Reports failure only when a thread is recorded: it first waits for that thread to end, then
     * notifies and clears the listener. An interrupted wait skips the notice but still clears
     * mThread.
     */
    public static void onTranscodeFailed(long result) {
        DLog.i(TAG, "onTranscodeFailed");
        if (mThread != null) {
            try {
                mThread.join();
                if (mListener != null) {
                    mListener.onNewTranscodeFailed(result);
                    mListener = null;
                    destPath = null;
                    tmpdestPath = null;
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mThread = null;
        }
    }

    public static void onTranscodeCanceled() {
        DLog.i(TAG, "onTranscodeCanceled");
        if (mListener != null) {
            mListener.onNewTranscodeCanceled();
            mListener = null;
            destPath = null;
            tmpdestPath = null;
        }
        mThread = null;
    }

    public static void onTranscodeProgress(double progress) {
        DLog.i(TAG, "onTranscodeProgress:" + progress);
        if (mListener != null) {
            mListener.onNewTranscodeProgress(progress);
        }
    }

    public static void onTranscodeCompleted() {
        DLog.i(TAG, "onTranscodeCompleted");
        if (mListener != null) {
            DLog.i(TAG, "onTranscodeCompleted renameTo");
            mListener.onNewTranscodeCompleted();
            mListener = null;
            destPath = null;
            tmpdestPath = null;
        }
    }

    /**
     * Reports the detected stream type and forgets the thread, but keeps the listener for later
     * callbacks.
     */
    public static void onTranscodeVideoESDetect(final int videoestype) {
        DLog.i(TAG, "onTranscodeVideoESDetect");
        if (mListener != null) {
            mListener.onNewTranscodeVideoESDetect(videoestype);
        }
        mThread = null;
    }

    private static native long native_startNewTranscode(Object str);

    private static native void native_cancelNewTranscode(long m);
}
