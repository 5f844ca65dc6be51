package unnamed;

import hy.sohu.com.app.timeline.bean.MediaFileBean;

/**
 * Result of the camera or record screen: the captured file, or a cancel.
 */
public interface TakePhotoCallback {
    void onMediaFile(MediaFileBean mediaFileBean);

    default void onCancel() {
    }
}
