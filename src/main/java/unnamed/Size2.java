/*
 * Mutable width-and-height pair with value equality.
 */
package unnamed;

public class Size2 {

    public int area() {
        // Plain int product, so large sides wrap around; 65536 by 65536 gives 0.
        return width * height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && Size2.class == o.getClass()) {
            Size2 other = (Size2) o;
            if (width != other.width) {
                return false;
            } else {
                return height == other.height;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // For example, 3 by 4 hashes to 97. The fields are public and mutable, so changing them
        // changes the hash of a stored key.
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return "{width=" + width + ", height=" + height + "}";
    }

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int width;
    public int height;
}
