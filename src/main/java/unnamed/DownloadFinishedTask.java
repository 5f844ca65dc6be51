package unnamed;

/**
 * Copies the downloaded file to the gallery name and shows the result toast.
 */
public class DownloadFinishedTask implements Runnable {
    public final DownloadCallback callback;
    public DownloadFinishedTask(DownloadCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        boolean isCopy;
        isCopy = (ImageUtils.copyImageToGallery(callback.savePath, callback.fileName) != null);
        callback.chatImageSaver.showSaveToast(isCopy);
        // localUrl is updated whenever the flag is set, even if the copy failed.
        if (callback.updateLocalUrl){
            callback.chatImageSaver.updateLocalUrl(callback.bean, callback.savePath);
        }

    }
}
