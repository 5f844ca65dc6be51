/*
 * Abstract image-loading contract for media preview. One method loads a url into an ImageView with
 * size, radius and progress options; the other delivers the image to a Glide SimpleTarget and a
 * listener.
 */
package hy.sohu.com.app.common.media_prew;

import android.content.Context;
import android.os.Binder;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;

public abstract class PrewImageLoader extends Binder {
    public abstract void loadImageToView(Context context, ImageView imageView, String url, int imageWidth, int imageHeight, int radius, boolean useProgress, Object tag);
    public abstract void loadImage(Context context, String url, SimpleTarget simpleTarget, PrewImageView.LoadListener loadListener, Object tag);
}
