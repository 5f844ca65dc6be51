package hy.sohu.com.app.chat.view.message;

import java.util.List;

import unnamed.ImageCropCallback;
import unnamed.PicInfo2;

/**
 * Crop callback where cancel and selection have no effect.
 */
public final class MediaPickCallback implements ImageCropCallback {

    @Override
    public void onCancel() {
    }

    @Override
    public void onMediaCropped(List<? extends PicInfo2> list) {
        // Defers to the interface's default behaviour.
        ImageCropCallback.super.onMediaCropped(list);
    }

    @Override
    public void onMediaSelected(List<? extends PicInfo2> list) {
        // Only a null check on the selection.
        list.getClass();
    }
}
