package hy.sohu.com.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import pl.droidsonroids.gif.GifIOException;

/**
 * The GIF library decodes through its native part (libpl_droidsonroids_gif), which no JVM host
 * loads: under the tests a GIF file opened by its path (the only source the app gives it) is
 * decoded by the platform's decoder, its first frame shown still; a file that is no GIF is
 * refused as the library refuses it.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {
    /** The library's error code for a file that is no GIF. */
    private static final int NOT_GIF_FILE = 103;
    private Bitmap frame;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void __constructor__(String path) throws IOException {
        byte[] head = new byte[3];
        try (FileInputStream in = new FileInputStream(path)) {
            in.read(head);
        }
        frame = "GIF".equals(new String(head, StandardCharsets.US_ASCII)) ? BitmapFactory.decodeFile(path) : null;
        if (frame == null) {
            throw ReflectionHelpers.callConstructor(GifIOException.class,
                    ClassParameter.from(int.class, NOT_GIF_FILE), ClassParameter.from(String.class, path));
        }
    }

    @Implementation
    protected int getWidth() {
        return frame.getWidth();
    }

    @Implementation
    protected int getHeight() {
        return frame.getHeight();
    }

    @Implementation
    protected boolean isOpaque() {
        return !frame.hasAlpha();
    }

    /** Copies the frame into the drawable's buffer; -1: no next frame to schedule. */
    @Implementation
    protected long renderFrame(Bitmap buffer) {
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        buffer.setPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        return -1;
    }
}
