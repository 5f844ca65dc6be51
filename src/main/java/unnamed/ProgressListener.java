/*
 * Callbacks for a task's start, its progress as current of total, and its end.
 */
package unnamed;

public interface ProgressListener {
    void onStart();

    void onProgress(long current, long total);

    void end();
}
