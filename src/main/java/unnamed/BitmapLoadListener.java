/*
 * Bridges a Glide bitmap request to an RxJava emitter: a successful load becomes a single true and
 * a failed one a single false, each followed by completion.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.reactivex.ObservableEmitter;

public final class BitmapLoadListener implements RequestListener<Bitmap> {
    /**
     * The emitter receives exactly one value and then completes, so a zip that combines it gets
     * one item from this source.
     */
    public final ObservableEmitter<Boolean> emitter;

    public BitmapLoadListener(ObservableEmitter<Boolean> emitter) {
        this.emitter = emitter;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
        emitter.onNext(false);
        emitter.onComplete();
        // Returning false lets Glide go on to notify the target as usual, so this listener only
        // observes the outcome.
        return false;
    }

    @Override
    public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {
        emitter.onNext(true);
        emitter.onComplete();
        return false;
    }
}
