package unnamed;

import android.graphics.Rect;

/**
 * Base class that iterates over the tiles of a visible region.
 *
 * <p>{@link #onTileVisited} is called with the key of every visited tile.
 * {@link #onIterationEnd} is called once the iteration has finished.
 */
public abstract class TileOverlayBase {
	/**
	 * Rectangle used to represent the tile bounds.
	 */
	public final Rect tileBounds = new Rect();
	/**
	 * Zoom level in which the tiles are being iterated over.
	 */
	public int zoom;
	/**
	 * Boolean that determines whether tiles wrap x.
	 */
	public boolean wrapX;
	/**
	 * Boolean that determines whether tiles wrap y.
	 */
	public boolean wrapY;

	public TileOverlayBase() {
		this(false, false);
	}

	public TileOverlayBase(boolean wrapX, boolean wrapY) {
		this.wrapX = wrapX;
		this.wrapY = wrapY;
	}

	/**
	 * Called before any tile is visited.
	 */
	public void onReset() {
	}

	/**
	 * Called when iteration of the visible region has ended.
	 */
	public abstract void onIterationEnd();

	/**
	 * Called when a tile in the visible region has been visited.
	 */
	public abstract void onTileVisited(final long tileKey, final int tileX, final int tileY);

	/**
	 * Iterates over the visible region in a specified {@code currentZoomLevel}.
	 * <p>
	 * This method calls {@link #onReset()}, {@link #onTileVisited} and {@link
	 * #onIterationEnd}. The {@link #tileBounds} is used to iterate over the visible region.
	 *
	 * @param currentZoomLevel The zoom level in which the iteration occurs.
	 * @param boundingBox      {@link RectL} that represents the world bounds of the current viewport.
	 */
	public void iterateTiles(double currentZoomLevel, RectL boundingBox) {
		// Update the visible tile rectangle
		MapProjection.computeTileBounds(boundingBox, MapProjection.getTileSize(currentZoomLevel), tileBounds);
		// A fractional zoom is reduced to an integer level before the tile count is derived.
		zoom = MapProjection.getIntegerZoomLevel(currentZoomLevel);

		// Runs after tileBounds and zoom are updated, so onReset can read them.
		onReset();

		// Tiles per axis at this zoom: zoom 3 gives 8, so valid indices are 0..7.
		final int tiles = 1 << zoom;
		for (int i = tileBounds.left; i <= tileBounds.right; ++i) {
			for (int j = tileBounds.top; j <= tileBounds.bottom; ++j) {
				// Without wrapping, indices outside 0..tiles-1 are skipped; with wrapping they are
				// folded back into range.
				if ((wrapX || (i >= 0 && i < tiles)) && (wrapY || (j >= 0 && j < tiles))) {
					// positiveMod keeps negatives in range: with 8 tiles, -1 maps to 7 and 9 maps
					// to 1.
					final int x = MapMath.positiveMod(i, tiles);
					final int y = MapMath.positiveMod(j, tiles);
					final long tileKey = TileKeyUtils.getTileKey(zoom, x, y);
					// The key uses the folded x, y while raw i, j are passed, so wrapped copies
					// share a key but keep distinct positions.
					onTileVisited(tileKey, i, j);
				}
			}
		}

		onIterationEnd();
	}

	/**
	 * Determines whether or not the tile system should wrap in the x-direction. The y-direction wrap
	 * status is unaffected.
	 */
	public void setWrapX(boolean wrapX) {
		this.wrapX = wrapX;
	}

	/**
	 * Determines whether or not the tile system should wrap in the y-direction. The x-direction wrap
	 * status is unaffected.
	 */
	public void setWrapY(boolean wrapY) {
		this.wrapY = wrapY;
	}
}
