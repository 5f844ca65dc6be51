/*
 * Plays one video at a time through an IPlayer and owns the view it renders into, either a
 * SurfaceView or a TextureView, tracking progress with the integer pair mCurrentState and
 * mTargetState. setVideoPath resets the session and picks the player type, then builds or reuses
 * the view through createPlayView. openVideo runs only once a surface is ready, and initPlayer
 * then configures the player, attaches every listener and calls prepareAsync. The anonymous
 * listener fields turn player and surface events into state changes and calls on
 * OnVideoProgressListener, and the session end is reported once through mTotalPlayEnded.
 * setOptions must be called before the first setVideoPath, because initPlayer dereferences
 * options.
 */
package com.valsaro.media.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.valsaro.api.SohuCacheIndicator;
import com.valsaro.media.Interface.IPlayer;
import com.valsaro.media.SofaMediaPlayerTools;
import com.valsaro.media.core.DecoderType;
import com.valsaro.media.core.PlayerType;
import com.valsaro.media.core.VideoViewMode;
import com.valsaro.player.SohuMediaPlayerTools;
import com.valsaro.media.delegate.OnVideoProgressListener;
import com.valsaro.media.model.DataSource;
import com.valsaro.media.model.Options;
import com.valsaro.media.player.CacheUtil;
import com.valsaro.media.player.PlayerCloseType;
import com.valsaro.media.player.SofaPlayer;
import com.valsaro.media.player.SohuPlayerSelector;
import com.valsaro.media.utils.PlayerTimeDebugUtils;
import com.valsaro.player.BasePlayer;
import com.valsaro.player.config.Constants;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.StringUtil;
import com.valsaro.player.util.TaskExecutor;
import com.valsaro.player.util.ViewUtils;
import com.valsaro.player.widget.SohuDisPlayView;

import java.io.FileDescriptor;

import unnamed.ErrorReporter;

/**
 * Only one IPlayer is held at a time, in mMediaPlayer. The size-changed and prepared callbacks
 * compare their source with it, so events from an instance already replaced are dropped.
 */
public class VideoPlayer {

	private String TAG = "VideoPlayer";

	public static int DEFAULT_GIF_WIDTH = 480;
	public static int DEFAULT_GIF_HEIGHT = 270;
	public static int GIF_FPS = 5;

	/**
	 * initPlayer sets this to -1, and getDuration caches the first positive value read from the
	 * player until the next initPlayer.
	 */
	private int mDuration = 0;

	// All the stuff we need for playing and showing a video
	private int mCurrentState = STATE_IDLE;
	/**
	 * Holds the state the caller asked for, as opposed to the state reached. start sets it to
	 * PLAYING, and onPrepared and both surface-size callbacks read it to decide whether to start
	 * playback on their own.
	 */
	private int mTargetState = STATE_IDLE;
	private Context mContext;

	/**
	 * Defaults to true, so createPlayView takes the TextureView branch unless
	 * setUseTextureView(false) is called first.
	 */
	private boolean isUseTextureView = true;

	/**
	 * Set when setUseTextureView flips the view kind, so the next setVideoPath rebuilds the view.
	 * Every createPlayView call clears it again.
	 */
	private boolean isChangingTextureView = false;

	/**
	 * Holds either a MinimizableSurfaceView or a MinimizableTextureView. Several callbacks cast it
	 * to the display view type passed to the build listener. releaseView sets it to null except
	 * for a sofa player on a TextureView.
	 */
	private View mView;
	/**
	 * The first SurfaceTexture seen in onSurfaceTextureAvailable is kept here and re-attached to
	 * later TextureViews, so the player keeps drawing into the same texture.
	 */
	private SurfaceTexture mSurfaceTexture;
	/**
	 * Wraps mSurfaceTexture and is handed to the player with setSurface. releaseView releases it.
	 */
	private Surface mSurface;
	/**
	 * Becomes null after completion without looping, after an error, in stopPlayback and in
	 * release. Every caller checks for null before using it.
	 */
	private IPlayer mMediaPlayer = null;
	private int mVideoWidth, mVideoHeight;
	/**
	 * Last surface size reported by either view callback. The system player starts only when this
	 * equals the video size.
	 */
	private int mSurfaceWidth, mSurfaceHeight;
	private PlayerType mPlayerType;
	/**
	 * setSoundOff only ever stores 0 or 1 here. initPlayer turns a value of 0 or below into the
	 * mute option.
	 */
	private float mVolume = 1.0f;
	private FileDescriptor mFd;
	private String mVideoPath;
	/**
	 * The value goes into the DataSource built by the next initPlayer as its start position.
	 * seekTo resets it to 0 once a seek is sent straight to the player.
	 */
	private int mSeekWhenPrepared; // recording the seek position while
									// preparing
	private DataSource dataSource;
	private VideoViewMode viewMode = VideoViewMode.DEFAULT;
	/**
	 * 0 means no ratio. Otherwise it is width over height, for example 1920x1080 gives 1.777, or
	 * the inverse when the frame is rotated by 90 or 270 degrees.
	 */
	private double mViewRatio = 0;
	private OnVideoProgressListener mOnVideoProgressListener;
	private VideoSizeChange mVideoSizeChange;

	/**
	 * Reapplied to the player on every onPrepared, because a new instance starts at its own
	 * default speed.
	 */
	private float mPlaySpeed;
	private DecoderType mDecodeType;
	private Options options;

	/**
	 * openVideo refuses to run while this is false. Surface-created and texture-available events,
	 * and createPlayView for the cases that don't wait, set it to true. Destroy callbacks,
	 * releaseView and error 10090 clear it.
	 */
	private boolean mSurfaceIsReady;

	/**
	 * Decides whether start reports onPlayStart or onPlayResumed. clearState sets it back to true
	 * for each new path.
	 */
	private boolean mFirstStartedState = true;
	/**
	 * While true, onPrepared reports preparation and video info. After the first auto-start it
	 * reports buffer completion instead.
	 */
	private boolean mFirstPrepareState = true;
	/**
	 * Set by openVideo before initPlayer runs. Until it is set, surface callbacks may call
	 * openVideo again and both end-report methods return early.
	 */
	private boolean mPrepareCalled = false;
	/**
	 * Ensures onPlayProgressEnded fires once per session. With looping, the completion path leaves
	 * it false, so every loop can report again.
	 */
	private boolean mTotalPlayEnded = false;

	/**
	 * Milliseconds played across earlier start and pause spans. Example: start at 1000 and pause
	 * at 4000 stores 3000, then a later start at 10000 and a position update at 12000 reports
	 * 5000.
	 */
	private int mTotalPlayedTime = 0;
	/**
	 * Wall-clock time of the most recent transition to PLAYING. It is 0 while paused or before the
	 * first start, and then no time is counted.
	 */
	private long mLastStartTime = 0;

	/**
	 * When true, completion keeps the player, isInPlaybackState accepts IDLE, and onPrepared also
	 * auto-starts while the target is IDLE.
	 */
	private boolean isLoop = false;

	// 播放过程中检测网络流量使用
	private long currentTotalFlowInByte = 0;
	/**
	 * onPrepared sets all three counters to zero, so each prepared stream starts from zero. The
	 * traffic listener overwrites currentTotalFlowInByte with the player's running total.
	 */
	private long lastFlowInByteWhenEnterMobile = 0;
	private long mobileFlowInByte = 0;

	protected boolean mAutoPlay = true;

	private String vid;

	private String site;

	/**
	 * vid, site, defType and mkey arrive through setVideoPath and are copied into each new
	 * DataSource.
	 */
	private int defType;
	private String mkey;

	/**
	 * The cache indicator given to setVideoPath is attached to every DataSource that initPlayer
	 * builds.
	 */
	SohuCacheIndicator mSohuCacheIndicator = null;

	/** 是否中插状态 */
	private boolean isInMidAdState = false;

