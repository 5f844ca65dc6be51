/*
 * Wraps the SohuMediaPlayer engine behind the BasePlayer interface. A play() call stores its
 * arguments; in mode 0 it also creates a texture view, binds it to the engine, hands it to the
 * build listener and calls startPlay(). startPlay() then runs init, reset, setDataSource and
 * prepare in that order. The engine reports back through mSohuMediaPlayerListener, which turns
 * each event into a message for mListenerHandler. The handler updates the play state and calls the
 * listeners inherited from BasePlayer. stayAwake and setScreenOnWhilePlaying share two flags, and
 * both must be true for the view to keep the screen on.
 */
package com.valsaro.player;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.widget.Toast;

import com.sohu.player.DLog;
import com.sohu.player.SohuMediaPlayer;
import com.sohu.player.SohuMediaPlayerItem;
import com.sohu.player.SohuMediaPlayerListener;
import com.sohu.player.SohuMediaPlayerUtil;
import com.valsaro.api.SohuCacheIndicator;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.config.Constants;
import com.valsaro.player.config.PlayerSettings;
import com.valsaro.player.playermanager.PlayerManager;
import com.valsaro.player.solib.PlayerBlackList;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.widget.SohuTextureView;

import java.io.File;
import java.io.IOException;

/**
 * Playback backend of type 1. Most calls check mSohuMediaPlayer for null, because init() leaves it
 * null on an unsupported device and release() clears it.
 */
public class SohuPlayer extends BasePlayer {

    private final static String TAG = "SohuPlayer";

    /**
     * Message codes posted from the engine listener to mListenerHandler; each engine callback maps
     * to one code, and handleMessage switches on it.
     */
    private static final int MSG_BUFFERING_UPDATE = 0xff0001;
    private static final int MSG_PREPARED = 0xff0002;
    private static final int MSG_ERROR_REPORT = 0xff0003;
    private static final int MSG_COMPLETE = 0xff0004;
    private static final int MSG_VIDEO_SIZE_CHANGED = 0xff0005;
    private static final int MSG_CATON_ANALYSIS = 0xff0007;
    private static final int MSG_DECODE_TYPE_CHANGE = 0xff0008;

    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Created anew by each play() in mode 0 and given to the engine by setDisplay().
     * Keep-screen-on and video size changes are applied to it.
     */
    private SohuTextureView mTextureView;
    private SohuMediaPlayer mSohuMediaPlayer = null;
    private Handler mListenerHandler;
    private boolean mScreenOnWhilePlaying;
    private boolean mStayAwake;
    /**
     * This field and the ones down to mDuration hold the arguments of the last play() call, so
     * startPlay() and setDataSource() can read them later.
     */
    private String mUri;
    private int mStart;
    private int mVideoType;
    private int mUrlType;
    private boolean mIsHuYou;
    private boolean mUnplayAudio;
    private SohuCacheIndicator mSohuCacheIndicator;
    private int mDefinition;
    /**
     * Chooses between prepareAsync(0) and prepare(0) in startPlay().
     */
    private boolean isAsync;
    private int mDuration;

    /**
     * Wall-clock milliseconds taken in prepareAsync(). onPrepared turns it into an elapsed time in
     * debug builds and then sets it back to 0, so 0 means nothing is being timed; the synchronous
     * prepare() never sets it.
     */
    private long prepareTime = 0;

    /**
     * Set when setDataSource requests fast open on the mp4 cache path, and read only by the debug
     * summary in onPrepared.
     */
    private boolean isFast = false;
    /**
     * Picks the cache label in the debug summary and is cleared to 0 after each use.
     */
    private int cacheType = 0;

    /**
     * The handler is created before init(), so the listener installed there can always post to it.
     * Handler() binds to the calling thread's looper, so construct this on a thread that has one.
     */
    public SohuPlayer() {
        super();
        mListenerHandler = getNewListenerHandler();
        setType(1);
        init();
    }

