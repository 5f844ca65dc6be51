package com.valsaro.player;

import android.view.MotionEvent;

import com.valsaro.api.SohuCacheIndicator;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.widget.SohuDisPlayView;

import java.io.IOException;

/**
 * 所有播放组件抽象类，包括播放控制的抽象和回调接口的定义
 *
 */
public abstract class BasePlayer {

	private static final String TAG = "BasePlayer";

	/** Player type flag, and Player is a system player */
	public static final int TYPE_SYSTEM = 0;

	/** Player type flag, and Player is a sohu player */
	public static final int TYPE_SOHU = 1;

	/** Player type flag, and Player is a VR player */
	public static final int TYPE_VR = 2;

	public static final String SCENE_CURRENT_POSITION = "current_position";

	/** Mode of Playing.*/
	public static final int MODE_VIDEO = 0;

	public static final int MODE_AUDIO = 1;

	/**
	 * Play states held in mPlayState; the value starts at STATE_STOPPED. The isXxx() predicates
	 * compare against exactly these six values.
	 */
	public static final int STATE_STOPPED = 0;

	public static final int STATE_PREPARING = 1;

	public static final int STATE_PREPARED = 2;

	public static final int STATE_PAUSED = 3;

	public static final int STATE_PLAYING = 4;

	public static final int STATE_COMPLETED = 5;

	/**
	 * Mode of Playing
	 */
	protected int mMode = MODE_VIDEO;

	/**
	 * Guards only mPlayState. Listener fields, mMode, mAutoPlay and mType are read and written
	 * without it.
	 */
	private final Object mPlayStateLock = new Object();

	private int mPlayState = STATE_STOPPED;

	/**
	 * Whether playback starts automatically
	 */
	protected boolean mAutoPlay = true;

	/**
	 * Left at 0, equal to TYPE_SYSTEM, until setType() is called.
	 */
	private int mType;

	/**
	 * Notified only from setPlayState, and only when the stored state differs from the previous
	 * one.
	 */
	public interface OnStateChangedListener {
		void onStateChanged(BasePlayer mp, int stateCode);
	}

	/**
	 * Subclasses deliver events through these fields. Each stays null until its setter is called,
	 * and most are set back to null by unRegisterListeners().
	 */
	protected OnBufferedListener mOnBufferedListener;

	protected OnCatonAnalysisListener mOnCatonAnalysisListener;

	protected OnCompletionListener mOnCompletionListener;

	protected OnErrorListener mOnErrorListener;

	protected OnPreparedListener mOnPreparedListener;

	protected OnSeekCompleteListener mOnSeekCompleteListener;

	protected OnStateChangedListener mOnStateChangedListener;

	protected OnVideoSizeChangedListener mOnVideoSizeChangedListener;

	protected OnVideoViewClickListener mOnVideoViewClickListener;

	protected OnVideoViewBuildListener mOnVideoViewBuildListener;

	public void setOnStateChangedListener(OnStateChangedListener l) {
		mOnStateChangedListener = l;
	}

	/**
	 * Listener for buffered event
	 */
	public interface OnBufferedListener {

		/**
		 * Called to update status in buffering while playing
		 * 
		 * @param speed
		 *            Buffer speed in this download.
		 * @param percent
		 *            Percentage in this download.
		 * @param mp
		 *            The player
		 */
		void onBuffered(BasePlayer mp, int percent, int speed);
	}

	/**
	 * Listener for catonanalysis event
	 */
	public interface OnCatonAnalysisListener {

		/**
		 * Called to report the caton info
		 * 
		 * @param info
		 *            The caton info.
		 */
		void onReportCatonInfo(String info);
	}

	/**
	 * Listener for completion event
	 */
	public interface OnCompletionListener {
		/**
		 * Called to notify the app on playing completed and blocking till the
		 * return of this method
		 * 
		 * @param mp
		 *            The player
		 */
		void onCompletion(BasePlayer mp);
	}

	public interface OnVideoViewClickListener {

		void onSingleTapConfirmed(MotionEvent event);

		void onDoubleTap(MotionEvent event);

	}

	public interface OnVideoViewBuildListener {

		void onBuild(SohuDisPlayView videoView);

		void onUnBuild();
	}

	/**
	 * Listener for error event
	 * 
	 */
	public interface OnErrorListener {
		/**
		 * Called when encounters an error and blocking till the return of this method
		 * 
		 * @param error
		 *            Error code
		 * @param mp
		 *            The player
		 * @param stat
		 *            Error code generated during running
		 * @return return true if error is handled.
		 */
		boolean onError(BasePlayer mp, int error, int stat);
	}

	/**
	 * Listener for preparing
	 */
	public interface OnPreparedListener {

