/*
 * Glide listener for the circle logo in a CircleShareView. It shares an AtomicInteger with
 * QrImageLoadListener, so whichever image finishes second starts the share after a 100 ms delay. A
 * failed load reports null to the callback and detaches the share view from its container.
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

public final class CircleLogoLoadListener implements RequestListener<Bitmap> {
    public final Function1 callback;
    public final AtomicInteger counter;
    public final ViewGroup container;
    public final CircleShareView shareView;

    public CircleLogoLoadListener(Function1 function1, ViewGroup viewGroup, CircleShareView circleShareView, AtomicInteger atomicInteger) {
        this.callback = function1;
        this.container = viewGroup;
        this.shareView = circleShareView;
        this.counter = atomicInteger;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public boolean onLoadFailed(GlideException glideException, Object obj, Target<Bitmap> target, boolean z) {
        // A failed logo ends the share: the callback receives null and the share view leaves its
        // container.
        this.callback.invoke(null);
        this.container.removeView(this.shareView);
        return false;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public boolean onResourceReady(Bitmap bitmap, Object obj, Target<Bitmap> target, DataSource dataSource, boolean z) {
        // Share only once both images have finished loading
        if (this.counter.getAndIncrement() <= 0) {
            // getAndIncrement returns the old count, which is 0 for the first image ready, so that
            // image stops here, and 1 for the second, which goes on to share.
            return false;
        }
        CircleShareView view = this.shareView;
        // postDelayed queues startShare on the view's UI thread 100 ms later; returning false
        // leaves Glide to set the bitmap on its target as usual.
        view.postDelayed(() -> shareAfterLoad(this.callback, view, this.container), 100L);
        return false;
    }

    public static void shareAfterLoad(Function1 function1, CircleShareView view, ViewGroup viewGroup) {
        CircleShareView.startShare(view, viewGroup, function1);
    }
}