    /**
     * This runs only when no player exists, so a startPlay() after release() builds a fresh one.
     * On an unsupported device the new instance is dropped again without path, listener or init, so
     * later calls return at the null check.
     */
    private void init() {

        if (null == mSohuMediaPlayer) {
            mSohuMediaPlayer = new SohuMediaPlayer();
        } else {
            return;
        }

        // 判断本机是否支持SohuMediaPLayer
        if (!SohuMediaPlayer.isSupportSohuPlayer()) {
            LogManager.d(TAG, "SohuMediaPlayer is not supported");
            mSohuMediaPlayer = null;
            return;
        }

        // Native debug logging is only ever switched on here, never off.
        if (Constants.DEBUG) {
            DLog.setDLog(Constants.DEBUG);
            DLog.setSHOW_LOG(Constants.DEBUG);
        }
        LogManager.d(TAG, "DLog.setSHOW_LOG = " + Constants.DEBUG);

        // The engine gets the app's private data directory with a separator appended.
        String sohuDataPath = AppContext.getContext().getApplicationInfo().dataDir;
        sohuDataPath = sohuDataPath + File.separator + "";
        mSohuMediaPlayer.setAppFilesPath(sohuDataPath);
        // From here on, engine events go through mSohuMediaPlayerListener to mListenerHandler.
        mSohuMediaPlayer.setPlayListener(mSohuMediaPlayerListener);
        mSohuMediaPlayer.init(960, 480);
    }

