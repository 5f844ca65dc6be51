/*
 * A Glide request listener that turns any finished bitmap load into a true value for an RxJava
 * Consumer, logging the url either way. Success and failure both report true, so the consumer
 * learns only that the load ended.
 */
package hy.sohu.com.app.circle.view.widgets;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Logger2;

public final class ImageLoadListener implements RequestListener<Bitmap> {
    public final Consumer<Boolean> consumer;
    public final String url;

    public ImageLoadListener(Consumer<Boolean> consumer, String url) {
        this.consumer = consumer;
        this.url = url;
    }

    @Override
    public boolean onResourceReady(@NotNull Bitmap resource, @NotNull Object model, @Nullable Target<Bitmap> target, @NotNull DataSource dataSource, boolean isFirstResource) {
        try {
            Logger2.e("lh","--------> url onResourceReady url = " + url);
            consumer.accept(true);

            // Returning false lets Glide go on to deliver the bitmap to the target as usual.
            return false;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NotNull Target<Bitmap> target, boolean isFirstResource) {
        try {
            // Failure is reported as true, the same as success. The log line runs only if the
            // consumer did not throw.
            consumer.accept(true);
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
