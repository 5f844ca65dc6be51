/*
 * Glide request listener that turns the outcome of a share-cover image load into a single boolean
 * on an RxJava emitter: true when the resource is ready, false when loading fails, followed in
 * both cases by completion. Each callback returns false, which leaves Glide's normal handling in
 * place, so the target still receives the image or the error.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.reactivex.ObservableEmitter;

public final class ShareCoverRequestListener implements RequestListener {
        public final ShareFooterView footer;
        public final ObservableEmitter emitter;

        public ShareCoverRequestListener(ShareFooterView footer, ObservableEmitter emitter) {
            this.footer = footer;
            this.emitter = emitter;
        }

        /**
         * Logs through the footer's tag so that cover loading shows up under the footer's log
         * entries.
         */
        public boolean onBitmapReady(Bitmap resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            Logger2.info(ShareFooterView.getLogTag(footer), "onResourceReady: ");
            emitter.onNext(true);
            emitter.onComplete();
            return false;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
            Logger2.info(ShareFooterView.getLogTag(footer), "onLoadFailed: ");
            emitter.onNext(false);
            emitter.onComplete();
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            // Glide hands over the resource untyped; it is cast to Bitmap, so the request must
            // load a Bitmap or this throws ClassCastException.
            return onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
        }
    }
