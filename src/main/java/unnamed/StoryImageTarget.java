/*
 * Glide view target that ties one image load to an RxJava emitter. When the bitmap is ready, it is
 * shown in the ImageView, the url is emitted and the emitter completes; a failed load only
 * completes the emitter. onResourceCleared does nothing, so clearing neither resets the view nor
 * signals the emitter.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.ObservableEmitter;

public final class StoryImageTarget extends CustomViewTarget {
    public final ImageView imageView;
    public final StorySignView storyView;
    public final ObservableEmitter emitter;
    public final String imageUrl;

    public StoryImageTarget(ImageView imageView, StorySignView storyView, ObservableEmitter emitter, String imageUrl) {
        super(imageView);
        this.imageView = imageView;
        this.storyView = storyView;
        this.emitter = emitter;
        this.imageUrl = imageUrl;
    }

    /**
     * A failure completes the emitter without a value, so the merged list in bindLayers still
     * finishes and the marker is drawn.
     */
    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        emitter.onComplete();
    }

    @Override
    public void onResourceCleared(@Nullable Drawable placeholder) {
        // 资源清除时不处理
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        // The cast relies on the request being built with asBitmap, as loadStoryImage does; any
        // other resource type would throw ClassCastException.
        onBitmapReady((Bitmap) resource, transition);
    }

    public void onBitmapReady(Bitmap resource, Transition transition) {
        // 设置位图并通知 emitter
        imageView.setImageDrawable(new BitmapDrawable(storyView.getResources(), resource));
        emitter.onNext(imageUrl);
        emitter.onComplete();
    }
}
