/*
 * Plays a live stream through SohuMediaPlayer into a freshly built RtmpTextureView and reports
 * progress to the app through its own listener interfaces. play() builds the view and hands it to
 * the build listener, then startPlay() clears queued messages, sets a live data source and starts
 * an async prepare. The library's callbacks arrive on mSohuMediaPlayerListener, which only posts
 * messages. mListenerHandler then calls the app listeners and moves mPlayState on the thread that
 * created the player. mPlayState is read and written under mPlayStateLock, and state-change
 * callbacks fire only on real transitions.
 */
package com.valsaro.rtmp.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.widget.Toast;

import com.sohu.player.DLog;
import com.sohu.player.SohuMediaPlayer;
import com.sohu.player.SohuMediaPlayerItem;
import com.sohu.player.SohuMediaPlayerListener;
import com.valsaro.player.base.DeviceConstants;
import com.valsaro.player.config.Constants;
import com.valsaro.player.config.PlayerSettings;
import com.valsaro.player.solib.PlayerBlackList;
import com.valsaro.player.util.LogManager;
import com.valsaro.rtmp.widget.RtmpTextureView;

import java.io.File;

@TargetApi(14)
public class RtmpSohuPlayer {

    private static final String TAG = "RtmpSohuPlayer";

    /**
     * Message codes that mSohuMediaPlayerListener posts to mListenerHandler; each case in
     * handleMessage matches one of them.
     */
    private static final int MSG_BUFFERING_UPDATE = 0x00FF0001;
    private static final int MSG_PREPARED = 0x00FF0002;
    private static final int MSG_ERROR_REPORT = 0x00FF0003;
    private static final int MSG_COMPLETE = 0x00FF0004;
    private static final int MSG_VIDEO_SIZE_CHANGED = 0x00FF0005;
    private static final int MSG_CATON_ANALYSIS = 0x00FF0007;
    private static final int MSG_DECODE_TYPE_CHANGE = 0x00FF0008;

    /**
     * Values stored in mPlayState and passed to OnRtmpStateChangedListener; the usual live path is
     * STOPPED, PREPARING, PREPARED, then PLAYING or PAUSED.
     */
    public static final int STATE_STOPPED		= 0x0000;
    public static final int STATE_PREPARING		= 0x0001;
    public static final int STATE_PREPARED		= 0x0002;
    public static final int STATE_PAUSED		= 0x0003;
    public static final int STATE_PLAYING		= 0x0004;
    public static final int STATE_COMPLETED     = 0x0005;
    
    private SohuMediaPlayer mSohuMediaPlayer = null;

    /**
     * Read when MSG_PREPARED is handled: true calls start(), false moves to PAUSED. startPlay()
     * resets it to true through reset(), so setAutoPlay(false) only takes effect if it is called
     * after play() and before the prepared message is handled.
     */
    protected boolean mAutoPlay = true;

    private RtmpTextureView mVideoView;
    
    /**
     * Keep-screen-on is applied to the view only while both mScreenOnWhilePlaying and mStayAwake
     * are true; the wake lock is used only when it is non-null.
     */
    private PowerManager.WakeLock mWakeLock = null;
    private boolean mScreenOnWhilePlaying;
    private boolean mStayAwake;
    
    private OnRtmpVideoViewBuildListener mOnRtmpVideoViewBuildListener;
    private OnRtmpVideoSizeChangedListener mOnRtmpVideoSizeChangedListener;
    private OnRtmpBufferedListener mOnRtmpBufferedListener;
    private OnRtmpCompletionListener mOnRtmpCompletionListener;
    private OnRtmpErrorListener mOnRtmpErrorListener;
    private OnRtmpPreparedListener mOnRtmpPreparedListener;
    private OnRtmpStateChangedListener mOnRtmpStateChangedListener;
    private OnRtmpCatonAnalysisListener mOnRtmpCatonAnalysisListener;
    
    private boolean mAdaptScreen;
    private String mUri;

    /**
     * Guards only mPlayState; listener callbacks are made outside this lock.
     */
    private final Object mPlayStateLock = new Object();
    private int mPlayState = STATE_STOPPED;

