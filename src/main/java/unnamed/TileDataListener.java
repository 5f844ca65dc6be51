/*
 * Declares consumeTile, which receives one tile stream with its source, index and a nullable boxed
 * expiration time, plus reset.
 */
package unnamed;

import java.io.InputStream;

public interface TileDataListener {
    boolean consumeTile(org.osmdroid.tileprovider.tilesource.a tileSource, long tileIndex, InputStream inputStream, Long expirationTime);

    void reset();
}
