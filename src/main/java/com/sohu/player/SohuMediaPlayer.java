/*
 * Wraps a native video player in a Java state machine. Each instance takes a free slot in the
 * shared MultiPlayerConfig.player table and passes that slot index to every native call. The usual
 * call order is init, setDataSource, setDisplay or setTextureDisplay, prepare or prepareAsync,
 * then play, pause and seekTo, and finally stop and release; the integer State field decides which
 * of these may run. Messages handed to RecvMessage are posted to a Handler and processed in
 * handleMessage, which moves State, attaches the output surface once a decoder type is reported
 * and forwards events to the listener. Seeks are delayed and merged through a static Timer shared
 * by all instances, and the DLNA cast and cache helpers use the same slot index.
 */
package com.sohu.player;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.SensorEvent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * SohuMediaPlayer class
 * <p/>
 * This class is used to play the local mp4 or remote http video, or to Cast to
 * share the video to DLNA devices.
 */
public class SohuMediaPlayer implements Handler.Callback
{
    /**
     * Name given to the thread that prepareAsync starts to run open, so it can be told apart from
     * other threads.
     */
    private static final String PrepareAsyncOpenThreadName = "prepare_async_open";
    private static final String TAG = "SohuMediaPlayerSDK";

    /**
     * Thread started by prepareAsync to run open. It stays non-null until joinPrepareThread,
     * during close, waits for it and clears it. While it is set, every further prepareAsync call
     * returns false.
     */
    private Thread prepareAsyncId = null;
    /**
     * Set to true whenever a SurfaceView or TextureView surface has been created and reported to
     * native through SurfaceCreated.
     */
    private boolean mPlayViewHasBeenCreated = false;
    /**
     * True when OnSurfaceViewReady ran before a decoder type was known, or when close(true) ran
     * for a reopen. The next TEA_MSG_CURRENT_PLAYER_TYPE then repeats the surface-ready step. A
     * surface destroy clears it.
     */
    private boolean mPlayViewHasBeenDefered = false;
    /**
     * Chooses whether the 360 view follows the device sensors (true) or touch drags (false). It is
     * passed to Sohu360Director when prepareGL builds it and again on each mode switch.
     */
    private boolean is_sensor_op = false;
    /**
     * Receives surface and texture lifecycle events unless the ignore flags below suppress them.
     * release clears it.
     */
    private IDisplayCallback mDisplayCallback = null;

    /**
     * Number of stored HTTP header lines, from 0 to 3. SetHttpPrivKeyValue fills m_private_key1..3
     * in that order. OnSurfaceViewReady sends them to native once and then resets the count to 0.
     */
    private int m_set_key_value_num = 0;
    private String m_private_key1, m_private_key2, m_private_key3;
    private String m_private_user_agent;

    /**
     * Public field that no code here reads or writes.
     */
    public int isMove = 0;

    /**
     * Shared by every instance. loadSo sets it from the CPU check and the library load, the
     * constructor clears it when no slot is free, and setSupportSohuPlayer overwrites it.
     */
    private static boolean isSupportSohuPlayer = false;
    /**
     * Lazily created instance returned by getInstance. It is separate from players built directly
     * with the constructor.
     */
    private static SohuMediaPlayer mInstance = null;
    /**
     * Bound to the Looper of the thread that ran the constructor. Every message from RecvMessage
     * and every posted Runnable runs there.
     */
    private Handler myHandler = null;
    /**
     * Timer shared by all instances. Only scheduleSeekTask and seekTaskDone touch it, and both are
     * synchronized on the class. It is created on demand and dropped when no seek task is pending.
     */
    private static Timer mSeekTimer = null;
    /**
     * Count of seek tasks that are scheduled but have not yet run or been cancelled. When it
     * returns to 0, the shared Timer is cancelled and set to null.
     */
    private static int mPendingSeeks = 0;
    /**
     * The seek task this instance last scheduled. seekTo cancels it when it has not run yet, so
     * quick repeated seeks merge into one.
     */
    private MyTimerTask mTimerTask = null;
    private static boolean useCacheServer;

    /**
     * Latest requested seek target in ms. doSeek sends this field, not its own argument, so a
     * seekTo made while an older doSeek is still waiting replaces the target that is sent.
     */
    private int mLastSec = 0;
    /**
     * Counts seeks sent to native while in p2p mode. doSeek increments it, each
     * TEA_MSG_BUF_PERCENT with a positive percent decrements it, and doSeek waits while it is
     * above zero. It is volatile because the Timer thread polls it while the handler thread
     * changes it.
     */
    private volatile int semp = 0;//lock for p2p

    /**
     * setDataSource derives all three flags from the item's path and fields. close clears
     * is_p2p_online and is_360_vr.
     */
    private boolean is_p2p_online = false;
    private boolean is_360_vr = false;
    private boolean is_rtmp = false;

    //player type
    public static class PlayerType {
        /**
         * Decoder kinds as distinct bit values. TEA_MSG_CURRENT_PLAYER_TYPE carries one of them in
         * arg1, and mCurrentPlayerType stores it. UNKNOWN_PLAYER means no type has been reported
         * since the last close, and OnSurfaceViewReady defers while it holds.
         */
        private static final int UNKNOWN_PLAYER = 0; //default
        private static final int HARDWARE_MC_PLAYER = 1;
        private static final int HARDWARE_PLAYER = 2;
        private static final int SYSTEM_PLAYER = 4;
        private static final int SOFTWARE_PLAYER = 8; // software player

        private PlayerType() {}
    }

    /**
     * Only handleMessage sets this from TEA_MSG_CURRENT_PLAYER_TYPE, and close resets it. It
     * chooses how open success, new streams and surface readiness are handled.
     */
    private int mCurrentPlayerType = PlayerType.UNKNOWN_PLAYER;

    /**
     * When true, frames go through SohuRenderThread and ValsaRoRender instead of being drawn
     * straight to the view's surface. setDataSource sets it for 360 items and for software
     * decoding on a TextureView, and clears it otherwise.
     */
    private boolean mEnableGLRender;
    private SurfaceHolder mSurfaceHolder;
    private ValsaRoRender mRender;
    private SohuRenderThread mRenderThread;
    /**
     * Caches the native build string after the first getBuildVersion call.
     */
    private static String SO_VERSION = null;
    private Sohu360Director m360Director;

    /**
     * init sets this to OnValue for one listed device brand and model, and back to DefaultValue
     * otherwise. setDataSource then forces software decoding when it is OnValue.
     */
    private int mBackListValue = 0;

    public static class BackListType {
        private static final int DefaultValue = 0;

        private static final int OnValue = -1;

        private BackListType() {}
    }

    // decode type
    private final int UserNotSetDecodeType = -1;// not set
    public static final int FF_UNKOWN_DEF_VIDEO = 0;
    public static final int FF_SMOOTH_DEF_VIDEO = 1;
    public static final int FF_HIGH_DEF_VIDEO = 2;
    public static final int FF_SUPER_DEF_VIDEO = 3;
    public static final int FF_LIVE_DEF_VIDEO = 4;
    public static final int FF_LOCAL_DEF_VIDEO = 5; // 5:local file play

    //TEA_MSG_ON_MAIN_THREAD_CALL_METHOD
    public static class OnMainThreadCallType {
        /**
         * arg1 value of TEA_MSG_ON_MAIN_THREAD_CALL_METHOD. It also makes the next player-type
         * message repeat the surface-ready step.
         */
        private static final int CALL_PLAY_NEXT = 1;

        private OnMainThreadCallType() {}
    }

    /**
     * Holds 0, 1 or UserNotSetDecodeType, as kept by setUserDecodeType.
     */
    private int mUserDecodeType = UserNotSetDecodeType;

    //state machine
    private int State;

    /**
     * Set when setDisplayViewVisible(false) hides the view. The next surfaceDestroyed then skips
     * the display callback once and clears the flag. close clears it too.
     */
    private boolean mIgnoreSurfaceDestory = false;
    /**
     * Set when setDisplayViewVisible(true) shows the view. While it is true, a created surface or
     * texture calls OnSurfaceViewReady right away and the display callback is not told. close
     * clears it.
     */
    private boolean mIgnoreSurfaceCreated = false;
    /**
     * Asks the next TEA_MSG_CURRENT_PLAYER_TYPE to call OnSurfaceViewReady even when nothing was
     * deferred. doSeek and CALL_PLAY_NEXT set it; that message handler and close clear it.
     */
    private boolean mShouldCallViewReady = false;

    /**
     * Equals 1 from the start of doSeek until doSeek sends the seek. In p2p mode, seekTo does not
     * schedule a new task during that time, because the waiting doSeek will read the updated
     * mLastSec.
     */
    private int is_doSeeking = 0;

    /**
     * 1 while a DLNA cast is running, 0 otherwise. It guards against starting twice and stopping
     * twice.
     */
    private int isStartDlNA;
    private SohuMediaPlayerListener mListener;
    private SohuCacheListener mCacheListener;
    /**
     * Item stored by setDataSource and passed to OpenMovie by open. close(true) writes the resume
     * position into its startPos, and release clears it.
     */
    public SohuMediaPlayerItem playerItem;

    private String mUrl;
    private int mStartPos;

    private int mVideoWidth;
    private int mVideoHeight;
    private int mDuration;
    /**
     * Position in ms. It holds either the last TEA_MSG_CURRENT_POS value or the target of a
     * pending seek. close(false) resets it to 0, and close(true) copies it into
     * playerItem.startPos.
     */
    private int mCurrentPos;

    /**
     * Surface size that init passed to MoviePlayerCreate, stored with the smaller side as width.
     * reopen calls init again with these values.
     */
    public int mInitWidth, mInitHeight;

    private SurfaceView mPlayView;
    private TextureView mTextureView;
    private Surface mTextureSurface;
    /**
     * Kept across TextureView swaps. While it is non-null, a newly available or replaced
     * TextureView gets this texture instead of its own, and onSurfaceTextureDestroyed leaves it
     * alone.
     */
    private SurfaceTexture mSurfaceTexture;

    /**
     * Cast arguments copied into fields, so the thread started by SohuMediaPlayerDLNAStart reads
     * them after the method returns.
     */
    private String dlna_path, dlna_vid, dlna_videoUrl;

