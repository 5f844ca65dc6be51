/*
 * Media-picker callback that ignores cancel, hands cropped media to the interface's default
 * handling and does nothing further with selected media.
 */
package hy.sohu.com.app.chat.view.message;

import java.util.List;

import unnamed.ImageCropCallback;
import hy.sohu.com.app.timeline.bean.MediaFileBean;

public final class MediaPickCallback implements ImageCropCallback {

    @Override
    public void onCancel() {
    }

    @Override
    public void onMediaCropped(List<? extends MediaFileBean> list) {
        ImageCropCallback.super.onMediaCropped(list);
    }

    @Override
    public void onMediaSelected(List<? extends MediaFileBean> list) {
        // getClass() throws NullPointerException for a null list, so this line only checks for
        // null.
        list.getClass();
    }
}
