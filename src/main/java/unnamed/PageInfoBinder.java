package unnamed;

/**
 * A list's data getter that knows the page id its list reports exposures under.
 */
public interface PageInfoBinder {
    String getPageId();
}
