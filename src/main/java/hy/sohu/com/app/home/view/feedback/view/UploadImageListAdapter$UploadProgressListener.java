/*
 * Relays upload progress for one picture to its slot. onProgress posts updateProgress to the app's
 * main-thread executor before any view is touched, and updateProgress writes a whole-number
 * percentage into the holder's percent text.
 */
package hy.sohu.com.app.home.view.feedback.view;

import android.text.TextUtils;

import hy.sohu.com.app.HyApp;

import unnamed.PicInfo;
import unnamed.ProgressCallback;

public final class UploadImageListAdapter$UploadProgressListener implements ProgressCallback {
    public final PicInfo picInfo;
    public final UploadImageListAdapter adapter;
    public final UploadImageListAdapter.ViewHolder holder;

    public UploadImageListAdapter$UploadProgressListener(PicInfo picInfo, UploadImageListAdapter adapter, UploadImageListAdapter.ViewHolder holder) {
        this.picInfo = picInfo;
        this.adapter = adapter;
        this.holder = holder;
    }

    public static void updateProgress(PicInfo picInfo, UploadImageListAdapter adapter, long loaded, long total,
            UploadImageListAdapter.ViewHolder holder) {
        if (!TextUtils.isEmpty(picInfo.getAbsolutePath()) && UploadImageListAdapter.accessLoadingStyle(adapter) == 1) {
            // This is shown only for a filled slot in loading style 1. For example, loaded 512 of
            // total 2048 gives 0.25 × 100 = 25, shown as "25%".
            holder.getPercentView().setText(((int) ((float) loaded / total * 100.0F)) + "%");
        }
    }

    @Override
    public void onProgress(long loaded, long total) {
        HyApp.getAppExecutors().mainThread().execute(() -> updateProgress(picInfo, adapter, loaded, total, holder));
    }
}
