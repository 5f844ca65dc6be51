/*
 * Glide listener that turns a bitmap load into a CircleShareUtil.ShareResult for the consumer:
 * true on success, false on failure, always carrying shareUrl. Exceptions from the consumer,
 * checked ones included, are rethrown unwrapped through sneakyThrow.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hy.sohu.com.app.circle.util.CircleShareUtil;

import io.reactivex.functions.Consumer;

public final class ShareImageLoadListener implements RequestListener<Bitmap> {
    public final String shareUrl;
    public final Consumer consumer;
    public final String url;

    public ShareImageLoadListener(String shareUrl, Consumer consumer, String url) {
        this.shareUrl = shareUrl;
        this.consumer = consumer;
        this.url = url;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        try {
            Logger2.log("lh", "--------> url onResourceReady url = " + url);
            consumer.accept(new CircleShareUtil.ShareResult(null, true, shareUrl));
            // Returning false leaves the outcome to Glide's normal handling, which sets the bitmap
            // on the target.
            return false;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        try {
            // The failure is reported before logging, so the log line is skipped if accept throws.
            consumer.accept(new CircleShareUtil.ShareResult(null, false, shareUrl));
            Logger2.log("lh", "--------> onLoadFailed url = " + url);
            return false;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Lets checked exceptions from Consumer.accept pass through undeclared
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
