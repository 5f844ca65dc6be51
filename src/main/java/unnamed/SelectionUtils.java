package unnamed;

import hy.sohu.com.app.timeline.bean.MediaFileBean;

import java.util.Iterator;
import java.util.List;

/**
 * Re-applies selection limits to a list of picked media.
 */
public final class SelectionUtils {
    private SelectionUtils() {
    }

    /**
     * Keeps only items of the given media type (a MediaFileBean type; -1 keeps every type) and at
     * most maxSelect of them (-1 keeps any number), dropping the latest picks first.
     */
    public static void updateSelection(List<MediaFileBean> selected, int sourceType, int maxSelect) {
        if (sourceType != -1) {
            Iterator<MediaFileBean> it = selected.iterator();
            while (it.hasNext()) {
                if (it.next().type != sourceType) {
                    it.remove();
                }
            }
        }
        if (maxSelect >= 0) {
            while (selected.size() > maxSelect) {
                selected.remove(selected.size() - 1);
            }
        }
    }
}