    /**
     * Records whether playback wants the device awake, then recomputes keep-screen-on. The wake
     * lock is touched only when its held state differs from the request, so repeated calls with
     * the same flag never acquire or release it twice.
     */
    private void stayAwake(boolean awake) {
        LogManager.d(TAG, "stayAwake, awake:" + awake);
        if (mWakeLock != null) {
            if (awake && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            } else if (!awake && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    /**
     * The screen stays on only when the caller asked for it and playback is awake; for example,
     * true and false gives false. With no texture view this does nothing, and setDisplay() applies
     * the flags once a view exists.
     */
    private void updateSurfaceScreenOn() {
        LogManager.d(TAG, "updateSurfaceScreenOn");
        if (mTextureView != null) {
            mTextureView.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    /**
     * Does nothing unless isPlaying(). Keep-screen-on is dropped before the engine pause, and
     * state 3 is set only when the engine reports success, so a failed pause leaves the play state
     * as it was.
     */
    @Override
    public void pause() {
        LogManager.d(TAG, "pause()");
        if (isPlaying()) {
            stayAwake(false);
            if (mSohuMediaPlayer != null && mSohuMediaPlayer.pause()) {
                LogManager.d(TAG, "mSohuMediaPlayer.pause()");
                setPlayState(3);
            }
        }
    }


    /**
     * Nothing happens when the engine is missing, and only mMode 0 builds the view and starts
     * loading; in any other mode the arguments are just stored.
     */
    @Override
    public void play(String url, int urlType, int startPos, int videoType,
                     boolean is_async, boolean is_hy, boolean unPlayAudio, int duration,
                     SohuCacheIndicator cacheIndicator, int definition)
            throws IllegalArgumentException, IllegalStateException, IOException {
        if (null != mSohuMediaPlayer) {
            mUri = url;
            mUrlType = urlType;
            mStart = startPos;
            mVideoType = videoType;
            mIsHuYou = is_hy;
            mUnplayAudio = unPlayAudio;
            mDuration = duration;
            mSohuCacheIndicator = cacheIndicator;
            mDefinition = definition;
            isAsync = is_async;

            // The view is bound to the engine before the build listener receives it, and loading
            // starts only after the listener has run.
            if (mMode == 0) {
                mTextureView = new com.valsaro.player.widget.SohuTextureView(AppContext.getContext());
                setDisplay();
                if (null != mOnVideoViewBuildListener) {
                    mOnVideoViewBuildListener.onBuild(mTextureView);
                }
                startPlay();
            }
        }

    }


    /**
     * Synchronous variant: it sets state 1 and reports 0 percent at speed 0 before calling the
     * engine's prepare. prepareTime is not recorded, so the debug timing toast does not appear on
     * this path.
     */
    @Override
    public void prepare(int msec) {
        LogManager.d(TAG, "prepare, sec:" + msec);
        if (mSohuMediaPlayer != null) {
            setPlayState(1);
            if (null != mOnBufferedListener) {
                mOnBufferedListener.onBuffered(this, 0, 0);
            }
            mSohuMediaPlayer.prepare(msec);
        }
    }

    /**
     * Same steps as prepare(), but the call returns at once. The engine's onPrepared arrives later
     * and is relayed as MSG_PREPARED. The timestamp is taken just before the engine call, so the
     * debug summary measures only engine preparation.
     */
    @Override
    public void prepareAsync(int msec) {
        LogManager.d(TAG, "jdoe prepareAsync, sec" + msec);
        if (mSohuMediaPlayer != null) {
            setPlayState(1);
            if (null != mOnBufferedListener) {
                mOnBufferedListener.onBuffered(this, 0, 0);
            }

            prepareTime = System.currentTimeMillis();

            mSohuMediaPlayer.prepareAsync(msec);
        }
    }

    /**
     * Forces mAutoPlay, so a later MSG_PREPARED calls start(). State 1 and the 0/0 buffering
     * report are sent even when the seek itself is skipped. For example, seekTo(90000) on a 60000
     * ms clip changes the state but never reaches the engine.
     */
    @Override
    public void seekTo(int msec) {
        mAutoPlay = true;
        LogManager.d(TAG, "seekTo, msec:" + msec);
        setPlayState(1);
        if (null != mOnBufferedListener) {
            mOnBufferedListener.onBuffered(this, 0, 0);
        }
        if (mSohuMediaPlayer != null &&
                mSohuMediaPlayer.getDuration() >= msec) {
            mSohuMediaPlayer.seekTo(msec);
        }
    }

    /**
     * A missing engine and a negative engine value both give 0, so callers always get a
     * non-negative position.
     */
    @Override
    public int getCurrentPosition() {
        int ret;
        if (null == mSohuMediaPlayer) {
            ret = 0;
        } else {
            ret = mSohuMediaPlayer.getPlayPostion();
        }
        if (ret < 0){
            ret = 0;
        }
        return ret;
    }

    /**
     * Same clamping as getCurrentPosition. seekTo compares against the engine's unclamped duration
     * instead.
     */
    @Override
    public int getDuration() {
        int ret;
        if (null == mSohuMediaPlayer) {
            ret = 0;
        } else {
            ret = mSohuMediaPlayer.getDuration();
        }
        if (ret < 0){
            ret = 0;
        }
        return ret;
    }

    /**
     * Clamped to 0 in the same way as the position and duration.
     */
    @Override
    public int getCachePostion() {
        int ret;
        if (null == mSohuMediaPlayer) {
            ret = 0;
        } else {
            ret = mSohuMediaPlayer.getCachePostion();
        }
        if (ret < 0){
            ret = 0;
        }
        return ret;
    }

    /**
     * Unlike the position getters, the width and height pass engine values through unclamped.
     */
    @Override
    public int getVideoWidth() {
        int ret = null == mSohuMediaPlayer? 0 : mSohuMediaPlayer.getVideoWidth();
        LogManager.d(TAG, "getVideoWidth:" + ret);
        return ret;
    }

    @Override
    public int getVideoHeight() {
        int ret = null == mSohuMediaPlayer? 0 : mSohuMediaPlayer.getVideoHeight();
        LogManager.d(TAG, "getVideoHeight:" + ret);
        return ret;
    }

    /**
     * Builds one SohuMediaPlayerItem from path and startPos plus the fields stored by play(). The
     * videoType and mode parameters are only logged; the decode type comes from mUrlType and the
     * blacklist.
     */
    @Override
    public void setDataSource(String path, int startPos, int videoType, int mode) {

        LogManager.d(TAG, "jdoen setDataSource, path:" + path + ", startPos:" + startPos
                + ", videoType:" + videoType + ", decodeType:" + mode);

        LogManager.d(TAG, "jdoen mUrlType=" + mUrlType + ", mDefinition=" + mDefinition);
        LogManager.d(TAG, "jdoen mSohuCacheIndicator is null ? " + (mSohuCacheIndicator == null));


        if (mSohuMediaPlayer != null) {
            SohuMediaPlayerItem item = new SohuMediaPlayerItem();

            // For mUrlType 2 the blacklist's 265 decode flag decides: 1 gives decodeType 1, and
            // any other value gives 0. Every other URL type starts at 1; for example, mUrlType 3
            // always ends at 1, since the nopath rule below skips it.
            if (mUrlType == 2) {
                if (PlayerBlackList.getInstance().getSohu265DecodeType() == 1) {
                    item.decodeType = 1;
                } else {
                    item.decodeType = 0;
                }
            } else {
                item.decodeType = 1;
            }

            item.path = path;
            item.startPos = startPos;

            item.isForHuYou = mIsHuYou;
            item.unplayAudio = mUnplayAudio;


            // Caching needs an indicator that reports isUsefull() and a non-zero definition.
            // Otherwise the item gets no vid, site or defType, and no cache settings are pushed.
            // The cache settings go through static calls, not through this player instance.
            if (null != mSohuCacheIndicator &&
                    mSohuCacheIndicator.isUsefull() && 0 != mDefinition) {
                if (mUrlType == 3) {     // 设置mp4 缓存
                    String cachePath = PlayerSettings.getPlayerMp4CachePath();
                    int cacheSize = PlayerSettings.getPlayerMp4CacheSize();
                    SohuMediaPlayer.setMp4Cache(cachePath, cacheSize);

                    // vid and site are turned into strings, and defType carries the definition
                    // given to play().
                    item.vid = String.valueOf(mSohuCacheIndicator.getVid());
                    item.site = String.valueOf(mSohuCacheIndicator.getSite());
                    item.defType = mDefinition;
                    item.mp4CacheFlag = true;

                    // Fast open is requested only on this mp4 cache path.
                    item.fastopen = 1;
                    isFast = true;

                    LogManager.d(TAG, "aaapreload setdata=" + item.path);
                    LogManager.d(TAG, "rroe=1 mDefinition=" + mDefinition);
                    LogManager.d(TAG, "setDataSource,mp4cachepath=" + cachePath);

                } else if (mUrlType == 1 || mUrlType == 2) {      //设置 m3u8 缓存

                    LogManager.d(TAG, "rroe=2 mDefinition=" + mDefinition);

                    int cacheSize = PlayerSettings.getPlayerCacheSize();
                    int cacheTime = PlayerSettings.getPlayerCacheTime();
                    String cachePath = PlayerSettings.getPlayerCachePath();
                    SohuMediaPlayerUtil.setMaxCacheSpace(cacheSize,
                            cacheTime, cachePath);
                    LogManager.d(TAG, "setDataSource,m3u8cachepath=" + cachePath);

                    // The m3u8 and 265 path sets isStartServer instead of fast open and leaves
                    // mp4CacheFlag false.
                    item.isStartServer = 1;

                    item.vid = String.valueOf(mSohuCacheIndicator.getVid());
                    item.site = String.valueOf(mSohuCacheIndicator.getSite());
                    item.defType = mDefinition;
                    item.mp4CacheFlag = false;
                }
            }

            // without a real path, software decoding is used unless the source is mp4
            if (path.equals("nopath") && mUrlType != 3) {
                item.decodeType = 0;
            }

            LogManager.d(TAG, "jdoe setDataSource item.decodeType = " + item.decodeType);

            // Only hands the item over; preparation is a separate step that startPlay() starts.
            mSohuMediaPlayer.setDataSource(item);
        }
    }


    @Override
    public void setTouchEnable(boolean enabled) {

    }

    /**
     * Left empty for this backend, so the STREAM_MUSIC request in startPlay() has no effect.
     */
    @Override
    public void setAudioStreamType(int streamType) {

    }

    @Override
    public void visualAngleReset() {

    }

    /**
     * Acts only on a change. Without a texture view the flag is still stored and a warning is
     * logged, and setDisplay() applies it once a view exists.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        LogManager.d(TAG, "setScreenOnWhilePlaying, screenOn:" + screenOn);
        if (mScreenOnWhilePlaying != screenOn) {
            if (screenOn && mTextureView == null) {
                LogManager.w("setScreenOnWhilePlaying(true) is ineffective without mTextureView");
            }
            mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    /**
     * Maps the boolean to engine volume 1 or 0.
     */
    @Override
    public void setVolume(boolean hasAudio) {
        LogManager.d(TAG, "setVolume() 1, " + hasAudio);
        if (mSohuMediaPlayer != null) {
            LogManager.d(TAG, "setVolume() 2, " + hasAudio);
            mSohuMediaPlayer.setVolume(hasAudio ? 1 : 0);
        }
    }

    @Override
    public int getVolume() {
        // Always 0, whatever setVolume set.
        return 0;
    }

    /**
     * Binds the current texture view, which may still be null, to the engine and then refreshes
     * keep-screen-on. play() calls this right after creating the view.
     */
    @Override
    public void setDisplay() {
        LogManager.d(TAG, "setDisplay");
        if (mSohuMediaPlayer != null) {
            LogManager.d(TAG, "mSohuMediaPlayer.setTextureDisplay(mTextureView);");
            mSohuMediaPlayer.setTextureDisplay(mTextureView);
        }
        updateSurfaceScreenOn();
    }

    @Override
    public int getAudioSessionId() {
        return mSohuMediaPlayer.GetAudioSessionId();
    }

    @Override
    public Object GetMediacodecObj() {
        return mSohuMediaPlayer.GetMediacodecObj();
    }

    @Override
    public int getBufferSpeed() {
        return mSohuMediaPlayer.GetCurrentSpeed();
    }

    /**
     * Drops the wake lock and keep-screen-on, unregisters listeners, and releases and clears the
     * engine, then sets state 0 with the extra false argument. mListenerHandler is kept, and with
     * the engine null the next startPlay() builds a new one through init().
     */
    @Override
    public void release() {
        LogManager.d(TAG, "release");
        stayAwake(false);
        updateSurfaceScreenOn();
        unRegisterListeners();
        if (mSohuMediaPlayer != null) {
            mSohuMediaPlayer.release();
            mSohuMediaPlayer = null;
        }
        mWakeLock = null;
        setPlayState(0, false);
    }

    /**
     * Leaves the engine alone. It turns auto play back on and removes every pending message and
     * callback from mListenerHandler. This drops buffering, prepared or error events still queued
     * for the old source before startPlay() sets a new one.
     */
    @Override
    public void reset() {
        LogManager.d(TAG, "reset()");
        setAutoPlay(true);
        mListenerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The volume from PlayerManager.mHasVol is applied on every call, even when already playing.
     * The wake lock is requested before the engine play, and state 4 is set only if that play
     * succeeds.
     */
    @Override
    public void start() {
        LogManager.d(TAG, "start()");
        setVolume(PlayerManager.mHasVol);
        if (isPlaying()) {
            LogManager.d(TAG, "isPlaying() = true");
            return;
        }
        stayAwake(true);
        if (mSohuMediaPlayer != null &&
                mSohuMediaPlayer.play()) {
            setPlayState(4);
        }
    }

    @Override
    public void stop() {
        LogManager.d(TAG, "stop()");
        // Keep-screen-on is dropped whether or not the engine stop succeeds, but state 0 follows
        // only on success.
        stayAwake(false);
        if (mSohuMediaPlayer != null &&
                mSohuMediaPlayer.stop()) {
            setPlayState(0);
        }
    }

    /**
     * init() first recreates a released engine, reset() clears queued events, and the data source
     * is set before either prepare variant. If the blacklist's Sohu decode value is 1, the type
     * comes from PlayerSettings; any other value forces 0. That type reaches setDataSource as
     * mode, which only logs it. Only the two runtime exceptions below are caught and logged.
     */
    public void startPlay() {
        init();
        reset();
        try {
            int type;
            LogManager.d(TAG, "blacklist return value = "
                    + PlayerBlackList.getInstance().getSohuDecodeType());
            if (PlayerBlackList.getInstance().getSohuDecodeType() == 1) {
                type = PlayerSettings.getDecodeType();
            } else {
                type = 0;
            }
            LogManager.d(TAG, "play video type = " + type);

            setDataSource(mUri, mStart, mVideoType, type);
            setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Turns keep-screen-on on, but it takes effect only once start() calls
            // stayAwake(true).
            setScreenOnWhilePlaying(true);
            LogManager.d(TAG, "************isAsync:" + isAsync);
            LogManager.d(TAG, "jdoe prepare before mStart : " + mStart);
            if (isAsync) {
                prepareAsync(0);
            } else {
                prepare(0);
            }
            LogManager.d(TAG, "************after prepare:" + isAsync);
        } catch (IllegalArgumentException e) {
            LogManager.e(TAG, e.toString());
        } catch (IllegalStateException e) {
            LogManager.e(TAG, e.toString());
        }
    }


    /**
     * Runs on whatever thread the engine calls back on. Apart from logging, the debug timing and
     * reading the video size, each callback only posts a message, leaving state changes and
     * listener calls to mListenerHandler.
     */
    private SohuMediaPlayerListener mSohuMediaPlayerListener = new SohuMediaPlayerListener() {

        @Override
        public void onComplete() {
            LogManager.d(TAG, "onComplete()");
            mListenerHandler.sendEmptyMessage(MSG_COMPLETE);
        }

        @Override
        public void onDLNANewVideoUrl(String arg0) {

        }

        @Override
        public void onDecodeTypeChange(int type) {
            LogManager.d(TAG, "onDecodeTypeChange, type:" + type);
            // The type travels in arg1, but the handler only logs this message.
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_DECODE_TYPE_CHANGE, type, 0));
        }

        // Posted as a buffering update with 0 percent and speed 0, the same values prepare()
        // reports.
        @Override
        public void onBufferingStart() {

            LogManager.v(TAG, "onBufferingStart");

            LogManager.d(TAG, "onBufferingUpdate start");
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(
                    MSG_BUFFERING_UPDATE, 0, 0));

        }
        // Percent goes in arg1 and speed in arg2, and handleMessage passes both unchanged to the
        // buffered listener.
        @Override
        public void onBufferingUpdate(int percent, int currentspeed) {
            LogManager.d(TAG, "onBufferingUpdate, percent:" + percent + ", speed:"
                    + currentspeed);
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(
                    MSG_BUFFERING_UPDATE, percent, currentspeed));
        }

        @Override
        public void onDecoderStatusReport(int statusCode, String status) {
            LogManager.v(TAG, "onDecoderStatusReport: " + statusCode + " , "
                    + status);
        }

        // what and extra travel in arg1 and arg2 to mOnErrorListener, and the play state is not
        // changed.
        @Override
        public void onErrorReport(int what, int extra) {
            LogManager.d(TAG, "onErrorReport, code:" + what + ", extra:" + extra);
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(
                    MSG_ERROR_REPORT, what, extra));
        }

        @Override
        public void onFirstFrame(int msec) {
        }

        // In debug builds with a recorded prepareTime, this builds a one-line summary and both
        // logs it and shows it as a toast. The summary covers request time, URL type, the Huyou
        // flag, decode mode, elapsed time, fast open and cache label; prepareTime and cacheType
        // are cleared afterwards. In every build the video size is then posted before
        // MSG_PREPARED, so the view is sized before the prepared listener and start() run.
        @Override
        public void onPrepared() {
            LogManager.d(TAG, "onPrepared()");

            LogManager.d(TAG, "7788444");
            if(Constants.DEBUG) {
                if (mSohuMediaPlayer != null) {
                    if (prepareTime > 0) {
                        // Turns the start timestamp into elapsed milliseconds; for example, 1234
                        // ms is shown as 1 second and 234 milliseconds.
                        prepareTime = System.currentTimeMillis() - prepareTime;
                        LogManager.d(TAG, "jdoejdoejdoe prepareTime=" + prepareTime);
                        String url = "";
                        String time = "";
                        String h_type = "";
                        String cachem = "";

                        String cache = "";
                        if (mUrlType == 1) {
                            cache = "m3u8";
                        } else if (mUrlType == 2) {
                            cache = "h265";
                        } else if (mUrlType == 3) {
                            cache = "mp4";
                        }

                        if (cacheType == 0) {
                            cachem = "";
                        } else if (cacheType == 1) {
                            cachem = "缓存";
                        } else if (cacheType == 2) {
                            cachem = "预加载";
                        }

                        cacheType = 0;

                        if (mIsHuYou == true) {
                            h_type = "狐友--";
                        }

                        if (mSohuMediaPlayer.isHardwareDecodePlay() == true) {
                            url = "硬解--";
                        } else {
                            url = "软解--";
                        }

                        time = String.valueOf(prepareTime / 1000) + "秒"
                                + String.valueOf(prepareTime % 1000) + "毫秒--";

                        String shan = isFast ? "快开" : "";

                        String sohuTest = "请求时长" + Constants.requestTime + "--" + cache + "--"
                                + h_type + url + time + shan + "--" + cachem;
                        LogManager.d(TAG, "playerTest1=" + sohuTest);
                        Toast.makeText(AppContext.getContext(), sohuTest, Toast.LENGTH_LONG).show();
                        prepareTime = 0;
                    }
                }
            }

            int width = mSohuMediaPlayer.getVideoWidth();
            int height = mSohuMediaPlayer.getVideoHeight();
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(
                    MSG_VIDEO_SIZE_CHANGED, width, height));
            mListenerHandler.sendEmptyMessage(MSG_PREPARED);
        }

        @Override
        public void onUpdateDuration(int msec) {
            LogManager.v(TAG, "onUpdateDuration:" + msec);
        }

        @Override
        public void onUpdatePlayPosition(int msec) {
            LogManager.v(TAG, "onUpdatePlayPosition:" + msec);
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            LogManager.d(TAG, "jdoe onVideoSizeChanged, width:" + width + ", height:" + height);
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(
                    MSG_VIDEO_SIZE_CHANGED, width, height));
        }