	/**
	 * If the size is non-zero, a system player fixes the SurfaceView buffer to the video size. A
	 * sofa player derives mViewRatio and rotation, and rebuilds the view when rotation needs a
	 * TextureView it doesn't have. Afterwards the display view and mVideoSizeChange are told.
	 */
	IPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IPlayer.OnVideoSizeChangedListener() {
		public void onVideoSizeChanged(IPlayer sofaPlayer, int width,
				int height, int currentRotateAngle) {
			if (!sofaPlayer.equals(mMediaPlayer)) {
				LogManager.e(
						TAG,
						"fyf-----onVideoSizeChanged() ignore, 不是当前播放器实例, sofaPlayer@"
								+ sofaPlayer.hashCode());
				return;
			}
			PlayerTimeDebugUtils
					.addFreePoint(TAG
							+ " mOnVideoProgressListener onVideoSizeChanged start");
			// The size is read back from the player instance rather than taken from the callback's
			// width and height arguments.
			mVideoWidth = sofaPlayer.getVideoWidth();
			mVideoHeight = sofaPlayer.getVideoHeight();
			LogManager.d(
					TAG,
					"fyf-----------------VideoView onVideoSizeChanged(), mVideoWidth = "
							+ mVideoWidth + ", mVideoHeight = " + mVideoHeight
							+ ", currentRotateAngle = " + currentRotateAngle
							+ ", lastRotateAngle = " + lastRotateAngle
							+ ", sofaPlayer@" + sofaPlayer.hashCode());

			if (mVideoWidth != 0 && mVideoHeight != 0) {
				// setFixedSize makes the SurfaceView buffer match the decoded frame, for example
				// 1280x720, whatever the view's layout size is.
				if (mPlayerType == PlayerType.SYSTEM_TYPE) {
					if (mView != null && mView instanceof SurfaceView
							&& ((SurfaceView) mView).getHolder() != null) {
						((SurfaceView) mView).getHolder().setFixedSize(
								mVideoWidth, mVideoHeight);
					}
				} else if (mPlayerType == PlayerType.SOFA_TYPE) {
					if (mVideoWidth == 0 || mVideoHeight == 0) {
						clearViewRatio();
					} else {
						// With no rotation the ratio is width over height, so 1280x720 goes
						// through setViewRatio as 1.777.
						if (currentRotateAngle == 0) {
							double videoRatio = 1.0 * mVideoWidth
									/ mVideoHeight;
							setViewRatio(videoRatio);
						} else {
							// Rotation is only applied by MinimizableTextureView. The code stops
							// playback, resets the same session flags as clearState except
							// dataSource, and switches to a TextureView. createPlayView then calls
							// openVideo again, because mPrepareCalled is false. The early return
							// skips notifying the view that was just replaced.
							if (!isUseTextureView
									|| !(mView instanceof TextureView)) {
								// 画面需要旋转时只能用 TextureView，重建播放视图
								stopSelf(true);
								mFirstStartedState = true;
								mFirstPrepareState = true;
								mPrepareCalled = false;
								mTotalPlayEnded = false;
								mTotalPlayedTime = 0;
								mLastStartTime = 0;
								releaseView();
								LogManager.d(TAG + "fyf--------createPlayView()--6");
								setUseTextureView(true);
								createPlayView(mPlayerType);
								return;
							}
							// A quarter turn swaps the axes, so 1920x1080 at 90 degrees gives
							// 1080/1920 = 0.5625.
							if (currentRotateAngle == 90
									|| currentRotateAngle == 270) {
								// 通过旋转弥补宽高比
								double videoRatio = 1.0 * mVideoHeight
										/ mVideoWidth;
								mViewRatio = videoRatio;
							} else {
								double videoRatio = 1.0 * mVideoWidth
										/ mVideoHeight;
								mViewRatio = videoRatio;
							}
							// The rotation is applied only when the angle changes. init and
							// initPlayer reset lastRotateAngle to 0, so the first non-zero angle
							// after a new player always takes effect. post runs the call on the
							// view's message queue.
							if (lastRotateAngle != currentRotateAngle) {
								lastRotateAngle = currentRotateAngle;
								mView.post(new Runnable() {
									@Override
									public void run() {
										((MinimizableTextureView) mView)
												.applyTextureViewRotation(currentRotateAngle);
									}
								});

							}
						}
					}
				}
			}

			// This cast expects mView to be non-null and to implement the display view type, as
			// both Minimizable views are given to onBuild with that type.
			if (mVideoWidth != 0 && mVideoHeight != 0) {
				((SohuDisPlayView) mView).onVideoSizeChanged(mVideoWidth,
						mVideoHeight);
			}
			if (mVideoSizeChange != null) {
				mVideoSizeChange.onVideoSizeChange();
			}
		}
	};

