/*
 * Mutable holder for integer depth, width and height, all zero until set; the setters accept any
 * int, including negative values.
 */
package unnamed;

public final class Size3D {
    public int depth;
    public int width;
    public int height;

    public final int getDepth() {
        return this.depth;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }
}
