package unnamed;

/**
 * Told by ScreenshotWatcher about each new image file in a Screenshots folder.
 */
public interface ScreenshotListener {
    void onScreenshot(String path);
}
