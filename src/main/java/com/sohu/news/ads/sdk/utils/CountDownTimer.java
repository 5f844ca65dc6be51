package com.sohu.news.ads.sdk.utils;

import android.os.Handler;
import android.os.Message;

/**
 * Callbacks run on the thread that created the instance, because the Handler is built without an
 * explicit Looper. Time is only reduced when a tick is handled, so pausing keeps the remaining
 * time.
 */
public abstract class CountDownTimer {

	/**
	 * Millis remaining until the countdown is done.
	 */
	private long mMillisInFuture;

	/**
	 * The interval in millis that the user receives callbacks
	 */
	private final long mCountdownInterval;

	private boolean mCancelled = false;

	/**
	 * @param millisInFuture
	 *            The number of millis in the future from the call to {@link #start()} until the
	 *            countdown is done and {@link #onFinish()} is called.
	 * @param countDownInterval
	 *            The interval along the way to receive {@link #onTick(long)} callbacks.
	 */
	public CountDownTimer(long millisInFuture, long countDownInterval) {
		mMillisInFuture = millisInFuture;
		mCountdownInterval = countDownInterval;
	}

	/**
	 * Cancel the countdown.
	 */
	public synchronized final void cancel() {
		mCancelled = true;
		mHandler.removeMessages(MSG);
	}

	/**
	 * Start the countdown.
	 */
	public synchronized final CountDownTimer start() {
		mCancelled = false;
		// Zero or negative time calls onFinish at once, on the caller's thread.
		if (mMillisInFuture <= 0) {
			onFinish();
		} else {

			mHandler.sendMessage(mHandler.obtainMessage(MSG));

		}
		return this;
	}
	
	
	/**
	 * Reflects only the remaining time, not whether the timer is cancelled or paused.
	 */
	public boolean isRuning() {
		
		return mMillisInFuture>0;
	}
	
	public long getLeftTime() {
		return mMillisInFuture;
	}
	
	public boolean isCancelled() {
		return mCancelled;
	}
	
	public void pause() {
		mHandler.removeMessages(MSG);
	}
	
	public void resume() {
		// The next tick comes a full interval after resume, not after the time left in the
		// interrupted interval.
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG), mCountdownInterval);
	}

	/**
	 * Callback fired on regular interval.
	 * 
	 * @param millisUntilFinished
	 *            The amount of time until finished.
	 */
	public abstract void onTick(long millisUntilFinished);

	/**
	 * Callback fired when the time is up.
	 */
	public abstract void onFinish();

	private static final int MSG = 1;

	// handles counting down
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			synchronized (CountDownTimer.this) {
				if (mCancelled) {
					return;
				}

				if (mMillisInFuture <= 0) {
					// Marking the timer cancelled makes any message still queued return without
					// firing onFinish again.
					mCancelled = true;
					onFinish();
				} else {
					onTick(mMillisInFuture);
					// onTick gets the value before it is reduced. For 3000 and 1000 it gets 3000,
					// 2000 and 1000, then onFinish comes one interval after the last tick.
					mMillisInFuture = mMillisInFuture - mCountdownInterval;
					sendMessageDelayed(obtainMessage(MSG), mCountdownInterval);
				}
			}
		}
	};
}
