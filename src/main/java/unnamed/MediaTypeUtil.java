package unnamed;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

/**
 * Tells images and videos apart by reading the local file itself rather than trusting its name.
 */
public final class MediaTypeUtil {

    private MediaTypeUtil() {
    }

    /** True when the file decodes as a bitmap (only its header is read). */
    public static boolean isImageFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /** True when the media framework finds a video track in the file. */
    public static boolean isVideoFile(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