    /**
     * Loads the codec library at most once per successful attempt. The method is synchronized on
     * the class, so constructors and static helpers calling it at the same time do not load it
     * twice. isLoadSo is set only when the block finishes without throwing, so a link failure is
     * retried on the next call. An ARM CPU without the needed features is recorded as loaded with
     * isSupportSohuPlayer false.
     */
    public static synchronized void loadSo() {
        if (!SohuMediaPlayerConstants.MultiPlayerConfig.isLoadSo) {
            SohuDecPlayerLib decPlayerLib = SohuDecPlayerLib.getInstance();
            decPlayerLib.isSuccessed();

            // With a custom library directory from SDKUpdateLib, the full file path is built and
            // loaded with System.load. Without one, System.loadLibrary searches the app's library
            // path.
            String lib_name = SDKUpdateLib.getLibPrefix() + "tea_codecs" + SDKUpdateLib.getLibSuffix();
            try {
                // x86 skips the CPU feature check and counts as supported before the load is
                // tried. A load failure still clears the flag in the catch blocks.
                if (SDKUpdateLib.isX86()) {
                    isSupportSohuPlayer = true;
                    if (SDKUpdateLib.getLibPath() != null && SDKUpdateLib.getLibPath().length() > 0) {
                        System.load(SDKUpdateLib.getLibPath() + File.separator + lib_name
                                + ".so");
                    } else {
                        System.loadLibrary(lib_name);
                    }
                } else {
                    CPUInfo cpuInfo = CPUInfo.getInstance();

                    // On ARM, loading is tried only for ARMv8, or for ARMv6 with NEON. Any other
                    // CPU leaves the player unsupported without attempting a load.
                    if (cpuInfo.isARMv8() || (cpuInfo.isARMv6() && cpuInfo.isSupportNEON())) {
                        DLog.i(TAG, "cpuInfo.isARMv8()" + cpuInfo.isARMv8());
                        DLog.i(TAG, "cpuInfo.isARMv6()" + cpuInfo.isARMv6());
                        isSupportSohuPlayer = true;
                        DLog.i(TAG, "isNEON==true");
                        DLog.i(TAG, "loading tea_codecs");
                        DLog.i(TAG, "loading new jar");
                        // add SHP2PSystem SoPath
                        if (SDKUpdateLib.getLibPath() != null && SDKUpdateLib.getLibPath().length() > 0) {
                            // The p2p library is loaded first, and only when a custom library path
                            // is set. Its failure is caught inside loadP2PSo, so the codec library
                            // load still goes ahead.
                            loadP2PSo("SHP2PSystem");
                            System.load(SDKUpdateLib.getLibPath() + File.separator + lib_name + ".so");
                        } else {
                            System.loadLibrary(lib_name);
                        }
                        DLog.i(TAG, "load so end");
                    } else {
                        DLog.i(TAG, "isNEON==false");
                        isSupportSohuPlayer = false;
                        DLog.i(TAG, "isarmv6==false");
                    }
                    DLog.i(TAG, "isSupportSohuPlayer:" + isSupportSohuPlayer);
                }
                SohuMediaPlayerConstants.MultiPlayerConfig.isLoadSo = true;
            } catch (UnsatisfiedLinkError e) {
                DLog.i(TAG, "UnsatisfiedLinkError e.toString():" + e.toString());
                DLog.i(TAG, "UnsatisfiedLinkError e.getMessage():" + e.getMessage());
                isSupportSohuPlayer = false;
            } catch (Exception e) {
                DLog.i(TAG, "Exception:" + e.toString());
                isSupportSohuPlayer = false;
            }

            if (isSupportSohuPlayer) {
                // setContext is itself native, so it is called only after the library loaded and
                // support was confirmed.
                setContext(TeaPlayerManager.getInstance().getContext());
            }
        }
    }

    /**
     * load the p2p library
     * @param P2PlibName
     */

    private static void loadP2PSo(String P2PlibName) {
        // Catches its own failures and records the outcome in isLoadP2PSo, so a missing p2p
        // library never stops loadSo.
        try {
            System.loadLibrary(P2PlibName);
            SohuMediaPlayerConstants.MultiPlayerConfig.isLoadP2PSo = true;
        } catch (UnsatisfiedLinkError e) {
            DLog.i(TAG, "UnsatisfiedLinkError e.toString():" + e.toString());
            DLog.i(TAG, "UnsatisfiedLinkError e.getMessage():" + e.getMessage());
            SohuMediaPlayerConstants.MultiPlayerConfig.isLoadP2PSo = false;
        } catch (Exception e) {
            DLog.i(TAG, "Exception:" + e.toString());
            SohuMediaPlayerConstants.MultiPlayerConfig.isLoadP2PSo = false;
        }
    }
    //return the player state
    public int getPlayerState() { return State; }

    /**
     * Index of this player's slot in MultiPlayerConfig.player, found by the constructor. Every
     * native method receives it as nativePlayerHandle, and free clears the slot it names.
     */
    private int playerHandle;

    /**
     * native method: set the file path for the app
     *
     * @param path app path
     */
    private static native void setAppFilePath(int nativePlayerHandle, String path);

    private static native int setCacheSpace(int nativePlayerHandle, int cacheSize, int cacheTime, String rootPath);

    private static native void SetxxKey(int nativePlayerHandle, String m3u8Key);

    /**
     * native method: set the so path for the app
     *
     * @param path app path
     */
    private static native void setAppLibPath(int nativePlayerHandle, String path);

    /**
     * native method: get the build version of dll
     *
     * @return the build version
     */
    private static native String getSOBuildVersion();

    /**
     * native method: get the sohu player version info
     */
    private static native String getSohuPlayerVersionInfo(int nativePlayerHandle);

    /**
     * native method: create the sohu media player in the JNI
     *
     * @param sdkVersion Android SDK Version
     * @param mode       the device mode
     * @param width      the surface width
     * @param height     the surface height
     */
    private static native boolean MoviePlayerCreate(int nativePlayerHandle, Object obj,
            int sdkVersion, String mode, int width, int height);

    /**
     * native method: release the sohu media player in the JNI
     */
    private static native boolean MoviePlayerRelease(int nativePlayerHandle);

    /**
     * native method: open the url in the JNI
     *
     * @param item the media item info
     * @return open success<br>
     * open failed
     */
    private static native boolean OpenMovie(int nativePlayerHandle, Object item);

    /**
     * native method: open the url with cache in the JNI
     */
    private static native boolean OpenMovieCache(int nativePlayerHandle, String path,
            String url, String vid, String token, int from, int cacheType, int duration);

    /**
     * native method: close the opening media
     *
     * @return close the player success<br>
     * close the player failed
     */
    private static native boolean ReleaseMovie(int nativePlayerHandle);

    /**
     * native method: start playing the opening media in the JNI
     *
     * @return start play success<br>
     * start play failed
     */
    private static native boolean StartMovie(int nativePlayerHandle);

    /**
     * native method: stop play the opening media in the JNI
     *
     * @return stop play success ! <br>
     * stop play failed!
     */
    private static native boolean StopMovie(int nativePlayerHandle);

    /**
     * native method: pause play the opening media in the JNI
     *
     * @return pause play success! <br>
     * pause play failed!
     */
    private static native boolean PauseMovie(int nativePlayerHandle);

    /**
     * native method: play the opening media in the JNI
     *
     * @return play success<br>
     * play failed
     */
    private static native boolean PlayMovie(int nativePlayerHandle);

    /**
     * native method: seek the opening media in the JNI
     *
     * @param sec the sec to seek
     */
    private static native int SeekMovie(int nativePlayerHandle, int sec);

    /**
     * native method: get the opening media width in the JNI
     *
     * @return media width
     */
    private static native int GetMovieWidth(int nativePlayerHandle);

    /**
     * native method: get the opening media height in the JNI
     *
     * @return media height
     */
    private static native int GetMovieHeight(int nativePlayerHandle);

    /**
     * native method: get the opening media duration in the JNI
     *
     * @return media duration
     */
    private static native int GetMovieDuration(int nativePlayerHandle);

    /**
     * native method: get the opening media cachePos
     *
     * @return video cachePos
     */
    private static native int getCachePos(int nativePlayerHandle);

    /**
     * get the opening media buffer length
     *
     * @return video buffer length
     */
    private static native long GetBufferLength(int nativePlayerHandle);

    /**
     * get the opening media Download Speed
     *
     * @return video Download Speed
     */
    private static native int GetDownloadSpeed(int nativePlayerHandle);

    /**
     * GetAudioBytesPerSecond
     */
    private static native int GetAudioBytesPerSecond(int nativePlayerHandle);

    /**
     * GetVideoBytesPerSecond
     */
    private static native int GetVideoBytesPerSecond(int nativePlayerHandle);

    /**
     * GetVideoFrameRate
     */
    private static native int GetVideoFrameRate(int nativePlayerHandle);

    /**
     * GetAudiotrackSessionID
     *
     * @return audiotrack sessionid
     */
    private static native int GetAudiotrackSessionID(int nativePlayerHandle);

    /**
     * native method: set media network http header info
     */
    private static native int SetHttpKeyValue(int nativePlayerHandle, int key_num, String key1, String key2, String key3);

    /**
     * native method: set media network user agent
     */
    private static native int SetHttpUserAgent(int nativePlayerHandle, String userAgent);

    /**
     * native method: set media volume
     *
     * @param volume the volume to set
     */
    private static native void setVolume(int nativePlayerHandle, int volume);

    /**
     * native method: set the player type
     *
     * @param playerType the type of player
     */
    private static native void SelectPlayerType(int nativePlayerHandle, int playerType);

    /**
     * native method: set the output surface and its render type
     *
     * @param type the render type
     */
    private static native void SetSurfaceView(int nativePlayerHandle, Object surface, int type);

    /**
     * native method: set the playback rate
     *
     * @param speed .
     */
    private static native int SetPlaybackRate(int nativePlayerHandle, int speed);

    /**
     * prepare the online media sync
     *
     * @param fromSec start second
     * @return <br>
     */
    public boolean prepare(int fromSec) {
        DLog.v(TAG, "call prepare() fromsec = " + fromSec);
        // Sets State to 2 first because open only proceeds from 2 or 11. It then runs open on the
        // calling thread and returns whether OpenMovie succeeded.
        State = 2;
        return open(playerItem);// call OpenMovie(playerHandle,item) in
        // open(SohuMediaPlayerItem item)
    }

    /**
     * prepare the online media async
     *
     * @param fromSec start second
     * @return <br>
     */
    public boolean prepareAsync(int fromSec) {
        DLog.v(TAG, "call prepareAsync() prepareAsyncId:" + prepareAsyncId);
        // Only one open thread may exist at a time. It is cleared only by joinPrepareThread during
        // close, so prepareAsync works once per open and close cycle.
        if (prepareAsyncId == null) {
            DLog.v(TAG, "call prepareAsync(), useCacheServer, State = " + State);
            // Allowed right after init (State 1) or after close (State 11). Any other state
            // returns false without starting a thread.
            if (State == 1 ||
                    State == 11) {
                prepareAsyncId = new Thread() {
                    @Override
                    public void run() {
                        open(playerItem);// call OpenMovie(playerHandle,item)
                        // in open(SohuMediaPlayerItem item)
                    }
                };
                // State changes before the thread starts, so open inside the thread sees 2 and
                // calls OpenMovie. The caller gets true as soon as the thread is running, not when
                // opening finishes.
                State = 2;
                prepareAsyncId.setName(PrepareAsyncOpenThreadName);
                prepareAsyncId.start();
                return true;
            } else {
                DLog.v(TAG, "call prepareAsync(), useCacheServer, State failed.");
                return false;
            }
        }
        return false;
    }

