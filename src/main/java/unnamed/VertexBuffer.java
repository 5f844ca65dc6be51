/*
 * Fixed-capacity float array with start and end indices, a size and x and y scale factors; clear
 * only zeroes size and leaves the values and indices untouched.
 */
package unnamed;

public abstract class VertexBuffer {
    public final float[] values;
    public int startIndex = 0;
    public int endIndex = 0;
    public int size = 0;
    public float scaleX = 1;
    public float scaleY = 1;

    public VertexBuffer(int capacity) {
        this.values = new float[capacity];
    }

    public void clear() {
        this.size = 0;
    }

    public void setScale(float sx, float sy) {
        this.scaleX = sx;
        this.scaleY = sy;
    }

    public int capacity() {
        return this.values.length;
    }
}
