/*
 * Wraps one Android AsyncTask behind a chainable builder: newTask creates the task at once, the
 * setters store up to three listeners, and execute starts it. The anonymous task reads the
 * listener fields only when each phase runs, so any listener set before execute is used. The pre
 * and post steps run on the main thread and the background step on a worker thread. The static
 * helpers build tasks whose background step either sleeps or runs a caller's work, and then
 * returns null.
 */
package com.sohu.kan.common.utils;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.HashMap;

public class AsyncTasker {
    private AsyncTask task;
    private ProgressDialog progressDialog;
    private OnPreExecute preListener;
    private DoInBackground doListener;
    private OnPostExecute postListener;
    private HashMap<String, Object> map;

    public AsyncTasker setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
        return this;
    }

    public AsyncTasker setOnPreExecute(OnPreExecute onPre) {
        this.preListener = onPre;
        return this;
    }

    public AsyncTasker setDoInBackground(DoInBackground onBackground) {
        this.doListener = onBackground;
        return this;
    }


    public AsyncTasker setOnPostExecute(OnPostExecute onPost) {
        this.postListener = onPost;
        return this;
    }

    /**
     * The AsyncTask is built here, once per instance; an AsyncTask can run only once, so each
     * AsyncTasker can be executed a single time.
     */
    private AsyncTasker() {
        task = createTask();
    }

    public static AsyncTasker newTask() {
        return new AsyncTasker();
    }

    public AsyncTasker execute() {
        // The three-element array holds only nulls, and the background step ignores its arguments.
        task.execute(new Void[3]);
        return this;
    }


    private <T> AsyncTask createTask() {

        return new AsyncTask<Void, Void, T>() {

            @Override
            public void onPreExecute() {
                if (preListener != null)
                    preListener.onPreExecute();
                super.onPreExecute();
            }

            // A missing listener, a null result or an exception thrown by the listener all give
            // null; the exception is only printed, and onPostExecute still runs with null.
            @Override
            public T doInBackground(Void... params) {
                if (doListener != null)
                    try {
                        // The cast is unchecked, so a result of the wrong type surfaces only where
                        // the post listener uses it.
                        T o = (T) doListener.doInBackground();
                        if (o != null) {
                            return o;
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                return null;
            }

            @Override
            public void onPostExecute(T result) {
                if (postListener != null) {
                    postListener.onPostExecute(result);
                }
                super.onPostExecute(result);
            }

        };

    }

    /**
     * Returns an unstarted task whose background step sleeps seconds times 1000 ms, e.g. 3 gives
     * 3000 ms; an interrupt ends the sleep early and is printed.
     */
    public static AsyncTasker delayedTask(final int seconds) {
        return new AsyncTasker().setDoInBackground(new DoInBackground() {
            @Override
            public <T> T doInBackground() {

                try {
                    Thread.sleep(seconds * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * Unit picks the multiplier: Second gives size*1000 ms, MilliSecond gives size ms, and any
     * other value, including null, skips the sleep.
     */
    public static AsyncTasker delayedTask(final int size, final Unit unit) {
        return new AsyncTasker().setDoInBackground(new DoInBackground() {
            @Override
            public <T> T doInBackground() {

                try {
                    if (unit == Unit.Second)
                        Thread.sleep(size * 1000);
                    else if (unit == Unit.MilliSecond)
                        Thread.sleep(size);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * Unlike delayedTask, this starts the task at once; the post listener always receives null, so
     * it serves only as a timed callback on the main thread.
     */
    public static AsyncTasker executeDelayedTask(final int size, final Unit unit,
                                                 final OnPostExecute onPostExecute) {
        return new AsyncTasker().setDoInBackground(new DoInBackground() {
            @Override
            public <T> T doInBackground() {

                try {
                    if (unit == Unit.Second)
                        Thread.sleep(size * 1000);
                    else if (unit == Unit.MilliSecond)
                        Thread.sleep(size);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }).setOnPostExecute(onPostExecute).execute();
    }

    /**
     * The delay is taken in seconds.
     */
    public static AsyncTasker executeDelayedTask(final int seconds, final OnPostExecute onPostExecute) {
        return executeDelayedTask(seconds, Unit.Second, onPostExecute);
    }

    /**
     * The wrapper discards the caller's result and sets no post listener, so the outcome of the
     * work is not delivered anywhere; a null argument starts nothing.
     */
    public static void executeNoneUITask(final DoInBackground doInBackground) {
        if (doInBackground != null)
            new AsyncTasker().setDoInBackground(new DoInBackground() {
                @Override
                public <T> T doInBackground() {
                    doInBackground.doInBackground();
                    return null;
                }
            }).execute();
    }

    public interface OnPreExecute {
        void onPreExecute();
    }

    public interface DoInBackground {
        <T> T doInBackground();
    }

    public interface OnPostExecute<T> {
        void onPostExecute(T result);
    }

    public enum Unit {
        Second, MilliSecond
    }
}
