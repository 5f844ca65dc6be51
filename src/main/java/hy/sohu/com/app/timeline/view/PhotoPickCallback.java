/*
 * Photo-picker callback for the scan page: selection and cancel fall through to the interface's
 * default methods, and selection changes are ignored.
 */
package hy.sohu.com.app.timeline.view;

import java.util.List;

import unnamed.ImageCropCallback;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
public final class PhotoPickCallback implements ImageCropCallback {

    @Override
    public void onPhotosSelected(List<? extends MediaFileBean> list) {
        ImageCropCallback.super.onPhotosSelected(list);
    }

    @Override
    public void onPhotosChanged(List<? extends MediaFileBean> list) {
        // selection changes need no handling here
    }

    @Override
    public void onCancel() {
        ImageCropCallback.super.onCancel();
    }
}
