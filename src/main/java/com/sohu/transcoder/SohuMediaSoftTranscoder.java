/*
 * Runs one video conversion at a time through three native routes: a stream copy through the
 * muxer, a hardware transcode handed to SohuMediaNewTranscoder, or a software transcode on a
 * worker thread. Settings and job state live in static fields that the setters write and
 * transcodeVideo reads. Each route writes to the destination path plus ".tmp", and that file is
 * renamed to the destination only on completion. Progress, completion, cancel and failure arrive
 * through the static callbacks or the hardware Listener methods, which forward to the caller's
 * Listener and then drop it.
 */
package com.sohu.transcoder;

import android.os.Handler;

import com.sohu.player.DLog;
import com.sohu.player.SohuMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Keeps all job state in static fields, so the singleton instance serves mainly as the hardware
 * transcoder's callback target.
 */
public class SohuMediaSoftTranscoder implements SohuMediaNewTranscoder.Listener {
    private static final String TAG = SohuMediaSoftTranscoder.class.getSimpleName();
    private static final int MAXIMUM_THREAD = 1;// 最大线程数

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SohuMediaSoftTranscoder sMediaTranscoder = null;
    /**
     * Stays false until the constructor runs, and while false every setter and transcodeVideo do
     * nothing.
     */
    private static boolean supportVideoTransCode;// 是否支持视频转码
    private static Thread mThread = null;
    /**
     * Blocks a second job. It is set by transcodeVideo and cleared when a worker thread's native
     * call returns or by cancelTranscode.
     */
    private static boolean transcoding;
    /**
     * Highest progress time reported so far. It is reset to 0 for each job so reports never move
     * backward.
     */
    private static double curTranspos;
    private static long dstBitrate = 800;
    private static int dstFps = 15;
    /**
     * dstWidth and dstHeight give the target area that getBestSolution matches against; the
     * defaults give 568 x 320 = 181760 pixels.
     */
    private static int dstHeight = 320;
    private static int dstWidth = 568;

    private static boolean retranscode;
    private static String srcPath = null;
    private static Listener mListener;
    private static String destPath;
    /**
     * The work file every route writes to, renamed to destPath only on success.
     */
    private static String tmpdestPath;
    /**
     * When true, an eligible source is copied through the muxer instead of being re-encoded.
     */
    private static boolean useNoReTransVideo = true;

    private static int videoQuality = 1; // 高低清码流，0低清；1高清

    private static boolean useHardware;
    /**
     * Each map describes one encoder option, with values under the keys available, ratio, fps and
     * bitrate that are read through String.valueOf.
     */
    private static HashMap[] hardwareSurport;
    /**
     * Bound to the thread that started a hardware job; the hardware completion and failure
     * callbacks post their work onto it.
     */
    private static Handler newTransHandler;
    /**
     * True while the muxer copy route runs, so cancelTranscode knows to call native_cancelMuxer.
     */
    private static boolean useUnvarnishedTransmission;

    /**
     * One parsed hardware option, together with the target area it is ranked against.
     */
    public static class JchSolution implements Comparable<JchSolution> {
        public int width;
        public int height;
        public int fps;
        public int bitrate;
        public boolean available;
        public int targetSolutionX;

        @Override
        public int compareTo(JchSolution b) {
            float ret = 0.0f;
            int rSolutionX = (this.width * this.height);
            int rSolutionY = (b.width * b.height);
            if (rSolutionX > targetSolutionX) {
                ret = (float) rSolutionX / (float) targetSolutionX;
            } else {
                ret = (float) targetSolutionX / (float) rSolutionX;
            }
            if (rSolutionY > targetSolutionX) {
                ret -= (float) rSolutionY / (float) targetSolutionX;
            } else {
                ret -= (float) targetSolutionX / (float) rSolutionY;
            }
            if (ret > 0.0f) {
                return 1;
            } else if (ret < 0.0f) {
                return -1;
            }
            return 0;
        }
    }

    public interface Listener {
        void onTranscodeProgress(double timeMs);

        void onTranscodeCanceled();

        void onTranscodeCompleted();

        void onTranscodeFailed(int errorCode);

        void onTranscodeFailed(long errorCode);
    }

    /**
     * Because the native library loads here, static setters called before getInstance find the
     * support flag false and do nothing.
     */
    private SohuMediaSoftTranscoder() {
        SohuMediaPlayer.loadSo();
        supportVideoTransCode = SohuMediaPlayer.isSupportSohuPlayer();

    }

    public static SohuMediaSoftTranscoder getInstance() {
        if (sMediaTranscoder == null) {
            synchronized (SohuMediaSoftTranscoder.class) {
                if (sMediaTranscoder == null) {
                    sMediaTranscoder = new SohuMediaSoftTranscoder();
                }
            }
        }
        return sMediaTranscoder;
    }

