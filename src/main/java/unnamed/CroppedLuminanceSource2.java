/*
 * Serves a grayscale byte buffer of width2 by height3 pixels, either as a whole frame or row by
 * row, cropped from offset left, top to the size given by getWidth and getHeight. initialRow
 * returns the backing array itself when no crop applies and otherwise copies the region. nextRow
 * copies one row into a caller buffer when it is large enough.
 */
package unnamed;

public abstract class CroppedLuminanceSource2 extends Dither {



    public final int width2;
    public final int height3;
    public final byte[] pixels;
    public final int left;
    public final int top;

    public CroppedLuminanceSource2(int width, int height, byte[] pixels) {
        super(width, height);
        this.pixels = pixels;
        this.width2 = width;
        this.height3 = height;
        this.left = 0;
        this.top = 0;
    }

    @Override
    public byte[] initialRow() {
        int width = getWidth();
        int height = getHeight();
        if (width == this.width2 && height == this.height3) {
            // This is the shared array, not a copy, so writing into it changes pixels.
            return this.pixels;
        }

        int area = width * height;
        byte[] matrix = new byte[area];
        // Offset of the crop's first pixel: with width2 640, top 2 and left 10 it is 2*640+10 =
        // 1290.
        int inputOffset = this.top * this.width2 + this.left;
        if (width == this.width2) {
            // If the width matches the full width of the underlying data, perform a single copy.
            System.arraycopy(this.pixels, inputOffset, matrix, 0, area);
            return matrix;
        }

        // Otherwise copy one cropped row at a time.
        byte[] yuv = this.pixels;
        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
            // Steps by the full source width, not the cropped width, to reach the next source row.
            inputOffset += this.width2;
        }
        return matrix;
    }

    @Override
    public byte[] nextRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            // Rows outside the image are reported and give null instead of a buffer.
            ErrorReporter.report("Requested row is outside the image: ", y);
            return null;
        }
        int width = getWidth();
        // A missing or too-short buffer is replaced; a longer one is reused, and only its first
        // width bytes are written.
        if (row == null || row.length < width) {
            row = new byte[width];
        }

        int offset = (y + this.top) * width2 + this.left;
        System.arraycopy(this.pixels, offset, row, 0, width);
        return row;
    }

}
