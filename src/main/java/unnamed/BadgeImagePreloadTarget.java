/*
 * Receives one image download result and, together with sibling targets sharing the same counter
 * and failure flag, reports once on the main thread whether every image of the batch loaded.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class BadgeImagePreloadTarget extends SimpleTarget<File> {

    public final AtomicBoolean failed;

    public final String imageUrl;

    /**
     * Starts at the number of URLs being preloaded and is shared by all targets of one batch.
     */
    public final AtomicInteger remaining;

    public final Transform callback;

    public BadgeImagePreloadTarget(AtomicBoolean failed, String imageUrl, AtomicInteger remaining, Transform callback) {
        this.failed = failed;
        this.imageUrl = imageUrl;
        this.remaining = remaining;
        this.callback = callback;
    }

    @Override
    public void onResourceReady(File resource, Transition transition) {
        this.onImageLoaded();
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        this.failed.set(Boolean.TRUE);
        Logger2.log("UnlockNotifyManager", "preloadBadgeImages failed: " + this.imageUrl);
        this.onImageLoaded();
    }

    /**
     * Success and failure both count down, so the batch finishes even when loads fail; only the
     * call that reaches zero posts the result.
     */
    public final void onImageLoaded() {
        if (this.remaining.decrementAndGet() == 0) {
            UnlockNotifyManager.getMainHandler().post(() -> notifyResult(callback, failed));
        }
    }

    public static void notifyResult(Transform callback, AtomicBoolean failed) {
        // Passes true only if no target in the batch failed.
        callback.invoke(!failed.get());
    }
}
