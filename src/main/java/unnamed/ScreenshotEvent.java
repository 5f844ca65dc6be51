package unnamed;

/**
 * Bus event for a screenshot the user just took: the path of the new image file, as
 * ScreenshotWatcher reports it.
 */
public class ScreenshotEvent {
    public final String path;

    public ScreenshotEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
