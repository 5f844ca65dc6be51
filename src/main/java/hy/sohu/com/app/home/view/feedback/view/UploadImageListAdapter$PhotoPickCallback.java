/*
 * Handles the result of the one-photo picker opened from an add slot. onPhotoConfirmed stores a
 * copy of the first chosen picture at the slot's position and starts its upload with the slot's
 * holder. The other two callbacks keep the interface defaults.
 */
package hy.sohu.com.app.home.view.feedback.view;

import java.util.List;

import unnamed.ImageCropCallback;
import unnamed.PicInfo;

public final class UploadImageListAdapter$PhotoPickCallback implements ImageCropCallback {
    public final int position;
    public final UploadImageListAdapter adapter;
    public final UploadImageListAdapter.ViewHolder holder;

    public UploadImageListAdapter$PhotoPickCallback(int position, UploadImageListAdapter adapter, UploadImageListAdapter.ViewHolder holder) {
        this.position = position;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onPhotosChosen(List<? extends PicInfo> list) {
        ImageCropCallback.super.onPhotosChosen(list);
    }

    @Override
    public void onPhotoConfirmed(List<? extends PicInfo> data) {
        PicInfo copy = data.get(0).copy();
        // Slot 0 with firstSlotIsAdd, and position 3, are replaced in place. Any other position
        // inserts, so a pick at position 1 moves the old item at 1 to position 2.
        if (this.position == 0 && UploadImageListAdapter.accessFirstSlotIsAdd(adapter)) {
            adapter.setItem(this.position, copy);
        } else {
            int i2 = this.position;
            if (i2 == 3) {
                adapter.setItem(i2, copy);
            } else {
                adapter.addItemAt(i2, copy);
            }
        }
        UploadImageListAdapter.accessStartUpload(adapter, copy, this.holder);
    }

    @Override
    public void onCancel() {
        ImageCropCallback.super.onCancel();
    }
}