    /**
     * Remembered mute flag, applied at MSG_PREPARED or when start() runs during playback, as
     * volume 0 or 1.
     */
    private boolean noVolume = false;
    
    private Context mContext;
    
    /**
     * Chosen once in the constructor; setDataSource turns it into the item's decodeType of 1 or 0.
     */
    private boolean isHardware;

    /**
     * onReMoveAll runs at the start of every play() call, even when no player exists; onRtmpBuild
     * then receives the new view so the app can attach it.
     */
    public interface OnRtmpVideoViewBuildListener {
        void onRtmpBuild(RtmpTextureView textureVideoView);
        void onReMoveAll();
    }
    
    public interface OnRtmpVideoSizeChangedListener {
        void onRtmpVideoSizeChanged(RtmpSohuPlayer player, int width, int height);
    }

    /**
     * percent is 0 when prepare starts and 100 when prepared; between those it carries the
     * library's buffering values.
     */
    public interface OnRtmpBufferedListener {
        void onRtmpBuffered(RtmpSohuPlayer player, int percent, int speed);
    }

    /**
     * The returned flag is not read by this class, and an error does not change mPlayState.
     */
    public interface OnRtmpErrorListener {
        /**
         * @return True if the method handled the error, false if it didn't.
         */
        boolean onRtmpError(RtmpSohuPlayer player, int code, int extra);
    }
    
    public interface OnRtmpCompletionListener {
        void onRtmpCompletion(RtmpSohuPlayer player);
    }

    public interface OnRtmpPreparedListener {
        void onRtmpPrepared(RtmpSohuPlayer player);
    }
    
    public interface OnRtmpStateChangedListener {
        void onRtmpStateChanged(RtmpSohuPlayer player, int playState);
    }
    
    public interface OnRtmpCatonAnalysisListener {
        void onRtmpReportCatonInfo(String info);
    }

    /**
     * decType becomes isHardware, which picks the decode type of every data source this instance
     * sets.
     */
    public RtmpSohuPlayer(Context context, boolean decType) {
        mContext = context;
        isHardware = decType;
        init();
    }

    /**
     * Returns early once a player exists. When the library reports no support, the instance is
     * dropped, so play() returns at its null check.
     */
    private void init() {
        if (mSohuMediaPlayer != null) {
            return;
        }
        // The player is created before the support check, and the field is nulled again when the
        // check fails, so later calls find no player.
        mSohuMediaPlayer = new SohuMediaPlayer();

        if (!SohuMediaPlayer.isSupportSohuPlayer()) {
            LogManager.d(TAG, "SohuMediaPlayer is not supported");
            mSohuMediaPlayer = null;
            return;
        }

        // The app data directory, ending in a separator, is given to the library as its files path
        // before init.
        DLog.setSHOW_LOG(Constants.DEBUG);
        String appPath = mContext.getApplicationInfo().dataDir + File.separator;
        mSohuMediaPlayer.setAppFilesPath(appPath);

        mSohuMediaPlayer.setPlayListener(mSohuMediaPlayerListener);
        // The listener must be registered before init so no callback is missed; the screen size
        // comes from DeviceConstants.
        mSohuMediaPlayer.init(DeviceConstants.getInstance().mScreenWidth, DeviceConstants.getInstance().mScreenHeight);
    }

    /**
     * Each call replaces the view: the old one is removed through onReMoveAll and a new
     * RtmpTextureView is built and bound before preparing. After release() the player is null, so
     * play() only notifies onReMoveAll and returns.
     */
    public void play(String uri, boolean adaptScreen) {
        if (mOnRtmpVideoViewBuildListener != null) {
            mOnRtmpVideoViewBuildListener.onReMoveAll();
        }

        if (mSohuMediaPlayer == null) {
            return;
        }

        mUri = uri;
        mAdaptScreen = adaptScreen;

        LogManager.d(TAG, "new TextureView");
        mVideoView = new RtmpTextureView(mContext);
        setDisplay(mVideoView);
        if (mOnRtmpVideoViewBuildListener != null) {
            mOnRtmpVideoViewBuildListener.onRtmpBuild(mVideoView);
        }

        // Display binding and the build callback happen before startPlay, so the texture is in
        // place before the data source and prepare.
        startPlay();
    }

