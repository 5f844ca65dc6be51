package unnamed;

/**
 * A pager page that knows the size of what it shows, so the pager can fit the entry and exit
 * animation rect to that ratio.
 */
public interface ImageViewerListener {

    int getVideoWidth();

    int getVideoHeight();
}
