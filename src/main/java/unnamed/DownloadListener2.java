package unnamed;

/**
 * Progress and result events of one DownloadManager2 download. The error code is negative for
 * the manager's own failures (-1 request, -2 duplicate, -3 file, -4 write, -5 apk info, -6 space).
 */
public interface DownloadListener2 {
    void onDownloadStart();

    void onDownloadProgress(long downloadedBytes, long totalBytes, int percent);

    void onDownloadComplete();

    void onDownloadPause();

    void onDownloadCancel();

    void onDownloadError(int errorCode);
}