    private void startPlay() {
        init();
        // Drops any callbacks still queued from a previous stream so they cannot reach the
        // listeners of the new one, and restores autoplay.
        reset();
        int decodeType = 0;
        int blackListReturnDecodeType = PlayerBlackList.getInstance().getSohuDecodeType();
        LogManager.d(TAG, "blacklist return value = " + blackListReturnDecodeType);
        if (PlayerBlackList.getInstance().getSohuDecodeType() == 1) {
            decodeType = PlayerSettings.getDecodeType();
        }
        LogManager.d(TAG, "play decode type = " + decodeType);
        setDataSource(mUri, decodeType);
        // Sets only the screen-on wish; the screen stays on once start() also sets mStayAwake.
        setScreenOnWhilePlaying(true);
        prepareAsync(0);
    }

    /**
     * Every item is marked as live media, and its decodeType comes from isHardware alone.
     */
    private void setDataSource(String clipPath, int decodeType) {
        LogManager.d(TAG, "jdoe setDataSource, path:" + clipPath);
        if (mSohuMediaPlayer != null) {
            SohuMediaPlayerItem mediaItem = new SohuMediaPlayerItem();

            if (isHardware) {
                mediaItem.decodeType = 1;
            } else {
                mediaItem.decodeType = 0;
            }
            LogManager.d(TAG, "jdoe setDataSource item.decodeType = " + mediaItem.decodeType);

            mediaItem.path = clipPath;
            mediaItem.isLiveMedia = true;
            mSohuMediaPlayer.setDataSource(mediaItem);
        }
    }

    /**
     * Binds the texture view to the library before prepare and then applies the current
     * keep-screen-on flags to that new view.
     */
    private void setDisplay(RtmpTextureView sv) {
        LogManager.d(TAG, "setDisplay");
        if (mSohuMediaPlayer != null) {
            mSohuMediaPlayer.setTextureDisplay(mVideoView);
        }
        updateSurfaceScreenOn();
    }

    /**
     * The state becomes PREPARING and the buffered listener gets 0% before the library prepares;
     * the library reports the result through onPrepared, which posts MSG_PREPARED. startPlay
     * always passes 0.
     */
    private void prepareAsync(int atTime) {
        LogManager.d(TAG, "prepareAsync, sec" + atTime);
        if (mSohuMediaPlayer != null) {
            setPlayState(STATE_PREPARING);
            if (mOnRtmpBufferedListener != null) {
                mOnRtmpBufferedListener.onRtmpBuffered(this, 0, 0);
            }
            mSohuMediaPlayer.prepareAsync(atTime);
        }
    }

    /**
     * The mute flag is applied first, which only reaches the library if the state is already
     * PLAYING. From any other state the wake flag is raised, and PLAYING is recorded only when the
     * library's play() returns true.
     */
    public void start() {
    	LogManager.d(TAG, "start()");
        setNoVolume(noVolume);
        if (isPlaying()) {
            return;
        }
        stayAwake(true);
        if (mSohuMediaPlayer != null) {
            if (mSohuMediaPlayer.play()) {
                setPlayState(STATE_PLAYING);
            }
        }
    }

    /**
     * Works only from PLAYING, so a call during PREPARING or PREPARED does nothing. PAUSED is
     * recorded only if the library's pause succeeds.
     */
    public void pause() {
    	LogManager.d(TAG, "pause()");
    	if (!isPlaying()) {
            return;
        }
        stayAwake(false);
        if (mSohuMediaPlayer != null) {
            if (mSohuMediaPlayer.pause()) {
            	LogManager.d(TAG, "mSohuMediaPlayer.pause()");
            	setPlayState(STATE_PAUSED);
            }
        }
    }

    /**
     * The wake flag is dropped whatever the state, but STOPPED is recorded only when the library's
     * stop returns true.
     */
    public void stop() {
    	LogManager.d(TAG, "stop()");
    	stayAwake(false);
    	if (mSohuMediaPlayer != null) {
            if (mSohuMediaPlayer.stop()) {
                setPlayState(STATE_STOPPED);
            }
        }
    }