	/**
	 * Events from other player instances are ignored. On the first prepare it records PREPARED and
	 * reports preparation and video info; later prepares report buffer completion. It then decides
	 * whether to auto-start, reapplies the speed and zeroes the traffic counters.
	 */
	IPlayer.OnPreparedListener mPreparedListener = new IPlayer.OnPreparedListener() {
		public void onPrepared(IPlayer sofaPlayer) {
			LogManager.d(TAG, "fyf-------onPrepared() call with: " + "player@"
					+ sofaPlayer.hashCode() + ", mMediaPlayer@"
					+ (mMediaPlayer != null ? mMediaPlayer.hashCode() : "null"));
			if (!sofaPlayer.equals(mMediaPlayer)) {
				LogManager.e(TAG,
						"fyf-----onPrepared() ignore, 不是当前播放器实例");
				return;
			}
			mVideoWidth = sofaPlayer.getVideoWidth();
			mVideoHeight = sofaPlayer.getVideoHeight();
			LogManager.d(
					"playStartStat，fyf-------------onPrepared(), mVideoWidth = "
							+ mVideoWidth + ", mVideoHeight = " + mVideoHeight
							+ ", mFirstPrepareState = " + mFirstPrepareState);

			// getDuration works here because mCurrentState is already PREPARED, so
			// isInPlaybackState holds and the -1 set by initPlayer is replaced by the player's
			// value.
			if (mFirstPrepareState) {
				mCurrentState = STATE_PREPARED;
				if (mOnVideoProgressListener != null) {
					PlayerTimeDebugUtils
							.addFreePoint(TAG
									+ " mOnVideoProgressListener onPrepareCompleted start");
					mOnVideoProgressListener.onPrepareCompleted();
					PlayerTimeDebugUtils
							.addFreePoint(TAG
									+ " mOnVideoProgressListener onPrepareCompleted end");
					PlayerTimeDebugUtils
							.addPlayerPoint(PlayerTimeDebugUtils.StreamPlayerOp.PLAY_VIDEO_PREPARED);
				}

				int duration = getDuration();
				if (mOnVideoProgressListener != null) {
					PlayerTimeDebugUtils
							.addFreePoint(TAG
									+ " mOnVideoProgressListener onVideoInfoReady start");
					mOnVideoProgressListener.onVideoInfoReady(mVideoWidth,
							mVideoHeight, duration);
					PlayerTimeDebugUtils
							.addFreePoint(TAG
									+ " mOnVideoProgressListener onVideoInfoReady end");
				}
			} else {
				if (mOnVideoProgressListener != null) {
					PlayerTimeDebugUtils
							.addFreePoint(TAG
									+ " mOnVideoProgressListener onBufferCompleted start");
					mOnVideoProgressListener.onBufferCompleted();
					PlayerTimeDebugUtils
							.addFreePoint(TAG
									+ " mOnVideoProgressListener onBufferCompleted end");
				}
			}

			PlayerTimeDebugUtils
					.addFreePoint(TAG
							+ " mOnVideoProgressListener onPrepared start");

			// A system player with a known size starts only if the surface already matches the
			// video size. Otherwise the later surface-size callback starts it once hasValidSize
			// becomes true.
			if (mVideoWidth != 0 && mVideoHeight != 0
					&& mPlayerType == PlayerType.SYSTEM_TYPE) {
				LogManager
						.d(TAG
								+ "fyf---------------onPrepared mVideoWidth = "
								+ mVideoWidth
								+ ", mVideoHeight = "
								+ mVideoHeight);
				if (mView != null && mView instanceof SurfaceView
						&& ((SurfaceView) mView).getHolder() != null) {
					((SurfaceView) mView).getHolder().setFixedSize(mVideoWidth,
							mVideoHeight);
				}
				if (mSurfaceWidth == mVideoWidth
						&& mSurfaceHeight == mVideoHeight) {
					if (mTargetState == STATE_PLAYING) {
						start();
					}
				}
			} else {
				LogManager.d(TAG,
						"fyf-------onPrepared() call with: mTargetState = "
								+ mTargetState);
				// Auto-start happens when the caller wants playback, or when looping after
				// completion has set the target to IDLE. The flag is cleared first, so any later
				// onPrepared is reported as buffer completion.
				if (mTargetState == STATE_PLAYING
						|| (isLoop && mTargetState == STATE_IDLE)) {
					mFirstPrepareState = false;
					if (!mFirstPrepareState) {
						start();
					}
				}
			}

			changePlaySpeed(mPlaySpeed);

			currentTotalFlowInByte = 0;
			lastFlowInByteWhenEnterMobile = 0;
			mobileFlowInByte = 0;
			PlayerTimeDebugUtils
					.addFreePoint(TAG
							+ " mOnVideoProgressListener onPrepared end");
		}
	};
	/**
	 * Without looping, the player is stopped, released and dropped. In both cases the states go to
	 * IDLE before onCompleted and the end report, so listeners see an idle player.
	 */
	private IPlayer.OnCompletionListener mCompletionListener = new IPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(IPlayer sofaPlayer) {
			LogManager.d(TAG, "onCompletion");
			LogManager
					.d("playStartStat，fyf-----------------OnCompletionListener()调用stopSelf");
			if (!isLoop) {
				stopSelf(true);
				mMediaPlayer = null;
			}
			mCurrentState = STATE_IDLE;
			mTargetState = STATE_IDLE;

			if (mOnVideoProgressListener != null) {
				PlayerTimeDebugUtils
						.addFreePoint(TAG
								+ " mOnVideoProgressListener onCompleted start");
				mOnVideoProgressListener.onCompleted();
				PlayerTimeDebugUtils
						.addFreePoint(TAG
								+ " mOnVideoProgressListener onCompleted end");
			}

			PlayerTimeDebugUtils
					.addFreePoint(TAG
							+ " mOnVideoProgressListener callTotalProgressEnded start");
			callTotalProgressEnded(PlayerCloseType.TYPE_COMPLETE);
			PlayerTimeDebugUtils
					.addFreePoint(TAG
							+ " mOnVideoProgressListener callTotalProgressEnded end");
		}
	};
	private IPlayer.OnUpdatePositionListener mUpdatePositionListener = new IPlayer.OnUpdatePositionListener() {

		@Override
		public void onUpdatePosition(int curMilSecond) {
			// Position updates are forwarded only while PLAYING, so updates that arrive during
			// pause or preparation are dropped.
			if (mCurrentState == STATE_PLAYING) {
				if (mOnVideoProgressListener != null) {
					PlayerTimeDebugUtils
							.addFreePoint(TAG
									+ " mOnVideoProgressListener onUpdatePosition start");
					mOnVideoProgressListener.onUpdatePosition(curMilSecond);
					PlayerTimeDebugUtils
							.addFreePoint(TAG
									+ " mOnVideoProgressListener onUpdatePosition end");
				}

				long playedTime = 0;
				// Played time is the current span plus the stored total. Math.abs keeps the span
				// non-negative if the wall clock moved backwards.
				if (mLastStartTime > 0) {
					playedTime = Math.abs(System.currentTimeMillis()
							- mLastStartTime) + mTotalPlayedTime;
				}
				if (mOnVideoProgressListener != null) {
					PlayerTimeDebugUtils
							.addFreePoint(TAG
									+ " mOnVideoProgressListener onUpdatePlayedTime start");
					mOnVideoProgressListener.onUpdatePlayedTime(playedTime);
					PlayerTimeDebugUtils
							.addFreePoint(TAG
									+ " mOnVideoProgressListener onUpdatePlayedTime end");
				}
			}
		}
	};

	/**
	 * The player is stopped first and both states are set to ERROR before the listener hears the
	 * code. The error end report follows, and the player reference is dropped last. Returning true
	 * marks the error as handled.
	 */
	private IPlayer.OnErrorListener mErrorListener = new IPlayer.OnErrorListener() {
		@Override
		public boolean onError(IPlayer sofaPlayer, int errorCode) {
			LogManager.d(TAG, "onError : " + errorCode);
			LogManager
					.d("playStartStat，fyf-----------------OnErrorListener()调用stopSelf");
			stopSelf(true);
			mCurrentState = STATE_ERROR;
			mTargetState = STATE_ERROR;

			if (mOnVideoProgressListener != null) {
				PlayerTimeDebugUtils
						.addFreePoint(TAG
								+ " mOnVideoProgressListener onError start");
				mOnVideoProgressListener.onError(errorCode);
				PlayerTimeDebugUtils
						.addFreePoint(TAG + " mOnVideoProgressListener onError end");
			}
			// Only this code also clears mSurfaceIsReady, so the next openVideo waits for a fresh
			// surface callback.
			if (errorCode == 10090) {
				LogManager.d(TAG, "fyf-------onError() call with: " + "10090");
				mSurfaceIsReady = false;
			}
			callTotalProgressErrorEnded(PlayerCloseType.TYPE_ERROR, errorCode);
			mMediaPlayer = null;
			return true;
		}
	};

	/**
	 * Percentages of 0 or below are dropped before they reach the listener.
	 */
	private IPlayer.OnCachingUpdateListener mCachingUpdateListener = new IPlayer.OnCachingUpdateListener() {
		@Override
		public void onCachingUpdate(IPlayer sofaPlayer, int percent) {
			if (percent <= 0) {
				return;
			}
			if (mOnVideoProgressListener != null) {
				PlayerTimeDebugUtils
						.addFreePoint(TAG
								+ " mOnVideoProgressListener onCachingUpdate start");
				mOnVideoProgressListener.onCachingUpdate(percent);
				PlayerTimeDebugUtils
						.addFreePoint(TAG
								+ " mOnVideoProgressListener onCachingUpdate end");
			}
		}
	};
	/**
	 * Writes a status string only when Constants.DEBUG is set: value 1 marks the whole preload as
	 * done, and any other value marks the first segment as done.
	 */
	private SofaMediaPlayerTools.SohuCacheListener mSohuCacheListener = new SofaMediaPlayerTools.SohuCacheListener() {
		@Override
		public void onSohuCache(int i, String s) {
			LogManager.d(TAG, "playStartStat，onSohuCache, i = " + i + ",  s "
					+ s);

			if(Constants.DEBUG){
				if (i == 1) {
					PlayerTimeDebugUtils.setCacheStatus("播放预加载视频，预加载进度：" + "整体预加载完成");
				} else {
					PlayerTimeDebugUtils.setCacheStatus("播放预加载视频，预加载进度：" + "首段预加载完成");
				}
			}
		}
	};

	/**
	 * Buffering start is forwarded as an update of (0, 0). Buffering end uses onBufferCompleted,
	 * the same callback onPrepared uses for every prepare after the first.
	 */
	private IPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IPlayer.OnBufferingUpdateListener() {

		@Override
		public void onBufferingUpdate(IPlayer iPlayer, int percent, int extra) {
			LogManager.d(TAG,
					"playStartStat，onBufferingUpdate, percent = " + percent);
			LogManager.d(TAG,
					"playStartStat，onBufferingUpdate, mFirstPrepareState = "
							+ mFirstPrepareState);

			if (mOnVideoProgressListener != null) {
				PlayerTimeDebugUtils
						.addFreePoint(TAG
								+ " mOnVideoProgressListener onUpdateBuffering start");
				mOnVideoProgressListener.onUpdateBuffering(percent, extra);
				PlayerTimeDebugUtils
						.addFreePoint(TAG
								+ " mOnVideoProgressListener onUpdateBuffering end");
			}
		}

		@Override
		public void onBufferingStart(IPlayer iPlayer) {
			LogManager.d(TAG, "playStartStat，onBufferingStart");
			if (mOnVideoProgressListener != null) {
				PlayerTimeDebugUtils
						.addFreePoint(TAG
								+ " mOnVideoProgressListener onUpdateBuffering start");
				mOnVideoProgressListener.onUpdateBuffering(0, 0);
				PlayerTimeDebugUtils
						.addFreePoint(TAG
								+ " mOnVideoProgressListener onUpdateBuffering end");
			}
		}

		@Override
		public void onBufferingEnd(IPlayer iPlayer) {
			LogManager.d(TAG, "playStartStat，onBufferingEnd");
			if (mOnVideoProgressListener != null) {
				PlayerTimeDebugUtils
						.addFreePoint(TAG
								+ " mOnVideoProgressListener onBufferCompleted start");
				mOnVideoProgressListener.onBufferCompleted();
				PlayerTimeDebugUtils
						.addFreePoint(TAG
								+ " mOnVideoProgressListener onBufferCompleted end");
			}
		}
	};
	/** 解码器状态播报 */
	private IPlayer.OnDecoderStatusAnalysisListener mDecoderStatusAnalysisListener = new IPlayer.OnDecoderStatusAnalysisListener() {

		@Override
		public void onDecoderStatusReportInfo(IPlayer iPlayer, int status,
				String currentDecoderName, String isHwCodec) {
			if (mOnVideoProgressListener != null) {
				PlayerTimeDebugUtils
						.addFreePoint(TAG
								+ " mOnVideoProgressListener onDecoderStatusReportInfo start");
				mOnVideoProgressListener.onDecoderStatusReportInfo(status,
						currentDecoderName, isHwCodec);
				PlayerTimeDebugUtils
						.addFreePoint(TAG
								+ " mOnVideoProgressListener onDecoderStatusReportInfo end");
			}
		}
	};
	/** 记录第一帧 */
	private IPlayer.OnFirstFrameListener mFirstFrameListener = new IPlayer.OnFirstFrameListener() {
		@Override
		public void onFirstFrame(IPlayer player, int timeEndToOnFirstFrame) {
			LogManager.d(TAG, "fyf-------onFirstFrame() call with: " + "player@"
					+ player.hashCode());
			if (mOnVideoProgressListener != null) {
				PlayerTimeDebugUtils
						.addFreePoint(TAG
								+ " mOnVideoProgressListener onFirstFrame start");
				mOnVideoProgressListener.onFirstFrame(timeEndToOnFirstFrame);
				PlayerTimeDebugUtils
						.addFreePoint(TAG
								+ " mOnVideoProgressListener onFirstFrame end");
			}
		}
	};

	/**
	 * Handles TextureView surfaces. The first texture is kept so that later views re-attach it,
	 * and every availability event marks the surface ready and opens the video if that hasn't been
	 * done yet.
	 */
	TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surface,
				int width, int height) {
			LogManager.d(TAG,
					"playStartStat，fyf----------onSurfaceTextureAvailable:width:height--:"
							+ width
							+ "--:"
							+ height
							+ ", mCurrentState = "
							+ mCurrentState
							+ ", mSurfaceTexture = "
							+ mSurfaceTexture
							+ ", mView@"
							+ mView.hashCode());
			// A new Surface is created only for the first texture. A later view's own texture is
			// replaced by the saved one, so the player keeps its existing Surface.
			if (mSurfaceTexture == null) {
				mSurfaceTexture = surface;
				mSurface = new Surface(mSurfaceTexture);
				if (mMediaPlayer != null) {
					mMediaPlayer.setSurface(mSurface);
				}
			} else if (surface != mSurfaceTexture) {
				((TextureView) mView).setSurfaceTexture(mSurfaceTexture);
			}
			mSurfaceIsReady = true;
			if (!mPrepareCalled) {
				LogManager.d(TAG, "call surfaceCreated->openVideo() 3");
				openVideo();
			}
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surface,
				int width, int height) {
			LogManager
					.d(TAG,
							"playStartStat，fyf----------onSurfaceTextureSizeChanged");
			// The size is stored for onPrepared, and playback starts here only when the caller
			// wants it and the view size equals the video size, for example both 1280x720.
			mSurfaceWidth = width;
			mSurfaceHeight = height;
			boolean isValidState = (mTargetState == STATE_PLAYING);
			boolean hasValidSize = (mVideoWidth == width && mVideoHeight == height);
			LogManager
					.d(TAG,
							"fyf-----------------VideoPlayer surfaceChanged(), isValidState = "
									+ isValidState + ", hasValidSize = "
									+ hasValidSize + ", mSurfaceWidth = "
									+ mSurfaceWidth + ", mSurfaceHeight = "
									+ mSurfaceHeight);
			if (mMediaPlayer != null && isValidState && hasValidSize) {
				start();
			}
			if (mView != null) {
				View view = mView;
			}
		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
			LogManager.d(TAG,
					"playStartStat, fyf----------onSurfaceTextureDestroyed");
			mSurfaceIsReady = false;

			// Returning false tells the TextureView not to release the SurfaceTexture itself. That
			// lets mSurfaceTexture be re-attached later; releaseView releases it in the sofa case.
			return false;
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		}
	};

	/**
	 * Handles SurfaceView surfaces. surfaceCreated opens the video only while createPlayView has
	 * left the state at PREPARING, and surfaceDestroyed detaches the player's view.
	 */
	SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			mSurfaceWidth = width;
			mSurfaceHeight = height;

			boolean isValidState = (mTargetState == STATE_PLAYING);
			boolean hasValidSize = (mVideoWidth == width && mVideoHeight == height);
			LogManager
					.d(TAG,
							"playStartStat，fyf-----------------VideoPlayer surfaceChanged(), isValidState = "
									+ isValidState + ", hasValidSize = "
									+ hasValidSize + ", mSurfaceWidth = "
									+ mSurfaceWidth + ", mSurfaceHeight = "
									+ mSurfaceHeight);
			// This uses the same start rule as the texture callback. setSizeFromLayout then undoes
			// any fixed size set for the system player, so the buffer follows the layout again.
			if (mMediaPlayer != null && isValidState && hasValidSize) {
				start();
			}
			if (mView != null && mView instanceof SurfaceView
					&& ((SurfaceView) mView).getHolder() != null) {
				((SurfaceView) mView).getHolder().setSizeFromLayout();
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			LogManager
					.d(TAG,
							"playStartStat，fyf-----------------VideoPlayer surfaceCreated(), mPrepareCalled = "
									+ mPrepareCalled
									+ ", mCurrentState = "
									+ mCurrentState + ", this: " + toString());
			LogManager.d("onActivityResult", "VideoPlayer surfaceCreated "
					+ toString());
			// The video is opened only while in PREPARING, the state createPlayView sets, so a
			// surface recreated during playback doesn't reopen it.
			if (mCurrentState == STATE_PREPARING) {
				mSurfaceIsReady = true;
				if (!mPrepareCalled) {
					LogManager.d(TAG, "call surfaceCreated->openVideo() 4");
					openVideo();
				}
			}

			if (mMediaPlayer != null) {
				mMediaPlayer.setPlayView(null);
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			LogManager.d(TAG,
					"playStartStat，fyf-----------------VideoPlayer surfaceDestroyed()");
			// Marking the surface not ready makes openVideo wait for the next surfaceCreated.
			mSurfaceIsReady = false;
			if (mMediaPlayer != null) {
				mMediaPlayer.clearPlayView();
			}
		}
	};

	public VideoPlayer(Context context) {
		mContext = context;
		init();
	}

	/**
	 * Called only by the constructor; it resets the size, rotation and both states to their
	 * starting values.
	 */
	private void init() {
		mVideoWidth = 0;
		mVideoHeight = 0;
		lastRotateAngle = 0;
		mCurrentState = STATE_IDLE;
		mTargetState = STATE_IDLE;

	}

	/**
	 * 0 is the unset value; the early return skips a redundant write.
	 */
	public void clearViewRatio() {
		if (mViewRatio == 0) {
			return;
		}
		mViewRatio = 0;
	}

	public void setViewRatio(double aspectRatio) {
		if (mViewRatio == aspectRatio) {
			return;
		}
		mViewRatio = aspectRatio;
	}

	/**
	 * Called at the start of setVideoPath so each path begins a new session: first-start and
	 * first-prepare reporting, fresh played time, and end reporting re-armed. dataSource is
	 * dropped so initPlayer builds a new one.
	 */
	private void clearState() {
		mFirstStartedState = true;
		mFirstPrepareState = true;

		mPrepareCalled = false;
		mTotalPlayEnded = false;
		mTotalPlayedTime = 0;
		mLastStartTime = 0;
		dataSource = null;
	}

	public void changeViewMode(VideoViewMode mode) {
	}

	/**
	 * Nothing is reported if openVideo never reached initPlayer, or if the session already ended.
	 * Looping leaves mTotalPlayEnded false, so each loop's completion reports TYPE_COMPLETE with
	 * error 0.
	 */
	private void callTotalProgressEnded(PlayerCloseType type) {

		LogManager
				.d(TAG,
						"fyf-------callTotalProgressEnded() call with: "
								+ "mPrepareCalled = "
								+ mPrepareCalled
								+ ", mTotalPlayEnded = "
								+ mTotalPlayEnded
								+ (mOnVideoProgressListener != null ? ", mOnVideoProgressListener!=null"
										: ", mOnVideoProgressListener==null"));
		if (!mPrepareCalled || mTotalPlayEnded) {
			return;
		}
		if (!isLoop) {
			mTotalPlayEnded = true;
		}
		if (mOnVideoProgressListener != null) {
			LogManager
					.d(TAG,
							"fyf-------callTotalProgressEnded() call with mOnVideoProgressListener != null");
			PlayerTimeDebugUtils
					.addFreePoint(TAG
							+ " mOnVideoProgressListener onPlayProgressEnded start");
			mOnVideoProgressListener.onPlayProgressEnded(type, 0);
			PlayerTimeDebugUtils
					.addFreePoint(TAG
							+ " mOnVideoProgressListener onPlayProgressEnded end");
		} else {

			LogManager
					.d(TAG,
							"fyf-------callTotalProgressEnded() call with mOnVideoProgressListener == null");
		}
	}

	/**
	 * Unlike the normal end report, this one always marks the session ended, even when looping,
	 * and passes the player's error code.
	 */
	private void callTotalProgressErrorEnded(PlayerCloseType type, int error) {
		if (!mPrepareCalled || mTotalPlayEnded) {
			return;
		}
		mTotalPlayEnded = true;
		if (mOnVideoProgressListener != null) {
			PlayerTimeDebugUtils
					.addFreePoint(TAG
							+ " mOnVideoProgressListener onPlayProgressEnded start");
			mOnVideoProgressListener.onPlayProgressEnded(type, error);
			PlayerTimeDebugUtils
					.addFreePoint(TAG
							+ " mOnVideoProgressListener onPlayProgressEnded end");
		}
	}

	/**
	 * Builds the render view and moves the state to PREPARING. A SurfaceView gets a buffer type
	 * that depends on the player and decoder, and the sofa player opens it at once while the
	 * system player waits for surfaceCreated. In TextureView mode, a system player gets a new view
	 * and a sofa player reuses mView through the texture-view helper; both open immediately.
	 */
	private void createPlayView(PlayerType type) {
		isChangingTextureView = false;
		if (!isUsingTextureView()) {
			LogManager.d("fyf---------createPlayView SurfaceView");
			mView = new MinimizableSurfaceView(mContext);
			if (mView instanceof SurfaceView
					&& ((SurfaceView) mView).getHolder() != null) {
				// System players and hardware decoding use push buffers, while software decoding
				// needs a normal surface the decoder can draw into.
				if (type == PlayerType.SYSTEM_TYPE) {
					((SurfaceView) mView).getHolder().setType(
							SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				} else {
					//解码器类型硬解码或软解码
					if (mDecodeType == DecoderType.DECODER_TYPE_SOFTWARE) {
						((SurfaceView) mView).getHolder().setType(
								SurfaceHolder.SURFACE_TYPE_NORMAL);
					} else {
						((SurfaceView) mView).getHolder().setType(
								SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
					}
				}
			}
			if (type == PlayerType.SYSTEM_TYPE || type == PlayerType.SOFA_TYPE) {
				((SurfaceView) mView).getHolder().addCallback(mSHCallback);
			}

			mCurrentState = STATE_PREPARING;

			if (mOnVideoViewBuildListener != null){
				mOnVideoViewBuildListener.onBuild((SohuDisPlayView) mView);
			}

			// The sofa player is handed the view itself in initPlayer, so it doesn't wait for
			// surfaceCreated.
			if (type == PlayerType.SOFA_TYPE) {
				mSurfaceIsReady = true;
				if (!mPrepareCalled) {
					LogManager.d(TAG, "fyf--------- createPlayView->openVideo() 1");
					openVideo();
				}
			}
			LogManager.d(TAG + "fyf--------createPlayView() end");
		} else {
			LogManager.d("fyf---------createPlayView TextureView");
			switch (mPlayerType) {
				case SYSTEM_TYPE:
					LogManager.d(TAG, "createPlayView: 系统播放器");

					mView = new MinimizableTextureView(mContext);
					LogManager.d("fyf---------createPlayView TextureView");
					((TextureView) mView).setSurfaceTextureListener(mSurfaceTextureListener);
					mCurrentState = STATE_PREPARING;
					if (mOnVideoViewBuildListener != null) {
						mOnVideoViewBuildListener.onBuild((SohuDisPlayView) mView);
					}

					// The surface is marked ready before any texture exists;
					// onSurfaceTextureAvailable later passes the Surface to the player through
					// setSurface.
					mSurfaceIsReady = true;
					if (!mPrepareCalled) {
						openVideo();
					}
					LogManager.d(TAG + "fyf--------createPlayView() end");
					break;

				case SOFA_TYPE:
					LogManager.d(TAG, "createPlayView: sofa播放器");
					// The helper creates a view only when mView is null. setVideoPath nulls mView
					// for the sofa player, so each new path gets a new TextureView.
					createTextureViewForSohuPlayer();
					((TextureView) mView).setSurfaceTextureListener(mSurfaceTextureListener);
					mSurfaceIsReady = true;
					if (!mPrepareCalled) {
						openVideo();
					}
					LogManager.d(TAG + "fyf--------createPlayView() end");
					break;
			}
		}
	}


	/**
	 * Creates the TextureView, moves the state to PREPARING and notifies the build listener, but
	 * only when no view exists yet. An existing view is kept unchanged.
	 */
	private void createTextureViewForSohuPlayer() {
		if (mView == null ) {
			mView = new MinimizableTextureView(mContext);
			LogManager.d("fyf---------createPlayView TextureView");
			mCurrentState = STATE_PREPARING;

			if (mOnVideoViewBuildListener != null) {
				mOnVideoViewBuildListener.onBuild((SohuDisPlayView)mView);
			}
		}
	}


	/**
	 * The order matters. The player is created for the current view, then options, view reset and
	 * sofa init are applied, every listener is registered, and only then are the data source set
	 * and prepareAsync called, so no early event is missed. Exceptions and Errors propagate to
	 * openVideo.
	 */
	private void initPlayer() throws Exception, Error {
		mMediaPlayer = SohuPlayerSelector.getInstance().createMediaPlayer(
				mContext, mPlayerType, mView);
		ViewUtils.setVisibility(mView, View.VISIBLE);

		// The app data directory plus a trailing slash becomes the files path, and the player
		// starts muted when mVolume is 0 or below.
		options.setDecodeType(mDecodeType.getValue()).setAppFilesPath(
				mContext.getApplicationInfo().dataDir + "/").setMute(
				mVolume <= 0.f);
		mMediaPlayer.setOption(options);

		if (mView instanceof MinimizableTextureView) {
			LogManager.d(TAG,
					"fyf-------initPlayer() call with: mView@"
							+ mView.hashCode());
			((MinimizableTextureView) mView).reset();
			// A fresh player starts with no rotation, so the angle is reset along with the view to
			// keep the size callback's change check accurate.
			lastRotateAngle = 0;
		}

		if (mPlayerType == PlayerType.SOFA_TYPE) {
			((SofaPlayer) mMediaPlayer).init(mView);
		}

		LogManager.d("fyf---------------播放----------------6--0");
		LogManager.d("fyf---------------播放----------------6--0" + ", videoPath:"
				+ mVideoPath + ", options = " + options.toString());
		LogManager.d("fyf---------------播放----------------6--1");

		mMediaPlayer.setOnPreparedListener(mPreparedListener);
		mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
		mDuration = -1;
		mMediaPlayer.setOnCompletionListener(mCompletionListener);
		mMediaPlayer.setOnUpdatePositionListener(mUpdatePositionListener);
		mMediaPlayer.setOnErrorListener(mErrorListener);

		mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);

		// The caching listener is registered only when the option returns 1.
		if (options.isOpenCache() == 1) {
			mMediaPlayer.setOnCachingUpdateListener(mCachingUpdateListener);
		}

		mMediaPlayer.setOnTrafficUpdateListener(mOnTrafficUpdateListener);

		// 解码器相关状态监听
		mMediaPlayer
				.setOnDecoderStatusAnalysisListener(mDecoderStatusAnalysisListener);

		// 预加载进度监听
		mMediaPlayer.setSohuCacheListener(mSohuCacheListener);

		if (mPlayerType == PlayerType.SOFA_TYPE) {
			((SofaPlayer) mMediaPlayer)
					.setOnFirstFrameListener(mFirstFrameListener);
		}

		LogManager.d("fyf---------------播放----------------6--2");
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setScreenOnWhilePlaying(true);

		// mSeekWhenPrepared becomes the start position, so a seekTo made before preparation takes
		// effect here.
		dataSource = new DataSource(mVideoPath, vid, site, mSeekWhenPrepared,
				defType, mkey);
		dataSource.setFd(mFd);
		dataSource.setSohuCacheIndicator(mSohuCacheIndicator);
		mMediaPlayer.setDataSource(mContext, dataSource);
		PlayerTimeDebugUtils
				.addPlayerPoint(PlayerTimeDebugUtils.StreamPlayerOp.PLAY_VIDEO_PREPAREASYNC);
		PlayerTimeDebugUtils.addFreePoint(TAG + " mMediaPlayer prepareAsync");
		mMediaPlayer.prepareAsync();
		LogManager
				.d("playStartStat，fyf---------------播放----------------6--3，mMediaPlayer.prepareAsync(), mMediaPlayer@"
						+ mMediaPlayer.hashCode());
		// we don't set the target state here either, but preserve the
		// target state that was there before.
		mCurrentState = STATE_ASYNC_PREPARING;
	}

	/**
	 * True for PREPARED, PLAYING and PAUSED when a player exists, and also for IDLE while looping.
	 * False while the view or the player is still preparing, after an error, or when no player
	 * exists.
	 */
	private boolean isInPlaybackState() {
		return (mMediaPlayer != null && mCurrentState != STATE_ERROR
				&& !(!isLoop && mCurrentState == STATE_IDLE)
				&& mCurrentState != STATE_PREPARING && mCurrentState != STATE_ASYNC_PREPARING);
	}

	/**
	 * Failures in initPlayer go through the normal error listener with code 1. That stops the
	 * player, reports onError(1) and, because mPrepareCalled is already true, ends the session
	 * with TYPE_ERROR.
	 */
	private void onCatchException(Throwable e) {
		LogManager.e(TAG, "Unable to open content: " + mVideoPath, e);
		mCurrentState = STATE_ERROR;
		mTargetState = STATE_ERROR;
		mErrorListener.onError(mMediaPlayer, 1);
	}

	/**
	 * Does nothing unless a file descriptor or a non-blank path exists and the surface is ready.
	 * Because mPrepareCalled stays false in that case, a later surface callback retries. Setting
	 * the flag before initPlayer keeps surface callbacks fired during setup from opening the video
	 * twice.
	 */
	private void openVideo() {
		LogManager
				.d("playStartStat，fyf---------------播放----------------5, mSurfaceIsReady = "
						+ mSurfaceIsReady);
		if ((mFd != null || !StringUtil.isBlank(mVideoPath))
				&& mSurfaceIsReady == true) {
			mPrepareCalled = true;
			if (mView != null && mView instanceof SurfaceView
					&& ((SurfaceView) mView).getHolder() != null) {
				if (mPlayerType == PlayerType.SYSTEM_TYPE) {
					((SurfaceView) mView).getHolder().setType(
							SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				} else {
					//解码器类型硬解码或软解码
					if (mDecodeType == DecoderType.DECODER_TYPE_SOFTWARE) {
						((SurfaceView) mView).getHolder().setType(
							SurfaceHolder.SURFACE_TYPE_NORMAL);
					} else {
						((SurfaceView) mView).getHolder().setType(
							SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
					}
				}
			}

			try {
				initPlayer();
			} catch (final Exception e) {
				LogManager.e(TAG, "fyf---------------播放----------------7", e);
				onCatchException(e);
			} catch (final Error e) {
				LogManager.e(TAG, "fyf---------------播放----------------7", e);
				onCatchException(e);
			}
		}
	}


	/**
	 * Detaches the player's callbacks so no event reaches this object afterwards, then sets the
	 * state to IDLE. The target becomes IDLE only when releaseFromView is true, and the session
	 * end is reported only when notify is true and a type is given.
	 */
	private synchronized void release(boolean releaseFromView, PlayerCloseType type,
			boolean notify) {
		if (mMediaPlayer != null) {
			LogManager
					.d(TAG
							+ " playStartStat，fyf-----------------release()调用stopSelf");
			stopSelf(releaseFromView);
			mMediaPlayer.setDisplayCallback(null);
			mMediaPlayer.setPlayView(null);
			mMediaPlayer.setOnBufferingUpdateListener(null);
			mMediaPlayer.setOnCompletionListener(null);
			mMediaPlayer.setOnErrorListener(null);
			mMediaPlayer.setOnPreparedListener(null);
			mMediaPlayer.setOnVideoSizeChangedListener(null);

			try {
				mMediaPlayer.release();

			} catch (IllegalStateException e) {
				LogManager.e(TAG, e.toString());
			}
			mMediaPlayer = null;
			mCurrentState = STATE_IDLE;
			if (releaseFromView) {
				mTargetState = STATE_IDLE;
			}
			if (notify && type != null) {
				callTotalProgressEnded(type);
			}
		}
		LogManager.d(TAG, "VideoPlayer release call end");
	}

	/**
	 * Starts a new session. A blank path fails with code 1, and since clearState has just cleared
	 * mPrepareCalled, no end report follows. Otherwise the parameters are stored, and the view is
	 * rebuilt or openVideo is called directly.
	 */
	public void setVideoPath(FileDescriptor fd, PlayerType playType,
			String videoPath, int startPosition, int decodeType,
			float startSpeed, VideoViewMode mode, String vid, String site,
			int defType, String mkey, SohuCacheIndicator indicator) {
		LogManager.d(TAG,
				"setVideoPath: vid is " + vid + ", site is " + site + ", def is " + defType);
		LogManager.d(TAG, "setVideoPath: url is " + videoPath);
		clearState();
		if (mOnVideoProgressListener != null) {
			PlayerTimeDebugUtils
					.addFreePoint(TAG
							+ " mOnVideoProgressListener onPlayProgressBegins start");
			mOnVideoProgressListener.onPlayProgressBegins();
			PlayerTimeDebugUtils
					.addFreePoint(TAG
							+ " mOnVideoProgressListener onPlayProgressBegins end");
		}
		LogManager.d("fyf---------------播放----------------4");

		if (StringUtil.isBlank(videoPath)) {
			mCurrentState = STATE_ERROR;
			mTargetState = STATE_ERROR;
			mErrorListener.onError(mMediaPlayer, 1);
			return;
		}

		// The previous type is kept to detect a switch between players, which forces a new
		// SurfaceView.
		PlayerType tmpPlayerType = mPlayerType;
		// The sofa player needs its native library; without it the system player plays the video.
		mPlayerType = playType == PlayerType.SOFA_TYPE && !SohuMediaPlayerTools.getInstance().isPlayerSupportM3U8()
				? PlayerType.SYSTEM_TYPE : playType;
		mSeekWhenPrepared = startPosition;
		mDecodeType = DecoderType.getInstance(decodeType);
		mPlaySpeed = startSpeed;
		viewMode = mode;
		this.vid = vid;
		this.site = site;
		this.defType = defType;
		this.mkey = mkey;
		this.mSohuCacheIndicator = indicator;
		mVideoPath = videoPath;
		mFd = fd;

		// TextureView mode always rebuilds. SurfaceView mode rebuilds when the player type
		// changed, no view exists, the surface isn't ready or a mode switch is pending. Only a
		// ready, unchanged SurfaceView is reused, with openVideo called directly.
		if (isUsingTextureView()) {
			if (mPlayerType == PlayerType.SOFA_TYPE && mView != null) {
				// 让 createTextureViewForSohuPlayer 新建 TextureView
				mView = null;
			}
			releaseView();
			LogManager.d(TAG + "fyf--------createPlayView()--0");
			createPlayView(mPlayerType);
		} else if (tmpPlayerType != null
				&& !tmpPlayerType.equals(mPlayerType)) {
			releaseView();
			LogManager.d(TAG + "fyf--------createPlayView()--2");
			createPlayView(mPlayerType);

		} else if (mView == null) {
			releaseView();
			LogManager.d(TAG + "fyf--------createPlayView()--3");
			createPlayView(mPlayerType);

		} else if (!mSurfaceIsReady) {
			releaseView();
			LogManager.d(TAG + "fyf--------createPlayView()--4");
			createPlayView(mPlayerType);

		} else if (isChangingTextureView) {
			releaseView();
			LogManager.d(TAG + "fyf--------createPlayView()--5");
			createPlayView(mPlayerType);
			return;
		} else {
			LogManager.d(TAG, "call setVideoPath->openVideo() 0");
			openVideo();
		}
	}

	public void setPlayerType(PlayerType playerType) {
		this.mPlayerType = playerType;
	}

	public void setOptions(Options o) {
		options = o;
	}

	/**
	 * Without a player the speed isn't stored here; setVideoPath stores the start speed directly,
	 * and onPrepared applies it.
	 */
	public void changePlaySpeed(float speed) {
		if (mMediaPlayer != null) {
			mMediaPlayer.setPlaySpeed(speed);
			mPlaySpeed = speed;
		}
	}

	/**
	 * Returns the UNKNOW decoder value when no player exists.
	 */
	public int getDecodeType() {
		return mMediaPlayer != null ? mMediaPlayer.getDecodeType().getValue()
				: DecoderType.DECODER_TYPE_UNKNOW.getValue();
	}

	public void setOnVideoProgressListener(
			OnVideoProgressListener onVideoProgressListener) {
		mOnVideoProgressListener = onVideoProgressListener;
	}

	/**
	 * Returns 0 outside a playable state and when the player throws, so callers can't tell
	 * position 0 from a failure.
	 */
	public int getCurrentPosition() {

		if (isInPlaybackState()) {
			try {
				int time = (int) (mMediaPlayer.getCurrentPosition());

				return time;

			} catch (Exception e) {
				LogManager.e(TAG, e.toString());
			}
		}
		return 0;
	}

	/**
	 * After initPlayer, mDuration is -1. The first call once prepared reads the player, for
	 * example 60000, and returns the cached value after that. A result of 0 or below is queried
	 * again next time. Outside playback the last cached value, possibly -1, is returned.
	 */
	public int getDuration() {
		if (isInPlaybackState()) {
			if (mDuration > 0) {
				return mDuration;
			}
			mDuration = mMediaPlayer.getDuration();
			return mDuration;
		}

		return mDuration;
	}

	public boolean isSoundOff() {
		// An exact comparison is enough because setSoundOff stores only 0 or 1.
		return mVolume == 0.0;
	}

	/**
	 * Forwards the flag to whichever Minimizable view is current and records it in isInMidAdState.
	 */
	public void setIsInMidAdState(boolean isMid) {
		if (mView != null && mView instanceof MinimizableSurfaceView) {
			((MinimizableSurfaceView) mView).setMinimized(isMid);
		}
		if (mView != null && mView instanceof MinimizableTextureView) {
			((MinimizableTextureView) mView).setMinimized(isMid);
		}

		isInMidAdState = isMid;
	}

	/**
	 * A change of view kind is only flagged here, and the next setVideoPath rebuilds the view. In
	 * TextureView mode the helper creates a view only if none exists.
	 */
	public void setUseTextureView(boolean useTextureView) {
		LogManager
				.d(TAG,
						"setUseTextureView() called with: isUseTextureView = ["
								+ useTextureView + "]");
		Log.e("yqtext", "setUseTextureView: "+useTextureView);
		if (useTextureView != isUsingTextureView()) {
			isUseTextureView = useTextureView;
			isChangingTextureView = true;
		}
		if (isUsingTextureView()) {
			createTextureViewForSohuPlayer();
		}
	}

	public boolean isUsingTextureView() {
		return isUseTextureView ;
	}

	public Context getContextRef() {
		return mContext;
	}

	public boolean isAutoPlay() {
		return mAutoPlay;
	}

	public void setVideoSizeChange(VideoSizeChange vsc) {
		mVideoSizeChange = vsc;
	}

	public interface VideoSizeChange {
		void onVideoSizeChange();
	}

	public View getView() {
		return mView;
	}

	public void updateBackgroundPlayState(boolean flag) {
		// Background play is only applied when the current player is a SofaPlayer; otherwise,
		// including when there is no player, an error is logged.
		if (mMediaPlayer instanceof SofaPlayer) {
			((SofaPlayer) mMediaPlayer).setBackgroundPlay(flag);
		} else {
			LogManager.e(TAG, "系统播放器不支持后台播放，请检查代码逻辑");
		}
	}

	/**
	 * Returns the configured mPlayerType whatever argument is passed, unlike getPlayerType, which
	 * asks the live player and returns null without one.
	 */
	public PlayerType get(PlayerType playerType) {
		return mPlayerType;
	}

	protected BasePlayer.OnVideoViewBuildListener mOnVideoViewBuildListener;

	public void setOnVideoViewBuildListener(BasePlayer.OnVideoViewBuildListener onVideoViewBuildListener) {
		mOnVideoViewBuildListener = onVideoViewBuildListener;
	}

	/**
	 * The last rotation applied to the TextureView. rotate reapplies it.
	 */
	private int lastRotateAngle;

	// 播放区域：左、上、右、下
	private int[] bound = new int[4];

	/**
	 * Copies the four stored edges into the caller's array. A null array or one shorter than 4 is
	 * reported to ErrorReporter and left unchanged.
	 */
	public void getBound(int[] locations) {
		if (locations == null || locations.length < 4) {
			ErrorReporter.report("location must be an array of two integers");
		} else {
			// 左上角的 X 坐标
			locations[0] = bound[0];
			// 左上角的 Y 坐标
			locations[1] = bound[1];
			// 右下角的 X 坐标
			locations[2] = bound[2];
			// 右下角的 Y 坐标
			locations[3] = bound[3];
		}
	}


	/**
	 * Converts a position and size to left, top, right and bottom edges; for example (10, 20, 300,
	 * 200) becomes [10, 20, 310, 220]. Negative values are logged but stored anyway.
	 */
	private void updateBound(int x, int y, int width, int height) {
		if (x < 0 || y < 0 || width < 0 || height < 0) {
			LogManager.e(TAG,
					"fyf------------------updateBound(), invalid value!!");
		}
		bound[0] = x;
		bound[1] = y;
		bound[2] = x + width;
		bound[3] = y + height;
	}

	/**
	 * Stops and then releases the player, logging each exception instead of throwing, and leaves
	 * mMediaPlayer set for the caller to clear. The view is hidden. In TextureView mode with
	 * clearFrame, releaseView also runs. Cache cleanup is queued on the download executor even
	 * when there is no player.
	 */
	private void stopSelf(boolean clearFrame) {
		if (mMediaPlayer != null) {
			try {
				LogManager
						.d(TAG
								+ "fyf-----------------stopSelf() call mMediaPlayer.stop(), releaseSurface = "
								+ clearFrame);
				PlayerTimeDebugUtils
						.addPlayerPoint(PlayerTimeDebugUtils.StreamPlayerOp.REQUEST_PLAYER_STOP_REQUEST);
				mMediaPlayer.stop();
			} catch (IllegalStateException e) {
				LogManager.e(TAG, "e ? " + e);
			} catch (IllegalArgumentException e) {
				LogManager.e(TAG, "e ? " + e);
			}
			try {
				LogManager.d(TAG
						+ "fyf-----------------stopSelf() call mMediaPlayer.release()");
				mMediaPlayer.release();
				PlayerTimeDebugUtils
						.addPlayerPoint(PlayerTimeDebugUtils.StreamPlayerOp.REQUEST_PLAYER_RELEASE_DONE);
				PlayerTimeDebugUtils
						.addPlayerPoint(PlayerTimeDebugUtils.StreamPlayerOp.APP_STOP_LAST_PLAY_START);
			} catch (IllegalStateException e) {
				LogManager.e(TAG, e.toString());
			}
			dataSource = null;

			ViewUtils.setVisibility(mView, View.INVISIBLE);
			if (clearFrame && isUsingTextureView()) {
				releaseView();
			}
		}

		TaskExecutor.getInstance().executeDownloadTask(new Runnable() {
			@Override
			public void run() {
				CacheUtil.deleteCacheIfNeed(mContext);
			}
		});
	}

	/**
	 * 录屏未实现，始终返回 false
	 */
	public boolean recordScreenStart(String gifPath, String bgImagePath) {
		return false;
	}

	/**
	 * 录屏未实现，不做任何处理
	 */
	public void recordScreenStop() {
	}

	/**
	 * Drops the context, view and player references. Any later setVideoPath would fail in
	 * initPlayer, which reads mContext.
	 */
	public void recycle() {
		mContext = null;
		mView = null;
		mMediaPlayer = null;
	}

	public int getVideoHeight() {
		return mVideoHeight;
	}

	public int getVideoWidth() {
		return mVideoWidth;
	}

	/**
	 * Counts PREPARED as playing too, because only PAUSED is excluded; for example a player in
	 * PREPARED returns true. A looping player in IDLE also returns true.
	 */
	public boolean isPlaying() {
		if (mMediaPlayer == null) {
			LogManager.d(TAG + "fyf----------------isPlaying()---1");
			return false;
		}
		LogManager.d(TAG, "isPlaying() mCurrentState ? " + mCurrentState);
		return (isInPlaybackState() && mCurrentState != STATE_PAUSED);
	}

	public boolean isPausing() {
		if (mMediaPlayer == null) {
			LogManager.d(TAG + "fyf----------------isPausing()---1");
			return false;
		}
		LogManager.d(TAG + "fyf----------------isPausing()---mCurrentState = "
				+ mCurrentState);
		return mCurrentState == STATE_PAUSED;
	}

	public boolean isPreparing() {
		LogManager.d(TAG, "isPreparing() mCurrentState ? " + mCurrentState);
		return mCurrentState == STATE_ASYNC_PREPARING;
	}

	public boolean isPrepared() {
		return mCurrentState == STATE_PREPARED;
	}

	/**
	 * With no player this reports idle whatever mCurrentState holds.
	 */
	public boolean isIdle() {
		if (mMediaPlayer == null) {
			return true;
		} else {
			return mCurrentState == STATE_IDLE;
		}
	}

	public boolean isStopped() {
		return mCurrentState == STATE_IDLE;
	}

	public boolean isPaused() {
		return mCurrentState == STATE_PAUSED;
	}

	/**
	 * The volume is stored so the next initPlayer sets the mute option, and it is applied right
	 * away when a player exists.
	 */
	public void setSoundOff(boolean isMute) {
		LogManager.d(TAG, "fyf-------setSoundOff() call with: " + isMute);
		float mute = isMute ? 0.0f : 1.0f;
		mVolume = mute;
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.setVolume(mute);
			} catch (IllegalStateException e) {
				LogManager.e(TAG, e.toString());
			}
		}
	}

	public PlayerType getPlayerType() {
		return mMediaPlayer != null ? mMediaPlayer.getPlayerType() : null;
	}

	/**
	 * mPlayerType must be set before this is called, because a switch on a null enum throws
	 * NullPointerException. With the Sofa player on a TextureView the view itself is kept and only
	 * its Surface and texture are released. The other cases drop the view and release the Surface.
	 */
	public void releaseView() {
		LogManager.d(TAG, "fyf" + "---releaseView: mView is " + mView +
				", this: " + toString());
		switch (mPlayerType) {
			case SYSTEM_TYPE:
				LogManager.d(TAG, "releaseView: 系统播放器");
				mSurfaceIsReady = false;
				if (mView != null) {
					try {
						isUsingTextureView();
					} catch (RuntimeException e) {
						LogManager.e(TAG, "removeView failed", e);
					}
				}
				mView = null;
				if (mSurface != null) {
					mSurface.release();
				}
				mSurface = null;
				mSurfaceTexture = null;

				break;

			case SOFA_TYPE:
				LogManager.d(TAG, "releaseView: 搜狐播放器");

				// The TextureView is kept, but its Surface and texture are released and onUnBuild
				// is called. With a SurfaceView only the view reference and Surface are dropped.
				if (isUsingTextureView()) {
					LogManager.d(TAG, "releaseView: 使用TextureView");
					if (mSurface != null) {
						mSurface.release();
					}
					mSurface = null;
					if (mSurfaceTexture != null) {
						mSurfaceTexture.release();
					}
					mSurfaceTexture = null;
					if (mOnVideoViewBuildListener != null) {
						mOnVideoViewBuildListener
								.onUnBuild();
					}
				} else {
					LogManager.d(TAG, "releaseView: 使用SurfaceView");
					mSurfaceIsReady = false;
					mView = null;
					if (mSurface != null) {
						mSurface.release();
					}
					mSurface = null;
				}
				break;
		}
	}

	/**
	 * Reapplies the last rotation, for example after the TextureView was laid out again. Any other
	 * view only logs an error.
	 */
	public void rotate() {
		if (mView instanceof MinimizableTextureView) {
			((MinimizableTextureView) mView)
					.applyTextureViewRotation(lastRotateAngle);
		} else {
			LogManager
					.e(TAG,
							"fyf-------rotate() call with: mView isNOT MinimizableTextureView!!");
		}
	}

	/**
	 * Stores the player's running byte total; each onPrepared zeroes it.
	 */
	private IPlayer.OnTrafficUpdateListener mOnTrafficUpdateListener = new IPlayer.OnTrafficUpdateListener() {
		@Override
		public void onTrafficUpdate(IPlayer iPlayer, long totalFlowInByte) {
			LogManager.d(TAG,
					"fyf-------onTrafficUpdate() call with: " + totalFlowInByte);
			currentTotalFlowInByte = totalFlowInByte;
		}
	};

	/**
	 * 播放
	 *
	 * @return true if success, false if fail
	 */
	public boolean start() {
		LogManager
				.d(TAG
						+ " playStartStat，fyf--------------------start(), mCurrentState = "
						+ mCurrentState + ", mView.hashCode = "
						+ (mView != null ? mView.hashCode() : 0));
		// A null player or view is only logged; isInPlaybackState below makes the actual decision.
		if (mMediaPlayer == null || mView == null) {
			LogManager.d(TAG,
					"fyf------ start() called with: mMediaPlayer = "
							+ mMediaPlayer + ", mView = " + mView);
		}
		// When not playable it returns false and leaves the target state alone, so onPrepared
		// auto-starts later only if the target was already PLAYING.
		if (isInPlaybackState()) {
			try {
				mMediaPlayer.start();
			} catch (IllegalStateException e) {
				LogManager.e(TAG, e.toString());
			}
			// The timer restarts only on a transition into PLAYING, so a repeated start doesn't
			// lose the current span.
			if (mCurrentState != STATE_PLAYING) {
				mLastStartTime = System.currentTimeMillis();
			}
			mCurrentState = STATE_PLAYING;

			if (mFirstStartedState) {
				if (mOnVideoProgressListener != null) {
					PlayerTimeDebugUtils
							.addFreePoint(TAG
									+ " mOnVideoProgressListener onPlayStart start");
					mOnVideoProgressListener.onPlayStart();
					PlayerTimeDebugUtils
							.addFreePoint(TAG
									+ " mOnVideoProgressListener onPlayStart end");
				}
				mFirstStartedState = false;
			} else {
				if (mOnVideoProgressListener != null) {
					PlayerTimeDebugUtils
							.addFreePoint(TAG
									+ " mOnVideoProgressListener onPlayResumed start");
					mOnVideoProgressListener.onPlayResumed();
					PlayerTimeDebugUtils
							.addFreePoint(TAG
									+ " mOnVideoProgressListener onPlayResumed end");
				}
			}
			// The target becomes PLAYING even if the player's start threw, so later prepare and
			// surface callbacks try to start again.
			mTargetState = STATE_PLAYING;
			return true;
		}
		return false;
	}

	/**
	 * If the player's pause throws, it returns without changing state or timers. Otherwise the
	 * current span is added to the total; for example a start at 1000 and a pause at 4000 add
	 * 3000, and mLastStartTime becomes 0.
	 */
	public void pause() {
		if (isInPlaybackState()) {
			try {
				LogManager.d(TAG, " VideoPlayer Pause");
				mMediaPlayer.pause();
			} catch (IllegalStateException e) {
				LogManager.e(TAG, e.toString());
				return;
			}
			mCurrentState = STATE_PAUSED;
			if (mOnVideoProgressListener != null) {
				PlayerTimeDebugUtils
						.addFreePoint(TAG
								+ " mOnVideoProgressListener onPlayPaused start");
				mOnVideoProgressListener.onPlayPaused();
				PlayerTimeDebugUtils
						.addFreePoint(TAG
								+ " mOnVideoProgressListener onPlayPaused end");
			}

			int currentPlayedTime = mLastStartTime > 0 ? (int) Math
					.abs(System.currentTimeMillis() - mLastStartTime) : 0;
			mTotalPlayedTime += currentPlayedTime;
			mLastStartTime = 0;
		}
	}

	/**
	 * The player is stopped and cleared while holding this object's lock. The end report then runs
	 * outside the lock, and it does nothing if the session has already ended.
	 */
	public void stopPlayback(PlayerCloseType closeType) {
		synchronized (this) {
			LogManager
					.d(TAG
							+ "快速切集问题fyf-----------------stopPlayback()调用stopSelf");
			stopSelf(true);
			mMediaPlayer = null;
			mCurrentState = STATE_IDLE;
			mTargetState = STATE_IDLE;
		}
		callTotalProgressEnded(closeType);
	}

	/**
	 * In a playable state the seek goes straight to the player and the pending position is
	 * cleared. Otherwise the position is kept for the DataSource built by the next initPlayer.
	 */
	public void seekTo(int msec) {
		LogManager.d("playStartStat，fyf-------------------seekTo(), mCurrentState = "
				+ mCurrentState);
		if (isInPlaybackState()) {
			try {
				mMediaPlayer.seekTo((int) msec);
			} catch (IllegalStateException e) {
				LogManager.e(TAG, e.toString());
			}
			mSeekWhenPrepared = 0;
		} else {
			mSeekWhenPrepared = msec;
		}
	}

	/**
	 * Returns the raw state constant: 0 idle, 1 and 2 preparing stages, 3 prepared, 4 playing, 5
	 * paused, 9 error.
	 */
	public int getPlayState() {
		return mCurrentState;
	}

	/**
	 * Read at completion, on prepare, in isInPlaybackState and in the end report. A change takes
	 * effect at the next such event.
	 */
	public void setLoopPlay(boolean loopPlay) {
		isLoop = loopPlay;
	}

	/** 停止 */
	private static final int STATE_IDLE = 0;
	/** 播放视图已创建，等待打开视频 */
	private static final int STATE_PREPARING = 1;
	/** 已调用 prepareAsync，等待 onPrepared 回调 */
	private static final int STATE_ASYNC_PREPARING = 2;
	/** onPrepared 回调后状态 */
	private static final int STATE_PREPARED = 3;
	/** 正在播放 */
	private static final int STATE_PLAYING = 4;
	/** 播放中暂停 */
	private static final int STATE_PAUSED = 5;
	/** 错误 */
	private static final int STATE_ERROR = 9;
}
