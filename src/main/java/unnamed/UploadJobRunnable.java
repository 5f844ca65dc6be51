/*
 * Executor task that reports the fixed job id 10052 and, when run, logs the event and starts the
 * held Uploader through the static Uploader.start.
 */
package unnamed;

public class UploadJobRunnable extends TaskExecutor.AbstractTask {
    public final Uploader uploader;

    public UploadJobRunnable(Uploader thisUploader) {
        super();
        this.uploader = thisUploader;
    }

    @Override
    public String getJobId() {
        return "10052";
    }

    @Override
    public void run() {

        ErrorLogger.log("exec== mUploadJob");

        Uploader.start(uploader);
    }
}
