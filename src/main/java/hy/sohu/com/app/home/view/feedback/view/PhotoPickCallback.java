/*
 * Receives the picker result for one tapped slot, puts a copy of the first picked bean into the
 * adapter and starts its upload with that slot's holder. Slot 0 with keepFirstItem, and slot 3,
 * are overwritten in place; any other position inserts before the current item, so the add slot
 * moves one place to the right.
 */
package hy.sohu.com.app.home.view.feedback.view;

import androidx.annotation.NonNull;

import hy.sohu.com.app.timeline.bean.MediaFileBean;

import java.util.List;

import unnamed.ListResultListener;

public final class PhotoPickCallback implements ListResultListener {
    public final int position;
    public final FeedbackPhotoAdapter adapter;
    public final FeedbackPhotoAdapter.PhotoViewHolder holder;

    public PhotoPickCallback(int position, FeedbackPhotoAdapter adapter, FeedbackPhotoAdapter.PhotoViewHolder holder) {
        this.position = position;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onProgress(List paths) {
        ListResultListener.super.onProgress(paths);
    }

    @Override
    public void onComplete(@NonNull List result) {
        // A null result throws here, and an empty list throws at get(0) on the next line.
        result.getClass();
        // The copy returned by copy() is what the adapter stores and uploads.
        MediaFileBean targetBean = ((MediaFileBean) result.get(0)).copy();
        if (this.position == 0 && FeedbackPhotoAdapter.isKeepFirstItem(this.adapter)) {
            this.adapter.setData(this.position, targetBean);
        } else if (this.position == 3) {
            this.adapter.setData(this.position, targetBean);
        } else {
            this.adapter.addData(this.position, targetBean);
        }

        // The holder is the one captured when the add slot was tapped, and it also receives the
        // progress text.
        FeedbackPhotoAdapter.uploadPickedPhoto(this.adapter, targetBean, this.holder);
    }

    @Override
    public void onCancel() {
        ListResultListener.super.onCancel();
    }
}
