/*
 * Holds one tile request's key, callback and ordered provider list, and steps through the
 * providers with an index that only moves forward, so each provider is handed out once.
 */
package unnamed;

import java.util.List;

import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;

/**
 * Hands out the {@link MapTileModuleProviderBase}s of one tile request one after another.
 */
public class TileProviderSequence {
    public final ImageLoadCallback tileSource;
    public final long key;
    public final List<MapTileModuleProviderBase> providers;
    public MapTileModuleProviderBase currentProvider;
    public int index;

    public TileProviderSequence(final long key, final List<MapTileModuleProviderBase> aList, final ImageLoadCallback aTileSource) {
        providers = aList;
        this.key = key;
        tileSource = aTileSource;
    }

    public ImageLoadCallback getTileSource() {
        return tileSource;
    }

    public long getKey() {
        return key;
    }

    public MapTileModuleProviderBase nextProvider() {
        // Once the list is null or used up, this returns null and stores null as the current
        // provider; otherwise the index advances by one.
        currentProvider = !isExhausted() ? providers.get(index++) : null;
        return currentProvider;
    }

    public boolean isExhausted() {
        return providers == null || index >= providers.size();
    }
}
