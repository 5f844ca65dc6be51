/*
 * Glide listener for the QR image in a CircleShareView, paired with CircleLogoLoadListener through
 * one shared AtomicInteger. Whichever image finishes second starts the share after 100 ms. A
 * failed load reports null to the callback and removes the share view from its container.
 */
package unnamed;

import android.graphics.Bitmap;
import kotlin.jvm.functions.Function1;
import android.view.ViewGroup;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.concurrent.atomic.AtomicInteger;

public final class QrImageLoadListener implements RequestListener<Bitmap> {
    public final Function1 callback;
    public final AtomicInteger counter;
    public final ViewGroup container;
    public final CircleShareView shareView;

    public QrImageLoadListener(Function1 function1, ViewGroup viewGroup, CircleShareView circleShareView, AtomicInteger atomicInteger) {
        this.callback = function1;
        this.container = viewGroup;
        this.shareView = circleShareView;
        this.counter = atomicInteger;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public boolean onLoadFailed(GlideException glideException, Object obj, Target<Bitmap> target, boolean z) {
        // A failed QR image ends the share: the callback receives null and the share view leaves
        // its container.
        this.callback.invoke(null);
        this.container.removeView(this.shareView);
        return false;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public boolean onResourceReady(Bitmap bitmap, Object obj, Target<Bitmap> target, DataSource dataSource, boolean z) {
        // Share only once both images have finished loading
        if (this.counter.getAndIncrement() <= 0) {
            // The old count is 0 when this is the first image ready, so it waits; at 1 the logo is
            // already in and the share proceeds.
            return false;
        }
        CircleShareView view = this.shareView;
        // Runs startShare on the view's UI thread after 100 ms; returning false lets Glide still
        // set the bitmap on its target.
        view.postDelayed(() -> shareAfterLoad(this.callback, view, this.container), 100L);
        return false;
    }

    public static void shareAfterLoad(Function1 function1, CircleShareView view, ViewGroup viewGroup) {
        CircleShareView.startShare(view, viewGroup, function1);
    }
}
