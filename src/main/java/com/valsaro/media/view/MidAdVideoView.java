/*
 * Hosts one SurfaceView, drives one IPlayer through a small integer state machine and relays the
 * player's events to a single OnVideoProgressListener. A caller begins with setVideoPath. It picks
 * the player type and stores the path and seek offset. It then opens the video at once if the
 * surface is valid, or adds the SurfaceView so that surfaceCreated opens it later. openVideo and
 * initPlayer build, configure and asynchronously prepare the player; the prepared, completion,
 * error and buffering callbacks then move mCurrentState and mTargetState and notify the listener.
 * Played time is summed across start and pause from wall-clock timestamps, and the end-of-play
 * report is sent at most once between setVideoPath calls.
 */
package com.valsaro.media.view;

import com.valsaro.player.SohuMediaPlayerTools;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.valsaro.media.Interface.IPlayer;
import com.valsaro.media.core.DecoderType;
import com.valsaro.media.core.PlayerType;
import com.valsaro.media.delegate.OnVideoProgressListener;
import com.valsaro.media.model.DataSource;
import com.valsaro.media.model.Options;
import com.valsaro.media.player.PlayerCloseType;
import com.valsaro.media.player.SofaPlayer;
import com.valsaro.media.player.SohuPlayerSelector;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.StringUtil;
import com.valsaro.player.util.ViewUtils;

public class MidAdVideoView extends FrameLayout {

    /**
     * Captured at construction and used for the pause broadcast, the data source and the app data
     * directory; recycle sets it to null.
     */
    private Context mContext;
    
    /**
     * The view handed to the player selector and the player; it points at mSurfaceView while a
     * video is set, release clears it, and setVideoPath restores it.
     */
    private View mView;
    private SurfaceView mSurfaceView;

    private String TAG = "MidAdVideoView";

    /**
     * Video dimensions reported by the player in onPrepared and onVideoSizeChanged; they stay zero
     * until the player reports them.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Surface size from surfaceChanged; onPrepared compares it with the video size before starting
     * the system player.
     */
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private boolean mSurfaceIsReady;

    // all possible internal states
    private static final int STATE_ERROR = -1;
    /**
     * mCurrentState moves IDLE to PREPARING in initPlayer, to PREPARED on the first onPrepared,
     * then between PLAYING and PAUSED; completion and stopPlayback return it to IDLE, and errors
     * set ERROR.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;

    /**
     * Cached duration in ms; initPlayer sets it to -1, and getDuration fills it from the player
     * the first time it is asked in a playback state.
     */
    private int mDuration = 0;
    private int mCurrentState = STATE_IDLE;
    /**
     * The state the caller last asked for; onPrepared starts playback only when this is
     * STATE_PLAYING.
     */
    private int mTargetState = STATE_IDLE;
    private String mVideoPath;
    private IPlayer mMediaPlayer = null;
    private float mVolume = -1f; // 负数表示未设置
    private PlayerType mPlayerType;
    private DecoderType mDecodeType;
    private double mViewRatio = 0;// 控制VideoView的比例

    /**
     * Values passed straight into Options by initPlayer (cache server, overlap, offline, DRM and
     * operator type); nothing else in this class changes them after construction.
     */
    private int mIsStartServer = 0;
    private int mIsOverlap = 1;
    private int mIsOffLine = 1;
    private int mIsDRM = 0;
    private int operator = 0;

    /**
     * Called at the start of setVideoPath so the first-prepare, first-start and ended-report flags
     * and the played-time counters apply to the new video only.
     */
    private void clearState() {
        mFirstStartedState = true;
        mFirstPrepareState = true;
        mPrepareCalled = false;
        mTotalPlayEnded = false;
        mTotalPlayedTime = 0;
        mLastStartTime = 0;
    }
    
    /**
     * True until the first successful start; it picks onPlayStart over onPlayResumed.
     */
    private boolean mFirstStartedState = true;
    /**
     * True until the first onPrepared finishes; while it is true, buffering updates are reported
     * as preparing progress, and any later onPrepared is reported as buffer completion.
     */
    private boolean mFirstPrepareState = true;
    /**
     * Set by openVideo; the ended reports go out only after an open has been attempted.
     */
    private boolean mPrepareCalled = false;
    /**
     * Latch that limits onPlayProgressEnded to one call until clearState resets it.
     */
    private boolean mTotalPlayEnded = false;
    /**
     * Milliseconds of play summed by pause; mLastStartTime is the wall-clock time of the latest
     * move into STATE_PLAYING and is zero before any start.
     */
    private int mTotalPlayedTime = 0;
    private long mLastStartTime = 0;

