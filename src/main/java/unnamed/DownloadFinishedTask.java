/*
 * Copies the downloaded file to its gallery path on the main thread, shows the result toast, then
 * records savePath as localUrl only when the callback's flag is set.
 */
package unnamed;

import java.io.IOException;

public class DownloadFinishedTask implements Runnable {
    public final DownloadCallback callback;
    public DownloadFinishedTask(DownloadCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        boolean isCopy;
        try {
            ImageUtils.copyImageToGallery(callback.savePath, callback.fileName);
            isCopy = true;
        } catch (IOException e) {
            isCopy = false;
        }
        callback.chatImageSaver.showSaveToast(isCopy);
        if (callback.updateLocalUrl){
            callback.chatImageSaver.updateLocalUrl(callback.bean, callback.savePath);
        }

    }
}
