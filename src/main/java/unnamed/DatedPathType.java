package unnamed;

import org.osmdroid.util.MapTileIndex;

/**
 * Tile source whose tile URLs are host + zoom/x/y + file ending (the layout of osmdroid's
 * XYTileSource).
 */
public class DatedPathType extends ThrottledTileSource {

    public DatedPathType(String name, int minZoom, int maxZoom, int tileSize, String path, String[] baseUrls) {
        super(name, minZoom, maxZoom, tileSize, path, baseUrls);
    }

    public DatedPathType(String name, int minZoom, int maxZoom, int tileSize, String path, String[] baseUrls, String suffix) {
        super(name, minZoom, maxZoom, tileSize, path, baseUrls, suffix);
    }

    public DatedPathType(String name, int minZoom, int maxZoom, int tileSize, String path, String[] baseUrls,
                         String suffix, org.osmdroid.tileprovider.tilesource.TileSourcePolicy dc) {
        super(name, minZoom, maxZoom, tileSize, path, baseUrls, suffix, dc);
    }

    /**
     * The URL varies only with the chosen host and the zoom, x and y of the tile index.
     */
    @Override
    public String tileUrl(long pMapTileIndex) {
        String hostPart = randomUrl();
        int zoom = MapTileIndex.getZoom(pMapTileIndex);
        int x = MapTileIndex.getX(pMapTileIndex);
        int y = MapTileIndex.getY(pMapTileIndex);
        // The host part is joined to the zoom directory with no slash between them. The file
        // ending follows y directly.
        return hostPart + zoom + "/" + x + "/" + y + imageFilenameEnding();
    }

    @Override
    public String toString() {
        return name();
    }

}