		/**
		 * Called to notify the app on prepared and blocking till the return of this method.
		 * 
		 * @param mp
		 *            The player
		 */
		void onPrepared(BasePlayer mp);
	}

	/**
	 * Listener for seeking completion event
	 */
	public interface OnSeekCompleteListener {
		/**
		 * Called to notify the app on seek completion and blocking till the return of this method
		 * 
		 * @param mp
		 *            The player
		 */
		void onSeekComplete(BasePlayer mp);
	}

	/**
	 * Listener for video size changed event
	 */
	public interface OnVideoSizeChangedListener {
		/**
		 * Called to notify the app on new video sized is available and blocking till the return of
		 * this method
		 * 
		 * @param mp
		 *            The player
		 * @param width
		 *            The new width of the video
		 * @param height
		 *            The new height of the video
		 */
		void onVideoSizeChanged(BasePlayer mp, int width, int height);
	}

	public abstract Object GetMediacodecObj();

	/**
	 * Returns the id of the audio session associated with this player.
	 * 
	 * @return the id of the audio session, or 0 if this feature is not supported.
	 */
	public abstract int getAudioSessionId();

	/**
	 * Returns buffer speed of video file in KB/s.
	 */
	public abstract int getBufferSpeed();

	/**
	 * Returns the buffered data length of file in MS
	 */
	public abstract int getCachePostion();

	/**
	 * Returns current playing position of video file in MS.
	 */
	public abstract int getCurrentPosition();

	/**
	 * Returns total length of video file in MS.
	 */
	public abstract int getDuration();

	/**
	 * Returns type of the Player. It can be TYPE_SYSTEM, TYPE_SOHU or TYPE_VR.
	 * 
	 * @return type value in BasePlayer.TYPE_XXX.
	 */
	public int getType() {
		return mType;
	}

	/**
	 * Returns type of the Player. It can be TYPE_SYSTEM, TYPE_SOHU or TYPE_VR.
	 * 
	 * @return type value in BasePlayer.TYPE_XXX.
	 */
	public int getmType() {
		// Returns the same field as getType().
		return mType;
	}

	/**
	 * Returns height of video.
	 */
	public abstract int getVideoHeight();

	/**
	 * Returns width of video.
	 */
	public abstract int getVideoWidth();

	/**
	 * Returns current volume of player.
	 */
	public abstract int getVolume();

	/**
	 * Reads under mPlayStateLock so a state written on another thread is seen here.
	 */
	public int getPlayState() {
		synchronized (mPlayStateLock) {
			return mPlayState;
		}
	}

	public boolean isAutoPlay() {
		return mAutoPlay;
	}

	/**
	 * Each isXxx() takes its own snapshot of the state, so two checks in a row may see different
	 * states if another thread changes it in between.
	 */
	public boolean isComplete() {
		return getPlayState() == STATE_COMPLETED;
	}

	public boolean isPaused() {
		return getPlayState() == STATE_PAUSED;
	}

	public boolean isPlaying() {
		return getPlayState() == STATE_PLAYING;
	}

	public boolean isPrepared() {
		return getPlayState() == STATE_PREPARED;
	}

	public boolean isPreparing() {
		return getPlayState() == STATE_PREPARING;
	}

	public boolean isStopped() {
		return getPlayState() == STATE_STOPPED;
	}

	/**
	 * Pauses the player. Call start() to resume.
	 * 
	 * @throws IllegalStateException
	 *             if it is called in an invalid state.
	 */
	public abstract void pause() throws IllegalStateException;

	/**
	 * Plays video.
	 * 
	 * @throws IOException
	 * @throws IllegalStateException
	 * @throws IllegalArgumentException
	 */
	public abstract void play(String localPath, int mode, int from, int site, boolean change,
			boolean isSkipAD, boolean isSupportSubtitles, int size, SohuCacheIndicator indicator,
			int definitionFront) throws IllegalArgumentException, IllegalStateException, IOException;

	/**
	 * Prepares the player for playback, synchronously. After setting the datasource and the
	 * display surface, you need to either call prepare() or prepareAsync().
	 * 
	 * @see #prepareAsync(int)
	 * @throws IOException
	 * @throws IllegalStateException
	 *             if it is called in a invalid state
	 */
	public abstract void prepare(int mode) throws IOException, IllegalStateException;

	/**
	 * Prepares the player for playback, asynchronously. After setting the datasource and the
	 * display surface, you need to either call prepare() or prepareAsync().
	 * <p>
	 * When it is done, the listener's onPrepared(BasePlayer) will be called.
	 * 
	 * @throws IllegalStateException
	 *             if it is called in a invalid state
	 */
	public abstract void prepareAsync(int mode) throws IllegalStateException;