    public MidAdVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVideoView(context);
    }

    public MidAdVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public MidAdVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    /**
     * Shared constructor body: makes the view focusable, resets the state fields and creates the
     * SurfaceView with mSHCallback registered; the SurfaceView is not added as a child here,
     * setVideoPath adds it.
     */
    private void initVideoView(Context context) {
        mContext = context;
        mVideoWidth = 0;
        mVideoHeight = 0;
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        mIsStartServer = 0;
        mIsOverlap = 1;
        mIsOffLine = 1;

        if (mSurfaceView == null) {
            mSurfaceView = new SurfaceView(getContext());
            mView = mSurfaceView;
            mSurfaceView.getHolder().addCallback(mSHCallback);
        }
    }

    public Context getContextRef() {
        return mContext;
    }

    /**
     * Returns the cached value once it is positive; otherwise, in a playback state, it asks the
     * player and caches the answer. Outside a playback state it returns the cache, which is -1
     * after initPlayer and 0 before any player was made.
     */
    public int getDuration() {
        if (isInPlaybackState()) {
            if (mDuration > 0) {
                return mDuration;
            }
            mDuration = mMediaPlayer.getDuration();
        }
        return mDuration;
    }

    /**
     * Returns 0 outside a playback state or when the player throws; the exception is logged, not
     * passed on.
     */
    public int getCurrentPosition() {
        LogManager.d(TAG + "dbg----------------getCurrentPosition()----1");
        int position = 0;
        if (isInPlaybackState()) {
            try {
                position = mMediaPlayer.getCurrentPosition();
                LogManager.d(TAG + "dbg----------------getCurrentPosition()----2");
            } catch (Exception e) {
                LogManager.e(TAG, e.toString());
            }
        }
        return position;
    }

    /**
     * Only the system player gets a fixed holder size; for other player types the size is only
     * recorded. A zero width or height leaves the holder untouched, so it is never fixed to 0x0.
     */
    IPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(IPlayer mp, int width, int height, int sar_num) {
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            LogManager.d(TAG, "dbg-----------------MidAdVideoView OnVideoSizeChangedListener(), mVideoWidth = " + mVideoWidth + ", mVideoHeight = " + mVideoHeight);
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                if (mPlayerType == PlayerType.SYSTEM_TYPE) {
                    if (mView != null && mView instanceof SurfaceView) {
                        if (((SurfaceView)mView).getHolder() != null) {
                            ((SurfaceView)mView).getHolder().setFixedSize(mVideoWidth, mVideoHeight);
                        }
                    }
                }
            }
        }
    };

    /**
     * The first call marks the view prepared and reports prepare completion and the video info;
     * every later call is reported as buffer completion instead.
     */
    IPlayer.OnPreparedListener mPreparedListener = new IPlayer.OnPreparedListener() {
        public void onPrepared(IPlayer mp) {
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            LogManager.d("dbg-------------onPrepared(), mVideoWidth = " + mVideoWidth + ", mVideoHeight = " + mVideoHeight);
            if (mFirstPrepareState) {
                mCurrentState = STATE_PREPARED;
                if(mOnVideoProgressListener != null) {
                    mOnVideoProgressListener.onPrepareCompleted();
                }
                
                // This reads from the player because mCurrentState is now PREPARED, which counts
                // as a playback state.
                int duration = getDuration();
                if(mOnVideoProgressListener != null) {
                    mOnVideoProgressListener.onVideoInfoReady(mVideoWidth, mVideoHeight, duration);
                }

            } else {
                if(mOnVideoProgressListener != null) {
                    mOnVideoProgressListener.onBufferCompleted();
                }
            }
            // For the system player with a known size, playback starts here only when the surface
            // already matches the video. In the other branch a start happens only on a repeat
            // prepare, so after the first prepare of a non-system player the caller must call
            // start itself.
            if (mVideoWidth != 0 && mVideoHeight != 0 && mPlayerType == PlayerType.SYSTEM_TYPE) {

                if (mView != null && mView instanceof SurfaceView) {
                    if (((SurfaceView)mView).getHolder() != null) {
                        ((SurfaceView)mView).getHolder().setFixedSize(mVideoWidth, mVideoHeight);
                    }
                }

                // For example, a 1280x720 video on a surface reported as 1280x720, with
                // mTargetState PLAYING, starts at once; on a 1920x1080 surface it does not.
                if (mSurfaceWidth == mVideoWidth && mSurfaceHeight == mVideoHeight
                        && mTargetState == STATE_PLAYING) {
                    start();
                }
            } else {
                if (mTargetState == STATE_PLAYING && !mFirstPrepareState) {
                    start();
                }
            }
            // Cleared last so the branches above can still tell whether this was the first
            // prepare.
            mFirstPrepareState = false;
        }
    };

    /**
     * Stops the player but keeps it allocated, moves both states to IDLE, then reports completion
     * and the once-only ended event with TYPE_COMPLETE.
     */
    private IPlayer.OnCompletionListener mCompletionListener = new IPlayer.OnCompletionListener() {
        public void onCompletion(IPlayer mp) {
            LogManager.d(TAG, "onCompletion");

            LogManager.d("dbg-----------------OnCompletionListener()调用stopSelf");
            stopSelf();
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
            
            if(mOnVideoProgressListener != null) {
                mOnVideoProgressListener.onCompleted();
            }
            callTotalProgressEnded(PlayerCloseType.TYPE_COMPLETE);
        }
    };

    /**
     * Forwards the position, then reports total played time as the stored total plus the time
     * since the last start, or 0 before any start. For example, 4000 ms stored and a start 2500 ms
     * ago gives 6500; the absolute difference keeps the added part non-negative if the wall clock
     * moves back.
     */
    private IPlayer.OnUpdatePositionListener mUpdatePositionListener = new IPlayer.OnUpdatePositionListener() {
        @Override
        public void onUpdatePosition(int cur_position) {
            if(mOnVideoProgressListener != null) {
                mOnVideoProgressListener.onUpdatePosition(cur_position);
            }
            
            long play_ms = 0;
            long current_time = 0;
            if(mLastStartTime > 0) {
                current_time = System.currentTimeMillis();
                current_time = Math.abs(current_time - mLastStartTime);
                play_ms = mTotalPlayedTime + current_time;
            }
            
            if(mOnVideoProgressListener != null) {
                mOnVideoProgressListener.onUpdatePlayedTime(play_ms);
            }
        }
    };

    /**
     * Stops the player, sets both states to ERROR, reports the code to the listener, then sends
     * the ended event with TYPE_ERROR and the same code; it returns true.
     */
    private IPlayer.OnErrorListener mErrorListener = new IPlayer.OnErrorListener() {
        public boolean onError(IPlayer mp, int what) {
            LogManager.d(TAG, "onError : " + what);

            LogManager.d("dbg-----------------OnErrorListener()调用stopSelf");
            stopSelf();
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;

            if(mOnVideoProgressListener != null) {
                mOnVideoProgressListener.onError(what);
            }
            callTotalProgressErrorEnded(PlayerCloseType.TYPE_ERROR, what);

            return true;
        }
    };

    private IPlayer.OnCachingUpdateListener mCachingUpdateListener = new IPlayer.OnCachingUpdateListener() {
        @Override
        public void onCachingUpdate(IPlayer mp, int percent) {
        }

    };

    /**
     * A buffering start is reported as a buffering update of 0 percent and 0 cache time, and a
     * buffering end as buffer completion.
     */
    private IPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingEnd(IPlayer mp) {
            LogManager.d(TAG, "onBufferingEnd");
            if(mOnVideoProgressListener != null) {
                mOnVideoProgressListener.onBufferCompleted();
            }
        }

        @Override
        public void onBufferingStart(IPlayer mp) {
            LogManager.d(TAG, "onBufferingStart");
            if(mOnVideoProgressListener != null) {
                mOnVideoProgressListener.onUpdateBuffering(0, 0);
            }
        }

        @Override
        public void onBufferingUpdate(IPlayer mp, int percent, int cacheTime) {
            LogManager.d(TAG, "onBufferingUpdate, percent = " + percent);
            if (mFirstPrepareState) {
                // still preparing
                if(mOnVideoProgressListener != null) {
                    mOnVideoProgressListener.onUpdatePreparing(percent, cacheTime);
                }
            } else {
                // buffering during playback
                if(mOnVideoProgressListener != null) {
                    mOnVideoProgressListener.onUpdateBuffering(percent, cacheTime);
                }
            }
        }
    };

    /**
     * Passes decoder status reports to the listener unchanged.
     */
    private IPlayer.OnDecoderStatusAnalysisListener mDecoderStatusAnalysisListener = new IPlayer.OnDecoderStatusAnalysisListener() {
        @Override
        public void onDecoderStatusReportInfo(IPlayer mp, int type, String statusDesc, String extr_info) {
            if (mOnVideoProgressListener != null) {
                mOnVideoProgressListener.onDecoderStatusReportInfo(type, statusDesc, extr_info);
            }
        }
    };

    /**
     * The player selector builds a player for the current mPlayerType, bound to the view it will
     * draw on.
     */
    private IPlayer createMediaPlayer(PlayerType playerType) {
        IPlayer mediaPlayer = SohuPlayerSelector.getInstance().createMediaPlayer(getContext(),
                mPlayerType, mView);
        return mediaPlayer;
    }

    /**
     * A player still in an active state is stopped and released before it is replaced. The new
     * player is cast to SofaPlayer to bind it to mView, so the selector must return that type or
     * the cast throws, which openVideo catches. It is then configured, given the path, wired to
     * this view's listeners and set preparing asynchronously.
     */
    private void initPlayer() throws Exception, Error {
        LogManager.d(TAG + "dbg-------------------------create new player");
        if (mMediaPlayer != null && mCurrentState != STATE_IDLE && mCurrentState != STATE_ERROR) {
            stopSelf();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mMediaPlayer = createMediaPlayer(mPlayerType);
        ((SofaPlayer) mMediaPlayer).init(mView);

        // The decode type comes from mDecodeType, which setVideoPath always sets to software; the
        // app data directory with a trailing slash is given as the files path.
        Options options = new Options().setDecodeType(mDecodeType.getValue())
                .setOpenCache(mIsStartServer)
                .setIsOverlap(mIsOverlap).setIsOffLine(mIsOffLine).setIsDRM(mIsDRM)
                .setQuickPlay(false)
                .setOperatorType(operator)
                .setOperatorParas(null)
                .setAppFilesPath(mContext.getApplicationInfo().dataDir + "/")
                .setRecordEnable(false).setBgPlay(false).setAccurateSeekEnable(false);
        mMediaPlayer.setOption(options);

        // The data source carries the path and mSeekWhenPrepared, the offset stored by
        // setVideoPath or by a seekTo made before preparation.
        DataSource dataSource = new DataSource(mVideoPath, null, null, mSeekWhenPrepared, 0, null);
        mMediaPlayer.setDataSource(mContext, dataSource);

        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
        // Marks the duration unknown so getDuration queries the new player.
        mDuration = -1;
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnUpdatePositionListener(mUpdatePositionListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
        mMediaPlayer.setOnCachingUpdateListener(mCachingUpdateListener);
        mMediaPlayer.setOnDecoderStatusAnalysisListener(mDecoderStatusAnalysisListener);
        
        // The SOFA player is also given mSHCallback as its display callback, so its surface events
        // reach the same handler as the SurfaceView's.
        if (mPlayerType == PlayerType.SOFA_TYPE) {
            mMediaPlayer.setDisplayCallback(mSHCallback);
        }

        mMediaPlayer.setPlayView(this);
        
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setScreenOnWhilePlaying(true);
        mMediaPlayer.prepareAsync();
        // State becomes PREPARING only after prepareAsync returns; if any step above throws,
        // onCatchException sets ERROR instead.
        mCurrentState = STATE_PREPARING;
    }
    
    private OnVideoProgressListener mOnVideoProgressListener; 
    public void setOnVideoProgressListener(OnVideoProgressListener listener) {
        mOnVideoProgressListener = listener;
    }

    /**
     * surfaceCreated opens the path stored by setVideoPath, so each newly created surface opens
     * the video again; surfaceDestroyed only logs.
     */
    SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            LogManager.d(TAG, "dbg-----------------MidAdVideoView surfaceChanged(), mSurfaceWidth = " + width + ", mSurfaceHeight = " + height);
            mSurfaceWidth = width;
            mSurfaceHeight = height;
        }

        public void surfaceCreated(SurfaceHolder holder) {
            LogManager.d(TAG, "dbg-----------------MidAdVideoView surfaceCreated()");
            setVideoURI(videoPath);
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            LogManager.d(TAG, "dbg-----------------MidAdVideoView surfaceDestroyed()");
        }
    };

    public int getDecodeType() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getDecodeType().getValue();
        }
        return -1;
    }
    
    public PlayerType getPlayerType() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getPlayerType();
        }
        return null;
    }

    /**
     * Sends the end-of-play report only after openVideo ran and only if none was sent since the
     * last clearState; it passes 0 as the code.
     */
    private void callTotalProgressEnded(PlayerCloseType closeType) {
        if (mPrepareCalled && !mTotalPlayEnded) {
            mTotalPlayEnded = true;
            if (mOnVideoProgressListener != null) {
                mOnVideoProgressListener.onPlayProgressEnded(closeType, 0);
            }
        }
    }

    /**
     * Same latch as callTotalProgressEnded, but it forwards the player's error code.
     */
    private void callTotalProgressErrorEnded(PlayerCloseType closeType, int what) {
        if (mPrepareCalled && !mTotalPlayEnded) {
            mTotalPlayEnded = true;
            if (mOnVideoProgressListener != null) {
                mOnVideoProgressListener.onPlayProgressEnded(closeType, what);
            }
        }
    }

    /**
     * A playback state means a player exists and the view is PREPARED, PLAYING or PAUSED.
     */
    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    /**
     * Any throwable from player setup is turned into error code 1 through the normal error
     * listener, which also stops the player and sends the ended report.
     */
    private void onCatchException(Throwable e) {
        LogManager.e(TAG, "Unable to open content: " + mVideoPath);
        LogManager.e(TAG, "ex ? " + e);
        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;
        mErrorListener.onError(mMediaPlayer, 1);
    }

    /**
     * A blank path returns without changing any state or sending any event.
     */
    private void openVideo() {
        if (StringUtil.isBlank(mVideoPath)) {
            LogManager.e(TAG, "DEVA---MidAdVideoView.openVideo isBlank(mVideoPath) ");
            return;
        }
        // ask a running music player to pause
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        mContext.sendBroadcast(intent);

        // Holder type follows the player: push buffers for the system player and for hardware
        // decoding, normal for software decoding on other players.
        if (mView != null && mView instanceof SurfaceView && ((SurfaceView) mView).getHolder() != null) {
            if (mPlayerType == PlayerType.SYSTEM_TYPE) {
                ((SurfaceView) mView).getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            } else if (mDecodeType == DecoderType.DECODER_TYPE_SOFTWARE) {
                ((SurfaceView) mView).getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
            } else {
                ((SurfaceView) mView).getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        }
        // Set before initPlayer so a setup failure still produces the ended report.
        mPrepareCalled = true;
        try {
            initPlayer();
        } catch (Exception e) {
            onCatchException(e);
        } catch (Error e) {
            onCatchException(e);
        }
    }

    /**
     * Stores the path that is actually opened, opens it, then asks for a relayout and redraw.
     */
    private void setVideoURI(String path) {
        mVideoPath = path;
        LogManager.d(TAG, "call setVideoURI->openVideo()");
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Only stop is called; the player stays allocated and the state fields are left to the caller.
     * Illegal-state and illegal-argument errors are logged and dropped.
     */
    private void stopSelf() {
        if (mMediaPlayer != null) {
            try {
                LogManager.d(TAG + "dbg-----------------mMediaPlayer.stop()");
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                LogManager.e(TAG, e.toString());
            } catch (IllegalArgumentException e) {
                LogManager.e(TAG, e.toString());
            }
        }
    }

    /**
     * True only when the SurfaceView has a holder whose surface exists and is valid, which decides
     * whether setVideoPath can open at once.
     */
    private boolean surfaceValid() {
        return mSurfaceView != null && mSurfaceView.getHolder() != null
                && mSurfaceView.getHolder().getSurface() != null
                && mSurfaceView.getHolder().getSurface().isValid();
    }

    public void afterChangeOrientation() {
        if (mMediaPlayer != null) {
            mMediaPlayer.afterChangeOrientation();
        }
    }

    /**
     * Zero means no ratio, so onMeasure fills the whole space; a relayout is requested only when
     * the value changes.
     */
    public void clearViewRatio() {
        if (mViewRatio == 0) {
            return;
        }
        mViewRatio = 0;
        requestLayout();
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    /**
     * True only while a player exists and the view is marked paused.
     */
    public boolean isPausing() {
        if (mMediaPlayer == null) {
            return false;
        }
        return mCurrentState == STATE_PAUSED;
    }

    /**
     * True only when the view is in a playback state, the player itself reports playing, and the
     * view is not marked paused.
     */
    public boolean isPlaying() {
        if (mMediaPlayer == null) {
            LogManager.d(TAG + "dbg----------------isPlaying()---1");
            return false;
        }
        boolean result1 = isInPlaybackState();
        boolean result2 = mMediaPlayer.isPlaying();
        boolean result3 = mCurrentState != STATE_PAUSED;
        LogManager.d(TAG + "dbg----------------isPlaying()----result1 = " + result1 + ", result2 = " + result2
                + ", result3 = " + result3 + ", mCurrentState = " + mCurrentState);
        return isInPlaybackState() && mMediaPlayer.isPlaying() && mCurrentState != STATE_PAUSED;
    }

    /**
     * True only after setSoundOff(true); the unset value -1 reports false.
     */
    public boolean isSoundOff() {
        return mVolume == 0f;
    }

    /**
     * Takes the full size the parent allows and, with a ratio set, shrinks the side that is too
     * long. For example, 1080x1080 with ratio 1.78 fails the wider test, so the height becomes
     * 1080 / 1.78 = 607 and the view measures 1080x607. Each side is kept at least 1, and the
     * children are measured EXACTLY to the result.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(View.getDefaultSize(0, widthMeasureSpec), View.getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (mViewRatio != 0 && width != 0 && height != 0) {
            double w = width;
            double h = height;
            // shrink one side so the view keeps the requested ratio
            if (1.0 * w / h > mViewRatio) {
                width = (int) (h * mViewRatio);
            } else {
                height = (int) (w / mViewRatio);
            }
            if (width == 0) {
                width = 1;
            }
            if (height == 0) {
                height = 1;
            }
        }
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    /**
     * Adds the time since the last start to the played total. If the player is not playing, only
     * the target state changes, which also stops a later onPrepared from starting playback.
     */
    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            try {
                mMediaPlayer.pause();
            } catch (IllegalStateException e) {
                LogManager.e(TAG, e.toString());
            }
            mCurrentState = STATE_PAUSED;
            if (mOnVideoProgressListener != null) {
                mOnVideoProgressListener.onPlayPaused();
            }
            mTotalPlayedTime = (int) ((mLastStartTime > 0 ? Math.abs(System.currentTimeMillis() - mLastStartTime) : 0)
                    + mTotalPlayedTime);
        }
        mTargetState = STATE_PAUSED;
    }

    /**
     * Drops the context, view and player references without stopping or releasing the player;
     * release is the call that frees it.
     */
    public void recycle() {
        mContext = null;
        mView = null;
        mMediaPlayer = null;
    }

    /**
     * Does nothing but log when there is no player. Otherwise it stops, detaches and releases the
     * player and returns to IDLE; clearTargetState also clears the requested state, and
     * reportEnded with a non-null closeType sends the once-only ended report. The SurfaceView is
     * removed and mView cleared, so the next setVideoPath must attach it again.
     */
    public synchronized void release(boolean clearTargetState, PlayerCloseType closeType, boolean reportEnded) {
        if (mMediaPlayer != null) {
            LogManager.d(TAG + "dbg-----------------release()调用stopSelf");
            stopSelf();
            mMediaPlayer.setDisplayCallback(null);
            mMediaPlayer.setPlayView(null);
            mMediaPlayer.setOnBufferingUpdateListener(null);
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnErrorListener(null);
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.setOnVideoSizeChangedListener(null);
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
            if (reportEnded && closeType != null) {
                callTotalProgressEnded(closeType);
            }
            if (mSurfaceView != null) {
                mSurfaceView.getHolder().removeCallback(mSHCallback);
                removeView(mSurfaceView);
            }
            mView = null;
        }
        LogManager.d(TAG, "release call end");
    }

    /**
     * In a playback state it seeks at once and clears the pending offset; otherwise it stores the
     * offset so the next initPlayer passes it in the data source.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            try {
                mMediaPlayer.seekTo(msec);
            } catch (IllegalStateException e) {
                LogManager.e(TAG, e.toString());
            }
            mSeekWhenPrepared = 0;
            return;
        }
        mSeekWhenPrepared = msec;
    }

    /**
     * The volume is remembered so start applies it again to a later player.
     */
    public void setSoundOff(boolean soundOff) {
        float volume = soundOff ? 0f : 1f;
        mVolume = volume;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume);
        }
    }

    /**
     * Plays with the SOFA player and software decoding, or with the system player when the SOFA
     * player's native library is missing.
     */
    public void setVideoPath(PlayerType playerType, String path, int seekWhenPrepared, int reserved) {
        // Reset and onPlayProgressBegins happen before the path check, so a blank path gives
        // begins and then onError with code 1, but no ended report, because mPrepareCalled is
        // still false.
        clearState();
        if (mOnVideoProgressListener != null) {
            mOnVideoProgressListener.onPlayProgressBegins();
        }
        if (StringUtil.isBlank(path)) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, 1);
            return;
        }
        // The sofa player needs its native library; without it the system player plays the video.
        mPlayerType = SohuMediaPlayerTools.getInstance().isPlayerSupportM3U8() ? PlayerType.SOFA_TYPE : PlayerType.SYSTEM_TYPE;
        // The seek offset is kept for the data source, and decoding is fixed to software.
        mSeekWhenPrepared = seekWhenPrepared;
        mDecodeType = DecoderType.DECODER_TYPE_SOFTWARE;
        videoPath = path;
        mView = mSurfaceView;
        // With a valid surface the video opens now, and no surface callback is needed.
        if (surfaceValid()) {
            setVideoURI(videoPath);
            return;
        }
        // playback starts from surfaceCreated once the view is attached
        ((SurfaceView) mView).getHolder().addCallback(mSHCallback);
        // Removing before adding keeps the SurfaceView from being added twice, which FrameLayout
        // rejects for a view that already has a parent.
        removeView(mView);
        addView(mView);
    }

    /**
     * Ratio is width over height and is read by onMeasure; an equal value skips the relayout.
     */
    public void setViewRatio(double ratio) {
        if (mViewRatio == ratio) {
            return;
        }
        mViewRatio = ratio;
        requestLayout();
    }

    /**
     * Returns false and does nothing outside a playback state. Because mTargetState is set only on
     * success, a start made before prepare does not queue playback.
     */
    public boolean start() {
        LogManager.d(TAG + "dbg-----------------start(), mCurrentState =  " + mCurrentState);
        if (!isInPlaybackState()) {
            return false;
        }
        ViewUtils.setVisibility(this, View.VISIBLE);
        if (mVolume != -1f) {
            mMediaPlayer.setVolume(mVolume);
        }
        try {
            mMediaPlayer.start();
        } catch (IllegalStateException e) {
            LogManager.e(TAG, e.toString());
        }
        // The start time is stamped only on a move into PLAYING, so repeated starts do not reset
        // the played-time clock.
        if (mCurrentState != STATE_PLAYING) {
            mLastStartTime = System.currentTimeMillis();
        }
        mCurrentState = STATE_PLAYING;
        if (mFirstStartedState) {
            if (mOnVideoProgressListener != null) {
                mOnVideoProgressListener.onPlayStart();
            }
            mFirstStartedState = false;
        } else if (mOnVideoProgressListener != null) {
            mOnVideoProgressListener.onPlayResumed();
        }
        mTargetState = STATE_PLAYING;
        return true;
    }

    /**
     * Stops without releasing and sets both states to IDLE under the lock; the ended report is
     * sent after the lock is released.
     */
    public void stopPlayback(PlayerCloseType closeType) {
        synchronized (this) {
            LogManager.d(TAG + "dbg-----------------stopPlayback()调用stopSelf, closeType = " + closeType);
            stopSelf();
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
        callTotalProgressEnded(closeType);
    }
    
    /**
     * Path given to setVideoPath and read by surfaceCreated; mVideoPath holds the path actually
     * opened.
     */
    private String videoPath;
    private int mSeekWhenPrepared; // recording the seek position while preparing
}
