/*
 * Wraps Android's MediaPlayer behind the BasePlayer interface, turning its callbacks into play
 * states and calls to the listeners inherited from BasePlayer. play() stores the request: in mode
 * 0 it builds a SystemVideoView and waits for its surface before calling startPlay, otherwise it
 * calls startPlay at once. startPlay makes a fresh MediaPlayer, sets the source and display, then
 * prepares it synchronously or asynchronously. A resume position from setDataSource is kept in
 * mStartPos; with auto-play, onPrepared seeks there first, and onSeekComplete finishes the start,
 * with isFirstPlayToSeek linking the two. When the surface is destroyed, the position is saved and
 * playback stops.
 */
package com.valsaro.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.valsaro.api.SohuCacheIndicator;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.config.PlayerSettings;
import com.valsaro.player.playermanager.PlayerManager;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.widget.SystemVideoView;

import java.io.IOException;

/**
 * MediaPlayer类的封装, 代表系统播放器
 * 
 */
public class SystemPlayer extends BasePlayer {

	/** LOG标签 */
	private static final String TAG = "SystemPlayer";

	/** 系统播放器，真正用于播放的播放器 */
	private MediaPlayer mMediaPlayer;
	/** 播放器的显示容器 */
	private SystemVideoView mVideoView;

	/** 播放路径 */
	private String mUri;
	/** 视频类型 */
	private int mVideoType;
	/** 开始播放时间点 */
	private int mStart;
	/** 是否prepare异步播放 true：MediaPlayer异步prepare模式，false：MediaPlayer同步prepare模式 */
	private boolean isAsync;
	/** 记录播放器起始播放位置 */
	private int mStartPos = 0;
	/** 记录当前播放器时长 */
	private int mDuration = 0;

	/** 首次启动时是否直接seek到续播位置，详见onPrepared()、onSeekComplete() */
	private boolean isFirstPlayToSeek = false;
	
	/**
	 * Field initializers, including the listener objects below, run before this body, so init()
	 * never registers null listeners.
	 */
	public SystemPlayer() {
		setType(0);
		init();
	}
	
	/**
	 * Releases any previous instance before creating a new one, so startPlay can call this again
	 * for each play request without leaking the old player.
	 */
	private void init() {
		LogManager.d(TAG, "init");
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnBufferingUpdateListener(bufferUpdateListener);
		mMediaPlayer.setOnCompletionListener(completeListener);
		mMediaPlayer.setOnInfoListener(infoListener);
		mMediaPlayer.setOnErrorListener(errorListener);
		mMediaPlayer.setOnPreparedListener(preparedListener);
		mMediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
		mMediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
	}

