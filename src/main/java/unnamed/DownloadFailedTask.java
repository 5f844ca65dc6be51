/*
 * Shows the load-error toast for a failed downloadImage request; DownloadCallback runs it on the
 * main thread.
 */
package unnamed;

public class DownloadFailedTask implements Runnable {
    public final DownloadCallback callback;
    public DownloadFailedTask(DownloadCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.chatImageSaver.showSaveToast(false);
    }
}
