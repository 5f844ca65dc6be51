/*
 * Wraps a SofaMediaPlayer behind the IPlayer interface and turns its native callbacks into calls
 * on the listeners that callers register on this object. A caller sets Options with setOption,
 * calls init with a SurfaceView or TextureView to register one PlayerEventListener for thirteen
 * native callbacks, then calls setDataSource, prepareAsync and start, with setPlayView or
 * setSurface binding the output. While playing, a Handler timer polls position, playable duration
 * and traffic every updateInterval milliseconds. stop raises isWaitingStop until the native
 * onStopped callback detaches the listeners, clears the views and notifies SohuPlayerSelector, and
 * destroy releases the native player only in one native status.
 */
package com.valsaro.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.sohu.sofa.sofaplayer_java.IMediaPlayer;
import com.sohu.sofa.sofaplayer_java.SofaDataSource;
import com.sohu.sofa.sofaplayer_java.SofaMediaPlayer;
import com.sohu.sofa.sofaplayer_java.SofaMediaPlayerMonitor;
import com.sohu.sofa.sofaplayer_java.SofaMediaPlayerOptions;
import com.valsaro.media.Interface.IPlayer;
import com.valsaro.media.SofaMediaPlayerTools;
import com.valsaro.media.core.DecoderType;
import com.valsaro.media.core.PlayerType;
import com.valsaro.media.event.OnPlayerEventListener;
import com.valsaro.media.model.DataSource;
import com.valsaro.media.model.Options;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.StringUtil;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *
 * 类说明：底层的播放器
 */
public class SofaPlayer implements IPlayer {
    private static final String TAG = "SofaPlayer";
    /**
     * 播放器原生播放器
     */
    private SofaMediaPlayer mPlayer;
    /**
     * 播放view;
     */
    private SurfaceView mSurfaceView;
    /**
     * After attachPlayView, at most one of mTextureView and mSurfaceView is non-null, and
     * setPlayView binds output only in the SurfaceView case.
     */
    private TextureView mTextureView;

    /**
     * 对外的监听
     */
    private OnPreparedListener mPreparedListener;
    /**
     * These caller-side listener fields may stay null, and each dispatch checks for null first;
     * onStopped sets all ten back to null, so a caller must register them again before reusing
     * this instance.
     */
    private OnVideoSizeChangedListener mVideoSizeChangedListener;
    private OnCompletionListener mCompletionListener;
    private OnBufferingUpdateListener mBufferingUpdateListener;
    private OnUpdatePositionListener mUpdatePositionListener;
    private OnDecoderStatusAnalysisListener mDecoderStatusAnalysisListener;
    private OnCachingUpdateListener mOnCachingUpdateListener;
    private OnTrafficUpdateListener mOnTrafficUpdateListener;
    private OnFirstFrameListener mOnFirstFrameListener;

