package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a picture stream; for an animated GIF the platform decoder gives its first frame, which
 * is frame 0 here.
 */
public class BitmapDecoder {
    private Bitmap first;

    public void read(InputStream in) {
        try {
            first = BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Frame 0, or null when the stream held no picture or another frame is asked for. */
    public Bitmap getFrame(int index) {
        return index == 0 ? first : null;
    }
}
