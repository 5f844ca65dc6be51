/*
 * Holds an image's size, id, title and URL, plus an optional Bitmap that can be attached after
 * construction. scale builds a new spec with its dimensions multiplied by the factor and, when a
 * bitmap is present, a resized copy of that bitmap. The original spec is left unchanged.
 */
package unnamed;

import android.graphics.Bitmap;

public class ImageSpec {
    public final int width;
    public final int height;
    public final String id;
    public final String title;
    public final String url;
    /**
     * Only mutable field; it stays null until setBitmap is called, and scale skips the resize
     * while it is null.
     */
    public Bitmap bitmap = null;

    public ImageSpec(int width, int height,String id, String title, String url ) {
        this.width = width;
        this.height = height;
        this.id = id;
        this.title = title;
        this.url = url;
    }

    public ImageSpec scale(float scale) {
        // The cast truncates toward zero: width 101 at scale 0.5 gives 50. A factor that yields 0
        // makes createScaledBitmap throw, because it needs positive sizes.
        int newWidth = (int) (width * scale);
        int newHeight = (int) (height * scale);
        ImageSpec newSpec = new ImageSpec(newWidth, newHeight, id, title, url);
        if (bitmap != null) {
            // Passing true enables filtering for smoother resampling.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newSpec.width, newSpec.height, true);
            newSpec.setBitmap(scaledBitmap);
        }

        return newSpec;
    }

    /**
     * @return the bitmap
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the height
     */
    public int getHeight() {
        return height;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the width
     */
    public int getWidth() {
        return width;
    }

    /**
     * @param bitmap
     *            the bitmap to set
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