    /**
     * start play
     *
     * @return play success: play media sucess<br>
     * play failed: play media failed
     */
    public boolean play() {
        DLog.v(TAG, "call play(), State:" + State + "playerhandle = " + playerHandle);
        // Allowed only from paused (6) or prepared (7). PlayMovie's native result is not checked,
        // and State becomes 8 either way.
        if ((State != 6) &&
                (State != 7)) {
            return false;
        }
        PlayMovie(playerHandle);
        State = 8;
        return true;
    }

    /**
     * pause the playing media
     *
     * @return true:pause play media sucess
     * play failed: play media failed
     */
    public boolean pause() {
        DLog.v(TAG, "call pause(), State:" + State + "playerhandle = " + playerHandle);
        // Only a playing player (State 8) can pause. The native result is not checked, and State
        // becomes 6.
        if (State == 8) {
            PauseMovie(playerHandle);
            State = 6;
            return true;
        } else {
            return false;
        }
    }

    /**
     * seek the opening media to specified postion
     *
     * @return seek success<br>
     * seek failed
     */
    public boolean seekTo(int msec) {
        // Targets below 0 or beyond the known duration are rejected. While mDuration is still 0,
        // only seekTo(0) passes this check.
        if (msec < 0 || msec > mDuration) {
            DLog.v(TAG, "call seekTo() failed");
            return false;
        }
        DLog.v(TAG, "call seekTo(), msec = " + msec);
        // A seek within the last second ends playback instead. With mDuration 60000, seekTo(59500)
        // leaves 500 < 1000, so State becomes 9 and onComplete fires with no native seek. Without
        // a listener the seek goes ahead normally.
        if (mDuration - msec < 1000 && mListener != null) {
            State = 9;
            mListener.onComplete();
            return true;
        }

        mLastSec = msec;
        // State 4 makes handleMessage ignore TEA_MSG_CURRENT_POS, so old positions do not
        // overwrite the target kept in mCurrentPos.
        State = 4;
        // Merges quick seeks. Two seekTo calls 100 ms apart: the first schedules a task (count 1).
        // The second cancels it, seekTaskDone drops the count to 0 and discards the Timer, and a
        // new 200 ms task on a fresh Timer brings the count back to 1. Only the second target is
        // sent.
        if (mTimerTask != null && mTimerTask.cancel()) {
            seekTaskDone();
        }
        mCurrentPos = msec;
        // In p2p mode with seeks still outstanding, a doSeek that is already waiting will send the
        // new mLastSec, so no extra task is scheduled.
        if (is_p2p_online && semp > 0) {
            DLog.v(TAG, "seekWaiting" + semp);
            if (is_doSeeking == 1)
                return true;
        }
        mTimerTask = new MyTimerTask();
        scheduleSeekTask(mTimerTask);
        return true;
    }

    /**
     * close the opening media and release the media player
     *
     * @return close the player success<br>
     * close the player failed
     */
    public boolean stop() {
        DLog.v(TAG, "call stop(),playerHandle=" + playerHandle);
        // Clearing the p2p seek counter lets any doSeek waiting on it stop waiting. close(false)
        // then stops native playback and resets the position.
        semp = 0;
        return close(false);
    }

