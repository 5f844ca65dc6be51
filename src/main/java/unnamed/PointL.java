/*
 * Mutable point with long coordinates; equality and hash use only x and y, so changing a point
 * held in a hash-based collection makes it impossible to find.
 */
package unnamed;

public class PointL {
    public long x;// x坐标
    public long y;// y坐标

    public void setPoint(long x, long y) {
        this.x = x;
        this.y = y;
    }

    public void copyFrom(PointL pt) {
        this.x = pt.x;
        this.y = pt.y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PointL)) return false;
        PointL other = (PointL) o;
        return x == other.x && y == other.y;
    }

    @Override
    public int hashCode() {
        // Folds each long into an int the way Long.hashCode does and combines them with 31; for
        // (1, 2) this gives 31*1 + 2 = 33.
        return 31 * (int) (x ^ (x >>> 32)) + (int) (y ^ (y >>> 32));
    }

    @Override
    public String toString() {
        return "PointL(" + x + ", " + y + ")";
    }
}
