/*
 * Runs on the main thread after a successful compile. It points the edited video at the output
 * path, then either restores the normal share UI or hands off to bitmap extraction.
 */
package hy.sohu.com.app.ugc.share.view;

public class CompleteRunnable implements Runnable {
    private final CompileCallback callback;
    public CompleteRunnable(CompileCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            callback.activity.editVideo.type = 4;
            callback.activity.editVideo.setAbsolutePath(callback.activity.videoEditUrl);
            // When the event needs a new picture, extratBitmap takes over and videoCombining stays
            // set here; otherwise the combine is finished and the UI is unlocked.
            if (!callback.activity.event.getNeedRecreatePic()){
                callback.activity.hyNavigation.setRightNormalButtonEnabled(true);
                callback.activity.mLayoutVideoGePer.setText("100%");
                callback.activity.hideVideoGenerateFailedView();
                callback.activity.hideVideoGenerateView();
                callback.activity.showNormalVideoUI();
                InnerShareFeedActivity.videoCombining = false;
                callback.activity.mShareOperationView.onVideoCombineEnd();
            }else{
                callback.activity.extratBitmap();
            }
        } catch (Exception e) {
            e.printStackTrace();
            InnerShareFeedActivity.videoCombining = false;
        }
    }
}