    /**
     * uninit the sohu media player, release all it's resource
     */
    public boolean release() {
        DLog.v(TAG, "call release(), State:" + State);
        // Refuses while a movie is open (State 3 up to 10). stop must move State to 11 first.
        if (State >= 3
                && State < 11) {
            DLog.e(TAG, "Need to call close() first");
            return false;
        }
        // free(), restoreView and the texture surface release run before the State 0 check, so they
        // also happen when the player was never initialised.
        free();
        TeaPlayerManager.getInstance().restoreView(this);
        if(mTextureSurface != null){
            mTextureSurface.release();
            mTextureSurface = null;
        }
        if (State == 0) {
            DLog.w(TAG, "No Need to call uninit()");
            return true;
        }

        // From here on, the steps run only for a player that init created. The native player is
        // released before the handler's pending messages are dropped.
        MoviePlayerRelease(playerHandle);
        if(myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
        // The SurfaceTexture is released only when no TextureView currently holds it. A texture
        // still attached to the view is left for the view to manage.
        if (mSurfaceTexture != null && (mTextureView == null
                || mTextureView.getSurfaceTexture() != mSurfaceTexture)) {
            mSurfaceTexture.release();
        }
        if(mTextureView != null) {
            mTextureView.setSurfaceTextureListener(null);
        }
        // Dropping the view, listener and item references lets this object be reused only by
        // calling init again, since State becomes 0.
        mPlayView = null;
        mSurfaceHolder = null;
        mListener = null;
        playerItem = null;
        mDisplayCallback= null;
        mTextureView = null;
        mTextureSurface = null;
        mSurfaceTexture = null;
        State = 0;
        return true;
    }

    /**
     * judge if the sohu media player is playing
     *
     * @return Boolean
     */
    public boolean isPlaying() {
        return (State == 8);
    }

    /**
     * get the opening media current postion
     *
     * @return the media current postion
     */
    public int getPlayPostion() {
        // Returns the cached position, not a native query. While a seek is pending, it is the seek
        // target.
        DLog.v(TAG, "call getPlayPostion() = " + mCurrentPos + ", State = " + State);

        return mCurrentPos;
    }

    /**
     * get the opening media duration
     *
     * @return the media duration
     */
    public int getDuration() {
        DLog.v(TAG, "call getDuration() = " + mDuration);
        return mDuration;
    }

    /**
     * get the opening media buffer position
     *
     * @return buffer postions
     */
    public int getCachePostion() {
        // Queries native on each call. Nothing is cached, unlike the position and duration
        // getters.
        return getCachePos(playerHandle);
    }

    /**
     * get the opening media width
     *
     * @return the width of media
     */
    public int getVideoWidth() {
        DLog.v(TAG, "call getVideoWidth() = " + mVideoWidth);
        return mVideoWidth;
    }

    /**
     * get the opening media height
     *
     * @return the height of media
     */
    public int getVideoHeight() {
        DLog.v(TAG, "call getVideoHeight() = " + mVideoHeight);
        return mVideoHeight;
    }

    /**
     * get the sohu player version info
     *
     * @return the version code
     */
    public String getSohuPlayerVersionCode() {
        String versionInfo = getSohuPlayerVersionInfo(playerHandle);
        DLog.v(TAG, "call getSohuPlayerVersionCode():" + versionInfo);
        return versionInfo;
    }

    /**
     * get the version of java sdk
     *
     * @return the version code
     */
    public int getDLLVersion() {
        DLog.v(TAG, "call getDLLVersion()");
        return 1;
    }

    /**
     * get the version of C/C++ sdk
     *
     * @return the version code
     */
    public String getVersion() {
        // Reads the version from SohuDecPlayerLib, not from this player's native instance.
        String version = SohuDecPlayerLib.getInstance().curVersion();
        DLog.v(TAG, "call getVersion() version: " + version);
        return version;
    }

    /**
     * remove this player and free its player slot
     */
    public void free() {
        // Unregisters from TeaPlayerManager and marks the slot free, so a new player can take this
        // index. The native player itself is released by MoviePlayerRelease in release.
        TeaPlayerManager.getInstance().removePlayer(this);
        SohuMediaPlayerConstants.MultiPlayerConfig.player[playerHandle] = 0;
    }

    /**
     * get the decoder type
     *
     * @return always 0
     */
    public int getDecoderType() {
        return 0;
    }

    /**
     * get whether the android support to hardware decoder
     *
     * @return true: support hardware decoder<br>
     * false: not support hardware decoder
     */
    public boolean isSupportedByHardware() {
        DLog.v(TAG, "call isSupportedByHardware()");
        return true;
    }

    private void GetMovieInfo() {
        // Copies duration, width and height from native into the cached fields that the public
        // getters return.
        mDuration = GetMovieDuration(playerHandle);
        mVideoWidth = GetMovieWidth(playerHandle);
        mVideoHeight = GetMovieHeight(playerHandle);
    }

    private boolean open(SohuMediaPlayerItem item) {
        DLog.v(TAG, "call open(), url = " + item.path);
        DLog.v(TAG, "call open(), State = " + State);
        // Opens only from State 2, set by prepare and prepareAsync, or State 11. Any other state
        // returns false without calling native.
        if ((State == 2) || (State == 11)) {
            DLog.v(TAG, "call OpenMovie() ");
            DLog.v(TAG, "call OpenMovie() \uff0citem.isStartServer:" + item.isStartServer);
            return OpenMovie(playerHandle, item);
        }
        return false;
    }

    public void SetPlaybackRate(int rate) {
        SetPlaybackRate(playerHandle, rate);
    }

    // start dlna
    public void SohuMediaPlayerDLNAStart(String vid, String videoUrl, String castpath, SohuMediaPlayerListener listener) {
        // A cast that is already running is not restarted.
        if (isStartDlNA == 1) {
            return;
        }
        // The listener is set before the thread starts. RecvMessage forwards
        // TEA_MSG_GET_DLNA_NEW_URL even while State is 0, so new cast URLs reach this listener
        // without init.
        this.mListener = listener;
        dlna_path = castpath;
        dlna_vid = vid;
        dlna_videoUrl = videoUrl;
        // Native is given this player, so its messages reach this player's listener.
        new Thread() {
            @Override
            public void run() {
                isStartDlNA = 1;
                // dlnaStart runs on its own thread, so SohuMediaPlayerDLNAStart returns at once.
                dlnaStart(playerHandle, dlna_path, dlna_videoUrl, dlna_vid, (Object) SohuMediaPlayer.this);
            }
        }.start();
    }

    public void SohuMediaPlayerDLNAStop() {
        if (isStartDlNA == 0) {
            return;
        }
        // The flag is cleared before the native stop. The listener is then dropped, and the player
        // slot is freed as in release.
        isStartDlNA = 0;
        dlnaStop(playerHandle);
        mListener = null;
        free();
    }

    private static native void dlnaStart(int nativePlayerHandle, String path, String url,
            String vid, Object player);

    private static native void dlnaStop(int nativePlayerHandle);

    private void OnSurfaceViewReady() {
        DLog.v(TAG, "OnSurfaceViewReady, current player type" + mCurrentPlayerType);
        // Works only once a decoder type has been reported. With UNKNOWN_PLAYER it just sets
        // mPlayViewHasBeenDefered, and TEA_MSG_CURRENT_PLAYER_TYPE calls this again later.
        if (mCurrentPlayerType == PlayerType.HARDWARE_MC_PLAYER
                || mCurrentPlayerType == PlayerType.HARDWARE_PLAYER
                || mCurrentPlayerType == PlayerType.SYSTEM_PLAYER
                || mCurrentPlayerType == PlayerType.SOFTWARE_PLAYER) {

            DLog.v(TAG, "Not defered surface ready call");
            // Stored header lines are sent to native once and the count resets, so a later call
            // does not send them again unless new ones were added.
            if (m_set_key_value_num != 0) {
                SetHttpKeyValue(playerHandle, m_set_key_value_num,
                        m_private_key1, m_private_key2, m_private_key3);
                m_set_key_value_num = 0;
            }

            // The user agent is not cleared after sending, so it is sent again each time the
            // surface becomes ready.
            if (m_private_user_agent != null && m_private_user_agent.length() != 0) {
                SetHttpUserAgent(playerHandle, m_private_user_agent);
            }

            // prepareGL builds or drops the render thread first. Without GL, the view's own
            // surface goes to native with type -1, and the SurfaceHolder's surface is preferred
            // over the TextureView one. With GL, the surface is set later, in
            // TEA_MSG_OPEN_SUCCESS.
            prepareGL();
            if (!mEnableGLRender) {
                SetSurfaceView(playerHandle, (mSurfaceHolder != null ? mSurfaceHolder.getSurface() :
                        mTextureSurface), -1);
            }

            // Tells native the surface is ready only after the surface and HTTP settings were
            // handed over.
            SurfaceViewReady(playerHandle);
            mPlayViewHasBeenDefered = false;
            // A 360 item switches the renderer to the sphere model and gives it the director's
            // starting matrix, so the first frame already has a view angle.
            if (is_360_vr && mEnableGLRender) {
                mRender.set360Model(true);
                mRender.setAngleXYZ((m360Director.getfinalMVPMatrix()));
            }
        } else {
            mPlayViewHasBeenDefered = true;
        }
    }

    private static native void SurfaceViewReady(int nativePlayerHandle);

    private static native void WillExitClient();

    private void OnSetSurfaceType(int type) {
        if (mSurfaceHolder != null) {
            DLog.v(TAG, "OnSetSurfaceType is " + type);
            // Types 2 and 4 (HARDWARE_PLAYER, SYSTEM_PLAYER) set push-buffer surfaces; type 8
            // (SOFTWARE_PLAYER) sets a normal one. Any other value leaves the holder type
            // unchanged.
            if (type == 2) {
                mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            } else if (type == 4) {
                mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            } else if (type == 8) {
                mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
            }
        }
    }

    private void prepareGL() {
        DLog.v(TAG, "call prepareGL()");
        // Builds a new render thread on the chosen view each time the surface becomes ready and
        // wires it to the shared ValsaRoRender, which is told this player's handle.
        if (mEnableGLRender) {
            if (mTextureView != null) {
                DLog.v(TAG,"new SohuRenderThread() for TextureView");
                mRenderThread = new SohuRenderThread(mTextureView, mSurfaceTexture);
            } else {
                DLog.v(TAG, "new SohuRenderThread() for SurfaceView");
                mRenderThread = new SohuRenderThread(mPlayView);
            }
            mRender = ValsaRoRender.getInstance();
            mRender.handle = playerHandle;
            mRender.setRenderCallback(mRenderThread);
            mRenderThread.setRenderer(mRender);
            if (is_360_vr) {
                m360Director = new Sohu360Director(is_sensor_op);
            }

            // A TextureView's surface already exists, so the render thread is given it and its
            // size at once. A SurfaceView's render thread waits for mSurfaceCallback instead.
            if (mTextureView != null) {
                mRenderThread.surfaceCreated();
                mRenderThread.surfaceChanged(mTextureView.getWidth(), mTextureView.getHeight());
            }
        } else {
            // Without GL, any earlier render thread and 360 director are dropped. close stops a
            // running render thread.
            mRenderThread = null;
            m360Director = null;
        }
    }

    private static native void SurfaceCreated(int nativePlayerHandle);

    private static native void SurfaceDestoryed(int nativePlayerHandle);

    private static native void SurfaceChangeEnd(int nativePlayerHandle, int isAudioExit);

    private static native void onMainThreadCallMethod(int nativePlayerHandle, int type);

    //setPlayListener listen event
    public void setPlayListener(SohuMediaPlayerListener listener) {
        mListener = listener;
    }

    public void setDisplayCallback(IDisplayCallback callback) {
        mDisplayCallback = callback;
    }

    public void SetHttpPrivUserAgent(String user_agent) {
        m_private_user_agent = user_agent;
    }

    /**
     * Stores up to three header lines as "key: value"; for example ("A", "b") gives "A: b". A
     * fourth call, or a null key or value, returns -1 and stores nothing.
     */
    public int SetHttpPrivKeyValue(String key, String value) {
        if (m_set_key_value_num >= 3) {
            return -1;
        }

        if (key == null || value == null) {
            return -1;
        }

        if (m_set_key_value_num == 0) {
            m_private_key1 = key + ": " + value;
        } else if (m_set_key_value_num == 1) {
            m_private_key2 = key + ": " + value;
        } else if (m_set_key_value_num == 2) {
            m_private_key3 = key + ": " + value;
        }
        m_set_key_value_num++;
        return 0;
    }


    /**
     * set media url
     */
    public void setDataSource(SohuMediaPlayerItem item) {
        DLog.v(TAG, "call setDataSource(), path:" + item.path + ", startPos:" + item.startPos + ", videoType:" + item.defType);
        DLog.v(TAG, "call setDataSource(),playerHandle=" + playerHandle);
        DLog.v(TAG, "call setDataSource(),item.isStartServer =" + item.isStartServer);
        mUrl = item.path;

        mStartPos = item.startPos;

        // An item with isForHuYou and zero duration gets duration 1 before it is stored.
        if (item.duration == 0 && item.isForHuYou)
            item.duration = 1;
        // The key is handed to native before the item is opened.
        if(item.m3u8Key != null){
            SetxxKey(playerHandle,item.m3u8Key);
        }
        // isStartServer 1 is replaced by setCacheSpace's return value. The next check sees 1 only
        // when native returned 1.
        if(item.isStartServer == 1){
            item.isStartServer = setCacheSpace(playerHandle, SohuMediaPlayerUtil.getCacheSize(), SohuMediaPlayerUtil.getCacheTime(), SohuMediaPlayerUtil.getRootPath());
        }
        // With the cache server active and path "nopath", isLocalFilePerfect runs with the item's
        // defType, vid and site and the cache root path.
        if(item.isStartServer == 1 && item.path.equals("nopath")) {
            isLocalFilePerfect(item.defType, SohuMediaPlayerUtil.getRootPath(), item.vid, item.site);
        }
        playerItem = item;

        // A loopback HTTP URL containing ".m4u8" marks p2p mode. That turns on the semp gating of
        // seeks.
        if (playerItem.path.contains("http://127.0.0.1:") && playerItem.path.contains(".m4u8")) {
            is_p2p_online = true;
        } else {
            is_p2p_online = false;
        }

        // An rtmp URL or a live item skips GetMovieInfo on open success, and turns
        // TEA_PLAYER_LIVE_MEDIA_HW_JUMP into an error report instead of a reopen.
        if (playerItem.path.contains("rtmp://")) {
            is_rtmp = true;
        } else {
            is_rtmp = false;
        }

        if (playerItem.isLiveMedia) {
            is_rtmp = true;
        }

        // 360 items always render through GL. Other items start with GL off, and software decoding
        // may turn it back on below.
        if (playerItem.is360Vr) {
            is_360_vr = true;
            mEnableGLRender = true;
        }else{
            is_360_vr =false;
            mEnableGLRender = false;
        }

        // On the listed device, software decoding is forced by overwriting the item's decodeType
        // before it is read.
        if(mBackListValue == BackListType.OnValue){
            playerItem.decodeType = 0;
        }
        // decodeType 0 selects SOFTWARE_PLAYER (8), 1 selects 0, and any other value selects
        // SYSTEM_PLAYER (4). Software decoding on a TextureView also turns on GL rendering.
        if (playerItem.decodeType == 0) {
            SelectPlayerType(playerHandle, PlayerType.SOFTWARE_PLAYER);

            if (mTextureView != null) {
                mEnableGLRender = true;
            }
        } else if (playerItem.decodeType == 1) {
            SelectPlayerType(playerHandle, 0);
        } else {
            SelectPlayerType(playerHandle, PlayerType.SYSTEM_PLAYER);
        }
        DLog.v(TAG, "defType : " + playerItem.defType);
    }

    /**
     * set display view: SurfaceView
     */
    public boolean setDisplay(SurfaceView surface) {
        // Switching to a SurfaceView detaches the old TextureView listener, so its later events no
        // longer reach native.
        if(mTextureView != null) {
            mTextureView.setSurfaceTextureListener(null);
        }
        mTextureView = null;
        mTextureSurface = null;
        mPlayView = surface;
        mSurfaceHolder = mPlayView.getHolder();

        // RGBA_8888 output format is set before the callback is added, so surface creation already
        // uses it.
        mSurfaceHolder.setFormat(PixelFormat.RGBA_8888);
        mSurfaceHolder.addCallback(mSurfaceCallback);

        // Hides the view and sets mIgnoreSurfaceDestory, so the destroy this causes does not reach
        // the display callback. TEA_MSG_CURRENT_PLAYER_TYPE shows the view again.
        setDisplayViewVisible(false);
        DLog.v(TAG, "surfaceView got");
        return true;
    }

    /**
     * set TextureView
     * @param textureView the textureView
     * @return
     */
    public boolean setTextureDisplay(TextureView textureView) {
        // Switching to a TextureView removes the SurfaceView callback, so holder events stop
        // reaching native.
        mPlayView = null;
        if(mSurfaceHolder != null) {
            mSurfaceHolder.removeCallback(mSurfaceCallback);
            mSurfaceHolder = null;
        }
        mTextureView = textureView;
        // An already-available TextureView never calls onSurfaceTextureAvailable again, so the
        // creation steps run here instead.
        if(mTextureView.isAvailable()) {
            SurfaceTexture texture = mSurfaceTexture;
            TextureView oldView = mTextureView;
            // A texture kept from an earlier view is moved onto this view, so no new Surface or
            // SurfaceCreated call is needed.
            if (texture != null) {
                mTextureView.setSurfaceTexture(texture);
            } else {
                // With no kept texture, the view's texture is adopted and wrapped in a new
                // Surface, after releasing any earlier one.
                mSurfaceTexture = oldView.getSurfaceTexture();
                if (mTextureSurface != null) {
                    mTextureSurface.release();
                }
                mTextureSurface = null;
                mTextureSurface = new Surface(mSurfaceTexture);
                SurfaceCreated(playerHandle);
                mPlayViewHasBeenCreated = true;
                // Same rule as in the surface callbacks: after setDisplayViewVisible(true),
                // surface readiness runs at once and the display callback is skipped.
                if (mIgnoreSurfaceCreated) {
                    OnSurfaceViewReady();
                } else {
                    mIgnoreSurfaceCreated = false;
                }

                if (mDisplayCallback != null && !mIgnoreSurfaceCreated) {
                    DLog.v(TAG,"mDisplayCallback.textureCreated");
                    mDisplayCallback.textureCreated(mSurfaceTexture);
                }
            }
            DLog.v(TAG, "textureView got");
        }
        // The listener is set last, so later availability, size and destroy events of this view
        // are handled by mTextureCallback.
        mTextureView.setSurfaceTextureListener(mTextureCallback);
        return true;
    }

    public SurfaceView getDisplayView() {
        DLog.v(TAG, "call getDisplayView()");
        return mPlayView;
    }

    //get display texture view
    public TextureView getDisplayTextureView(){
        DLog.v(TAG, "call getDisplayTextureView()");
        return mTextureView;
    }

    /**
     * set the app files path
     *
     * @param path the app path
     */
    public void setAppFilesPath(String path) {
        DLog.v(TAG, "call setAppFilesPath() = " + path);
        setAppFilePath(playerHandle, path);
    }

    public static void setLog(int DebugLogLevel) {
        // enableShowLog is native, so it is called only when the library was loaded and the player
        // is supported.
        if (isSupportSohuPlayer) {
            enableShowLog(DebugLogLevel);
        }
    }

    private static native void enableShowLog(int DebugLogLevel);

    public static int setMp4Cache(String cachePath, int localCacheCount) {
        return setMp4CachePath(cachePath, localCacheCount);
    }
    static private native int setMp4CachePath(String cachePath, int localCacheCount);

    // native find local file to play
    public static int findMp4CacheName(String path, String vid, int defType) {
        int err = findMp4Cache(path, vid, defType);
        return err;
    }
    static private native int findMp4Cache(String path, String vid, int defType);

    /**
     * add preload video items
     *
     * @param items
     * @return
     */
    public boolean addPreloadVideoItems(SohuMediaPlayerItem[] items) {
        return addPreloadVideoItemsNative(playerHandle, items);
    }

    private static native boolean addPreloadVideoItemsNative(int nativePlayerHandle, Object[] items);

    public boolean mp4Preload(SohuMediaPlayerPreloadItem[] items) {
        DLog.v(TAG, "call mp4Preload");
        int result = mp4Preload(playerHandle, items);
        // Any nonzero native result is logged as an error code and reported as false.
        if (result != 0) {
            DLog.e(TAG, "call mp4Preload resultErrorCode " + result);
            return false;
        }
        return true;
    }

    private static native int mp4Preload(int nativePlayerHandle, Object[] items);

    static private native void clearInvalidFiles(String rootPath, String vid, String site, int deftype);

    // clear all files in mp4 cache directory
    static private native void clearMp4Cache(String cachePath);

    static public void clearMp4CacheFiles(String cachePath) {
        clearMp4Cache(cachePath);
    }

    static private native int IsLocalFilePerfect(int defType, String rootPath, String vid, String site);
    static public int isLocalFilePerfect(int defType, String rootPath, String vid, String site) {
        // Missing arguments return -2 without calling native. loadSo runs first because this
        // static method can be called before any player exists.
        if(rootPath == null || vid == null || site == null) {
            return -2;
        }

        loadSo();
        DLog.v(TAG, "deftype:" + defType + " path:" + rootPath + " vid:" + vid + " site:" + site);
        return IsLocalFilePerfect(defType, rootPath, vid, site);
    }

    static public void ClearInvalidCacheFile(String rootPath, String vid, String site, int deftype) {
        // Missing arguments return silently. Unlike isLocalFilePerfect, this does not call loadSo
        // first.
        if(rootPath == null || vid == null || site == null) {
            return;
        }
        DLog.v(TAG, "ClearInvalidCacheFile root_path:" + rootPath + " vid:" + vid + " site:" + site + " deftype:" + deftype);
        clearInvalidFiles(rootPath, vid, site, deftype);
    }

    public static boolean isSupportSohuPlayer() {
        DLog.v(TAG, "call isSupportSohuPlayer() :" + isSupportSohuPlayer);
        return isSupportSohuPlayer;
    }

    public void setSupportSohuPlayer(boolean isSupport) {
        DLog.v(TAG, "call setSupportSohuPlayer() value = " + isSupport);
        // The flag is static, so this changes support for every instance and for the static
        // helpers.
        isSupportSohuPlayer = isSupport;
    }

    public int GetPlayerHander() {
        return playerHandle;
    }


    public static native void setContext(Context applicationContext);

    /**
     * Forwards SurfaceView holder events to native, to the GL render thread when one exists, and
     * to mDisplayCallback, subject to the two ignore flags.
     */
    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            DLog.v(TAG, "surfaceCreated mIgnoreLocalSurfaceCreated:" + mIgnoreSurfaceCreated);

            // When the view was just shown again by setDisplayViewVisible(true), surface readiness
            // runs right away instead of waiting for a player-type message.
            if (mIgnoreSurfaceCreated) {
                OnSurfaceViewReady();
            } else {
                mIgnoreSurfaceCreated = false;
            }

            // The render thread exists only after prepareGL. When OnSurfaceViewReady above built
            // it, it learns of the surface here.
            if (mEnableGLRender && mRenderThread != null) {
                mRenderThread.surfaceCreated();
            }

            SurfaceCreated(playerHandle);
            mPlayViewHasBeenCreated = true;

            // The display callback is skipped while mIgnoreSurfaceCreated is set, so showing the
            // view again does not look like a new surface to the app.
            if (mDisplayCallback != null && !mIgnoreSurfaceCreated) {
                DLog.v(TAG, "mDisplayCallback.surfaceCreated,playerHandle=" + playerHandle);
                mDisplayCallback.surfaceCreated(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            DLog.v(TAG, "surfaceChanged");
            // Makes the surface follow the view's layout size again, undoing an earlier
            // setFixedSize.
            holder.setSizeFromLayout();
            // The 360 projection is updated for the new size before the render thread redraws with
            // it.
            if (is_360_vr && mEnableGLRender && m360Director != null) {
                m360Director.updateProjection(width, height);
            }
            if (mEnableGLRender && mRenderThread != null) {
                mRenderThread.surfaceChanged(width, height);
            }

            if (mDisplayCallback != null) {
                mDisplayCallback.surfaceChanged(holder, format, width, height);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            DLog.v(TAG, "surfaceDestroyed,playerHandle=" + playerHandle);
            // The render thread lets go of the surface before native is told it is destroyed.
            if (mEnableGLRender && mRenderThread != null) {
                mRenderThread.surfaceDestroyed();
            }

            SurfaceDestoryed(playerHandle);

            mPlayViewHasBeenDefered = false;
            // A destroy caused by hiding the view is hidden from the display callback once, and
            // the flag then clears.
            if (mDisplayCallback != null && !mIgnoreSurfaceDestory) {
                DLog.v(TAG,"mDisplayCallback.surfaceDestoryed,playerHandle="+playerHandle);
                mDisplayCallback.surfaceDestoryed(holder);

            } else {
                mIgnoreSurfaceDestory = false;
            }
        }
 
    };

    private TextureView.SurfaceTextureListener mTextureCallback = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            DLog.v(TAG,"onSurfaceTextureAvailable mIgnoreLocalSurfaceCreated:" + mIgnoreSurfaceCreated);
            // A texture is already held, so it is put back on the view in place of the new one,
            // and the size change is replayed. No new Surface or SurfaceCreated call is made.
            if(mSurfaceTexture != null){
                DLog.v(TAG, " State == 8 in onSurfaceTextureAvailable");
                mTextureView.setSurfaceTexture(mSurfaceTexture);
                onSurfaceTextureSizeChanged(mSurfaceTexture, width, height);
                // Posted through myHandler, so the render thread gets the view's size as it stands
                // after this callback returns.
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mRenderThread != null) {
                            //Surface changed
                            mRenderThread.surfaceChanged(mTextureView.getWidth(), mTextureView.getHeight());
                        }
                    }
                });
                return;
            }
            // First texture for this player: it is kept, wrapped in a new Surface after releasing
            // any earlier one, and reported to native.
            mSurfaceTexture = surface;
            if(mTextureSurface != null){
                mTextureSurface.release();
            }
            mTextureSurface = null;
            mTextureSurface = new Surface(surface);
            SurfaceCreated(playerHandle);
            mPlayViewHasBeenCreated = true;

            if (mIgnoreSurfaceCreated) {
                OnSurfaceViewReady();
            } else {
                mIgnoreSurfaceCreated = false;
            }
            if (mDisplayCallback != null && !mIgnoreSurfaceCreated) {
                DLog.v(TAG,"mDisplayCallback.textureCreated");
                mDisplayCallback.textureCreated(surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            DLog.v(TAG,"onSurfaceTextureSizeChanged");
            // The 360 projection and the render thread follow the new texture size. The display
            // callback is skipped while mIgnoreSurfaceCreated is set.
            if (is_360_vr && mEnableGLRender && m360Director != null) {
                m360Director.updateProjection(width, height);
            }

            if (mEnableGLRender && mRenderThread != null) {
                mRenderThread.surfaceChanged(width, height);
            }

            if (mDisplayCallback != null && !mIgnoreSurfaceCreated) {
                DLog.v(TAG,"mDisplayCallback.textureChanged");
                mDisplayCallback.textureChanged(surface, width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            DLog.v(TAG,"onSurfaceTextureDestroyed,playerHandle="+playerHandle);
            // While a texture is held, destroy events are ignored and the texture survives, so a
            // later view can take it over.
            if (mSurfaceTexture != null) {
                DLog.v(TAG, " State == 8 in onSurfaceTextureDestoryed");
                return false;
            }
            if (mEnableGLRender && mRenderThread != null) {
                mRenderThread.surfaceDestroyed();
            }

            SurfaceDestoryed(playerHandle);

            mPlayViewHasBeenDefered = false;

            if (mDisplayCallback != null && !mIgnoreSurfaceCreated) {
                DLog.v(TAG, "mDisplayCallback.textureDestoryed");
                mDisplayCallback.textureDestoryed(surface);
            }
            if (mTextureSurface != null) {
                mTextureSurface.release();
            }
            mTextureSurface = null;
            // Returning false tells TextureView not to release the SurfaceTexture itself; the
            // player releases it in release.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    /**
     * Runs on the Handler's thread for each message posted by RecvMessage, and always returns
     * false. Several cases ignore their message while State is 0 or 1 (not yet preparing) or 11 or
     * more (closed).
     */
    @Override
    public boolean handleMessage(Message msg) {
        DLog.v(TAG, "myhandler:" + msg.what + ", State:" + State);
        switch (msg.what) {
            case TEA_PLAYER_MSG.TEA_MSG_BUFFRING_START:
                // Buffering start is ignored before preparing and after close. Otherwise State
                // becomes 5, which also stops position updates until another step moves State.
                if (State >= 11
                        || State <= 1)
                {
                    DLog.v(TAG,"TEA_PLAYER_MSG.TEA_MSG_CURRENT_PLAYER_TYPE, State is " + State);
                    return false;
                }

                State = 5;
                if (mListener != null) {
                    mListener.onBufferingStart();
                }
                break;
            case TEA_PLAYER_MSG.TEA_MSG_BUF_PERCENT:
                if (mListener != null) {
                    mListener.onBufferingUpdate(msg.arg1, GetCurrentSpeed());
                    DLog.v(TAG, "GetCurrentSpeed: " + GetCurrentSpeed());
                }

                // Each positive buffering update in p2p mode releases one outstanding seek, so a
                // doSeek waiting in its loop can proceed once semp reaches 0.
                if (is_p2p_online && msg.arg1 > 0 && semp > 0) {
                    semp--;
                }
                break;
            case TEA_PLAYER_MSG.TEA_MSG_OPEN_SUCCESS:
                // Only HARDWARE_PLAYER, HARDWARE_MC_PLAYER and SOFTWARE_PLAYER are started here. A
                // SYSTEM_PLAYER open success changes nothing.
                if (mCurrentPlayerType == PlayerType.HARDWARE_PLAYER
                		|| mCurrentPlayerType == PlayerType.HARDWARE_MC_PLAYER
                		|| mCurrentPlayerType == PlayerType.SOFTWARE_PLAYER) {
                    // Get Movie info
                    if (is_rtmp == false) {
                        // Live and rtmp streams skip reading movie info. For other streams the
                        // SurfaceView is fixed to the video size.
                        GetMovieInfo();
                        if (mSurfaceHolder != null) {
                            mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
                        }
                    }

                    State = 3;
                    if (mListener != null) {
                        // A duration of 0, for example a live stream, is not reported.
                        if (mDuration != 0)
                            mListener.onUpdateDuration(mDuration);
                    }

                    if (mEnableGLRender && mRenderThread != null && mRender != null) {

                        // Software decoding renders in mode 0 on the renderer's own surface path.
                        // Hardware decoding renders in mode 1 on a hardware surface that the
                        // renderer provides.
                        if (mCurrentPlayerType == PlayerType.SOFTWARE_PLAYER) {
                        	mRender.enableHardwareSurface(false);
                        	mRenderThread.setRenderMode(0);
                        } else {
                        	mRender.enableHardwareSurface(true);
                        	mRenderThread.setRenderMode(1);
                        }

                        DLog.v("GLSurface", "SetSurfaceView");
                        // Native gets the renderer's surface when it uses a hardware surface, else
                        // the holder's or texture's surface. The type passed is 2 when the render
                        // thread uses GLES 2.0, otherwise 1.
                        SetSurfaceView(playerHandle, (mEnableGLRender && mRender != null
                                    && mRender.isHardwareSurface()) ?
                                mRender.getSurface() : (mSurfaceHolder != null ? mSurfaceHolder.getSurface() : mTextureSurface),
                                (mRenderThread != null && mRenderThread.enableGLES20()) ? 2 : 1);
                        mRender.enableRender(true);
                    }

                    // StartMovie runs after the GL surface is handed over, so the decoder does not
                    // start without an output.
                    StartMovie(playerHandle);
                }

                break;
            case TEA_PLAYER_MSG.TEA_MSG_OPEN_ERR:
                // An open that fails while preparing passes through State 3. With a listener, it
                // ends in State 10 with error 10088.
                if (State == 2) {
                    State = 3;
                }
                if (mListener != null) {
                    State = 10;
                    mListener.onErrorReport(10088, 0);
                }
                break;
            case TEA_PLAYER_MSG.TEA_MSG_WILL_PLAY:
            	DLog.v(TAG, "TEA_PLAYER_MSG.TEA_MSG_WILL_PLAY, mListener: " + mListener);
                // Movie info is re-read here because the open-success path skips it for live
                // streams and for SYSTEM_PLAYER.
                GetMovieInfo();

                if(mCurrentPlayerType == PlayerType.SYSTEM_PLAYER && mSurfaceHolder != null){
                    mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
                }

                State = 7;

                if (mListener != null) {
                	// The view is moved through TeaPlayerManager before onPrepared, so the
                	// listener sees the positioned view.
                	TeaPlayerManager.getInstance().moveView(SohuMediaPlayer.this);
                    mListener.onPrepared();
                }

   				if (mDuration != 0 && mListener != null) {
					mListener.onUpdateDuration(mDuration);
				}
                break;
            case TEA_PLAYER_MSG.TEA_MSG_PLAY_END:
                // An error state is kept. Completion is reported only when playback had not
                // already failed.
                if (State != 10) {
                    State = 9;
                    if (mListener != null) {
                        mListener.onComplete();
                    }
                }
                break;
            case TEA_PLAYER_MSG.TEA_MSG_NETWORK_NOTIFICATION:
                DLog.v(TAG, "TEA_MSG_NETWORK_NOTIFICATION, type is" + msg.arg1);
                // Reports the network error only once: State 10 blocks repeats. Without a
                // listener, State is left unchanged.
                if (mListener != null && State != 10) {
                    State = 10;
                    mListener.onErrorReport(10088, 0);
                }
                break;
            case TEA_PLAYER_MSG.TEA_MSG_SURFACE_CHANGE:
                if(State >= 11
                        || State <= 1) {
                    DLog.v(TAG,"TEA_PLAYER_MSG.TEA_MSG_SURFACE_CHANGE, State is " + State);
                    return false;
                }

                DLog.v(TAG,"TEA_MSG_SURFACE_CHANGE, new type is" + msg.arg1);
                // Hides the view and drops queued buffering updates before telling native that the
                // surface change is done.
                setDisplayViewVisible(false);

                myHandler.removeMessages(TEA_PLAYER_MSG.TEA_MSG_BUF_PERCENT);
                DLog.v(TAG, "before SurfaceChangeEnd");
                // arg1 -1000 passes the current position to SurfaceChangeEnd; any other value
                // passes 0.
                if (msg.arg1 == -1000) {
                    SurfaceChangeEnd(playerHandle, mCurrentPos);
                } else {
                    SurfaceChangeEnd(playerHandle, 0);
                }
                DLog.v(TAG, "after SurfaceChangeEnd");
                break;
            case TEA_PLAYER_MSG.TEA_MSG_CURRENT_PLAYER_TYPE:
                if(State >= 11
                        || State <= 1) {
                    DLog.v(TAG,"TEA_PLAYER_MSG.TEA_MSG_CURRENT_PLAYER_TYPE, State is " + State);
                    return false;
                }

                DLog.v(TAG,"TEA_MSG_CURRENT_PLAYER_TYPE, new type is" + msg.arg1);
                OnSetSurfaceType(msg.arg1);
                // A type change after the first report tells the listener the new decode kind: 0
                // for SOFTWARE_PLAYER, 1 for any other type.
                if (mCurrentPlayerType != PlayerType.UNKNOWN_PLAYER
                        && mCurrentPlayerType != msg.arg1) {
                    // 0: software decoding, 1: hardware decoding
                    int decodeType = msg.arg1 == PlayerType.SOFTWARE_PLAYER ? 0 : 1;
                    if (mListener != null) {
                        mListener.onDecodeTypeChange(decodeType);
                    }
                }
                // Shows the view and sets mIgnoreSurfaceCreated, so the resulting surface creation
                // runs OnSurfaceViewReady directly.
                setDisplayViewVisible(true);
                mCurrentPlayerType = msg.arg1;

                // SYSTEM_PLAYER gets the SurfaceView through
                // SplendidPlayer.Uim_Set_Player_Surface.
                if (mCurrentPlayerType == PlayerType.SYSTEM_PLAYER) {
                    if (mPlayView != null) {
                        SplendidPlayer.Uim_Set_Player_Surface(mPlayView);
                    }
                }
                DLog.v(TAG, "mPlayViewHasBeenDefered:" + mPlayViewHasBeenDefered +  ", mShouldCallViewReady:" + mShouldCallViewReady);
                // Repeats surface readiness when it was deferred before the type was known, or
                // requested by a seek or CALL_PLAY_NEXT. An existing texture surface is always
                // re-signalled.
                if (mPlayViewHasBeenDefered || mShouldCallViewReady) {
                    DLog.v(TAG, " defered surface ready call");
                    OnSurfaceViewReady();
                    mShouldCallViewReady = false;
                } else if (mTextureSurface != null) {
                    OnSurfaceViewReady();
                }
                break;
            case TEA_PLAYER_MSG.TEA_MSG_CURRENT_POS:
                // Positions are ignored while a seek is pending (4) or buffering (5), so the seek
                // target in mCurrentPos stays put.
                if (State == 5
                        || State == 4)
                    break;
                DLog.v(TAG, "update pos =" + msg.arg1);
                mCurrentPos = msg.arg1;
                if(mListener != null) {
                    mListener.onUpdatePlayPosition(mCurrentPos);
                }

                // A duration that was 0 at open, as with live streams, is queried again on each
                // position update until it becomes nonzero, and is then reported once.
                if(mDuration == 0) {
                   mDuration = GetMovieDuration(playerHandle);
                    if (mDuration != 0 && mListener != null) {
                        mListener.onUpdateDuration(mDuration);
                    }
                }
                break;
            case TEA_PLAYER_MSG.TEA_MSG_QOS_ANALYSIS:
                DLog.v(TAG, "TEA_MSG_QOS_ANALYSIS, msg.obj:" + (String) msg.obj);
                if (mListener != null) {
                    mListener.onCatonAnalysis((String) msg.obj);
                }
                break;
            case TEA_PLAYER_MSG.TEA_PLAYER_LIVE_MEDIA_HW_JUMP:
                // Non-live streams respond to the jump with a full reopen. Live and rtmp streams
                // report it as an error instead.
                if (is_rtmp == false) {
                    DLog.v(TAG, "TEA_PLAYER_LIVE_MEDIA_HW_JUMP");
                    reopen();
                    break;
                }
                // live streams report the jump as an open error
                if (State == 2) {
                    State = 3;
                }
                if (mListener != null) {
                    State = 10;
                    mListener.onErrorReport(10088, 0);
                }
                break;
            case TEA_PLAYER_MSG.TEA_MSG_OPEN_LOCAL_FAILED:
                if (State == 2) {
                    State = 3;
                }
                if (mListener != null) {
                	State = 10;
                    DLog.v(TAG,"TEA_PLAYER_MSG.TEA_MSG_OPEN_LOCAL_FAILED, msg.arg1: " + msg.arg1);
                    // arg1 0x108 is reported as error 10089; any other value as 10087.
                    if(msg.arg1 == 0x108) {
                        mListener.onErrorReport(10089, 0);
                    } else {
                        mListener.onErrorReport(10087, 0);
                    }
                }
                break;
            case TEA_PLAYER_MSG.TEA_MSG_REPORT_DECODER_STATUS:
                DLog.v(TAG, "TEA_MSG_REPORT_DECODER_STATUS msg.arg1:" + msg.arg1 + " msg.obj:" + (String) msg.obj);
                if (mListener != null) {
                    // onFirstFrame gets 0 for SOFTWARE_PLAYER and 1 for any other type. The raw
                    // type and status text then go to onDecoderStatusReport.
                    mListener.onFirstFrame(msg.arg1 == PlayerType.SOFTWARE_PLAYER ? 0 : 1);
                    mListener.onDecoderStatusReport(msg.arg1, (String) msg.obj);
                }
                break;
            case TEA_PLAYER_MSG.TEA_MSG_REOPEN: {
                DLog.v(TAG, "TEA_MSG_REOPEN");
                // Reopen tears down and rebuilds the native player on this thread, then opens
                // again, resuming from the saved position.
                reopen();
                break;
            }
            case TEA_PLAYER_MSG.TEA_MSG_NEW_STREAM_COME:
                DLog.v(TAG, "TEA_PLAYER_MSG.TEA_MSG_NEW_STREAM_COME, type(v:0 a:1): " + " " + msg.arg1);
                if (mCurrentPlayerType == PlayerType.HARDWARE_PLAYER
                        || mCurrentPlayerType == PlayerType.HARDWARE_MC_PLAYER
                        || mCurrentPlayerType == PlayerType.SOFTWARE_PLAYER) {
                    // Get Movie info
                    GetMovieInfo();
                    // Only a new video stream, arg1 0, resizes the SurfaceView. Audio streams just
                    // refresh the cached info.
                    if (msg.arg1 == 0 && mSurfaceHolder != null) {
                        mSurfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);
                    }
                }
                break;
            case TEA_PLAYER_MSG.TEA_MSG_GET_DLNA_NEW_URL:
                if (mListener != null) {
                    // arg1 1 carries the new URL in obj. Any other value reports null.
                    if (msg.arg1 == 1) {
                        DLog.v(TAG, "TEA_MSG_GET_DLNA_NEW_URL. msg.obj:" + msg.obj);
                        mListener.onDLNANewVideoUrl((String) msg.obj);
                    } else {
                        mListener.onDLNANewVideoUrl(null);
                    }
                }
                break;
            case TEA_PLAYER_MSG.TEA_MSG_ON_MAIN_THREAD_CALL_METHOD:
                DLog.v(TAG, "TEA_MSG_ON_MAIN_THREAD_CALL_METHOD. msg.arg1:" + msg.arg1);
                // CALL_PLAY_NEXT makes the next player-type message repeat surface readiness.
                // Every type is then passed back to native on this thread.
                if(msg.arg1 == OnMainThreadCallType.CALL_PLAY_NEXT) {
                    mShouldCallViewReady = true;
                }
                onMainThreadCallMethod(playerHandle, msg.arg1);
                break;
            case TEA_PLAYER_MSG.TEA_MSG_CACHE_TYPE:
                if(mCacheListener != null) {
                    mCacheListener.onSohuCache(msg.arg1, (String)msg.obj);
                }
                break;
        }

        return false;
    }

    /**
     * Runs on the shared Timer's thread, not the handler thread, so the waiting in doSeek does not
     * block message handling.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            doSeek(mLastSec);
            // mSeekTimer is static and shared by all players. Once the last scheduled task has run
            // or been cancelled, it is cancelled and cleared, so the next seekTo creates a fresh Timer.
            seekTaskDone();
        }
    }

    /**
     * Each seek waits 200 ms. The pending count lets seekTaskDone discard the Timer once nothing
     * is left.
     */
    private static synchronized void scheduleSeekTask(TimerTask task) {
        if (mSeekTimer == null) {
            mSeekTimer = new Timer();
        }
        mSeekTimer.schedule(task, 200);
        mPendingSeeks++;
    }

    /**
     * Called once per scheduled task: either after the task runs or after seekTo cancels it. At
     * zero, the Timer thread is stopped and the next schedule creates a new Timer.
     */
    private static synchronized void seekTaskDone() {
        mPendingSeeks--;
        if (mPendingSeeks == 0 && mSeekTimer != null) {
            mSeekTimer.cancel();
            mSeekTimer = null;
        }
    }
    
    private boolean doSeek(int sec) {
        DLog.v(TAG, "doSeek, State:" + State);
        // Marks the seek as in progress, so seekTo in p2p mode only updates mLastSec while this
        // call waits.
        is_doSeeking = 1;
        if (is_p2p_online) {
            // In p2p mode, waits in 1 s steps until every earlier seek has seen a positive
            // buffering update.
            while (semp > 0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Seeks only while a movie is open and not closed: State 4 up to 10. After close, the task
        // does nothing.
        if (State >= 4
                && State < 11) {
            DLog.v(TAG, "in doSeek()");
            State = 5;
            // State 5 blocks position updates until buffering ends. mShouldCallViewReady makes the
            // next player-type message redo surface readiness.
            mShouldCallViewReady = true;
            is_doSeeking = 0;
            semp++;
            // Sends mLastSec, not the argument, so the newest target wins even after waiting.
            SeekMovie(playerHandle, mLastSec);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Order matters: close(true) saves the position into playerItem.startPos, release_inter
     * destroys the native player, init recreates it at the stored size, and prepare opens the same
     * item with the cache server off.
     */
    private void reopen() {
        DLog.v(TAG, "reopen.");
        close(true);
        release_inter();
        init(mInitWidth, mInitHeight);
        playerItem.isStartServer = 0;
        prepare(0);
    }

    private boolean close(boolean isReopen) {
        DLog.v(TAG, "call close(), State:" + State);
        // The view and mode flags reset even when the state check below refuses to close.
        mIgnoreSurfaceDestory = false;
        mIgnoreSurfaceCreated = false;
        mShouldCallViewReady = false;
        is_p2p_online = false;
        is_360_vr = false;
        // Nothing is open before preparing (State below 2), and a second close (State 11 or more)
        // returns false.
        if (State < 2
                || State >= 11) {
            return false;
        }
        // State 11 is set before waiting for the open thread, so other callers see the player as
        // closed while it shuts down.
        State = 11;
        joinPrepareThread();

        // Native playback is stopped and the movie released before the render thread exits and the
        // shared renderer is reset.
        StopMovie(playerHandle);
        ReleaseMovie(playerHandle);

        if (mEnableGLRender && mRenderThread != null) {
            mRenderThread.requestExitAndWait();
            mRenderThread = null;
            m360Director = null;
        }

        if (mRender != null){
            mRender.reset();
            mRender = null;
        }

        // A plain close removes the SurfaceView callback and hides the view. A reopen keeps both
        // and marks surface readiness as deferred for the new player.
        if (!isReopen) {
            if (mSurfaceHolder != null) {
                mSurfaceHolder.removeCallback(mSurfaceCallback);

            }
            setDisplayViewVisible(isReopen);
        } else {
            mPlayViewHasBeenDefered = true;
        }
        // The decoder type resets, so OnSurfaceViewReady defers until the reopened player reports
        // a type again.
        mCurrentPlayerType = PlayerType.UNKNOWN_PLAYER;
        if (!isReopen) {
            mCurrentPos = 0;
        } else {
            if (mCurrentPos != 0) {
                // On reopen, a nonzero position becomes the item's start position, so playback
                // resumes where it was.
                playerItem.startPos = mCurrentPos;
            }
        }

        if (myHandler != null) {
            // A queued open error from the closed movie is dropped, so it cannot mark the next
            // open as failed.
            myHandler.removeMessages(TEA_PLAYER_MSG.TEA_MSG_OPEN_ERR);
        }
        return true;
    }

    private void joinPrepareThread() {
        if (prepareAsyncId != null) {
            try {
                DLog.v(TAG, "prepareAsyncId.join() start");
                // WillExitClient is called before join, so the open thread can finish before this
                // thread waits on it. If the wait is interrupted, the thread reference stays set.
                WillExitClient();
                prepareAsyncId.join();
                DLog.v(TAG, "prepareAsyncId.join() end");
                prepareAsyncId = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * The parameter means visible, despite its name. true shows the view and sets
     * mIgnoreSurfaceCreated; false hides it and sets mIgnoreSurfaceDestory.
     */
    private void setDisplayViewVisible(boolean isReopen) {
        DLog.v(TAG,"setDisplayViewVisible, isVisible:" + isReopen);
        if (isReopen) {
            mIgnoreSurfaceCreated = true;
            if (mPlayView != null) {
                mPlayView.setVisibility(View.VISIBLE);
            }
        } else {
            mIgnoreSurfaceDestory = true;
            if (mPlayView != null) {
                mPlayView.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    /**
     * Releases only the native player, for reopen. Unlike release, it checks State 0 first and
     * keeps the slot, views and listener.
     */
    private boolean release_inter() {
        DLog.v(TAG, "call release(), State:" + State);
        if (State == 0) {
            DLog.w(TAG, "No Need to call uninit()");
            return true;
        }

        if (State >= 3
                && State < 11) {
            DLog.e(TAG, "Need to call close() first");
            return false;
        }

        MoviePlayerRelease(playerHandle);
        State = 0;
        return true;
    }

    /**
     * SYSTEM_PLAYER and SOFTWARE_PLAYER both count as not hardware here.
     */
    public boolean isHardwareDecodePlay() {
        return mCurrentPlayerType == PlayerType.HARDWARE_PLAYER
                || mCurrentPlayerType == PlayerType.HARDWARE_MC_PLAYER;
    }
    
    public void beforeChangeOrientation() {
    }
    
    public void afterChangeOrientation() {
        // The view is restored and its move state reset before it is moved again, so moveView
        // starts from the restored layout.
        TeaPlayerManager.getInstance().restoreView(SohuMediaPlayer.this);
        TeaPlayerManager.getInstance().resetMoveState(SohuMediaPlayer.this);
        TeaPlayerManager.getInstance().moveView(SohuMediaPlayer.this);
    }
    
    public SohuMediaPlayer() {
        // The Handler binds to the constructing thread's Looper, so the constructor must run on a
        // thread that has one.
        if(myHandler == null)
            myHandler = new Handler(this);
        // take the first free player slot
        int i;
        // Claims the first free slot by writing 1. The slot index becomes playerHandle.
        for (i = 0; i < SohuMediaPlayerConstants.MultiPlayerConfig.player.length; i++) {
            if (SohuMediaPlayerConstants.MultiPlayerConfig.player[i] == 0) {
                SohuMediaPlayerConstants.MultiPlayerConfig.player[i] = 1;
                break;
            }
        }

        // With every slot taken, the static support flag is cleared and the constructor returns
        // before registering or loading the library.
        if(i == SohuMediaPlayerConstants.MultiPlayerConfig.player.length) {
            isSupportSohuPlayer = false;
            return ;
        }

        playerHandle = i;
        TeaPlayerManager.getInstance().addPlayer(this);

        // The library is loaded before the first native call below. The build string is logged
        // only when loading succeeded.
        loadSo();
        if (isSupportSohuPlayer) {
            DLog.v(TAG, "SO_VERSION : " + getSOBuildVersion() );
        }
        // A custom library directory is also handed to this native instance.
        if (isSupportSohuPlayer && SDKUpdateLib.getLibPath() != null && SDKUpdateLib.getLibPath().length() > 0) {
            setAppLibPath(playerHandle, SDKUpdateLib.getLibPath());
        }
    }

    static public String getBuildVersion() {
        loadSo();
        // Loads the library and queries the build string once. Later calls return the cached
        // string.
        if(SO_VERSION == null) {
            SO_VERSION = getSOBuildVersion();
        }

        return SO_VERSION;
    }
    
    static public SohuMediaPlayer getInstance() {
        // Checked twice so the class lock is taken only while the shared instance does not exist
        // yet.
        if (mInstance == null) {
            synchronized (SohuMediaPlayer.class) {
                if (mInstance == null) {
                    DLog.v(TAG, "SohuMediaPlayer: new instance");
                    mInstance = new SohuMediaPlayer();
                }
            }
        }
        return mInstance;
    }

    public static boolean isSupportH265(int level) {
        DLog.v(TAG, "isSupportH265 videoLevel " + level);
        // Levels 5, 31, 53, 131, 266, 267 and 269 return false; every other level returns true.
        switch (level) {
        case 5:
            return false;
        case 31:
            return false;
        case 53:
        case 269:
        case 267:
        case 131:
        case 266:
            return false;
        }
        return true;
    }

    public int GetAudioSessionId() {
    	return GetAudiotrackSessionID(playerHandle);
    }

    public int GetCurrentSpeed() {
        return GetDownloadSpeed(playerHandle);
    }

    public long GetBufferLength() {
    	return GetBufferLength(playerHandle);
    }

    public int GetMovieBitrate() {
    	return GetMovieBitrate(playerHandle);
    }

    public int GetAudioBytesPerSecond() {
    	return GetAudioBytesPerSecond(playerHandle);
    }
    
    public int GetVideoBytesPerSecond() {
    	return GetVideoBytesPerSecond(playerHandle);
    }
    
    public int GetVideoFrameRate() {
    	return GetVideoFrameRate(playerHandle);
    }

    public Object GetMediacodecObj() {
    	return GetMediacodecObject(playerHandle);
    }

    private static native int GetMovieBitrate(int nativePlayerHandle);

    private static native Object GetMediacodecObject(int nativePlayerHandle);

    public void RecvMessage(int Type, int param1, Object param3) {
        DLog.v(TAG,"RecvMessage myHandler:" + myHandler);
        DLog.v(TAG, "RecvMessage type:" + Type);

        // Wraps the message type, one int and one object into a Message, so handleMessage runs
        // them in order on the handler's thread.
        Message message = Message.obtain();
        message.what = Type;
        message.arg1 = param1;
        message.obj = param3;

       // Messages are dropped once State is 0, before init or after release. The one exception is
       // the DLNA URL message, which a cast sends without init.
       if ((myHandler != null) && (State != 0)) {
           myHandler.sendMessage(message);
       } else if(Type == TEA_PLAYER_MSG.TEA_MSG_GET_DLNA_NEW_URL) {
           myHandler.sendMessage(message);
       }
    }

    //set user decode type
    public void setUserDecodeType(int type){
        // Only 0 and 1 are kept. Any other value resets to UserNotSetDecodeType.
        if(type != 0 && type != 1){
            mUserDecodeType = UserNotSetDecodeType;
            return;
        }
        mUserDecodeType = type;
    }

    public void startDeviceMotion() {
        // Without a 360 director, which exists only for GL-rendered 360 items, the motion controls
        // do nothing.
        if (m360Director == null) {
            return;
        }
        is_sensor_op = true;
        m360Director.initModelView(is_sensor_op);
    }

    public void endDeviceMotion() {
        if (m360Director == null) {
            return;
        }
        is_sensor_op = false;
        m360Director.initModelView(is_sensor_op);
    }

    public void resetViewPoint() {
        if (m360Director == null) {
            return;
        }
        m360Director.initModelView(is_sensor_op);
    }

    public boolean handleTouchEvent(MotionEvent event) {
        if (m360Director != null) {
            // In sensor mode, touches still update the director, but the renderer's matrix is not
            // changed here. In touch mode, each touch pushes the new matrix to the renderer.
            if (is_sensor_op) {
                m360Director.handleTouchEvent(event);

            } else {
                m360Director.handleTouchEvent(event);
                mRender.setAngleXYZ((m360Director.getfinalMVPMatrix()));
                return true;
            }

            return true;
        }

        return false;
    }

    public boolean handleSensorChanged(SensorEvent event) {
        if (m360Director != null) {
            // Sensor events move the view only in sensor mode. Either way they count as handled
            // while a director exists.
            if (is_sensor_op) {
                m360Director.handleSensorChanged(event);
                mRender.setAngleXYZ((m360Director.getfinalMVPMatrix()));
            }

            return true;
        }

        return false;
    }

    public boolean init(int width, int height) {
        DLog.v(TAG, "call init(), State:" + State + " prepareAsyncId:" + prepareAsyncId);
        // Creates the native player only from State 0. Any other state returns false, so release
        // or release_inter must come first.
        if (State == 0) {
            mBackListValue = BackListType.DefaultValue;
            String MODEL = android.os.Build.MODEL;
            String CPU_ABI = android.os.Build.CPU_ABI;
            String BOARD = android.os.Build.BOARD;
            String BRAND = android.os.Build.BRAND;
            DLog.v(TAG,"device info "+"----> model: "+ MODEL + " cpu abi: " + CPU_ABI + " board: " + BOARD + " brand: " + BRAND
                    + " device: " + android.os.Build.DEVICE + " id: " + android.os.Build.ID + " product: " + android.os.Build.PRODUCT);
            
            // One brand and model pair turns on the forced software decoding used by
            // setDataSource.
            if(BRAND.contains("Lenovo") && MODEL.contains("K910")){
              DLog.v(TAG,"device : in back list");
              mBackListValue = BackListType.OnValue;
            }
            int SDK_VERSION = Build.VERSION.SDK_INT;
            DLog.v(TAG, "Set SDK version :" + SDK_VERSION);
            DLog.v(TAG, "Set device model :" + MODEL);
            DLog.v(TAG, "Set width, height is " + width + "," + height);
            // Orders the size so width is the smaller side: init(1920, 1080) stores 1080 by 1920,
            // and so does init(1080, 1920).
            if(width > height) {
                mInitWidth = height;
                mInitHeight = width;
            } else {
                mInitWidth = width;
                mInitHeight = height;
            }

            // This object is passed to native along with the SDK level, model and size. State
            // becomes 1 only on success.
            boolean result = MoviePlayerCreate(playerHandle, this, SDK_VERSION, MODEL, mInitWidth, mInitHeight);

            DLog.v(TAG, "call init(), MODEL:" + MODEL);
            if(result) {
            	State = 1;
            }
            // The p2p seek counter restarts at 0 for every new native player, whether or not
            // creation succeeded.
            semp = 0;
            return result;
        }

        return false;
    }

    public void setSohuCacheListener(SohuCacheListener listener) {
        mCacheListener = listener;
    }

    /**
     * Builds three items with definition types 1, 2 and 3 and passes them to addPreloadVideoItems
     * as one array.
     */
    private void testPreloadVideos() {
        List<SohuMediaPlayerItem> preloadItems = new ArrayList<SohuMediaPlayerItem>();
        SohuMediaPlayerItem itemGubao = new SohuMediaPlayerItem();
        SohuMediaPlayerItem itemChaoqing = new SohuMediaPlayerItem();
        SohuMediaPlayerItem itemChaoniu = new SohuMediaPlayerItem();
        itemGubao.path = "http://media.example/ipad1866382_4616732946561_4077603.m3u8?plat=3";
        itemGubao.vid = "87723018";
        itemGubao.defType = 1;
        itemGubao.idOther = "";
        itemGubao.site = "2";
        
        itemChaoqing.path = "http://media.example/ipad1747510_4611701324020_4958831.m3u8?plat=6";
        itemChaoqing.vid = "87723019";
        itemChaoqing.defType = 2;
        itemChaoqing.idOther = "";
        itemChaoqing.site = "1";

        itemChaoniu.path = "http://media.example/ipad1713577_4611151860094_4924898.m3u8?plat=3&uid=00000000-0000-0000-0000-000000000000&pt=3&prod=app&pg=1";
        itemChaoniu.vid = "87723020";
        itemChaoniu.defType = 3;
        itemChaoniu.idOther = "";
        itemChaoniu.site = "0";

        preloadItems.add(itemGubao);
        preloadItems.add(itemChaoqing);
        preloadItems.add(itemChaoniu);

        addPreloadVideoItems(preloadItems.toArray(new SohuMediaPlayerItem[0]));
    }

    public void setVolume(int para) {
       setVolume(playerHandle, para);
    }

    /**
     * Message type codes that handleMessage switches on. RecvMessage copies its Type argument into
     * Message.what, so the values must match the types passed to it.
     */
    public static class TEA_PLAYER_MSG {
        private static final int TEA_MSG_BUFFRING_START = 1;
        private static final int TEA_MSG_BUF_PERCENT = 3;
        private static final int TEA_MSG_OPEN_SUCCESS = 4;
        private static final int TEA_MSG_OPEN_ERR = 5;
        private static final int TEA_MSG_CURRENT_POS = 6;
        private static final int TEA_MSG_WILL_PLAY = 7;

        private static final int TEA_MSG_NETWORK_NOTIFICATION = 9;
        private static final int TEA_MSG_PLAY_END = 13;
        private static final int TEA_MSG_SURFACE_CHANGE = 14;
        private static final int TEA_MSG_CURRENT_PLAYER_TYPE = 15;

        private static final int TEA_MSG_REOPEN = 24;
        private static final int TEA_PLAYER_LIVE_MEDIA_HW_JUMP = 17;
        private static final int TEA_MSG_OPEN_LOCAL_FAILED = 18;
        private static final int TEA_MSG_QOS_ANALYSIS = 16;
        private static final int TEA_MSG_REPORT_DECODER_STATUS = 19;
        private static final int TEA_MSG_GET_DLNA_NEW_URL = 100;
        private static final int TEA_MSG_CACHE_TYPE = 101;

        private static final int TEA_MSG_NEW_STREAM_COME = 32;

        private static final int TEA_MSG_ON_MAIN_THREAD_CALL_METHOD = 31;

        private TEA_PLAYER_MSG() {}
    }
}
