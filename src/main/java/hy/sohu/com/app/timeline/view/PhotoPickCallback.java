package hy.sohu.com.app.timeline.view;

import java.util.List;

import unnamed.ImageCropCallback;
import unnamed.PicInfo2;

/**
 * Passes selection and cancel to the interface defaults. Change events are ignored.
 */
public final class PhotoPickCallback implements ImageCropCallback {

    @Override
    public void onPhotosSelected(List<? extends PicInfo2> list) {
        ImageCropCallback.super.onPhotosSelected(list);
    }

    @Override
    public void onPhotosChanged(List<? extends PicInfo2> list) {
        // selection changes need no handling here
    }

    @Override
    public void onCancel() {
        ImageCropCallback.super.onCancel();
    }
}
