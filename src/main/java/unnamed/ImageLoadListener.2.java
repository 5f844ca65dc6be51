package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.reactivex.ObservableEmitter;

/**
 * Turns one Glide request into a single emitted value followed by completion.
 */
public final class ImageLoadListener implements RequestListener<Object> {
    public final ObservableEmitter<Boolean> emitter;
    public ImageLoadListener(ObservableEmitter<Boolean> emitter) {
        this.emitter = emitter;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Object> target, boolean isFirstResource) {
        // Failure emits false. Returning false keeps Glide's default failure handling.
        emitter.onNext(false);
        emitter.onComplete();
        return false;
    }

    @Override
    public boolean onResourceReady(@NonNull Object resource, @NonNull Object model, Target<Object> target, @NonNull DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide still set the resource on the target.
        emitter.onNext(true);
        emitter.onComplete();
        return false;
    }
}
