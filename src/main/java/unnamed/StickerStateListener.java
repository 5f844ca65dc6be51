package unnamed;

/**
 * Told by the drawing board about its stickers and texts: selection, taps and drags off the
 * photo (TouchListener), and when the brush panel should be refreshed.
 */
public interface StickerStateListener extends TouchDrawHandler.TouchListener {
    void onRefreshRequested();
}
