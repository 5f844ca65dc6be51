package unnamed;

/**
 * What ImageViewLoader stores in an ImageView's tag: the source being loaded, the id of the
 * request allowed to change the view, and the caller's binding id (0 = unspecified).
 */
public final class ImageBindingTag {
    private final String url;
    private final String requestId;
    private final long bindingId;

    public ImageBindingTag(String url, String requestId, long bindingId) {
        this.url = url;
        this.requestId = requestId;
        this.bindingId = bindingId;
    }

    public String getUrl() {
        return url;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getBindingId() {
        return bindingId;
    }
}