	/**
	 * Buffering start sets state 1 and reports 0%; buffering end reports 100% before state 4.
	 * Returning false leaves the info unconsumed.
	 */
	final MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			LogManager.d(TAG, "infoListener what=" + what);
			
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				setPlayState(1);
				if (mOnBufferedListener != null) {
					mOnBufferedListener.onBuffered(SystemPlayer.this, 0, 0);
				}
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				if (mOnBufferedListener != null) {
					mOnBufferedListener.onBuffered(SystemPlayer.this, 100, 0);
				}
				setPlayState(4);
			}
			return false;
		}
	};
	/**
	 * With auto-play and a resume position above 0, the prepared callback and start() are put off
	 * until onSeekComplete. Example: mStartPos=30000 leads to seekTo(30000) and return. Without
	 * auto-play it only reports 100% and state 3, and nothing starts.
	 */
	final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			LogManager.d(TAG, "onPrepared, autoPlay:" + mAutoPlay);
			if (mAutoPlay) {
				if (mStartPos > 0) {
					/** 第一次启动播放器，如果有续播，则开启直接seek模式 */
					isFirstPlayToSeek = true;
					seekTo(mStartPos);
					// seekTo has already overwritten mStartPos with the current position; clearing
					// it keeps a later prepare from seeking again.
					mStartPos = 0;
					return ;
				}
				/** 第一次启动播放器，设置不需要直接seek模式 */
				isFirstPlayToSeek = false;
				if (mOnBufferedListener != null) {
					mOnBufferedListener.onBuffered(SystemPlayer.this, 100, 0);
				}
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(SystemPlayer.this);
				}
				setPlayState(2);
				start();
			} else {
				if (mOnBufferedListener != null) {
					mOnBufferedListener.onBuffered(SystemPlayer.this, 100, 0);
				}
				setPlayState(3);
			}
		}
	};
	/**
	 * State 5 is set before the client hears of completion, so the client sees the new state.
	 */
	final MediaPlayer.OnCompletionListener completeListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			LogManager.d(TAG, "onCompletion");
			setPlayState(5);
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(SystemPlayer.this);
			}
		}
	};
	final MediaPlayer.OnBufferingUpdateListener bufferUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			LogManager.d(TAG, "onBufferingUpdate, percent:" + percent);
		}
	};
	/**
	 * Both kinds of seek report 100% buffered. Only the seek that onPrepared started also sends
	 * the prepared callback and starts playback. Every seek is then passed on to the client.
	 */
	final MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(final MediaPlayer mp) {
			LogManager.d(TAG, "onSeekComplete isFirstPlayToSeek = " + isFirstPlayToSeek);
			if (mOnBufferedListener != null) {
				mOnBufferedListener.onBuffered(SystemPlayer.this, 100, 0);
			}
			
			if (isFirstPlayToSeek) {
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(SystemPlayer.this);
				}
				setPlayState(2);
				isFirstPlayToSeek = false;
				start();
			}
			if (mOnSeekCompleteListener != null) {
				mOnSeekCompleteListener.onSeekComplete(SystemPlayer.this);	
			}
		}

	};
	/**
	 * The view gets the size before the client listener does.
	 */
	final MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			LogManager.d(TAG, "onVideoSizeChanged, width:" + width + ", height:" + height);
			if (mVideoView != null) {
				mVideoView.onVideoSizeChanged(width, height);
			}
			
			if (mOnVideoSizeChangedListener != null) {
				mOnVideoSizeChangedListener.onVideoSizeChanged(SystemPlayer.this, width, height);
			}
		}
	};
	/**
	 * The player is reset and stopped before the client is told. The client's answer is returned;
	 * with no client it returns true, so MediaPlayer treats the error as handled and does not go
	 * on to call OnCompletionListener.
	 */
	final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			LogManager.d(TAG, "onError, what:" + what + ", extra:" + extra);
			reset();
			stop();
			if (mOnErrorListener != null) {
				return mOnErrorListener.onError(SystemPlayer.this, what, extra);
			}

			return true;
		}
	};

	/**
	 * Set by play() and cleared when the surface is destroyed, so a recreated surface starts
	 * playback only after a new play() call.
	 */
	private boolean needStart = false;

	/** 为显示界面创建的SurfaceHolder.Callback实例 ，创建在surfaceview上 */
	private SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w,
				int h) {
			LogManager.d(TAG, "surfaceChanged, width:" + w + ", height:" + h);
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			LogManager.d(TAG, "surfaceCreated");
			if (needStart) {
				startPlay();
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			LogManager.d(TAG, "surfaceDestroyed");
			// Taken before stop() so the position is not lost; getCurrentPosition falls back to
			// mStartPos outside the playing, paused and prepared states.
			mStartPos = getCurrentPosition();
			stop();
			needStart = false;
		}
	};

	@Override
	public Object GetMediacodecObj() {
		return null;
	}

	@Override
	public int getAudioSessionId() {
		return mMediaPlayer.getAudioSessionId();
	}

	@Override
	public int getBufferSpeed() {
		return 0;
	}

	@Override
	public int getCachePostion() {
		return 0;
	}

	/**
	 * Reads the live position only in states where MediaPlayer has one, otherwise the stored start
	 * or saved position.
	 */
	@Override
	public int getCurrentPosition() {
		if (isPlaying()||isPaused()||isPrepared()){
			LogManager.d(TAG, "getCurrentPosition(mMediaPlayer.getCurrentPosition())="+mMediaPlayer.getCurrentPosition());
			return mMediaPlayer.getCurrentPosition();
		}else{
			LogManager.d(TAG, "getCurrentPosition(mStartPos)="+mStartPos);
			return mStartPos;
		}
	}

	/**
	 * Caches the last live duration so it can still be returned after stopping.
	 */
	@Override
	public int getDuration() {
		if (isPlaying()||isPaused()||isPrepared()){
			mDuration = mMediaPlayer.getDuration();
			return mDuration;
		}else{
			return mDuration ;
		}
	}

	@Override
	public int getVideoHeight() {
		return mMediaPlayer.getVideoHeight();
	}

	@Override
	public int getVideoWidth() {
		return mMediaPlayer.getVideoWidth();
	}

	@Override
	public int getVolume() {
		return 0;
	}

	/**
	 * Does nothing unless playing, which keeps MediaPlayer.pause() out of states where it would
	 * not apply.
	 */
	@Override
	public void pause() throws IllegalStateException {
		LogManager.d(TAG, "pause");
		if (!isPlaying()) {
			return;
		}
		mMediaPlayer.pause();
		setPlayState(3);// 该接口模式是同步模式，接口返回 表示已经切成暂停状态
	}

	/**
	 * Only path, startPos, videoType and isAsync are kept for startPlay; the remaining parameters
	 * are not used here.
	 */
	@Override
	public void play(String path, int requestType, int startPos,
			int videoType, boolean isAsync, boolean is264,
			boolean isYpVideo, int sohuType, SohuCacheIndicator indicator,
			int fileSizes) throws IllegalArgumentException,
				IllegalStateException, IOException {
		mUri = path;
		mStart = startPos;
		mVideoType = videoType;
		this.isAsync = isAsync;
		needStart = true;
		
		if (mMode == 0) {
			SystemVideoView videoView = new SystemVideoView(AppContext.getContext());
			SurfaceHolder holder = videoView.getHolder();
			holder.addCallback(mSHCallback);
			mVideoView = videoView;
			if (mOnVideoViewBuildListener != null) {
				mOnVideoViewBuildListener.onBuild(mVideoView);
			}
		} else {
			startPlay();
		}
	}

	/**
	 * sec is only logged; the resume position comes from mStartPos.
	 */
	@Override
	public void prepare(int sec) throws IOException, IllegalStateException {
		LogManager.d(TAG, "prepare, sec:" + sec);
		setPlayState(1);
		if (mOnBufferedListener != null) {
			mOnBufferedListener.onBuffered(SystemPlayer.this, 0, 0);
		}
		mMediaPlayer.prepare();
	}

	@Override
	public void prepareAsync(int sec) throws IllegalStateException {
		LogManager.d(TAG, "prepareAsync, sec:" + sec);
		setPlayState(1);
		if (mOnBufferedListener != null) {
			mOnBufferedListener.onBuffered(SystemPlayer.this, 0, 0);
		}
		mMediaPlayer.prepareAsync();
	}

	/**
	 * Clears the cached position and duration so getters return 0 afterwards.
	 */
	@Override
	public void release() {
		mMediaPlayer.release();
		unRegisterListeners();
		setPlayState(0, false);
		mStartPos = 0;
		mDuration = 0;
	}

	/**
	 * Errors from MediaPlayer.reset() are only logged. Auto-play is turned back on so the next
	 * prepare starts playback.
	 */
	@Override
	public void reset() {
		try{
			mMediaPlayer.reset();
		} catch( Exception e) {
			LogManager.d(TAG, e.getMessage());
		}

		/** reset后需要自动播放，并重置播放状态 */
		setAutoPlay(true);
		setPlayState(0, false);
	}

	@Override
	public void seekTo(int msec) throws IllegalStateException {
		/** 记录seek前的播放位置，当前位置，当seek状态控制的时候，有用 */
		mStartPos = getCurrentPosition();
		LogManager.d(TAG, "mStartPos="+mStartPos);
		// Forcing auto-play means a prepare after this seek goes on to start playback.
		mAutoPlay = true;
		LogManager.d(TAG, "seekTo, msec:" + msec);
		setPlayState(1);
		if (!isFirstPlayToSeek) {
			if (mOnBufferedListener != null) {
				mOnBufferedListener.onBuffered(SystemPlayer.this, 0, 0);
			}
		}
		mMediaPlayer.seekTo(msec);
	}

	@Override
	public void setAudioStreamType(int streamType) {
		mMediaPlayer.setAudioStreamType(streamType);
	}

	/**
	 * startPos becomes mStartPos, the resume point onPrepared seeks to; decodeType is only logged.
	 */
	@Override
	public void setDataSource(String path, int startPos, int videoType,
			int decodeType) throws IllegalArgumentException,
			IllegalStateException, IOException {
		LogManager.d(TAG, "path:"+path+",startPos:"+startPos+",videoType:"+videoType+",decodeType:"+decodeType);
		LogManager.d(TAG, "path:"+path);
		LogManager.d("SohuSDKPlayer", "SystemPlayer => setDataSource : " +  path);

		mMediaPlayer.setDataSource(path);
		mStartPos = startPos;
	}

	/**
	 * Needs mVideoView, which only play() in mode 0 creates; startPlay calls this only in that
	 * mode.
	 */
	@Override
	public void setDisplay() {
		mMediaPlayer.setDisplay(mVideoView.getHolder());
	}

	@Override
	public void setScreenOnWhilePlaying(boolean isScreenOn) {
		mMediaPlayer.setScreenOnWhilePlaying(isScreenOn);
	}

	@Override
	public void setTouchEnable(boolean isEnable) {
	}

	@Override
	public void setVolume(boolean hasVol) {
		LogManager.d(TAG, "setVolume() 1, " + hasVol);
		if(mMediaPlayer != null){
			LogManager.d(TAG, "setVolume() 2, " + hasVol);

			try {
				/** hasVol value is boolean type not volume value type */
				mMediaPlayer.setVolume(hasVol ? 1.0f : 0.0f, hasVol ? 1.0f : 0.0f);
			} catch(Exception localException) {
				LogManager.printStackTrace(localException);
			}
		}
	}

	/**
	 * State 4 is set, and the global volume flag applied, before MediaPlayer.start, so each start
	 * follows PlayerManager.mHasVol.
	 */
	@Override
	public void start() throws IllegalStateException {
		LogManager.d(TAG, "start");
		if (isPlaying()) {
			return;
		}
		setPlayState(4);
		setVolume(PlayerManager.mHasVol);
		mMediaPlayer.start();
	}

	@Override
	public void visualAngleReset() {
	}


	/**
	 * Order: new player, data source, display, stream type, screen-on, then prepare. The return
	 * skips the error path. Any IllegalArgumentException, IllegalStateException or IOException
	 * falls through to reset() and onError(this, 0, 0).
	 */
	public void startPlay() {
		LogManager.d(TAG, "startPlay");
		init();
		try {
			setDataSource(mUri, mStart, mVideoType, PlayerSettings.getDecodeType());
			if (mMode == 0) {
				setDisplay();
			}

			setAudioStreamType(AudioManager.STREAM_MUSIC);
			setScreenOnWhilePlaying(true);

			if (isAsync) {
				prepareAsync(mStart);
			} else {
				prepare(mStart);
			}
			return;
		} catch (IllegalArgumentException ex) {
			LogManager.e(TAG, ex.toString());
		} catch (IllegalStateException ex) {
			LogManager.e(TAG, ex.toString());
		} catch (IOException ex) {
			LogManager.e(TAG, ex.toString());
		}

		reset();
		/** prepare failed, 直接通知出错 */
		if (mOnErrorListener != null) {
			mOnErrorListener.onError(this, 0, 0);
		}
	}

	/**
	 * A preparing player is reset first. Stop is followed by reset so the MediaPlayer goes back to
	 * idle and can take a new source. An IllegalStateException is only logged.
	 */
	@Override
	public void stop() {
		if (isPreparing()){
			reset();
		}
		
		if (isStopped()){
			return;
		}
		
		LogManager.d(TAG, "stop");
		try {
			mMediaPlayer.stop();
			setPlayState(0);
			mMediaPlayer.reset();
		} catch (IllegalStateException ex) {
			LogManager.e(TAG, ex.toString());
		}
	}
}
