/*
 * Static helpers that set an AccessibilityRecord's virtual source and maximum scroll offsets. The
 * outer methods forward to two nested accessor classes, and those classes call the record itself.
 * No state is kept, and each call touches only the record passed in.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

public abstract class AccessibilityRecordUtils {

    /**
     * Marks the record's source as the virtual descendant of root identified by
     * virtualDescendantId, going through SourceAccessor.
     */
    public static void setSource(AccessibilityRecord record, View root,
                                 int virtualDescendantId) {
        SourceAccessor.setSource(record, root, virtualDescendantId);
    }

    public static void setMaxScrollX(AccessibilityRecord record, int maxScrollX) {
        MaxScrollAccessor.setMaxScrollX(record, maxScrollX);
    }

    public static void setMaxScrollY(AccessibilityRecord record, int maxScrollY) {
        MaxScrollAccessor.setMaxScrollY(record, maxScrollY);
    }

    public static abstract class SourceAccessor {
        public static void setSource(AccessibilityRecord info, View root,
                                     int virtualDescendantId) {
            info.setSource(root, virtualDescendantId);
        }
    }

    /**
     * The getters exist only here; the outer class offers just the two setters.
     */
    public static abstract class MaxScrollAccessor {
        public static int getMaxScrollX(AccessibilityRecord info) {
            return info.getMaxScrollX();
        }

        public static int getMaxScrollY(AccessibilityRecord info) {
            return info.getMaxScrollY();
        }

        public static void setMaxScrollX(AccessibilityRecord info, int maxScrollX) {
            info.setMaxScrollX(maxScrollX);
        }

        public static void setMaxScrollY(AccessibilityRecord info, int maxScrollY) {
            info.setMaxScrollY(maxScrollY);
        }
    }
}