    /**
     * Returns whatever native_getMediaInfo builds, cast to SohuMediaInfo; the cast throws
     * ClassCastException if the native side returns another type.
     */
    public static SohuMediaInfo getMediaInfo(String strUrl) {
        SohuMediaInfo info = null;

        info = (SohuMediaInfo) native_getMediaInfo(strUrl);

        return info;
    }

    public static void setWaterMark(String file, long type, long pos, long x, long y) {
        DLog.i(TAG, "set WaterMark");
        if (supportVideoTransCode) {
            // Forwarded only when a file is given and both type and pos are positive; otherwise
            // the call is ignored.
            if (file != null && type > 0 && pos > 0) {
                native_setWaterMarkTranscode(file, type, pos, x, y);
            }
        }
    }

    public static void setNoReTranscodeVideoEnable(boolean enable) {
        DLog.i(TAG, "set setNoReTranscodeVideoEnable");
        useNoReTransVideo = enable;
    }

    public static void setBitRate(long bitrate) {
        DLog.i(TAG, "setBitRate");
        dstBitrate = bitrate;
        if (supportVideoTransCode) {
            native_setBitRateTranscode(dstBitrate);
        }
    }

    public static void setScale(long scale, long pos) {
        DLog.i(TAG, "setScale");
        // The stored width and height also become the target area used to pick a hardware option
        // in transcodeVideo.
        dstWidth = (int) scale;
        dstHeight = (int) pos;
        if (supportVideoTransCode) {
            native_setScaleTranscode(scale, pos);
        }
    }

    public static void setCrop(long t, long b) {
        DLog.i(TAG, "setCrop");
        if (supportVideoTransCode) {
            native_setCropTranscode(t, b);
        }
    }

    /**
     * Returns -1 when the native library is unsupported or a job is running, 1 when the hardware
     * route is chosen, and 0 for the muxer or software route. The route is fixed here from
     * getMediaInfo(src) and the hardware table.
     */
    public static int transcodeVideo(final String src, final String dst, final Listener listener) {
        DLog.i(TAG, "transcodeVideo");
        int ret = -1;
        if (supportVideoTransCode && !transcoding) {
            transcoding = true;
            srcPath = src;
            retranscode = false;
            curTranspos = 0;
            // Starts at 0 so a hardware job falls back to software unless the ES detector later
            // reports the quality bit.
            videoQuality = 0;
            mThread = null;
            useHardware = false;
            useUnvarnishedTransmission = false;
            int width = 0;
            int height = 0;
            int fps = 0;
            int bitrate = 0;
            // A hardware option is used only if the best parsed one has a nonzero width and
            // height.
            if (hardwareSurport != null && hardwareSurport.length > 0) {
                JchSolution math = getBestSolution(dstWidth, dstHeight);
                if (math != null && math.width != 0 && math.height != 0) {
                    width = math.width;
                    height = math.height;
                    fps = math.fps;
                    bitrate = math.bitrate;
                    useHardware = true;
                }
            }
            SohuMediaInfo mediaInfo = getMediaInfo(src);
            // The stream copy needs the switch on, a bitrate above 0 and below 3000, and these
            // exact codec values; it takes priority over a hardware match.
            if (useNoReTransVideo && mediaInfo.BitRate > 0 && mediaInfo.BitRate < 3000 && mediaInfo.AudioCodec == 0
                    && mediaInfo.VideoCodec == 2) {
                if (mThread == null) {
                    DLog.i(TAG, "transcodeVideo4");
                    useUnvarnishedTransmission = true;
                    useHardware = false;
                    // The worker sets the listener and paths itself and clears transcoding once
                    // native_startMuxer returns.
                    mThread = new Thread() {
                        public void run() {
                            mListener = listener;
                            destPath = dst;
                            tmpdestPath = dst + ".tmp";
                            native_startMuxer(src, tmpdestPath);
                            transcoding = false;
                        }
                    };
                    mThread.start();
                }
            } else if (useHardware && mediaInfo.VideoCodec == 2) {
                // The no-argument Handler binds to the calling thread's Looper, so this route
                // needs a caller that has one; the later posted callbacks run on that thread.
                newTransHandler = new Handler();
                useUnvarnishedTransmission = false;
                mListener = listener;
                SohuMediaTranscoderParam params = new SohuMediaTranscoderParam();
                params.srcPath = src;
                destPath = dst;
                tmpdestPath = destPath + ".tmp";
                params.dstPath = tmpdestPath;
                params.targetVideoWidth = width;
                params.targetVideoHeight = height;
                params.targetVideoFps = fps;
                params.targetVideoRate = bitrate;
                params.audioChannels = 1;
                params.audioSampleRate = 44100;
                params.i_interval = 1;
                params.useVideoESDetector = 1;
                params.useHardware = 1;
                // Passing the singleton makes its onNew* methods receive this job's events.
                SohuMediaNewTranscoder.getInstance().transcodeVideo(params, getInstance());
            } else {
                useUnvarnishedTransmission = false;
                useHardware = false;
                if (mThread == null) {
                    DLog.i(TAG, "transcodeVideo3");
                    mThread = new Thread() {
                        public void run() {
                            mListener = listener;
                            destPath = dst;
                            tmpdestPath = dst + ".tmp";
                            native_startTranscode(src, tmpdestPath);
                            transcoding = false;
                        }
                    };
                    mThread.start();
                }
            }
            ret = useHardware ? 1 : 0;

        }
        return ret;
    }

