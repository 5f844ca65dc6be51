package unnamed;

/**
 * Downloads of the photo editor's resources (frames, stickers).
 */
public class ResourceDownloader {
    /** What the download of one resource needs: where from and where to. */
    public static class DownloadWrapper {
        public String url;
        public String localPath;
    }
}
