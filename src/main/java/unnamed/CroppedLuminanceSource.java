/*
 * Exposes a rectangular window of a row-major byte image as a luminance source of the window's
 * width and height, reading through to the caller's array instead of copying it. The constructor
 * validates the window and can mirror it, initialRow returns the whole window as one array, and
 * nextRow returns a single row in a reusable buffer.
 */
package unnamed;

/**
 * A luminance source over a cropped region of a byte array, optionally mirrored horizontally.
 */
public final class CroppedLuminanceSource extends Dither {

    public final byte[] data;
    public final int dataWidth;
    public final int dataHeight;
    public final int left;
    public final int top;

    public CroppedLuminanceSource(byte[] data, int dataWidth, int dataHeight, int left, int top,
                                  int width, int height, boolean reverseHorizontal) {
        super(width, height);

        // Only the far edges are checked; for example, dataWidth 10 with left 3 and width 8 fails
        // because 11 > 10.
        if (left + width > dataWidth || top + height > dataHeight) {
            ErrorReporter2.illegalArgument("Crop rectangle does not fit within image data.");
            throw null;
        }

        this.data = data;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;

        // Mirroring swaps bytes inside the array that was passed in, so the caller's image data is
        // changed too.
        if (reverseHorizontal) {
            reverseRows(width, height);
        }
    }

    @Override
    public byte[] initialRow() {
        int width = getWidth();
        int height = getHeight();
        // Under the constructor check, matching both dimensions forces left and top to 0, so the
        // backing array itself is returned without a copy.
        if (width == dataWidth && height == dataHeight) {
            return data;
        }
        byte[] matrix = new byte[width * height];
        int inputOffset = top * dataWidth + left;

        // copy the cropped region row by row unless the rows are contiguous
        if (width == dataWidth) {
            // the rows are contiguous, so they can be copied at once
            System.arraycopy(data, inputOffset, matrix, 0, width * height);
        } else {
            for (int y = 0; y < height; y++) {
                System.arraycopy(data, inputOffset, matrix, y * width, width);
                inputOffset += dataWidth;
            }
        }
        return matrix;
    }

    @Override
    public byte[] nextRow(int row, byte[] buffer) {
        if (row < 0 || row >= getHeight()) {
            ErrorReporter.illegalArgument("Requested row is outside the image: ", row);
            return null;
        }
        int width = getWidth();
        if (buffer == null || buffer.length < width) {
            buffer = new byte[width];
        }
        // Example: with top 2, left 3 and dataWidth 10, row 1 starts at (1+2)*10+3 = 33.
        int offset = (row + top) * dataWidth + left;
        System.arraycopy(data, offset, buffer, 0, width);
        return buffer;
    }

    public final void reverseRows(int width, int height) {
        byte[] pixelArray = this.data;
        int rowStart = top * dataWidth + left;
        for (int y = 0; y < height; y++) {
            int middle = rowStart + width / 2;

            for (int x1 = rowStart, x2 = rowStart + width - 1; x1 < middle; x1++, x2--) {
                byte temp = pixelArray[x1];
                pixelArray[x1] = pixelArray[x2];
                pixelArray[x2] = temp;
            }
            rowStart += dataWidth;
        }
    }
}
