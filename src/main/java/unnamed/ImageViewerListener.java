package unnamed;

/**
 * A pager page that knows which item (and which picture inside that item) it shows, so the pager
 * can animate from the matching thumbnail.
 */
public interface ImageViewerListener {

    int getPosition();

    int getSubPosition();
}