    public static void setHardwareEncodeSurport(HashMap[] map) {
        DLog.i(TAG, "set HardwareEncodeSurport");
        if (supportVideoTransCode) {
            hardwareSurport = map;
        }
    }

    /**
     * Parses each available map into a JchSolution and returns the one ranked closest to width
     * times height, or null if none is available. A ratio value that does not split on "x" into
     * exactly two parts leaves the size at 0. A value that is not a number makes Integer.valueOf
     * throw NumberFormatException.
     */
    private static JchSolution getBestSolution(int width, int height) {
        JchSolution solution;
        ArrayList arrayList = new ArrayList();
        int target = width * height;
        for (HashMap value : hardwareSurport) {
            solution = new JchSolution();
            if (value.containsKey("available")) {
                // If the available key is missing, the option stays unavailable and is skipped.
                solution.available = Boolean.valueOf(String.valueOf(value.get("available")));
            }
            if (solution.available) {
                if (value.containsKey("ratio")) {
                    String[] arrays = String.valueOf(value.get("ratio")).split("x");
                    if (arrays.length == 2) {
                        solution.width = Integer.valueOf(arrays[0]);
                        solution.height = Integer.valueOf(arrays[1]);
                    }
                }
                if (value.containsKey("fps")) {
                    solution.fps = Integer.valueOf(String.valueOf(value.get("fps")));
                }
                if (value.containsKey("bitrate")) {
                    solution.bitrate = Integer.valueOf(String.valueOf(value.get("bitrate")));
                }
                solution.targetSolutionX = target;
                arrayList.add(solution);
            }
        }
        if (arrayList.size() > 0) {
            // A zero-size option gets an infinite ratio in compareTo and so sorts last.
            Collections.sort(arrayList);
            return ((JchSolution) arrayList.get(0));
        } else {
            return null;
        }
    }

