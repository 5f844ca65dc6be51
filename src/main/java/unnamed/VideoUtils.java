package unnamed;

/**
 * Checks on local videos before they are handed to the video editor.
 */
public final class VideoUtils {

    private VideoUtils() {
    }

    /** The editor needs known frame dimensions; a video whose size could not be read is not offered for editing. */
    public static boolean canEdit(int width, int height) {
        return width > 0 && height > 0;
    }
}
