package unnamed;

import hy.sohu.com.app.timeline.bean.MediaFileBean;

/**
 * Click on the edit entry of one picked media item.
 */
public interface ItemPreviewListener {
    void onClick(MediaFileBean mediaFileBean);
}
