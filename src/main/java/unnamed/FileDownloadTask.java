/*
 * Runs the whole download synchronously in run(), so the caller chooses the thread, for example by
 * handing the task to an executor. The listener hears onDownloadStart first and then exactly one
 * of onDownloadComplete or onDownloadError.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one url into a given file path on the thread that runs it, reporting start, progress
 * (on each whole percent), completion or an error code (-1 for an I/O failure, else the HTTP
 * status). expectedSize is used when the response gives no length.
 */
public class FileDownloadTask implements Runnable {
    public final String savePath;
    public final String url;
    public final long expectedSize;
    public final DownloadListener2 listener;

    public FileDownloadTask(String savePath, String url, long expectedSize, DownloadListener2 listener) {
        this.savePath = savePath;
        this.url = url;
        this.expectedSize = expectedSize;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Start is reported before any network work, so a failed request still follows a start.
        listener.onDownloadStart();
        Request request = new Request.Builder().url(url).build();
        try (Response response = HttpClientManager.getInstance().getOkHttpClient(2).newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx reply or a missing body reports the HTTP code, and no file is created.
            if (!response.isSuccessful() || body == null) {
                listener.onDownloadError(response.code());
                return;
            }
            // contentLength is -1 when the length is unknown. If expectedSize is not positive
            // either, progress is never reported, but the file is still written.
            long total = body.contentLength() > 0 ? body.contentLength() : expectedSize;
            File file = new File(savePath);
            FileUtils3.prepareFile(file);
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                // Starting at -1 makes the first chunk report even at 0%.
                int lastPercent = -1;
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                    done += length;
                    if (total > 0) {
                        // done is a long, so done * 100 can't overflow int. For example, with
                        // total 20000 the first 8192 bytes give 40%.
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            listener.onDownloadProgress(done, total, percent);
                        }
                    }
                }
            }
            listener.onDownloadComplete();
        } catch (Exception e) {
            Logger2.e("FileDownloadTask", e);
            listener.onDownloadError(-1);
        }
    }
}
