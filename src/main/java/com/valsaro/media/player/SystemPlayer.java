/*
 * Adapts android.media.MediaPlayer to IPlayer, wrapping each IPlayer listener in the matching
 * MediaPlayer callback so listeners receive this wrapper rather than the raw player. A Handler
 * drives a position timer: start arms it; pause, stop, reset, release and completion disarm it;
 * while armed it passes getCurrentPosition to the position listener every 500 ms. The view given
 * at construction picks the output path: a SurfaceView is bound through setPlayView, a
 * TextureView's surface through setSurface.
 */
package com.valsaro.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.valsaro.media.Interface.IPlayer;
import com.valsaro.media.SofaMediaPlayerTools;
import com.valsaro.media.core.DecoderType;
import com.valsaro.media.core.PlayerType;
import com.valsaro.media.event.OnPlayerEventListener;
import com.valsaro.media.model.DataSource;
import com.valsaro.media.model.Options;
import com.valsaro.player.util.LogManager;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class SystemPlayer implements IPlayer{
	private static final String TAG = "NewSystemPlayer";

	private MediaPlayer mPlayer;
	private SurfaceView mSurfaceView;
	private TextureView mTextureView;
	private Context mContext;
	private static final int UPDATE_POSITION_MESSAGE = 100;
	private static final int DELAY_TIME = 500;
	private OnUpdatePositionListener mUpdatePositionListener;
	/**
	 * True while a chain of UPDATE_POSITION_MESSAGE posts is live, so repeated start calls cannot
	 * launch parallel chains.
	 */
	private final AtomicBoolean mTimerRunning;

	/**
	 * A Handler built with no Looper binds to the constructing thread's Looper, so position
	 * updates and listener calls run on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_POSITION_MESSAGE) {
				updatePosition();
				// Re-posts only while the flag is set; once stopPositonTimer clears it, a message
				// already being handled finishes this update but schedules no next one.
				if (mTimerRunning.get()) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(UPDATE_POSITION_MESSAGE), DELAY_TIME);
				}
			}
		}
	};

	public SystemPlayer(Context context, View playView) {
		mContext = context;
		LogManager.i(TAG, "dev---------NewSystemPlayer()");
		attachPlayView(playView);
		// The only assignment of mPlayer, so after release this wrapper cannot be used for
		// playback again.
		mPlayer = new MediaPlayer();
		mTimerRunning = new AtomicBoolean(false);
	}

	private void attachPlayView(View playView) {
		if (playView != null) {
			// SurfaceView and TextureView are separate View subclasses, so at most one branch sets
			// a field; any other view type sets neither, and then neither setPlayView nor
			// setSurface attaches output.
			if (playView instanceof SurfaceView) {
				LogManager.i(TAG, "dev---------NewSystemPlayer, attachPlayView(), SurfaceView");
				mSurfaceView = (SurfaceView) playView;
			}
			if (playView instanceof TextureView) {
				LogManager.i(TAG, "dev---------NewSystemPlayer, attachPlayView(), TextureView");
				mTextureView = (TextureView) playView;
			}
		}else {
			LogManager.e(TAG, "SystemPlayer attachPlayView, playView is null");
		}
	}

	private void startPositonTimer() {
		// compareAndSet lets only the first of repeated start calls post a message; the first
		// update arrives 500 ms after that call.
		if (mTimerRunning.compareAndSet(false, true)) {
			mHandler.sendMessageDelayed(mHandler.obtainMessage(UPDATE_POSITION_MESSAGE), DELAY_TIME);
		}
	}

	private void stopPositonTimer() {
		if (mTimerRunning.get()) {
			// Dropping queued messages and clearing the flag ends the chain from both sides:
			// nothing stays pending, and a handler already running will not re-post.
			mHandler.removeMessages(UPDATE_POSITION_MESSAGE);
		}
		mTimerRunning.set(false);
	}

	private void updatePosition() {
		if (mUpdatePositionListener != null) {
			int position = getCurrentPosition();
			// Negative positions are dropped instead of forwarded.
			if (position >= 0) {
				mUpdatePositionListener.onUpdatePosition(position);
			}
		}
	}

	@Override
	public void afterChangeOrientation() {

	}

	@Override
	public void clearPlayView() {

	}

	@Override
	public int getCurrentPosition() {
		return mPlayer.getCurrentPosition();
	}

	@Override
	public DecoderType getDecodeType() {
		return DecoderType.DECODER_TYPE_SYSTEM;
	}

	@Override
	public int getDuration() {
		return mPlayer.getDuration();
	}

	@Override
	public PlayerType getPlayerType() {
		return PlayerType.SYSTEM_TYPE;
	}

	@Override
	public int getState() {
		return 0;
	}

	@Override
	public int getVideoHeight() {
		try {
			return mPlayer.getVideoHeight();
		}catch (IllegalStateException e) {
			LogManager.e(TAG, "dev-------getVideoHeight() call with: " + "IllegalStateException" + e.getMessage());
		}catch (Exception e) {
			LogManager.e(TAG, "dev-------getVideoHeight() call with: " + "Exception" + e.getMessage());
		}
		// Reached only after an exception; the caller sees 0 as the size.
		return 0;
	}

	@Override
	public int getVideoWidth() {
		try {
			return mPlayer.getVideoWidth();
		}catch (IllegalStateException e) {
			LogManager.e(TAG, "dev-------getVideoWidth() call with: " + "IllegalStateException" + e.getMessage());
		}catch (Exception e) {
			LogManager.e(TAG, "dev-------getVideoWidth() call with: " + "Exception" + e.getMessage());
		}
		return 0;
	}

	@Override
	public boolean isPlaying() {
		try {
			return mPlayer.isPlaying();
		} catch (IllegalStateException e) {
			// MediaPlayer throws IllegalStateException from isPlaying in some states, such as
			// after release; that is reported as not playing.
			return false;
		}
	}

	@Override
	public void pause() throws IllegalStateException {
		// The timer stops before the player call, so position updates have ceased even if pause
		// throws.
		stopPositonTimer();
		if (mPlayer != null) {
			mPlayer.pause();
		}
	}

	@Override
	public void prepareAsync() throws IllegalStateException {
		mPlayer.prepareAsync();
	}

	@Override
	public void release() throws IllegalStateException {
		// Same order as pause: the timer stops first so no later update queries a released player.
		stopPositonTimer();
		if (mPlayer != null) {
			mPlayer.release();
		}
	}

	@Override
	public void reset() throws IllegalStateException {
		stopPositonTimer();
		if (mPlayer != null) {
			mPlayer.reset();
		}
	}

	@Override
	public void seekTo(int msec) throws IllegalStateException {
		if (mPlayer != null) {
			mPlayer.seekTo(msec);
		}
	}

	@Override
	public void setAudioStreamType(int streamtype) {
		mPlayer.setAudioStreamType(streamtype);
	}

	@Override
	public void setDataSource(Context context, DataSource dataSource) throws IOException, IllegalArgumentException, IllegalStateException
	{
		String videoPath = dataSource.getPath();
		// A null or empty path is skipped without error, leaving the player with no source.
		if (!TextUtils.isEmpty(videoPath) && mPlayer != null) {
			mPlayer.setDataSource(context, Uri.parse(videoPath));
		}
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {

	}

	@Override
	public void setDisplayCallback(SurfaceHolder.Callback callback) {

	}

	@Override
	public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {

	}

	@Override
	public void setOnCachingUpdateListener(final OnCachingUpdateListener listener) {
		if (listener == null) {
			mPlayer.setOnBufferingUpdateListener(null);
		} else {
			mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					// MediaPlayer's buffering percentage, 0 to 100, reaches the caching listener,
					// with this wrapper as the player argument.
					listener.onCachingUpdate(SystemPlayer.this, percent);
				}
			});
		}
	}

	@Override
	public void setOnCompletionListener(final OnCompletionListener listener) {
		if (listener == null) {
			mPlayer.setOnCompletionListener(null);
		} else {
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Position reporting ends before the caller hears of completion, so no update
					// follows the completion callback.
					stopPositonTimer();
					listener.onCompletion(SystemPlayer.this);
				}
			});
		}
	}

	@Override
	public void setOnDecoderStatusAnalysisListener(OnDecoderStatusAnalysisListener listener) {

	}

	@Override
	public void setOnErrorListener(final OnErrorListener listener) {
		if (listener == null) {
			mPlayer.setOnErrorListener(null);
		} else {
			mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Only the extra code reaches the listener; the what code is dropped. The
					// listener's return value tells MediaPlayer whether the error was handled, and
					// false makes MediaPlayer go on to call the completion listener.
					return listener.onError(SystemPlayer.this, extra);
				}
			});
		}
	}

	@Override
	public void setOnPlayerEventListener(OnPlayerEventListener listener) {

	}

	@Override
	public void setOnPreparedListener(final OnPreparedListener listener) {
		if (listener == null) {
			mPlayer.setOnPreparedListener(null);
		} else {
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					listener.onPrepared(SystemPlayer.this);
				}
			});
		}
	}

	@Override
	public void setOnTrafficUpdateListener(OnTrafficUpdateListener listener) {

	}

	@Override
	public void setOnUpdatePositionListener(OnUpdatePositionListener listener) {
		// Kept in a field rather than on MediaPlayer because positions come from this class's own
		// timer; it can be set before or after start.
		mUpdatePositionListener = listener;
	}

	@Override
	public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
		if (listener == null) {
			mPlayer.setOnVideoSizeChangedListener(null);
		} else {
			mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
					listener.onVideoSizeChanged(SystemPlayer.this, width, height, 0);
				}
			});
		}
	}

	@Override
	public void setOption(Options option) {

	}

	@Override
	public void setPlaySpeed(float speed) {

	}

	@Override
	public void setPlayView(View playView) {
		// The argument is not read; binding uses the holder of the SurfaceView given at
		// construction, and does nothing if none was given.
		if (mPlayer != null && mSurfaceView != null) {
			mPlayer.setDisplay(mSurfaceView.getHolder());
		}
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		mPlayer.setScreenOnWhilePlaying(screenOn);
	}

	@Override
	public void setSohuCacheListener(SofaMediaPlayerTools.SohuCacheListener sohuCacheListener) {

	}

	@Override
	public void setSurface(Surface surface) {
		LogManager.i(TAG, "dev---------SystemPlayer, setSurface()");
		// Takes effect only when a TextureView was given at construction; with a SurfaceView the
		// display goes through setPlayView instead.
		if (mPlayer != null && mTextureView != null && surface != null) {
			LogManager.i(TAG, "dev---------SystemPlayer, setSurface()");
			mPlayer.setSurface(surface);
		}
	}

	@Override
	public void setVolume(float volume) {
		// Volume is all-or-nothing: any positive value sets both channels to full, so 0.3 becomes
		// 1, while 0 or less mutes both.
		mPlayer.setVolume(volume > 0 ? 1 : 0, volume > 0 ? 1 : 0);
	}

	@Override
	public void start() throws IllegalStateException {
		startPositonTimer();
		if (mPlayer != null) {
			mPlayer.start();
		}
	}

	@Override
	public void stop() throws IllegalStateException {
		stopPositonTimer();
		if (mPlayer != null) {
			mPlayer.stop();
		}
	}

}
