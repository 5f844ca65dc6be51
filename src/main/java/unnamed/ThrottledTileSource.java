/*
 * Base for osmdroid online tile sources that can cap concurrent downloads and choose among several
 * server URLs. A fair semaphore sized by the policy's max-concurrent count backs acquire and
 * release, which callers must pair, and with no limit both return at once. Subclasses supply
 * tileUrl, which getTileURLString returns, and can use randomUrl to spread requests over the base
 * URLs.
 */
package unnamed;

import java.util.concurrent.Semaphore;

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.tileprovider.tilesource.TileSourcePolicy;

/**
 * Provides concurrency limiting and URL selection for tile sources.
 * Subclasses implement {@link #tileUrl} to build the actual download URL.
 */
public abstract class ThrottledTileSource extends OnlineTileSourceBase {

    public final String[] urls;
    public final TileSourcePolicy config;
    public final Semaphore semaphore;

    public ThrottledTileSource(String name, int zoomMin, int zoomMax, int tileSize, String imageFileExtension,
                               String[] urls, String copyright) {
        this(name, zoomMin, zoomMax, tileSize, imageFileExtension, urls, copyright, new TileSourcePolicy());
    }

    public ThrottledTileSource(String name, int zoomMin, int zoomMax, int tileSize, String imageFileExtension,
                               String[] urls, String copyright, TileSourcePolicy config) {
        super(name, zoomMin, zoomMax, tileSize, imageFileExtension, urls, copyright, config);
        this.urls = urls;
        this.config = config;
        // A max-concurrent of zero or less leaves the semaphore null, meaning no limit. Fairness
        // hands permits to waiting threads in arrival order.
        if (config.getMaxConcurrent() > 0) {
            this.semaphore = new Semaphore(config.getMaxConcurrent(), true);
        } else {
            this.semaphore = null;
        }
    }

    public ThrottledTileSource(String name, int zoomMin, int zoomMax, int tileSize, String imageFileExtension, String[] urls) {
        this(name, zoomMin, zoomMax, tileSize, imageFileExtension, urls, null);
    }

    public abstract String tileUrl(long pMapTileIndex);

    /** The URL osmdroid's tile downloader fetches. */
    @Override
    public String getTileURLString(long pMapTileIndex) {
        return tileUrl(pMapTileIndex);
    }

    public void acquire() throws InterruptedException {
        if (semaphore == null) {
            return;
        }
        semaphore.acquire();
    }

    public void release() {
        if (semaphore == null) {
            return;
        }
        semaphore.release();
    }

    public String randomUrl() {
        // A null or empty URL array yields an empty string instead of throwing; otherwise nextInt
        // picks an index from 0 to length minus 1.
        if (urls == null || urls.length <= 0) {
            return "";
        }
        return urls[random.nextInt(urls.length)];
    }

    public TileSourcePolicy getConfig() {
        return config;
    }
}
