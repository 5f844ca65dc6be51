/*
 * A width and height pair taken from a shared pool of capacity 256 so it can be reused instead of
 * allocated. getInstance overwrites both fields of the instance it takes from the pool, and
 * recycle hands it back.
 */
package unnamed;

public final class PooledSize extends ObjectPool.PoolableObject {
    public static ObjectPool POOL;
    public float height;
    public float width;

    public PooledSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static PooledSize getInstance(float w, float h) {
        PooledSize size = (PooledSize) POOL.get();
        size.width = w;
        size.height = h;
        return size;
    }

    public static void recycle(PooledSize instance) {
        POOL.recycle(instance);
    }

    @Override
    public ObjectPool.PoolableObject newInstance() {
        return new PooledSize(0.0f, 0.0f);
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        if (object instanceof PooledSize) {
            PooledSize other = (PooledSize) object;
            // Compares exact float values; hashCode XORs the raw bits of the same two fields, and
            // toString prints width 3, height 4 as 3.0x4.0.
            return this.width == other.width && this.height == other.height;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(this.width) ^ Float.floatToIntBits(this.height);
    }

    @Override
    public String toString() {
        return this.width + "x" + this.height;
    }

    static {
        // Runs when the class loads, so the pool exists before the first getInstance call.
        ObjectPool pool = ObjectPool.create(256, new PooledSize(0.0f, 0.0f));
        POOL = pool;
        pool.setReplenishPercentage(0.5f);
    }
}
