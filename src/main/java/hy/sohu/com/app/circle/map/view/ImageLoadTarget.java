/*
 * Glide target that hands the result of one bitmap load to an RxJava emitter. On success it wraps
 * the bitmap with the marker view's resources, sets it on the image view, emits the url and
 * completes. On failure it completes without emitting anything.
 */
package hy.sohu.com.app.circle.map.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.ObservableEmitter;

/**
 * Shows the loaded bitmap in the image view and then emits the url once.
 */
public final class ImageLoadTarget extends CustomViewTarget<ImageView, Bitmap> {

    public final ImageView imageView;

    public final MapBaseMarkerView markerView;

    public final ObservableEmitter<String> emitter;

    public final String url;

    public ImageLoadTarget(ImageView imageView, MapBaseMarkerView markerView, ObservableEmitter<String> emitter, String url) {
        super(imageView);
        this.imageView = imageView;
        this.markerView = markerView;
        this.emitter = emitter;
        this.url = url;
    }

    @Override
    public void onResourceCleared(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // Completing without a value still lets a merged wait finish, just with one url fewer in
        // the result.
        emitter.onComplete();
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The image is set before onNext, so the view already shows it when a subscriber snapshots
        // the view.
        imageView.setImageDrawable(new BitmapDrawable(markerView.getResources(), resource));
        emitter.onNext(url);
        emitter.onComplete();
    }
}