	/**
	 * Releases the player.
	 */
	public abstract void release();

	/**
	 * Resets the player.
	 */
	public abstract void reset();

	/**
	 * Seeks to specified time position.
	 * 
	 * @param msec
	 *            the offset in milliseconds from the start to seek to.
	 * @throws IllegalStateException
	 *             if it is called in an invalid state.
	 */
	public abstract void seekTo(int msec) throws IllegalStateException;

	/**
	 * Sets the data source as a content Uri.
	 * 
	 * @param localPath
	 *            the content Uri.
	 * @param from
	 *            the play chain information.
	 * @param site
	 *            the play chain information.
	 * @param channel
	 *            the play chain information.
	 * @see android.media.MediaPlayer#setDataSource(String)
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public abstract void setDataSource(String localPath, int from, int site, int channel)
			throws IOException, IllegalArgumentException, IllegalStateException;

	/**
	 * Sets the audio stream type of the player.
	 * 
	 * @param dataSourceType
	 *            int
	 * @see android.media.MediaPlayer#setAudioStreamType(int)
	 */
	public abstract void setAudioStreamType(int dataSourceType);

	/**
	 * Sets the display to use for the video portion of the media.
	 */
	public abstract void setDisplay();

	/**
	 * Sets whether to keep the screen on when the MediaPlayer is playing.
	 * <p>
	 * 
	 * @param screenOn
	 *            Supplied with true to keep a bright screen on and false will let it go.
	 */
	public abstract void setScreenOnWhilePlaying(boolean screenOn);

	public void setOnBufferedListener(OnBufferedListener l) {
		mOnBufferedListener = l;
	}

	public void setOnCatonAnalysisListener(OnCatonAnalysisListener l) {
		mOnCatonAnalysisListener = l;
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	public void setOnVideoViewClickListener(OnVideoViewClickListener onVideoViewClickListener) {
		mOnVideoViewClickListener = onVideoViewClickListener;
	}

	public void setOnErrorListener(OnErrorListener l) {
		mOnErrorListener = l;
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
		mOnSeekCompleteListener = l;
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
		mOnVideoSizeChangedListener = l;
	}

	public void setOnVideoViewBuildListener(OnVideoViewBuildListener onVideoViewBuildListener) {
		mOnVideoViewBuildListener = onVideoViewBuildListener;
	}

	/**
	 * Starts or resumes playback. If playback had previously been paused, playback will continue
	 * from where it was paused. If playback had been stopped, or never started before, playback
	 * will start at the beginning.
	 * 
	 * @throws IllegalStateException
	 *             if it is called in an invalid streaming state
	 */
	public abstract void start() throws IllegalStateException;

	public void setAutoPlay(boolean mAutoPlay) {
		this.mAutoPlay = mAutoPlay;
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	/**
	 * Always requests the state-change callback; use the two-argument form to update silently.
	 */
	public void setPlayState(int state) {
		setPlayState(state, true);
	}

	/**
	 * Stores the new state under the lock, then notifies outside it. The listener fires only when
	 * callback is true and the value really changed. For example, setPlayState(STATE_PLAYING)
	 * while already STATE_PLAYING logs but does not notify.
	 */
	public void setPlayState(int state, boolean callback) {

		int oldstat;
		synchronized (mPlayStateLock) {
			oldstat = mPlayState;
			mPlayState = state;
		}
		LogManager.d(TAG, "currentstat=" + state + "&&&&&        oldstat=" + oldstat);
		// The listener runs on the calling thread after the lock is released, so it may call
		// getPlayState() or setPlayState() without blocking on mPlayStateLock.
		if (callback && oldstat != state && mOnStateChangedListener != null) {
			mOnStateChangedListener.onStateChanged(this, state);
		}
	}

	/**
	 * Sets the type of the player.
	 * 
	 * @param type
	 *            int
	 */
	public void setType(int type) {
		mType = type;
	}

	/**
	 * Sets whether the player has volume.
	 */
	public abstract void setVolume(boolean isVolume);

	/**
	 * Stops the player.
	 */
	public abstract void stop() throws IllegalStateException;

	public abstract void setTouchEnable(boolean enable);

	public abstract void visualAngleReset();

	/**
	 * Clears every event listener except mOnStateChangedListener and mOnVideoViewBuildListener,
	 * which keep their current values.
	 */
	public void unRegisterListeners() {
		mOnBufferedListener = null;
		mOnCatonAnalysisListener = null;
		mOnCompletionListener = null;
		mOnErrorListener = null;
		mOnPreparedListener = null;
		mOnSeekCompleteListener = null;
		mOnVideoSizeChangedListener = null;
		mOnVideoViewClickListener = null;
	}

}
