package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.reactivex.functions.Consumer;

/**
 * Reports true whether the bitmap loads or fails, so the caller's chain always continues.
 */
public final class ScreenshotImageListener implements RequestListener<Bitmap> {
    public final Consumer consumer;
    public final String url;

    public ScreenshotImageListener(Consumer consumer, String url) {
        this.consumer = consumer;
        this.url = url;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        try {
            Logger2.log("lh", "--------> url onResourceReady url = " + url);
            consumer.accept(true);
            // Returning false lets Glide go on to deliver the bitmap to the target.
            return false;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        try {
            // Failure deliberately reports true as well, the same value as success.
            consumer.accept(true);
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
