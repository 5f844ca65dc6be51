/*
 * Receives a video compile job's error, progress and success callbacks for the inner share screen.
 * Each one is handed to the app's main-thread executor as ErrorRunnable, ProgressRunnable or
 * CompleteRunnable, so those update the activity's views there rather than on the caller's thread.
 */
package hy.sohu.com.app.ugc.share.view;

import com.sohu.record.callback.ICompileCallback;

import hy.sohu.com.app.HyApp;

import unnamed.Logger2;

public class CompileCallback implements ICompileCallback {
    /**
     * Kept public so the posted Runnables can reach the activity's views and flags through
     * callback.activity.
     */
    public final InnerShareFeedActivity activity;

    public CompileCallback(InnerShareFeedActivity innerShareFeedActivity) {
        this.activity = innerShareFeedActivity;
    }

    @Override
    public void onError(int code) {
        Logger2.print("cx_clip", "onError=" + code);
        HyApp.getExecutors().mainThread().execute(new ErrorRunnable(CompileCallback.this));
    }

    @Override
    public void onProgress(int progress) {
        Logger2.print("cx_clip", "onProgress=" + progress);
        HyApp.getExecutors().mainThread().execute(new ProgressRunnable(CompileCallback.this, progress));
    }

    @Override
    public void onSuccess() {
        HyApp.getExecutors().mainThread().execute(new CompleteRunnable(CompileCallback.this));
    }
}