    private OnErrorListener mErrorListener;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs SofaPlayer; each MSG_UPDATE_PLAY_STATUS polls status and re-posts itself after
     * updateInterval while mTimerRunning is true, forming a repeating tick.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_PLAY_STATUS:
                    updatePlayStatus();
                    // Checked after updatePlayStatus, so a stopPositionTimer call that lands
                    // between ticks ends the chain instead of re-posting.
                    if (mTimerRunning.get()) {
                        mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_UPDATE_PLAY_STATUS), updateInterval);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Fallback for updateInterval when Options gives zero or a negative interval.
     */
    public static final int DEFAULT_UPDATE_INTERVAL = 500; //500ms

    private static final int MSG_UPDATE_PLAY_STATUS = 100;

    /**
     * 参数设定
     */
    private Options options;

    /**
     * 定时器
     */
    private final AtomicBoolean mTimerRunning = new AtomicBoolean(false);

    //标识SofaMediaPlayer 是否在等待Stop事件回调，onStopped回调之前，此player实例不支持做其他操作
    private AtomicBoolean isWaitingStop = new AtomicBoolean(false);

    /**
     * The native player is created here but has no listeners or view until init runs.
     */
    public SofaPlayer(Context context) {
        mPlayer = new SofaMediaPlayer(context);
        LogManager.d(TAG, "qrx-------createNewSofaPlayer() call with: @" + this.hashCode() + ", sofaMediaPlayer @" + mPlayer.hashCode());
    }

    @Override
    public void afterChangeOrientation() {
    }


    @Override
    public void clearPlayView() {
        // Only the SurfaceView path is bound through setDisplay, so only then is there a display
        // to clear; a TextureView setup is left untouched.
        if (mSurfaceView != null && mPlayer != null) {
            LogManager.d(TAG, "qrx-------clearPlayView() call with: sofaMediaPlayer@" + mPlayer.hashCode());
            mPlayer.setDisplay(null);
        }
    }

    /**
     * 销毁播放器对象;
     */
    public void destroy() {
        // After a successful release mPlayer becomes null, so a second destroy only logs, and
        // isAvailable then returns false.
        if (mPlayer != null) {
            // 仅在原生播放器状态为6时才释放
            if (mPlayer.getCurrentMediaPlayerStatus() == 6) {
                LogManager.d("SofaPlayer多实例问题", "qrx-------destroy() call with: this@" + this.hashCode());
                // A release failure is logged and swallowed, and mPlayer is still set to null so
                // this instance is not driven again.
                try {
                    mPlayer.release();
                } catch (Exception e) {
                    LogManager.e(TAG, "qrx-------destroy() call with: mPlayer.release() error!!" + e);
                }
                mPlayer = null;
            } else {
                // Any other status leaves the native player allocated and mPlayer unchanged; the
                // call is only logged.
                LogManager.e("SofaPlayer多实例问题", "qrx-------destroy() call with: 非法调用release!! currentMediaPlayerStatus = " + mPlayer.getCurrentMediaPlayerStatus());
            }
        } else {
            LogManager.e("SofaPlayer多实例问题", "qrx-------destroy() call with: 非法调用release!! mPlayer == null");
        }
    }

    /**
     * 获取当前播放位置
     */
    @Override
    public int getCurrentPosition() {
        // The native position is a long and is narrowed to int here.
        return (int) mPlayer.getCurrentPosition();
    }

    @Override
    public DecoderType getDecodeType() {
        // Reads the native monitor: vdecType 1 maps to software, 2 to hardware, and any other
        // value leaves DECODER_TYPE_UNKNOW.
        DecoderType type = DecoderType.DECODER_TYPE_UNKNOW;
        SofaMediaPlayerMonitor monitor = mPlayer.syncMonitor();
        int decodeType = monitor.getVdecType();
        if (decodeType == 1) {
            type = DecoderType.DECODER_TYPE_SOFTWARE;
        } else if (decodeType == 2) {
            type = DecoderType.DECODER_TYPE_HARDWARE;
        }
        return type;
    }

    @Override
    public int getDuration() {
        return (int) mPlayer.getDuration();
    }

    @Override
    public PlayerType getPlayerType() {
        return PlayerType.SOFA_TYPE;
    }

    @Override
    public int getState() {
        // Constant 0 whatever the native state; isPlaying and isAvailable query the player
        // directly instead.
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    /**
     * 进行原生播放器的初始化；
     */
    public void init(View playView) {
        // Order matters: the view is attached and listeners registered before mPlayer.init(), and
        // isWaitingStop is cleared last, so isAvailable can report true again for a player that
        // has finished a stop.
        attachPlayView(playView);
        mTimerRunning.set(false);
        // One PlayerEventListener instance serves all thirteen native callbacks below; onStopped
        // removes them again, so init must run again before a stopped instance is reused.
        PlayerEventListener listener = new PlayerEventListener();
        mPlayer.setOnStoppedListener(listener);
        mPlayer.setOnPreparedListener(listener);
        mPlayer.setOnCompletionListener(listener);
        mPlayer.setOnBufferingUpdateListener(listener);
        mPlayer.setOnSeekCompleteListener(listener);
        mPlayer.setOnVideoSizeChangedListener(listener);
        mPlayer.setOnErrorListener(listener);
        mPlayer.setOnInfoListener(listener);
        mPlayer.setOnPlayerStateChangedListener(listener);
        mPlayer.setOnFirstVideoFrameRenderedListener(listener);
        mPlayer.setOnDidNetworkListener(listener);
        mPlayer.setOnVideoCodecCreatedListener(listener);
        mPlayer.setOnAudioCodecCreatedListener(listener);
        mPlayer.init();
        isWaitingStop.set(false);
    }

    public boolean isAvailable() {
        // False while a stop is pending, after destroy has nulled mPlayer, or when the native
        // player reports itself unavailable.
        return mPlayer != null && mPlayer.isAvailable() && !isWaitingStop.get();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public void pause() throws IllegalStateException {
        // The timer is stopped before pausing so no position tick fires against a paused player.
        stopPositionTimer();
        mPlayer.pause();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        // Readiness reaches the caller through the onPrepared callback, which forwards to
        // mPreparedListener.
        mPlayer.prepare();
    }

    @Override
    public void release() throws IllegalStateException {
        // Only halts the position timer; the native player is released through destroy.
        stopPositionTimer();
    }

    @Override
    public void reset() throws IllegalStateException {
        // Like release, this only stops the timer and leaves the native player alone.
        stopPositionTimer();
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        mPlayer.seekTo(msec);
    }

    @Override
    public void setAudioStreamType(int streamtype) {

    }

    public void setBackgroundPlay(boolean isOpenAudio) {
        // Passes the flag to setBlind; skipped once destroy has nulled mPlayer.
        if(mPlayer != null)
        mPlayer.setBlind(isOpenAudio);
    }


    /**
     * 设置播放源信息;
     */
    @Override
    public void setDataSource(Context context, DataSource dataSource)
            throws IOException, IllegalArgumentException, IllegalStateException {

        // Precondition: setOption must have run first, since the Options field is read throughout
        // without a null check.
        SofaDataSource sofaDataSource = new SofaDataSource();

        String path = dataSource.getPath();

        LogManager.d(TAG, "setDataSource() path ? " + path);
        LogManager.d(TAG, "setDataSource() dataSource.getFd() ? " + dataSource.getFd());

        // DRM offline is set only when both flags equal 1; for example isDRM 1 and isOffLine 0
        // gives DRM on but offline off.
        sofaDataSource.setPath(path)
                .setStartPos(dataSource.getStartPos())
                .setDRM(options.getIsDRM() == 1)
                .setDRMOffline(options.getIsDRM() == 1 && options.getIsOffLine() == 1)
                .setHlsMnoFreeDataOpType(options.getOperatorType())
                .setHlsMnoFreeDataDataType(0)
                .setHlsMnoFreeDataParams(options.getOperatorParas())
        ;

        // A file descriptor is added on top of the path when present; the path is set either way.
        if (dataSource.getFd() != null) {
            sofaDataSource.setFD(dataSource.getFd());
        }

        // Disk caching is enabled only when the static CacheUtil switch is on, the source carries
        // a cache indicator with a non-blank file name, and the derived prefix is non-blank;
        // failing any check leaves the source without disk cache.
        if (CacheUtil.isUseMp4Cache && dataSource.getSohuCacheIndicator() != null) {
            String cacheFilePath = dataSource.getSohuCacheIndicator().getCacheFileName();

            if (StringUtil.isNotBlank(cacheFilePath)) {
                String cachePathPrefix = CacheUtil.getCachePathPrefix(context, cacheFilePath);

                LogManager.d(TAG, "cachePathPrefix ? " + cachePathPrefix);

                if (StringUtil.isNotBlank(cachePathPrefix)) {

                    // Byte limits: forwards capacity 16 * 1024 * 1024 = 16,777,216 (16 MiB) and
                    // maximum capacity 512 * 1024 * 1024 = 536,870,912 (512 MiB), both computed as
                    // long.
                    sofaDataSource.setUseDiskCache(true)
                            .setOpenDiskCache(true)
                            .setCacheFileForwardsCapacity(16 * 1024 * 1024L)
                            .setCacheMaxCapacity(512 * 1024 * 1024L)
                            .setCachePathPrefix(cachePathPrefix)
                    ;
                }
            }
        }


        // This local SofaMediaPlayerOptions shadows the Options field, so the lines below read
        // caller settings through this.options and write native settings through options.
        SofaMediaPlayerOptions options = SofaMediaPlayerOptions.defaultOptions();
        // 30 * 1024 * 1024 = 31,457,280 bytes of maximum buffer.
        options.setMaxBufferSize(30 * 1024 * 1024);
        // Hardware decoding for all videos is requested only when the caller's decode type equals
        // 1; any other value leaves it off.
        options.setMediacodecAllVideos(this.options.getDecodeType() == 1);
        LogManager.d(TAG, "options.getDecodeType() ? " + this.options.getDecodeType());
        options.setLoop(this.options.getLoop());
        options.setEnableAccurateSeek(true);
        options.setKeepLastVideoGop(true);

        options.setBlind(this.options.isBgPlay());

        options.setMute(this.options.isMute());
        options.setMediacodecAutoRotate(true);
        options.setMediacodecSync(true);

        LogManager.d(TAG, "sofaDataSource.getStartPos()? " + sofaDataSource.getStartPos());

        // Example: an interval of 250 is kept, while 0 or -1 falls back to
        // DEFAULT_UPDATE_INTERVAL, 500; the result paces every timer tick.
        int mUpdateInterval = this.options.getUpdateInterval();

        this.updateInterval = mUpdateInterval > 0 ? mUpdateInterval : DEFAULT_UPDATE_INTERVAL;

        // Buffering start is reported before the source is handed over, so the caller shows
        // loading from here until a native callback reports buffering end.
        if (mBufferingUpdateListener != null) {
            mBufferingUpdateListener.onBufferingStart(this);
        }

        mPlayer.setDataSourceWithOptions(sofaDataSource, options);
    }

    @Override
    public void setDisplay(SurfaceHolder display) {

    }


    @Override
    public void setDisplayCallback(SurfaceHolder.Callback callback) {

    }


    /**
     * 响应在线播放监听事件；
     */
    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mBufferingUpdateListener = listener;
    }

    @Override
    public void setOnCachingUpdateListener(OnCachingUpdateListener listener) {
        mOnCachingUpdateListener = listener;
    }

    /**
     * 响应在线播放完成事件；
     */
    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    @Override
    public void setOnDecoderStatusAnalysisListener(OnDecoderStatusAnalysisListener listener) {
        mDecoderStatusAnalysisListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mErrorListener = listener;
    }

    public void setOnFirstFrameListener(OnFirstFrameListener listener) {
        mOnFirstFrameListener = listener;
    }

    @Override
    public void setOnPlayerEventListener(OnPlayerEventListener listener) {

    }

    /**
     * 响应在线播放准备好了事件；
     */
    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    @Override
    public void setOnTrafficUpdateListener(OnTrafficUpdateListener listener) {
        mOnTrafficUpdateListener = listener;
    }

    @Override
    public void setOnUpdatePositionListener(OnUpdatePositionListener listener) {
        mUpdatePositionListener = listener;
    }

    /**
     * 响应在线播放宽度和高度发生变化事件；
     */
    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mVideoSizeChangedListener = listener;
    }

    @Override
    public void setOption(Options options) {
        this.options = options;
    }

    @Override
    public void setPlaySpeed(float mPlaySpeed) {
        if(mPlayer != null)
        mPlayer.setPlayRate(mPlaySpeed);
    }

    @Override
    public void setPlayView(View playView) {
        // The passed view is not used; output goes to whichever view init attached, and a
        // TextureView returns early, leaving output to setSurface.
        if (mTextureView != null) {
            LogManager.d(TAG, "SohuPlayer, setPlayView() mTextureView != null");
            return;
        }
        if (mSurfaceView != null) {
            if (mPlayer != null) {
                LogManager.d(TAG, "qrx-------setPlayView() call with: isAttachedToWindow = " + mSurfaceView.isAttachedToWindow());
                // Binds the SurfaceView's holder as the native display; skipped after destroy has
                // nulled mPlayer.
                mPlayer.setDisplay(mSurfaceView.getHolder());
            }
        } else {
            LogManager.e(TAG, "SohuPlayer, setPlayView() mTextureView is null");
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void setSohuCacheListener(SofaMediaPlayerTools.SohuCacheListener sohuCacheListener) {
    }

    @Override
    public void setSurface(Surface surface) {
        LogManager.d(TAG, "qrx-------setSurface() call with: surface ？" + surface);
        // Passing null detaches the surface, as onStopped does.
        mPlayer.setSurface(surface);
    }

    public void setTextureCallback(TextureView.SurfaceTextureListener callback) {
    }

    /**
     * 设置音量；
     */
    @Override
    public void setVolume(float volume) {
        LogManager.d("SofaPlayer多实例问题", "qrx-------setVolume() call with: @ " + SofaPlayer.this.hashCode() + ", volume = " + volume);
        // Volume acts only as a mute switch: any value at or below 0 mutes, and any positive value
        // such as 0.3 unmutes; the level itself is not passed to the player.
        mPlayer.setMute(volume <= 0);
    }

    /**
     * 开始播放；
     */
    @Override
    public void start() throws IllegalStateException {
        LogManager.d(TAG, "qrx-------start() call with: ");
        // The timer is armed before native start, and startPositionTimer ignores the call if a
        // tick chain is already running.
        startPositionTimer();
        mPlayer.start();
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() throws IllegalStateException {
        LogManager.d(TAG, "qrx-------stop() call with: sofaMediaPlayer@" + mPlayer.hashCode());
        // compareAndSet lets only the first stop through until onStopped or init clears the flag;
        // a second stop in the meantime only logs, so the native stop is not issued twice in one
        // cycle.
        if (isWaitingStop.compareAndSet(false, true)) {
            stopPositionTimer();
            mPlayer.stop();
        } else {
            LogManager.e(TAG, "qrx-------stop() call with:正在stop过程中!!");
        }
    }


    private void attachPlayView(View playView) {
        if (playView != null) {
            // A null view, or one that is neither TextureView nor SurfaceView, leaves both fields
            // as they were.
            if (playView instanceof TextureView) {
                mTextureView = (TextureView) playView;
                mSurfaceView = null;
            } else if (playView instanceof SurfaceView) {
                mSurfaceView = (SurfaceView) playView;
                mTextureView = null;
            }
        } else {
            LogManager.e(TAG, "SohuPlayer attachPlayView, playView is null");
        }
    }

    /**
     * 开始定时器
     */
    private void startPositionTimer() {
        // compareAndSet keeps a single tick chain even if start is called repeatedly; the first
        // tick fires one updateInterval after the call, not at once.
        if (mTimerRunning.compareAndSet(false, true)) {
            mHandler.sendMessageDelayed(Message.obtain(mHandler, MSG_UPDATE_PLAY_STATUS), updateInterval);
        }
    }

    /**
     * 结束定时器
     */
    private void stopPositionTimer() {
        // Pending ticks are removed only if the flag was set; the flag is then cleared
        // unconditionally, so the handler stops re-posting even if a tick is already running.
        if (mTimerRunning.get()) {
            mHandler.removeMessages(MSG_UPDATE_PLAY_STATUS);
        }
        mTimerRunning.set(false);
    }

    /**
     * Tick period in milliseconds, set by setDataSource; it stays 0 until then, so a timer started
     * earlier posts its ticks with no delay.
     */
    private int updateInterval;

    /**
     * 更新播放信息，进度条
     */
    private void updatePlayStatus() {
        // Each of the three reports runs only if its listener is set, so a tick with no listeners
        // makes no native queries.
        if (mUpdatePositionListener != null) {
            int position = (int) mPlayer.getCurrentPosition();
            mUpdatePositionListener.onUpdatePosition(position);
        }

        if (mOnCachingUpdateListener != null) {
            int playablePosition = (int) mPlayer.getPlayableDuration();
            int duration = (int) mPlayer.getDuration();
            LogManager.d(TAG, "qrx-------updatePlayStatus() call with: cachePosition = " + playablePosition + ", duration = " + duration + ", sofaMediaPlayer@" + mPlayer.hashCode());
            // Example: playable 45000 and duration 90000 give 45000 * 100 / 90000 = 50; a zero
            // duration skips the report instead of dividing by zero, and a negative result is
            // dropped.
            if (duration != 0) {
                int bufferingPercent = playablePosition * 100 / duration;
                if (bufferingPercent >= 0) {
                    mOnCachingUpdateListener.onCachingUpdate(this, bufferingPercent);
                }
            }
        }

        if (mOnTrafficUpdateListener != null) {
            // The monitor's byte count is forwarded as read on each tick, not as a difference from
            // the previous tick.
            long byteCount = mPlayer.syncMonitor().getByteCount();
            mOnTrafficUpdateListener.onTrafficUpdate(this, byteCount);
        }
    }

    /**
     * Receives the native callbacks; handlers that forward do so only when the matching outer
     * listener is non-null and pass SofaPlayer.this, while the seek, network, state-change and
     * audio-codec handlers only log.
     */
    public class PlayerEventListener implements IMediaPlayer.OnStoppedListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener
            , IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnDidNetworkListener, IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnPlayerStateChangedListener
            , IMediaPlayer.OnFirstVideoFrameRenderedListener, IMediaPlayer.OnVideoCodecCreatedListener, IMediaPlayer.OnAudioCodecCreatedListener {

        /**
         * Private, so only SofaPlayer creates instances, which it does in init.
         */
        private PlayerEventListener() {
        }

        @Override
        public void onBufferingEnd(IMediaPlayer mp) {
            LogManager.d(TAG, "qrx-------onBufferingEnd() call with: ");
            if (mBufferingUpdateListener != null) {
                mBufferingUpdateListener.onBufferingEnd(SofaPlayer.this);
            }
        }

        @Override
        public void onBufferingStart(IMediaPlayer mp, int percent, long bytePerSec) {
            LogManager.d(TAG, "qrx-------onBufferingStart() call with: ");
            if (mBufferingUpdateListener != null) {
                mBufferingUpdateListener.onBufferingStart(SofaPlayer.this);
            }
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent, long bytePerSec) {
            LogManager.d(TAG, "qrx-------onBufferingUpdate() call with: percent = " + percent + ", bytesPerSec = " + bytePerSec);
            if (mBufferingUpdateListener != null) {
                // Bytes per second is narrowed from long to int for the outer listener.
                mBufferingUpdateListener.onBufferingUpdate(SofaPlayer.this, percent, (int) bytePerSec);
            }
        }

        @Override
        public void onSeekRealComplete(IMediaPlayer mp) {
            LogManager.d(TAG, "onSeekRealComplete");
        }

        @Override
        public void onAudioCodecCreated(IMediaPlayer mp) {
            LogManager.d(TAG, "qrx-------onAudioCodecCreated() call with: ");
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            LogManager.d(TAG, "qrx-------onCompletion() call with: ");
            if (mCompletionListener != null) {
                mCompletionListener.onCompletion(SofaPlayer.this);
            }
        }

        @Override
        public void onDidNetwork(IMediaPlayer mp, SofaMediaPlayerMonitor monitor) {
            LogManager.d(TAG, "qrx-------onDidNetwork() call with: byteCount = " + monitor.getByteCount() + ", networkInfo = " + monitor.getNetworkInfo());
        }


        @Override
        public void onError(IMediaPlayer mp, int what, int extra) {
            LogManager.d(TAG, "qrx-------onError() call with: what = " + what + ", extra = " + extra + ", sofaMediaPlayer@" + mp.hashCode());
            if (mErrorListener != null) {
                // Only the what code is passed on; extra appears only in the log.
                mErrorListener.onError(SofaPlayer.this, what);
            }
        }


        @Override
        public void onFirstVideoFrameRendered(IMediaPlayer mp) {
            LogManager.d(TAG, "qrx-------onFirstVideoFrameRendered(), monitor: " + mp.syncMonitor().toString());
            if (mOnFirstFrameListener != null) {
                // Here vdecType 2 means hardware and every other value is reported as software,
                // unlike getDecodeType, which keeps an unknown result.
                mOnFirstFrameListener.onFirstFrame(SofaPlayer.this, (mp.syncMonitor().getVdecType() == 2 ? DecoderType.DECODER_TYPE_HARDWARE : DecoderType.DECODER_TYPE_SOFTWARE).getValue());
            }
        }

        @Override
        public void onInfo(IMediaPlayer mp, int what, int arg1, String extra) {
            LogManager.d(TAG, "qrx-------onInfo() call with:" + " extra1: " + what + ", extra2: " + arg1 + ", info: " + (extra == null ? "null" : extra));
            if (mBufferingUpdateListener != null) {
                // These info codes become fixed progress values, 20 and 80 with a speed of 0, or a
                // buffering end; other codes only log.
                if (what == 10001) {
                    //开始缓冲
                    mBufferingUpdateListener.onBufferingUpdate(SofaPlayer.this, 20, 0);
                } else if (what == 10005) {
                    //缓冲快好了
                    mBufferingUpdateListener.onBufferingUpdate(SofaPlayer.this, 80, 0);
                } else if (what == 10006) {
                    //结束缓冲！
                    mBufferingUpdateListener.onBufferingEnd(SofaPlayer.this);
                }
            }
        }

        @Override
        public void onPlayerStateChanged(IMediaPlayer mp, int old_state, int new_state) {
            LogManager.d(TAG, "qrx-------onPlayerStateChanged() call with: old_state = " + old_state + ", new_state = " + new_state);
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Reads the monitor's disk-cache hit flag for the log before forwarding.
            LogManager.d(TAG, "qrx-------onPrepared() call with: isHitDiskCache = " + mPlayer.syncMonitor().getIsHitDiskCache());
            if (mPreparedListener != null) {
                mPreparedListener.onPrepared(SofaPlayer.this);
            }
        }


        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            LogManager.d(TAG, "qrx-------onSeekComplete() call with: ");
        }

        @Override
        public void onStopped(IMediaPlayer mp) {

            LogManager.d("SofaPlayer多实例问题", "qrx-------onStopped() call with: sofaPlayer@" + SofaPlayer.this.hashCode() + ", sofaMediaPlayer@" + mp.hashCode());

            // A null mPlayer here means destroy already released it; listeners and the surface are
            // then left as they are, but the views and the stop flag are still cleared below.
            if (mPlayer == null) {
                LogManager.e(TAG, "qrx-------onStopped(), mPlayer == null!");
            } else {
                // Each native callback registered in init is removed and each outer listener
                // dropped, so no late callback reaches a caller after the stop; init must run
                // again to reuse this instance.
                mPlayer.setOnStoppedListener(null);
                mPlayer.setOnPreparedListener(null);
                mPlayer.setOnCompletionListener(null);
                mPlayer.setOnBufferingUpdateListener(null);
                mPlayer.setOnSeekCompleteListener(null);
                mPlayer.setOnVideoSizeChangedListener(null);
                mPlayer.setOnErrorListener(null);
                mPlayer.setOnInfoListener(null);
                mPlayer.setOnPlayerStateChangedListener(null);
                mPlayer.setOnFirstVideoFrameRenderedListener(null);
                mPlayer.setOnDidNetworkListener(null);
                mPlayer.setOnVideoCodecCreatedListener(null);
                mPlayer.setOnAudioCodecCreatedListener(null);
                mPreparedListener = null;
                mVideoSizeChangedListener = null;
                mCompletionListener = null;
                mErrorListener = null;
                mBufferingUpdateListener = null;
                mUpdatePositionListener = null;
                mDecoderStatusAnalysisListener = null;
                mOnCachingUpdateListener = null;
                mOnTrafficUpdateListener = null;
                mOnFirstFrameListener = null;
                // Display and surface are detached before SohuPlayerSelector is notified, so the
                // stopped player holds no view by the time the selector sees it.
                mPlayer.setDisplay(null);

                mPlayer.setSurface(null);

                final SohuPlayerSelector sohuPlayerSelector = SohuPlayerSelector.getInstance();
                sohuPlayerSelector.onPlayerStopped(SofaPlayer.this);
            }
            mSurfaceView = null;
            mTextureView = null;
            // Clearing the flag last re-enables stop and lets isAvailable report true again.
            isWaitingStop.set(false);
        }


        @Override
        public void onVideoCodecCreated(IMediaPlayer mp) {
            SofaMediaPlayerMonitor monitor = mp.syncMonitor();
            LogManager.d(TAG, "qrx-------onVideoCodecCreated() call with: getVideoCodecInfo = " + monitor.getVideoCodecInfo() + ", getVideoCodecInfoAsTea = " + monitor.getVideoCodecInfoAsTea());
            LogManager.d(TAG, "monitor.getVdecType() ? " + monitor.getVdecType());
            // Same mapping as onFirstVideoFrameRendered: 2 is hardware and anything else software;
            // the codec info strings go to the listener unchanged.
            DecoderType decoderType = DecoderType.DECODER_TYPE_SOFTWARE;
            if (monitor.getVdecType() == 2) {
                decoderType = DecoderType.DECODER_TYPE_HARDWARE;
            }
            int decoderValue = decoderType.getValue();
            if (mDecoderStatusAnalysisListener != null) {
                mDecoderStatusAnalysisListener.onDecoderStatusReportInfo(SofaPlayer.this, decoderValue, monitor.getVideoCodecInfo(), monitor.getVideoCodecInfoAsTea());
            }
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den, float display_aspect_ratio, int angle) {
            LogManager.d(TAG, "qrx-------onVideoSizeChanged() call with: rotate = " + angle + ", display_aspect_ratio = " + display_aspect_ratio + ", width = " + width + ", height = " + height + ", this@" + SofaPlayer.this.hashCode());
            // Events with a non-positive width, height or aspect ratio are dropped; only width,
            // height and angle reach the listener, never the sample aspect values or the ratio.
            if (width <= 0 || height <= 0 || display_aspect_ratio <= 0) {
                return;
            }
            if (mVideoSizeChangedListener != null) {
                mVideoSizeChangedListener.onVideoSizeChanged(SofaPlayer.this, width, height, angle);
            }
        }
    }


}
