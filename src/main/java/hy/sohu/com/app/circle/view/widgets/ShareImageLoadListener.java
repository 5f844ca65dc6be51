/*
 * A Glide request listener that reports a finished bitmap load to an RxJava Consumer as a
 * CircleShareUtil.ShareResult carrying the stored name. Success gives true and failure gives
 * false, so unlike ImageLoadListener the outcome of the load is kept in the result.
 */
package hy.sohu.com.app.circle.view.widgets;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hy.sohu.com.app.circle.util.CircleShareUtil;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Logger2;

public final class ShareImageLoadListener implements RequestListener<Bitmap> {
    public final String name;
    public final Consumer<CircleShareUtil.ShareResult> consumer;
    public final String url;

    /**
     * name is passed into every ShareResult, while url is used only in log messages.
     */
    public ShareImageLoadListener(String name, Consumer<CircleShareUtil.ShareResult> consumer, String url) {
        this.name = name;
        this.consumer = consumer;
        this.url = url;
    }

    @Override
    public boolean onResourceReady(@NotNull Bitmap resource, @NotNull Object model, @Nullable Target<Bitmap> target, @NotNull DataSource dataSource, boolean isFirstResource) {
        try {
            Logger2.e("lh","--------> url onResourceReady url = " + url);
            // The first ShareResult argument is always null here. Returning false lets Glide still
            // set the bitmap on the target.
            consumer.accept(new CircleShareUtil.ShareResult(null, true, name));

            return false;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NotNull Target<Bitmap> target, boolean isFirstResource) {
        try {
            // Exceptions from the consumer, checked ones included, escape through sneakyThrow and
            // skip the log line.
            consumer.accept(new CircleShareUtil.ShareResult(null, false, name));
            Logger2.e("lh","--------> onLoadFailed url = " + url);
            return false;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions from Consumer.accept without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
