/*
 * Forwards upload progress to the listener held by the UploadImageRequest. The listener is read on
 * every call, so a later change takes effect, and a null listener means that progress update is
 * dropped.
 */
package unnamed;

import hy.sohu.com.app.home.view.feedback.bean.UploadImageRequest;

public final class UploadProgressListener implements ProgressListener3 {

    private final UploadImageRequest request;

    public UploadProgressListener(UploadImageRequest request) {
        super();
        this.request = request;
    }

    @Override
    public void onProgress(long progress, long total) {
        ProgressListener3 listener = this.request.getUploadListener();
        if (listener != null) {
            listener.onProgress(progress, total);
        }
    }
}
