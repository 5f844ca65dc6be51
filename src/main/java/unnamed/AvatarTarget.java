/*
 * Puts a bitmap loaded by Glide into an ImageView and then tells an RxJava emitter that the load
 * is over. It does this by emitting the url once and completing. A subscriber therefore moves on
 * after one value, whether or not the image loaded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.ObservableEmitter;

public final class AvatarTarget extends CustomViewTarget<ImageView, Bitmap> {
    private final ImageView imageView;
    private final TeamMarkerView teamMarkerView;
    private final ObservableEmitter<String> emitter;
    private final String url;
    
    public AvatarTarget(
    ImageView imageView,
    TeamMarkerView teamMarkerView,
    ObservableEmitter<String> emitter,
    String url
    ) {
        super(imageView);
        this.imageView = imageView;
        this.teamMarkerView = teamMarkerView;
        this.emitter = emitter;
        this.url = url;
    }
    
    @Override
    public void onResourceReady(Bitmap bitmap, Transition transition) {
        showBitmap(bitmap, transition);
    }
    
    @Override
    public void onResourceCleared(Drawable drawable) {}
    
    /**
     * The url is still emitted, so the marker is drawn without the avatar.
     */
    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        emitter.onNext(url);
        emitter.onComplete();
    }
    
    public void showBitmap(@NonNull Bitmap bitmap, Transition transition) {
        // The resources come from the marker view, so the drawable is scaled for that view's
        // context.
        imageView.setImageDrawable(new BitmapDrawable(teamMarkerView.getResources(), bitmap));
        // The url is emitted only after the ImageView holds the avatar, so a subscriber that
        // snapshots the view sees the image.
        emitter.onNext(url);
        emitter.onComplete();
    }
}
