/*
 * Shows one compile progress tick on the main thread: it disables the right navigation button,
 * shows the generating view and writes the percentage, so a progress of 42 displays as 42%.
 */
package hy.sohu.com.app.ugc.share.view;

public class ProgressRunnable implements Runnable {
    private final CompileCallback callback;
    private final int progress;
    public ProgressRunnable(CompileCallback compileCallback, int progress) {
        this.callback = compileCallback;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {
            callback.activity.hyNavigation.setRightNormalButtonEnabled(false);
            callback.activity.hideVideoGenerateFailedView();
            callback.activity.showVideoGenerateView();
            callback.activity.hideNormalVideoUI();
            callback.activity.mLayoutVideoGePer.setText(progress+ "%");
        } catch (Exception e) {
        }
    }
}
