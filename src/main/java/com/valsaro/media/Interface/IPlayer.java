package com.valsaro.media.Interface;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.valsaro.media.SofaMediaPlayerTools;
import com.valsaro.media.core.DecoderType;
import com.valsaro.media.core.PlayerType;
import com.valsaro.media.event.OnPlayerEventListener;
import com.valsaro.media.model.DataSource;
import com.valsaro.media.model.Options;

import java.io.IOException;

/**
 * The STATE_ constants are the ints getState returns. A check such as state >= STATE_PREPARED also
 * matches the stopped, complete and error states.
 */
public interface IPlayer {	
	/** 空闲状态 */
	public static final int STATE_IDLE = 0;  //已创建; idle = created;

	/** 已initialize */
	public static final int STATE_INITIALIZED = 1;

	/* 准备中 */
	public static final int STATE_PREPARING = 2;

	/** 已准备 */
	public static final int STATE_PREPARED = 3;

	/** 播放中 */
	public static final int STATE_PLAYING = 4;

	/** 已暂停 */
	public static final int STATE_PAUSED = 5;

	/** 停止中 */
	public static final int STATE_STOPPING = 6;
		
	/** 已停止 */
	public static final int STATE_STOPPED = 7;

	/** 播完状态 */
	public static final int STATE_COMPLETE = 8;

	/** 错误状态 */
	public static final int STATE_ERROR = 9;
	

	/* ======================================================== *
	 * 播放器通用功能API                                             *       
	 * ======================================================== */
	
	/**
	 * 设置数据源
	 * @param context
	 * @param dataSource
	 * @throws IOException
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 */
	public void setDataSource(Context context, DataSource dataSource) throws IOException, IllegalArgumentException, IllegalStateException;
	
	
	/**
	 * 播放器设置配置选项
	 * @param option
	 */
	public void setOption(Options option);
	
	
	/**
	 * 准备播放
	 * @throws IllegalStateException the internal player engine has a illegal state.
	 */
	public void prepareAsync() throws IllegalStateException;
	
	
	/**
	 * Starts or resumes playback.
	 * @throws IllegalStateException the internal player engine has a illegal state.
	 */
	public void start() throws IllegalStateException;
	
	
	/**
	 * Screen will stay on during playback.
	 */
	public void setScreenOnWhilePlaying(boolean screenOn);

	
	/**
	 * Stops playback initiated with start().
	 * @throws IllegalStateException the internal player engine has a illegal state.
	 */
	public void stop() throws IllegalStateException;
	
	
	/**
	 * Pauses playback.
	 * @throws IllegalStateException the internal player engine has a illegal state.
	 */
	public void pause() throws IllegalStateException;
	
	
	/**
	 * 设置播放器的音量
	 * @param volume
	 */
	public void setVolume(float volume);
	
	
	/**
	 * Adjusts player's playback speed.
	 * 
	 * @param speed Playback speed with 1 being the regular one.
	 */
	public void setPlaySpeed(float speed);
	
	
	/**
	 * Run change orientation related actions.
	 */
	public void afterChangeOrientation();
	
	
	/**
	 * Seeks to specified time position.
	 * @param msec The offset in  milliseconds from the start to seek to.
	 * @throws IllegalStateException the internal player engine has a illegal state.
	 */
	public void seekTo(int msec) throws IllegalStateException;
	
	
	/**
	 * Gets the current playback position. 
	 * @return current playback position in milliseconds.
	 */
	public int getCurrentPosition();
	
	
	/**
	 * Releases resources associated with this player object
	 * @throws IllegalStateException the internal player engine has a illegal state.
	 */
	public void release() throws IllegalStateException;
	
	
	/**
	 * Resets the player to idle state. 
	 * @throws IllegalStateException the internal player engine has a illegal state.
	 */
	public void reset() throws IllegalStateException;
	
	
	/**
	 * Gets the duration of media's playback which is available to query once the player is in prepared state.
	 * @return duration in milliseconds.
	 */
	public int getDuration();

    /* ======================================================== *
	 * 播放器非通用功能API                                           *       
	 * ======================================================== */
	/**
	 * Set the audio stream type for this player.
	 * 
	 * @param streamtype The audio stream type
	 * @see android.media.AudioManager
	 */
    public void setAudioStreamType(int streamtype);

    
    /**
	 * Gets the video width.
	 * @return video width in pixels.
	 */
	public int getVideoWidth();
	
	
	/**
	 * Gets the video height.
	 * @return video height in pixels.
	 */
	public int getVideoHeight();
	

	/**
	 * Checks whether the player is playing.
	 * @return true if currently playing, false otherwise.
	 */
	public boolean isPlaying();
	
	
	/**
	 * Gets current state.
	 */
	public int getState();
	
	/**
	 * Get the player type.
	 * @return player type
	 */
	public PlayerType getPlayerType();

	/**
	 * Get the decoder type.
	 * @return decoder type
	 */
	public DecoderType getDecodeType();


    /* ======================================================== *
	 * 回调                                                  *       
	 * ======================================================== */

	public void setOnPlayerEventListener(OnPlayerEventListener listener);

	/**
	 * Interface definition of a callback to be invoked when <br/>the state of
	 * buffering changed.
	 */
	public interface OnBufferingUpdateListener {

