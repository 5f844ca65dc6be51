package com.sohu.kan.common.utils.nanotasks;

/**
 * Runs off the main thread; thrown exceptions reach onError, not onSuccess.
 */
public interface BackgroundWork<T> {

	/**
	 * Do something on a background thread.
	 * 
	 * @throws Exception
	 *             if you choose not to handle it.
	 */
	T doInBackground() throws Exception;

}
