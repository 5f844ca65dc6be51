/*
 * Glide target that links the avatar load of MapTeamMarkerView to its emitter. Unlike the story
 * targets, it emits the URL on failure as well as on success, so the marker still renders itself
 * into an icon when the avatar cannot load. On success the bitmap is first set on the avatar view
 * using the marker view's resources.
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

public final class TeamMarkerImageTarget extends CustomViewTarget<ImageView, Bitmap> {
    public final ImageView imageView;
    public final MapTeamMarkerView markerView;
    public final ObservableEmitter<String> emitter;
    public final String url;

    public TeamMarkerImageTarget(ImageView imageView, MapTeamMarkerView markerView, ObservableEmitter<String> emitter, String url) {
        super(imageView);
        this.imageView = imageView;
        this.markerView = markerView;
        this.emitter = emitter;
        this.url = url;
    }

    /**
     * Nothing happens on clear; whatever drawable the view holds is left as is.
     */
    @Override
    public void onResourceCleared(@Nullable Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // The URL is emitted even though the load failed, so the snapshot step in bindTeamData
        // still runs, just without the avatar bitmap set here.
        emitter.onNext(url);
        emitter.onComplete();
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // Setting the drawable before onNext means the view snapshot taken downstream already
        // contains the avatar.
        imageView.setImageDrawable(new BitmapDrawable(markerView.getResources(),resource));
        emitter.onNext(url);
        emitter.onComplete();
    }
}
