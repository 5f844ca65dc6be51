/*
 * Callback reporting a finished flag, a percent, and completed and total bytes.
 */
package unnamed;

public interface ProgressListener2 {
    void onProgress(boolean isFinished, int percent, long completedBytes, long totalBytes);
}
