/*
 * Connects a Glide cover-image load to a ResultCallback3, reporting the card view on success and
 * null on failure. Both methods return false, so Glide still carries out its normal handling of
 * the target.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide 封面加载监听：成功时通知 callback 该视图，失败时通知 null。
 */
public final class CoverLoadListener implements RequestListener {

    public final ResultCallback3 callback;
    public final ShareMusicCardView view;

    public CoverLoadListener(ResultCallback3 callback, ShareMusicCardView view) {
        this.callback = callback;
        this.view = view;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // A failure reports null directly on the thread Glide calls back on. The success path, by
        // contrast, goes through the view's message queue.
        callback.onResult(null);
        return false;
    }

    public boolean onBitmapReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        ShareMusicCardView v = view;
        // Posting defers the callback until the view's queue runs, after Glide has delivered the
        // bitmap.
        v.post(() -> notifyLoaded(callback, v));
        return false;
    }

    public static void notifyLoaded(ResultCallback3 callback, ShareMusicCardView view) {
        callback.onResult(view);
    }
}
