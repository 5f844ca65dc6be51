package unnamed;

import hy.sohu.com.app.timeline.bean.MediaFileBean;

/**
 * Result of the video tab: the picked video, or a cancel when the pick was cleared.
 */
public interface VideoListener {
    void onVideo(MediaFileBean mediaFileBean);

    default void onCancel() {
    }
}
