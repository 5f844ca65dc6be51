package hy.sohu.com.app.ugc.share.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.MediaUtils;

/**
 * Size and kind of a picture file.
 */
public class ImageSizeUtil {

    /** {width, height} of the picture as it is shown, after its EXIF rotation. */
    public static int[] getImageSize(String path) {
        return MediaUtils.getImageSize(path);
    }

    /** True when the file starts with the GIF signature "GIF8". */
    public static boolean isGif(String path) {
        if (path == null) {
            return false;
        }
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            if (in.read(head) != 4) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        return head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
    }
}
