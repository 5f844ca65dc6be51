/*
 * On a compile error, clears the static combining flag and swaps the progress and normal video
 * views for the failure view. It then tells the share operation view that combining ended.
 */
package hy.sohu.com.app.ugc.share.view;

public class ErrorRunnable implements Runnable {
    private final CompileCallback callback;

    public ErrorRunnable(CompileCallback compileCallback) {
        this.callback = compileCallback;
    }

    @Override
    public void run() {
        InnerShareFeedActivity.videoCombining = false;
        callback.activity.showVideoGenerateFailedView();
        callback.activity.hideVideoGenerateView();
        callback.activity.hideNormalVideoUI();
        callback.activity.mShareOperationView.onVideoCombineEnd();
    }
}
