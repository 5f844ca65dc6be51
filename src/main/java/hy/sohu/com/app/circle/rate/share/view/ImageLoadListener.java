package hy.sohu.com.app.circle.rate.share.view;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.reactivex.ObservableEmitter;

/**
 * Does the same job as the bitmap listener but for a request of any resource type: one emission of
 * false on failure or true on success, followed by completion. Returning false leaves delivery of
 * the drawable or error to the target, as in Glide's normal flow.
 */
public final class ImageLoadListener implements RequestListener<Object> {

    private final ObservableEmitter<Boolean> emitter;

    public ImageLoadListener(ObservableEmitter<Boolean> emitter) {
        this.emitter = emitter;
    }

    @Override
    public boolean onLoadFailed(GlideException exception, Object model,
                                Target<Object> target, boolean isFirstResource) {
        target.getClass();
        emitter.onNext(Boolean.valueOf(false));
        emitter.onComplete();
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model,
                                   Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        resource.getClass();
        model.getClass();
        dataSource.getClass();
        emitter.onNext(Boolean.valueOf(true));
        emitter.onComplete();
        return false;
    }
}
