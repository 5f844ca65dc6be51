/*
 * Callback for progress reported as a current amount out of a total.
 */
package unnamed;

public interface ProgressListener3 {
    void onProgress(long current, long total);
}
