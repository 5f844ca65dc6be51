/*
 * Abstract pattern of fixed width and height whose subclasses produce each row from the previous
 * one. toString renders the pattern as text, one line per row, mapping each byte shade to '#',
 * '+', '.' or a space in bands of 64.
 */
package unnamed;

public abstract class Dither {
    public final int h;
    public final int w;

    public Dither(int w, int h) {
        this.w = w;
        this.h = h;
    }

    public final int getHeight() {
        return this.h;
    }

    public final int getWidth() {
        return this.w;
    }

    public abstract byte[] initialRow();

    public abstract byte[] nextRow(int i, byte[] bArr);

    @Override
    public final String toString() {
        byte[] rowBuffer = new byte[this.w];
        StringBuilder stringBuilder = new StringBuilder(this.h * (this.w + 1));
        for (int h = 0; h < this.h; h++) {
            rowBuffer = nextRow(h, rowBuffer);
            for (int x = 0; x < this.w; x++) {
                // Masking with 255 reads the signed byte as 0 to 255. For example, byte -56
                // becomes 200, which is at least 192 and prints as a space.
                int shade = rowBuffer[x] & 255;
                stringBuilder.append(shade < 64 ? '#' : shade < 128 ? '+' : shade < 192 ? '.' : ' ');
            }
            stringBuilder.append('\n');
        }
        return stringBuilder.toString();
    }

    public Dither next() {
        return new ChildPattern(this);
    }
}
