package unnamed;

public abstract class CantorPairing {
    // Cantor pairing function: combines two non-negative integers into one unique integer so that  (x,y) <-> z

    // Formula: z = (x + y) * (x + y + 1) / 2 + y
    public static long pair(long x, long y) {
        // Example: pair(1, 2) gives sum 3, then 3*4/2 + 2 = 8. Large x + y overflows the product.
        long sum = x + y;
        return (sum * (sum + 1L)) / 2L + y;
    }

    // Invert the Cantor pairing function
    public static void unpair(long z, long[] out) {
        if (out == null || out.length < 2) {
            out = new long[2];
        }

        long w = (long) (Math.floor(Math.sqrt((double) (8L * z + 1L)) - 1.0) / 2.0);
        long t = z - (w * w + w) / 2L;
        out[0] = w - t; // x
        out[1] = t;     // y
    }
}
