package unnamed;

import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Counts the hot-comment photo as one required load. It completes the card when this load is the
 * last one; a failure delivers null without counting. The photo comes as a Bitmap, or as a GIF.
 */
public final class HotCommentImageListener implements RequestListener<Object> {

    public final ResultCallback3<View> callback;
    public final HotCommentShareView shareView;

    public HotCommentImageListener(ResultCallback3<View> callback, HotCommentShareView shareView) {
        this.callback = callback;
        this.shareView = shareView;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        HotCommentShareView.setLoadedCount(shareView, HotCommentShareView.getLoadedCount(shareView) + 1);

        // Fires only when this load brings the counter exactly to the required total.
        if (HotCommentShareView.getLoadedCount(shareView) == HotCommentShareView.getRequiredLoadCount(shareView)) {
            shareView.postDelayed(() -> {
                shareView.setLoadCompleted(true);
                callback.onResult(shareView);
            }, 50);
            // Returning false lets Glide still place the photo into the target.
            return false;
        }

        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        // Delivers null on failure and leaves the counter unchanged, so success cannot be reached
        // through this load.
        callback.onResult(null);
        return false;
    }
}
