package unnamed;

/**
 * Tile source whose tile URLs contain year/month/day directories.
 */
public class DatedPathType extends ThrottledTileSource {

    public DatedPathType(String name, int minZoom, int maxZoom, int tileSize, String path, String[] baseUrls) {
        super(name, minZoom, maxZoom, tileSize, path, baseUrls);
    }

    public DatedPathType(String name, int minZoom, int maxZoom, int tileSize, String path, String[] baseUrls, String suffix) {
        super(name, minZoom, maxZoom, tileSize, path, baseUrls, suffix);
    }

    public DatedPathType(String name, int minZoom, int maxZoom, int tileSize, String path, String[] baseUrls,
                         String suffix, ConcurrencyConfig dc) {
        super(name, minZoom, maxZoom, tileSize, path, baseUrls, suffix, dc);
    }

    /**
     * The URL varies only with the chosen host and the year, month and day taken from the
     * timestamp.
     */
    @Override
    public String tileUrl(long timestamp) {
        String hostPart = randomUrl();
        String yearDirectory = TileKeyUtils.year(timestamp);
        String monthDirectory = TileKeyUtils.month(timestamp);
        String dayDirectory = TileKeyUtils.day(timestamp);
        // The host part is joined to the year directory with no slash between them. suffix follows
        // the day directory directly.
        return hostPart + yearDirectory + "/" + monthDirectory + "/" + dayDirectory + suffix;
    }

    @Override
    public String toString() {
        return name();
    }

}
