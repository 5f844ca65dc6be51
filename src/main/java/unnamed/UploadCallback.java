package unnamed;

import hy.sohu.com.app.timeline.bean.MediaFileBean;

import java.util.List;

/**
 * Result of compressing and uploading picked pictures (MediaUploadHelper): the pictures with their
 * uploaded urls, a failure with its status and message, or an exception.
 */
public interface UploadCallback {

    void onSuccess(List<MediaFileBean> list);

    default void onFailed(int status, String message) {
    }

    default void onError(Throwable e) {
    }
}
