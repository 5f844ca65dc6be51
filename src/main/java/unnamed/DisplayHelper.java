/*
 * Picks a frame size from the device screen. getDisplay chooses one display from DisplayManager,
 * and getDisplaySize reads its real pixel size, replaces readings that are too small and forces
 * landscape order. getOptimalSize caps the area at MAX_SIZE and then hands the size to the
 * adjuster. getCachedSize keeps that result until refreshSize recomputes it, and getInstance
 * shares one instance built from the first Context it receives.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.util.Size;
import android.view.Display;

public class DisplayHelper {
    public volatile static DisplayHelper instance;

    public static final Size MAX_SIZE = new Size(1920, 1080);
    public static final Size MIN_SIZE = new Size(320, 240);
    public static final Size DEFAULT_SIZE = new Size(640, 480);

    public static final Object LOCK = new Object();
    public final DisplayManager displayManager;

    public volatile Size cachedSize = null;
    public final ExtraCroppingSizeAdjuster sizeCalculator =
            new ExtraCroppingSizeAdjuster();
    public final DisplaySizeFallback sizeCache = new DisplaySizeFallback();

    public DisplayHelper(Context context) {
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
    }

    /**
     * Double-checked locking: because instance is volatile, the unlocked first check can skip LOCK
     * once the instance exists, and later calls ignore their context argument.
     */
    public static DisplayHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DisplayHelper(context);
                }
            }
        }
        return instance;
    }

    public final Size getOptimalSize() {
        Size displaySize = getDisplaySize();
        // Compares areas, not sides. A 2560x1440 screen (3,686,400 pixels) exceeds 1920x1080
        // (2,073,600) and becomes MAX_SIZE, while 1600x900 passes through unchanged.
        Size adjSize = (displaySize.getWidth() * displaySize.getHeight()
                > MAX_SIZE.getWidth() * MAX_SIZE.getHeight()) ? MAX_SIZE : displaySize;
        return sizeCalculator.adjustSize(adjSize);
    }

    public final Size getDisplaySize() {
        Point point = new Point();
        getDisplay(false).getRealSize(point);
        Size size = new Size(point.x, point.y);
        // A reading under MIN_SIZE falls back to the sizeCache value, and to DEFAULT_SIZE when
        // that cache returns null.
        if (SizeComparison.isSmaller(size, MIN_SIZE)) {
            size = sizeCache.getSize();
            if (size == null) {
                size = DEFAULT_SIZE;
            }
        }
        // Swaps into landscape order, so a 1080x2340 portrait reading becomes 2340x1080.
        if (size.getHeight() > size.getWidth()) {
            size = new Size(size.getHeight(), size.getWidth());
        }
        return size;
    }

    public Display getDisplay(boolean excludeOff) {
        Display[] displays = displayManager.getDisplays();
        if (displays.length == 1) {
            return displays[0];
        }
        Display large = findLargestDisplay(displays, excludeOff);
        // When excludeOff is set and every display is off, the search repeats over all displays,
        // so null is reached only when the array is empty.
        if (large == null) {
            if (excludeOff) {
                large = findLargestDisplay(displays, false);
            }
        }

        if (large != null) {
            return large;
        }
        ErrorReporter2.report("No display can be found from the input display manager!");

        return null;
    }

    public final Display findLargestDisplay(Display[] displays, boolean excludeOff) {
        Display large = null;
        // Starts below zero so even a 0x0 display can be picked; the strict comparison keeps the
        // earlier display when two areas are equal.
        int maxResolution = -1;
        for (Display d : displays) {
            if (excludeOff && d.getState() == Display.STATE_OFF) {
                continue;
            }
            Point p = new Point();
            d.getRealSize(p);
            int res = p.x * p.y;
            if (res > maxResolution) {
                maxResolution = res;
                large = d;
            }
        }
        return large;
    }

    /**
     * Computed on the first call and reused until refreshSize replaces it.
     */
    public Size getCachedSize() {
        if (cachedSize != null) {
            return cachedSize;
        }
        cachedSize = getOptimalSize();
        return cachedSize;
    }

    public void refreshSize() {
        cachedSize = getOptimalSize();
    }
}
