/*
 * Bridges a Glide request listener to an RxJava emitter. A failed load emits false and a ready
 * resource emits true, and each callback then completes the emitter. Both callbacks return false,
 * so Glide still updates its target as usual.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.reactivex.ObservableEmitter;

public final class ImageLoadListener implements RequestListener {

    private final ObservableEmitter emitter;

    public ImageLoadListener(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object o, Target target, boolean b) {
        emitter.onNext(false);
        emitter.onComplete();
        return false;
    }

    @Override
    public boolean onResourceReady(Object o, Object t, Target target, DataSource dataSource, boolean b) {
        emitter.onNext(true);
        emitter.onComplete();
        return false;
    }

}
