package unnamed;

public class YuvFrameProcessor {

    public byte[] buffer;
    public int frameSize;
    public int originalWidth;
    public int originalHeight;
    public int width;
    public int height;
    public int padding;
    public boolean flipped;
    public boolean swapChroma = false;

    public byte[] convert(byte[] input) {

        // Sized for the output frame plus padding, e.g. 640x480 with no padding gives 640*3*480/2
        // = 460800 bytes; reallocated only when that size changes.
        if (buffer == null || buffer.length != width * 3 * height / 2 + padding) {
            buffer = new byte[width * 3 * height / 2 + padding];
        }

        if (!flipped) {
            if (width != originalWidth || height != originalHeight) {
                return input;
            }

            // Works in place, so the caller's input array is altered; buffer[0] serves only as
            // scratch.
            if (!swapChroma) {
                // Swap each interleaved chroma byte pair in place
                for (int i = frameSize; i < frameSize + frameSize / 2; i += 2) {
                    buffer[0] = input[i + 1];
                    input[i + 1] = input[i];
                    input[i] = buffer[0];
                }
            }

            // Without padding the altered input itself is returned; otherwise the shared buffer
            // is, and this class never writes its padding gap.
            if (padding <= 0) {
                return input;
            }

            // Copy luma directly, then chroma after the padding
            System.arraycopy(input, 0, buffer, 0, frameSize);
            System.arraycopy(input, frameSize, buffer, frameSize + padding, frameSize / 2);
        } else {
            if (width != originalWidth || height != originalHeight) {
                return input;
            }

            // Split the interleaved chroma values of the input into two
            // planes in the buffer
            if (!swapChroma) {
                // Each plane is frameSize/4 bytes. An interleaved pair "ab" puts b in the first
                // plane and a in the second.
                for (int i = 0; i < frameSize / 4; i++) {
                    buffer[i] = input[frameSize + i * 2 + 1];
                    buffer[frameSize / 4 + i] = input[frameSize + i * 2];
                }
            } else {
                for (int i = 0; i < frameSize / 4; i++) {
                    buffer[i] = input[frameSize + i * 2];
                    buffer[frameSize / 4 + i] = input[frameSize + i * 2 + 1];
                }
            }

            if (padding == 0) {
                // Copy chroma values directly from buffer to input
                System.arraycopy(buffer, 0, input, frameSize, frameSize / 2);
                return input;
            }

            // Move chroma from the start of the buffer to the padded offset
            System.arraycopy(buffer, 0, buffer, frameSize + padding, frameSize / 2);
            // Copy luma directly
            System.arraycopy(input, 0, buffer, 0, frameSize);
        }

        return buffer;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isSwapChroma() {
        return this.swapChroma;
    }

    public int getPadding() {
        return padding;
    }

    /**
     * Set the swapChroma flag; when set, chroma bytes keep their input order
     */
    public void setSwapChroma(boolean swapChroma) {
        this.swapChroma = swapChroma;
    }

    /**
     * Set the flipped flag from a color format code; unknown codes leave it unchanged
     */
    public void setFlipFromKey(int colorFormat) {
        boolean y;
        if (colorFormat != 39 && colorFormat != 2130706688) {
            switch (colorFormat) {
                case 19:
                case 20:
                    y = true;
                    break;
                case 21:
                    y = false;
                    break;
                default:
                    return;
            }
        } else {
            y = false;
        }
        setFlipped(y);
    }

    /**
     * Set the flipped flag
     */
    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    /**
     * Set the source size
     */
    public void setSize(int width, int height) {
        // Original and output sizes get the same transposed values, so convert works until
        // setWidth or setHeight makes them differ.
        originalWidth = height;
        originalHeight = width;
        // output swaps the width/height
        this.width = height;
        this.height = width;
        this.frameSize = width * height;
    }

    /**
     * Used to set the output width
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Used to set the output height
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Used to add padding bytes to the YUV frame
     */
    public void setPadding(int padding) {
        this.padding = padding;
    }
}