        /**
		 * Called when status of buffer is updated.
		 * @param player
		 *     the player object
		 * @param percent
		 *     the percent value of the status
         * @param durationms
		 *     duration in milliseconds of the buffered
		 */
		public void onBufferingUpdate(IPlayer player, int percent, int durationms);


		/**
		 * Called when buffering begins. onBufferingEnd is its counterpart when buffering ends.
		 */
		public void onBufferingStart(IPlayer player);

		public void onBufferingEnd(IPlayer player);

	}

	/**
	 * Registers all three buffering callbacks at once, so an implementation must provide each of
	 * them.
	 */
	public void setOnBufferingUpdateListener(
			OnBufferingUpdateListener listener);

	/**
	 * Interface definition of a callback to be invoked when cached data changes.
	 * 
	 */
	public interface OnCachingUpdateListener {
		/**
		 * The cached amount is passed as an int together with the player that reports it.
		 */
		public void onCachingUpdate(IPlayer player, int cachedSize);
	}

	public void setOnCachingUpdateListener(OnCachingUpdateListener listener);

	
	/**
	 * Interface definition of a callback to be invoked when the traffic of the player changes.
	 * 
	 */
	public interface OnTrafficUpdateListener {
		
		/**
		 * Traffic is a long, so large totals are not truncated as an int would be.
		 */
		public void onTrafficUpdate(IPlayer player, long flow);
	}
	
	public void setOnTrafficUpdateListener(OnTrafficUpdateListener listener);

	/**
	 * Callback invoked when an error occurs during playback or setup.
	 * 
	 */
	public interface OnErrorListener {
		/**
		 * what is the only error detail passed. Unlike android.media.MediaPlayer there is no extra
		 * code.
		 */
		public boolean onError(IPlayer player, int what);
	}

	/**
	 * Receives errors from both setup and playback.
	 */
	public void setOnErrorListener(OnErrorListener listener);

	/**
	 * Register a callback to be invoked when the end of a media source has been
	 * reached during playback.
	 * 
	 */
	public interface OnCompletionListener {

		/**
		 * mp is the player that reached the end of its source.
		 */
		public void onCompletion(IPlayer mp);
	}

	public void setOnCompletionListener(OnCompletionListener listener);

	/**
	 * Register a callback to be invoked when the media source is ready for
	 * playback.
	 * 
	 */
	public interface OnPreparedListener {

		/**
		 * mp is the player that is now ready, so calling start is valid from here.
		 */
		public void onPrepared(IPlayer mp);

	}

	public void setOnPreparedListener(OnPreparedListener listener);

	/**
	 * Callback invoked when the first frame is ready for view.
	 * 
	 */
	public interface OnFirstFrameListener {

		/**
		 * Passes the player and an int time once the first frame can be shown.
		 */
		public void onFirstFrame(IPlayer mp, int time);
	}

	/**
	 * Register a callback to be invoked when update current position
	 * 
	 */
	public interface OnUpdatePositionListener {

		/**
		 * Receives only the position and no player instance, so one listener cannot tell two
		 * players apart.
		 */
		public void onUpdatePosition(int currentPosition);
	}

	public void setOnUpdatePositionListener(OnUpdatePositionListener listener);

	
	/**
	 * Inside IPlayer this nested type shadows the top-level OnVideoSizeChangedListener of the same
	 * package, which has no player or sar arguments.
	 */
	public interface OnVideoSizeChangedListener {
		public void onVideoSizeChanged(IPlayer mp, int width, int height, int sar);
	}

	/**
	 * Takes the nested IPlayer.OnVideoSizeChangedListener, not the top-level interface of the same
	 * name.
	 */
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
	
	/**
	 * Reports the cache duration together with download and playback info strings.
	 */
	public interface OnDecoderStatusAnalysisListener {

        /**
		 * Callback Decoder Status Analysis info.
		 * 
		 * @param iCacheDuration
		 *            cache time
		 * @param sDownloadInfo
		 *            cache log
		 * @param sPlaybackInfo
		 *            info about speeding
		 */
		public void onDecoderStatusReportInfo(IPlayer mp, int iCacheDuration, String sDownloadInfo, String sPlaybackInfo);
	}

	public void setOnDecoderStatusAnalysisListener(OnDecoderStatusAnalysisListener listener);

    /* ======================================================== *
	 * DIRECT VIEW PLAYER                                              *       
	 * ======================================================== */
	/**
	 * Clear the view in the player.
	 */
	public void clearPlayView();

	/**
	 * Sets the surfaceHolder to use for displaying the video portion of the media.
	 *
	 * @param sh the SurfaceHolder to use for video display
	 */
	public void setDisplay(SurfaceHolder sh);

	/**
	 * Sets the SurfaceHolder callback used for displaying the video portion of the media.
	 *
	 * @param callback the SurfaceHolder callback
	 */
	public void setDisplayCallback(SurfaceHolder.Callback callback);

	/**
	 * Sets the surface to use for displaying the video portion of the media.
	 *
	 * @param surface The {@link android.view.Surface} to use for video display
	 */
	public void setSurface(Surface surface);

	/**
	 * Sets the view to use for displaying the video portion of the media.
	 *
	 * @param view The view to use for video display
	 */
	public void setPlayView(View view);
	
	/**
	 * 设置 SohuCacheListener
	 */
	public void setSohuCacheListener(SofaMediaPlayerTools.SohuCacheListener sohuCacheListener);
}
