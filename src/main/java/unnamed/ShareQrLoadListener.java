/*
 * Passes a Glide bitmap result to the emitter from ShareFooterView2.apply. A ready bitmap emits
 * true; a failure logs the exception under the footer's TAG and emits false. Both paths then
 * complete, so each callback delivers one value before the stream ends.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.reactivex.ObservableEmitter;

/**
 * 二维码图片加载回调
 */
// 业务说明：监听二维码图片加载结果并通知 Rx。
public final class ShareQrLoadListener implements RequestListener<Bitmap> {

    public final ObservableEmitter<Boolean> emitter;
    public final ShareFooterView2 footer;

    public ShareQrLoadListener(ObservableEmitter<Boolean> emitter, ShareFooterView2 footer) {
        this.emitter = emitter;
        this.footer = footer;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        emitter.onNext(true);
        emitter.onComplete();
        // Returning false lets Glide handle the result as usual, so the bitmap is still set on the
        // target.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        emitter.onNext(false);
        Logger2.error(footer.TAG, "onLoadFailed: " + e);
        emitter.onComplete();
        return false;
    }
}
