package com.sohu.kan.common.utils.nanotasks;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * Runs a piece of work off the main thread and hands its result (or its exception) to the
 * completion on the main thread, unless the context is gone by then.
 */
public final class Tasks {

	private Tasks() {
	}

	public static <T> AsyncTask<Void, Void, T> executeInBackground(Context context, BackgroundWork<T> backgroundWork,
	                                                                Completion<T> completion) {
		ContextTask<T> task = new ContextTask<T>(context, backgroundWork, completion);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return task;
	}

	/**
	 * Holds the context weakly, so a finished screen is not kept for the work.
	 */
	private static final class ContextTask<T> extends AbstractTask<T> {

		private final WeakReference<Context> contextRef;
		private final Completion<T> completion;

		ContextTask(Context context, BackgroundWork<T> backgroundWork, Completion<T> completion) {
			super(backgroundWork);
			this.contextRef = new WeakReference<Context>(context);
			this.completion = completion;
		}

		@Override
		protected void onSuccess(T result) {
			Context context = contextRef.get();
			if (context != null && completion != null) {
				completion.onSuccess(context, result);
			}
		}

		@Override
		protected void onError(Exception e) {
			Context context = contextRef.get();
			if (context != null && completion != null) {
				completion.onError(context, e);
			}
		}
	}
}
