/*
 * Glide target that links the cover image load of MapSignStoryView to the RxJava emitter created
 * in loadSignImage. On success it puts the bitmap on the image view, emits the URL and completes.
 * On failure it completes without emitting, so subscribers get an empty stream and no URL.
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

public final class SignStoryImageTarget extends CustomViewTarget<ImageView, Bitmap> {
    public final ImageView imageView;
    public final MapSignStoryView signView;
    public final ObservableEmitter<String> emitter;
    public final String url;

    public SignStoryImageTarget(ImageView imageView, MapSignStoryView signView, ObservableEmitter<String> emitter, String url) {
        super(imageView);
        this.imageView = imageView;
        this.signView = signView;
        this.emitter = emitter;
        this.url = url;
    }

    /**
     * Nothing happens when Glide clears the resource; the view's drawable is not touched here.
     */
    @Override
    public void onResourceCleared(@Nullable Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // The stream completes with no item, so anything mapped from the URL downstream does not
        // run.
        emitter.onComplete();
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // The drawable is set before onNext, so a subscriber reacting to the URL finds the image
        // already in the view.
        imageView.setImageDrawable(new BitmapDrawable(signView.getResources(),resource));
        emitter.onNext(url);
        emitter.onComplete();
    }
}