        @Override
        public void onCatonAnalysis(String catonInfo) {
            LogManager.d(TAG, "jdoe13 onCatonAnalysis, info:" + catonInfo);
            // The info string travels in msg.obj rather than in the int arguments.
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(
                    MSG_CATON_ANALYSIS, catonInfo));
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread running the constructor. Every
     * case below runs on that thread, in the order the callbacks posted.
     */
    private Handler getNewListenerHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {

                LogManager.d(TAG, "mListenerHandler,msg:" + msg.what);

                switch (msg.what) {
                    case MSG_BUFFERING_UPDATE:
                        // Any buffering event puts the player back in state 1, including one that
                        // arrives during playback.
                        setPlayState(1);
                        if (null != mOnBufferedListener) {
                            mOnBufferedListener.onBuffered(SohuPlayer.this,
                                    msg.arg1, msg.arg2);
                        }
                        break;
                    case MSG_PREPARED:
                        // Reports 100 percent, and arg2 is 0 because MSG_PREPARED is sent empty.
                        // State 2 is set before onPrepared. mAutoPlay then decides between
                        // start(), which sets state 4 on success, and state 3.
                        if (null != mOnBufferedListener) {
                            mOnBufferedListener.onBuffered(SohuPlayer.this,
                                    100, msg.arg2);
                        }

                        setPlayState(2);

                        if (null != mOnPreparedListener) {
                            mOnPreparedListener.onPrepared(SohuPlayer.this);
                        }
                        LogManager.d(TAG, "MSG_PREPARED, mAutoPlay:" + mAutoPlay);
                        if (mAutoPlay) {
                            start();
                        } else {
                            setPlayState(3);
                        }

                        break;
                    case MSG_ERROR_REPORT:
                        if (mOnErrorListener != null) {
                            mOnErrorListener.onError(SohuPlayer.this, msg.arg1,
                                    msg.arg2);

                        }
                        break;
                    case MSG_COMPLETE:
                        // State 5 is set before the completion listener runs, so the listener
                        // already sees the finished state.
                        setPlayState(5);

                        if (mOnCompletionListener != null) {
                            mOnCompletionListener.onCompletion(SohuPlayer.this);

                        }
                        break;
                    case MSG_VIDEO_SIZE_CHANGED:
                        // The view is resized first, then the listener is told. The same message
                        // comes from both onPrepared and onVideoSizeChanged.
                        if (mTextureView != null) {
                            mTextureView.onVideoSizeChanged(msg.arg1, msg.arg2);
                        }
                        if (mOnVideoSizeChangedListener != null) {
                            mOnVideoSizeChangedListener.onVideoSizeChanged(SohuPlayer.this,
                                    msg.arg1, msg.arg2);
                        }
                        break;
                    case MSG_CATON_ANALYSIS:
                        if (mOnCatonAnalysisListener != null) {
                            mOnCatonAnalysisListener.onReportCatonInfo((String) msg.obj);
                        }
                        break;
                    case MSG_DECODE_TYPE_CHANGE:
                        // Only logged; decode type changes reach no listener.
                        LogManager.d(TAG, "MSG_DECODE_TYPE_CHANGE");
                        break;

                    default:
                        break;
                }
            }
        };
    }

}
