package unnamed;

import hy.sohu.com.app.timeline.bean.MediaFileBean;

/**
 * Size checks for picked media: reading a file's width and height, and whether a video's
 * resolution and shape can be posted and edited.
 */
public final class ImageSizeUtils {
    /** Long side of a 4K frame and of an 8K frame, in pixels. */
    private static final int SIDE_4K = 3840;
    private static final int SIDE_8K = 7680;
    /** The editor takes frames up to this long side to short side ratio. */
    private static final float MAX_EDIT_RATIO = BitmapSizeUtil.LONG_RATIO;

    private ImageSizeUtils() {
    }

    /**
     * Width and height of a picture (isImage) or of a video, as {width, height}; {0, 0} when
     * unreadable.
     */
    public static int[] readSize(String path, boolean isImage) {
        return isImage ? MediaUtils.getMediaSize(path) : MediaUtils.getVideoSize(path);
    }

    /**
     * Whether the video editor can handle a frame of this size.
     */
    public static boolean isSupportedSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        float ratio = (float) Math.max(width, height) / Math.min(width, height);
        return ratio <= MAX_EDIT_RATIO;
    }

    /**
     * Checks a picked video: -1 when its size can't be read, 4 for 8K, 2 for 4K, 3 for a shape
     * the editor can't take, 1 when it can be used. The bean gets the size read from the file
     * when it had none.
     */
    public static int checkVideoSupported(MediaFileBean bean) {
        int width = bean.getWidth();
        int height = bean.getHeight();
        if (width <= 0 || height <= 0) {
            int[] size = readSize(bean.getAbsolutePath(), false);
            width = size[0];
            height = size[1];
            if (width <= 0 || height <= 0) {
                return -1;
            }
            bean.setWidth(width);
            bean.setHeight(height);
        }
        int longSide = Math.max(width, height);
        if (longSide >= SIDE_8K) {
            return 4;
        }
        if (longSide >= SIDE_4K) {
            return 2;
        }
        if (!isSupportedSize(width, height)) {
            return 3;
        }
        return 1;
    }
}