    /**
     * Clears transcoding first, then stops the route the mode flags name. For the threaded routes
     * it calls the native cancel and then joins, so the worker's native call has returned before
     * mThread is dropped. For hardware it calls SohuMediaNewTranscoder.cancelTranscode. Mode flags
     * and the handler are reset afterwards, but the listener and paths are kept.
     */
    public static void cancelTranscode() {
        DLog.i(TAG, "cancelTranscode");
        transcoding = false;
        if (supportVideoTransCode) {
            if (useUnvarnishedTransmission) {
                if (mThread != null) {
                    native_cancelMuxer();
                    try {
                        mThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mThread = null;
                }
            } else if (useHardware) {
                SohuMediaNewTranscoder transcoder = SohuMediaNewTranscoder.getInstance();
                if (transcoder != null) {
                    transcoder.cancelTranscode();
                }
            } else if (mThread != null) {
                native_cancelTranscode();
                try {
                    mThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mThread = null;
            }
            useHardware = false;
            newTransHandler = null;
            useUnvarnishedTransmission = false;
        }
    }

    public static void reTranscodeVideo(String src, String dst, Listener listener) {
    }

    /**
     * Reports the larger of timeMs and curTranspos. With curTranspos at 5000, a report of 4000 is
     * passed on as 5000, while 6000 is passed on and stored.
     */
    public static void onTranscodeProgress(double timeMs) {
        DLog.i(TAG, "onTranscodeProgress:" + timeMs + "  " + curTranspos);
        if (mListener != null) {
            if (timeMs >= curTranspos) {
                DLog.i(TAG, "onRealTranscodeProgress:" + timeMs);
                curTranspos = timeMs;
                mListener.onTranscodeProgress(timeMs);
            } else {
                DLog.i(TAG, "onRealTranscodeProgress:" + curTranspos);
                mListener.onTranscodeProgress(curTranspos);
            }
        }
    }

    public static void onTranscodeCompleted() {
        DLog.i(TAG, "onTranscodeCompleted");
        if (mListener != null) {
            // Renames the work file onto destPath before notifying, then drops the listener and
            // paths so a late event is ignored.
            new File(tmpdestPath).renameTo(new File(destPath));
            DLog.i(TAG, "onTranscodeCompleted renameTo");
            mListener.onTranscodeCompleted();
            mListener = null;
            destPath = null;
            tmpdestPath = null;
        }
        mThread = null;
    }

    public static void onTranscodeCanceled() {
        DLog.i(TAG, "onTranscodeCanceled");
        if (mListener != null) {
            mListener.onTranscodeCanceled();
            mListener = null;
            destPath = null;
            tmpdestPath = null;
        }
        mThread = null;
    }

    /**
     * Waits for the worker thread to end before notifying, and reports nothing if no worker thread
     * is recorded.
     */
    public static void onTranscodeFailed(long errorCode) {
        DLog.i(TAG, "onTranscodeFailed");
        if (mThread != null) {
            try {
                mThread.join();
                if (mListener != null) {
                    mListener.onTranscodeFailed(errorCode);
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

    @Override
    public void onNewTranscodeProgress(double timeMs) {
        DLog.i(TAG, "onNewTranscodeProgress:" + timeMs);
        if (timeMs >= curTranspos) {
            DLog.i(TAG, "onRealTranscodeProgress:" + timeMs);
            curTranspos = timeMs;
            mListener.onTranscodeProgress(timeMs);
        } else {
            DLog.i(TAG, "onRealTranscodeProgress:" + curTranspos);
            mListener.onTranscodeProgress(curTranspos);
        }

    }

    @Override
    public void onNewTranscodeCompleted() {
        DLog.i(TAG, "onNewTranscodeCompleted");
        newTransHandler.post(new Runnable() {

            @Override
            public void run() {
                // This also resets useHardware, so a later cancelTranscode targets the software
                // worker started below.
                cancelTranscode();
                if (videoQuality > 0) {
                    if (mListener != null) {
                        new File(tmpdestPath).renameTo(new File(destPath));
                        DLog.i(TAG, "onTranscodeCompleted renameTo");
                        mListener.onTranscodeCompleted();
                        mListener = null;
                        destPath = null;
                        tmpdestPath = null;
                    }
                    mThread = null;
                } else {
                    DLog.i(TAG, "reTranscodeVideo");
                    retranscode = true;
                    mThread = null;
                    // cancelTranscode above cleared transcoding, so this check fails only when
                    // supportVideoTransCode is false.
                    if (supportVideoTransCode && mThread == null && !transcoding) {
                        transcoding = true;
                        DLog.i(TAG, "transcodeVideo5");
                        mThread = new Thread() {
                            public void run() {
                                native_startTranscode(srcPath, tmpdestPath);
                                transcoding = false;
                            }
                        };
                        if (mThread != null) {
                            mThread.start();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onNewTranscodeFailed(long errorCode) {
        DLog.i(TAG, "onNewTranscodeFailed");
        newTransHandler.post(new Runnable() {

            @Override
            public void run() {
                cancelTranscode();
                DLog.i(TAG, "reTranscodeVideo");
                retranscode = true;
                mThread = null;
                if (supportVideoTransCode && mThread == null && !transcoding) {
                    transcoding = true;
                    DLog.i(TAG, "transcodeVideo6");
                    mThread = new Thread() {
                        public void run() {
                            native_startTranscode(srcPath, tmpdestPath);
                            transcoding = false;
                        }
                    };
                    if (mThread != null) {
                        mThread.start();
                    }
                }
            }
        });
    }

    @Override
    public void onNewTranscodeCanceled() {
        DLog.i(TAG, "onNewTranscodeCanceled");
        if (mListener != null) {
            mListener.onTranscodeCanceled();
            mListener = null;
            destPath = null;
            tmpdestPath = null;
        }
        mThread = null;
    }

    @Override
    public void onNewTranscodeVideoESDetect(int flag) {
        DLog.i(TAG, "onNewTranscodeVideoESDetect");
        // Keeps only the lowest bit, so flag 3 gives 1 and flag 2 gives 0; it must arrive before
        // onNewTranscodeCompleted to select the hardware output.
        videoQuality = flag & 1;

    }

    /**
     * 获取视频文件信息的native方法.
     */
    private static native Object native_getMediaInfo(String url);

    /**
     * 设置水印的native方法.
     */
    private static native void native_setWaterMarkTranscode(String file, long type, long pos, long x, long y);

    private static native void native_setBitRateTranscode(long rate);

    /**
     * setScale calls this with the target width and height.
     */
    private static native void native_setScaleTranscode(long point, long rate);

    private static native void native_setCropTranscode(long point, long rate);

    /**
     * 开启转码线程的native方法.
     */
    private static native void native_startTranscode(String in, String out);

    private static native void native_cancelTranscode();

    /**
     * Runs the stream copy route on its worker thread; native_cancelMuxer stops it.
     */
    private static native void native_startMuxer(String in, String out);

    private static native void native_cancelMuxer();

}
