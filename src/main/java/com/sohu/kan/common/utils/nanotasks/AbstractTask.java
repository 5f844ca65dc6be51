/*
 * Runs a BackgroundWork on an AsyncTask worker thread, captures any exception it throws, and on
 * the main thread calls onSuccess or onError, skipping both if the task was cancelled.
 */
package com.sohu.kan.common.utils.nanotasks;

import android.os.AsyncTask;
import android.util.Log;

abstract class AbstractTask<T> extends AsyncTask<Void, Void, T> {

	private Exception exception;
	private BackgroundWork<T> backgroundWork;

	AbstractTask(BackgroundWork<T> backgroundWork) {
		this.backgroundWork = backgroundWork;
	}

	@Override
	protected final T doInBackground(Void... params) {
		T result = null;
		try {
			result = backgroundWork.doInBackground();
		} catch (Exception e) {
			// Stored rather than rethrown so onPostExecute can route it; the result then stays
			// null.
			this.exception = e;
		}
		return result;
	}

	@Override
	protected final void onPostExecute(T result) {
		if (isCancelled()) {
			return;
		}

		if (exception == null) {
			onSuccess(result);
		} else {
			Log.w(getClass().getSimpleName(), exception);
			onError(exception);
		}
	}

	protected abstract void onSuccess(T result);

	protected abstract void onError(Exception e);

}
