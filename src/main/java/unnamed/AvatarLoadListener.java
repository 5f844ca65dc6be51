/*
 * Glide listener for the author avatar on the hot-comment share card. Each successful load adds
 * one to the card's shared loaded counter. When the counter reaches the required count, the card
 * is marked complete and handed to the callback after a 50 ms post. A failure reports null and
 * does not count.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class AvatarLoadListener implements RequestListener<Bitmap> {

    public final ResultCallback3<View> callback;
    public final HotCommentShareView shareView;

    public AvatarLoadListener(ResultCallback3<View> callback, HotCommentShareView shareView) {
        this.callback = callback;
        this.shareView = shareView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // A failed avatar reports null at once and leaves the counter unchanged, so the count
        // stays one short of its target.
        callback.onResult(null);
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        HotCommentShareView.setLoadedCount(shareView, HotCommentShareView.getLoadedCount(shareView) + 1);
        // Equality rather than >= means completion fires only on the exact load that hits the
        // target.
        if (HotCommentShareView.getLoadedCount(shareView) == HotCommentShareView.getRequiredLoadCount(shareView)) {
            shareView.postDelayed((() -> {
                shareView.setLoadCompleted(true);
                callback.onResult(shareView);
            }), 50);
            // Returning false lets Glide still set the avatar bitmap on the target.
            return false;
        }
        return false;
    }
}
