package unnamed;

import hy.sohu.com.app.timeline.bean.MediaFileBean;

import java.util.List;

/**
 * Lookups on lists of picked media.
 */
public final class MediaListHelper {
    private MediaListHelper() {
    }

    /**
     * The item of the list that stands for the same file as bean (MediaFileBean equality), or
     * null.
     */
    public static MediaFileBean findSameMedia(List<MediaFileBean> list, MediaFileBean bean) {
        int index = list.indexOf(bean);
        return index < 0 ? null : list.get(index);
    }
}