    /**
     * Listeners are cleared before the final state change, and that change passes false. No state
     * callback reaches the app on release.
     */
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
        setPlayState(STATE_STOPPED, false);
    }

    /**
     * The flag is always stored, but the library volume changes now only while PLAYING; otherwise
     * MSG_PREPARED applies it later.
     */
    public void setNoVolume(boolean noVolume){
        this.noVolume = noVolume;
        if(isPlaying() && mSohuMediaPlayer !=null) {
            mSohuMediaPlayer.setVolume(noVolume ? 0 : 1);
        }
    }

    private void unRegisterListeners() {
        mOnRtmpVideoViewBuildListener = null;
        mOnRtmpVideoSizeChangedListener = null;
        mOnRtmpBufferedListener = null;
        mOnRtmpStateChangedListener = null;
        mOnRtmpPreparedListener = null;
        mOnRtmpCompletionListener = null;
        mOnRtmpErrorListener = null;
        mOnRtmpCatonAnalysisListener = null;
    }

    /**
     * Returns 0 when no player exists, for example after release() or when the library was
     * unsupported.
     */
    public int getVideoWidth() {
        int width = mSohuMediaPlayer == null ? 0 : mSohuMediaPlayer.getVideoWidth();
        LogManager.d(TAG, "getVideoWidth:" + width);
        return width;
    }

    public int getVideoHeight() {
        int height = mSohuMediaPlayer == null ? 0 : mSohuMediaPlayer.getVideoHeight();
        LogManager.d(TAG, "getVideoHeight:" + height);
        return height;
    }

    /**
     * Example: startPlay sets mScreenOnWhilePlaying true and start() sets mStayAwake true, so the
     * screen stays on. pause() clears mStayAwake and turns it off again.
     */
    private void updateSurfaceScreenOn() {
        LogManager.d(TAG, "updateSurfaceScreenOn");
        if (mVideoView != null) {
            mVideoView.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }
    
    public void reset() {
    	LogManager.d(TAG, "reset()");
    	setAutoPlay(true);
        // A null token removes every pending message and posted runnable on this handler, not just
        // the codes above.
        mListenerHandler.removeCallbacksAndMessages(null);
    }
    
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    	LogManager.d(TAG, "setScreenOnWhilePlaying, screenOn:" + screenOn);
        // Applies only on a real change, so repeated calls with the same value do not touch the
        // view.
        if (mScreenOnWhilePlaying != screenOn) {
        	mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    /**
     * Acquire and release are checked against isHeld() so the wake lock is never taken twice or
     * released when not held. Without a lock only mStayAwake and the view's keep-screen-on flag
     * change.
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

    public int getPlayState() {
        synchronized (mPlayStateLock) {
            return mPlayState;
        }
    }
    
    public void setPlayState(int playState) {
        setPlayState(playState, true);
    }

    /**
     * The old and new values are swapped under the lock, and the listener is called outside it
     * only when callback is true and the value changed. For example, setting PREPARING twice in a
     * row notifies once.
     */
    public void setPlayState(int playState, boolean callback) {
        int state;
        synchronized (mPlayStateLock) {
            state = mPlayState;
            mPlayState = playState;
        }
        LogManager.d(TAG, "currentstat="+playState+"&&&&&"+" oldstat="+state);

        if (callback && state != playState) {
            if (mOnRtmpStateChangedListener != null) {
                mOnRtmpStateChangedListener.onRtmpStateChanged(this, mPlayState);
            }
        }
    }

    public boolean isPlaying() {
        LogManager.d(TAG, "isPlaying() mPlayState = " + getPlayState());
        return getPlayState() == STATE_PLAYING;
    }

    public boolean isPreparing() {
        return getPlayState() == STATE_PREPARING;
    }
    
    public boolean isPrepared() {
        return getPlayState() == STATE_PREPARED;
    }

    public boolean isPaused() {
        return getPlayState() == STATE_PAUSED;
    }
    
    public boolean isStopped() {
        return getPlayState() == STATE_STOPPED;
    }
    
    public boolean isComplete() {
        return getPlayState() == STATE_COMPLETED;
    }
    
    public void setOnRtmpVideoViewBuildListener(OnRtmpVideoViewBuildListener listener) {
        mOnRtmpVideoViewBuildListener = listener;
    }

    public void setOnRtmpVideoSizeChangedListener(OnRtmpVideoSizeChangedListener listener) {
        mOnRtmpVideoSizeChangedListener = listener;
    }

    public void setOnRtmpBufferedListener(OnRtmpBufferedListener listener) {
        mOnRtmpBufferedListener = listener;
    }

    public void setOnRtmpStateChangedListener(OnRtmpStateChangedListener listener) {
        mOnRtmpStateChangedListener = listener;
    }

    public void setOnRtmpPreparedListener(OnRtmpPreparedListener listener) {
        mOnRtmpPreparedListener = listener;
    }

    public void setOnRtmpCompletionListener(OnRtmpCompletionListener listener) {
        mOnRtmpCompletionListener = listener;
    }

    public void setOnRtmpErrorListener(OnRtmpErrorListener listener) {
        mOnRtmpErrorListener = listener;
    }

    public void setOnRtmpCatonAnalysisListener(OnRtmpCatonAnalysisListener listener) {
        mOnRtmpCatonAnalysisListener = listener;
    }

    /**
     * The no-argument Handler is bound to the Looper of the thread that creates this player, so
     * all app listener calls below run there rather than on the library's callback thread.
     */
    private Handler mListenerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            LogManager.d(TAG, "mListenerHandler,msg:" + msg.what);
            switch (msg.what) {
            // The completion listener runs before the state becomes COMPLETED, so during that call
            // getPlayState() still returns the earlier state.
            case MSG_COMPLETE:
                if (mOnRtmpCompletionListener != null) {
                    mOnRtmpCompletionListener.onRtmpCompletion(RtmpSohuPlayer.this);
                }
                setPlayState(STATE_COMPLETED);
                break;
            case MSG_ERROR_REPORT:
                if (mOnRtmpErrorListener != null) {
                    mOnRtmpErrorListener.onRtmpError(RtmpSohuPlayer.this, msg.arg1, msg.arg2);
                }
                break;

            // Reaches the view first so it can resize before the app listener sees the new size;
            // this message is only sent from onPrepared when mAdaptScreen is set.
            case MSG_VIDEO_SIZE_CHANGED:
            	if (mVideoView != null) {
            		mVideoView.onRtmpVideoSizeChanged(RtmpSohuPlayer.this, msg.arg1, msg.arg2);
            	}
                if (mOnRtmpVideoSizeChangedListener != null) {
                    mOnRtmpVideoSizeChangedListener.onRtmpVideoSizeChanged(RtmpSohuPlayer.this, msg.arg1, msg.arg2);
                }
                break;
            case MSG_BUFFERING_UPDATE:
                // Buffering updates set PREPARING unless the state is PLAYING, so pause() and
                // mute changes still apply while a playing stream rebuffers.
                if (!isPlaying()) {
                    setPlayState(STATE_PREPARING);
                }
                if (mOnRtmpBufferedListener != null) {
                    mOnRtmpBufferedListener.onRtmpBuffered(RtmpSohuPlayer.this, msg.arg1, msg.arg2);
                }
                break;
            // The order is fixed: volume, buffered 100%, PREPARED with its callback, the prepared
            // listener, then start() or PAUSED. With autoplay on, the state listener sees PREPARED
            // and then PLAYING, provided the library's play() succeeds.
            case MSG_PREPARED: {
                if (mSohuMediaPlayer != null) {
                	mSohuMediaPlayer.setVolume(noVolume ? 0 : 1);
                }


            	if (mOnRtmpBufferedListener != null) {
            		mOnRtmpBufferedListener.onRtmpBuffered(RtmpSohuPlayer.this, 100, 0);
            	}
                setPlayState(STATE_PREPARED);
                if (mOnRtmpPreparedListener != null) {
                	mOnRtmpPreparedListener.onRtmpPrepared(RtmpSohuPlayer.this);
                }
                LogManager.d(TAG, "MSG_PREPARED, mAutoPlay:"+mAutoPlay);
                if (mAutoPlay) {
                    start();
                } else {
                    setPlayState(STATE_PAUSED);
                }
                break;
            }
            // The library's info string travels in msg.obj and is passed on unchanged.
            case MSG_CATON_ANALYSIS:
                if (mOnRtmpCatonAnalysisListener != null) {
                    mOnRtmpCatonAnalysisListener.onRtmpReportCatonInfo((String) msg.obj);
                }
                break;
            // The new decode type is carried in arg1 but is only logged here.
            case MSG_DECODE_TYPE_CHANGE:
                LogManager.d(TAG, "MSG_DECODE_TYPE_CHANGE");
                break;
            }
        }

    };

    private SohuMediaPlayerListener mSohuMediaPlayerListener = new SohuMediaPlayerListener() {

        @Override
        public void onVideoSizeChanged(int width, int height) {
            LogManager.d(TAG, "onVideoSizeChanged, width:" + width + ", height:" + height);
        }

        @Override
        public void onPrepared() {
            LogManager.d(TAG, "onPrepared()");
            // Posted before the size message, so the handler processes PREPARED first and the view
            // is sized right after.
            mListenerHandler.sendEmptyMessage(MSG_PREPARED);

            if (mAdaptScreen && mSohuMediaPlayer != null) {
                int videoWidth = mSohuMediaPlayer.getVideoWidth();
                int videoHeight = mSohuMediaPlayer.getVideoHeight();
                LogManager.d(TAG, "Valsaro width=" + videoWidth + ";height=" + videoHeight);
                mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_VIDEO_SIZE_CHANGED, videoWidth, videoHeight));
            }

            // In debug builds, a toast shows whether the library actually chose hardware or
            // software decoding, which can differ from the requested type.
            if(Constants.DEBUG) {
                if (mSohuMediaPlayer != null) {
                    if (mSohuMediaPlayer.isHardwareDecodePlay()) {
                        Toast.makeText(mContext, "测试:播放使用硬解", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, "测试:播放使用软解", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        @Override
        public void onErrorReport(int type, int extra) {
            LogManager.d(TAG, "onErrorReport, code:" + type + ", extra:" + extra);
            // type and extra travel as arg1 and arg2 and reach onRtmpError unchanged.
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_ERROR_REPORT, type, extra));
        }

        @Override
        public void onComplete() {
            LogManager.d(TAG, "onComplete()");
            mListenerHandler.sendEmptyMessage(MSG_COMPLETE);
        }

        @Override
        public void onBufferingUpdate(int percent, int speed) {
            LogManager.d(TAG, "onBufferingUpdate, percent:" + percent + " , speed:" + speed);
            // percent and speed travel as arg1 and arg2 to the buffered listener.
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_BUFFERING_UPDATE,
                    percent, speed));
        }

        @Override
        public void onBufferingStart() {
            LogManager.d(TAG, "onBufferingUpdate start");
            // Buffering start reuses the update message with 0% and speed 0, so it also resets the
            // state to PREPARING unless it is PLAYING.
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_BUFFERING_UPDATE,
                    0, 0));
        }

        @Override
        public void onCatonAnalysis(String info) {
            LogManager.d(TAG, "onCatonAnalysis, info:" + info);
            // The string is sent as msg.obj so the app receives it on the handler's thread.
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_CATON_ANALYSIS, info));
        }

        @Override
        public void onDecodeTypeChange(int decodeType) {
            LogManager.d(TAG, "onDecodeTypeChange, type:" + decodeType);
            mListenerHandler.sendMessage(mListenerHandler.obtainMessage(MSG_DECODE_TYPE_CHANGE, decodeType, 0));
        }

        // Duration, position and decoder status are logged at verbose level only and are not
        // forwarded to any listener.
        @Override
        public void onUpdateDuration(int duration) {
            LogManager.v(TAG, "onUpdateDuration:" + duration);
        }

        @Override
        public void onUpdatePlayPosition(int pos) {
            LogManager.v(TAG, "onUpdatePlayPosition:" + pos);
        }

        @Override
        public void onDecoderStatusReport(int code, String extra) {
            LogManager.v(TAG, "onDecoderStatusReport: " + code + " , " + extra);
        }

        // The first-frame and DLNA URL callbacks take no action in this class.
        @Override
        public void onFirstFrame(int frame) {

        }

		@Override
		public void onDLNANewVideoUrl(String url) {
			
		}
    };

}
