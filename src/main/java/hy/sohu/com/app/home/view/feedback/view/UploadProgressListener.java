/*
 * Shows upload progress for one bean as a percent on its holder. Progress may arrive off the main
 * thread, so onProgress passes the update to the app's main executor before any view is touched.
 */
package hy.sohu.com.app.home.view.feedback.view;

import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.timeline.bean.MediaFileBean;

import unnamed.ProgressListener3;

public final class UploadProgressListener implements ProgressListener3 {
    public final MediaFileBean bean;
    public final FeedbackPhotoAdapter adapter;
    public final FeedbackPhotoAdapter.PhotoViewHolder holder;

    public UploadProgressListener(MediaFileBean bean, FeedbackPhotoAdapter adapter, FeedbackPhotoAdapter.PhotoViewHolder holder) {
        this.bean = bean;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onProgress(final long cur, final long total) {
        HyApp.getExecutors().getMainExecutor().execute(() -> updateProgressText(bean, adapter, cur, total, holder));
    }

    public static void updateProgressText(MediaFileBean bean, FeedbackPhotoAdapter adapter, long cur, long total, FeedbackPhotoAdapter.PhotoViewHolder holder) {
        // Updates stop once the bean's path is cleared, and happen only in upload mode 1, where
        // the percent text is the visible progress indicator.
        if (!TextUtils.isEmpty(bean.getAbsolutePath()) && FeedbackPhotoAdapter.getUploadMode(adapter) == 1) {
            StringBuilder builder = new StringBuilder();
            // The float cast avoids integer division, for example 512 of 2048 gives 25; if total
            // is 0, a non-zero cur yields Integer.MAX_VALUE and a zero cur yields 0.
            builder.append((int) ((float) cur / total * 100.0F))
                    .append("%");
            String progressText = builder.toString();
            holder.getPercentView().setText(progressText);
        }
    }
}
