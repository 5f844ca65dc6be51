/*
 * Adapts a Glide RequestListener to the card's shared load callback: a failure reports null at
 * once, and a ready resource reports the share layout 50 ms later through the view's handler.
 */
package unnamed;

import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ShareImageListener implements RequestListener {

    public final ResultCallback3<View> callback;
    public final FeedShareView shareView;

    public ShareImageListener(ResultCallback3<View> callback, FeedShareView shareView) {
        this.callback = callback;
        this.shareView = shareView;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model,
                                Target target, boolean isFirstResource) {
        callback.onResult(null);
        // Returning false lets Glide go on with its default failure handling.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model,
                                   Target target, DataSource dataSource,
                                   boolean isFirstResource) {
        Logger2.log("loadCount", "getListener onResourceReady");
        shareView.postDelayed(() -> callback.onResult(FeedShareView.getShareLayout(shareView)), 50);
        // Returning false lets Glide put the resource into its target, and the delayed callback
        // runs after that.
        return false;
    }
}
