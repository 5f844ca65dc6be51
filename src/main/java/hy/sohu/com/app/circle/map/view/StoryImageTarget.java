/*
 * Glide target that links the cover image load of MapStoryView to the emitter from loadSignImage.
 * A loaded bitmap is wrapped in a drawable using the story view's resources and set on the image
 * view, then the URL is emitted and the stream completes. A failed load only completes the stream,
 * with no item.
 */
package hy.sohu.com.app.circle.map.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.ObservableEmitter;

public final class StoryImageTarget extends CustomViewTarget<ImageView, Bitmap> {
    public final ImageView imageView;
    public final MapStoryView storyView;
    public final ObservableEmitter<String> emitter;
    public final String url;

    public StoryImageTarget(ImageView imageView, MapStoryView storyView, ObservableEmitter<String> emitter, String url) {
        super(imageView);
        this.imageView = imageView;
        this.storyView = storyView;
        this.emitter = emitter;
        this.url = url;
    }

    /**
     * Nothing happens on clear; the drawable set on success is left to the view.
     */
    @Override
    public void onResourceCleared(@Nullable Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // Completing without onNext means subscribers never receive the URL for a failed load.
        emitter.onComplete();
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // The image is in place before the URL is emitted, so anything triggered by onNext sees
        // it.
        imageView.setImageDrawable(new BitmapDrawable(storyView.getResources(),resource));
        emitter.onNext(url);
        emitter.onComplete();
    }
}
