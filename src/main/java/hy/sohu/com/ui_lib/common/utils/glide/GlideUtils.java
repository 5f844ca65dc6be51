/*
 * Every view loader first checks canLoad, then builds a Glide request bound to the view, so the
 * load follows that view's lifecycle. It adds the method's own options (placeholder, crop, size,
 * GIF or bitmap decoding) and an optional listener through withListener, then calls into(view).
 * loadUrlImage, loadDrawable and setAvatar only forward to another loader. downloadFile and
 * clearCache take a Context instead of a view and skip the check.
 */
package hy.sohu.com.ui_lib.common.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * Loads images into views with Glide. Loads into a view whose activity is already finishing or
 * destroyed are skipped, since Glide refuses them.
 */
public class GlideUtils {

    /**
     * A null view gives false. The view's context is unwrapped until an Activity is found, and
     * only that activity's finishing or destroyed state can block the load. A context that never
     * reaches an Activity, such as the application context, gives true.
     */
    private static boolean canLoad(ImageView view) {
        if (view == null) {
            return false;
        }
        Context context = view.getContext();
        // Activity is itself a ContextWrapper, so the loop must stop at it. Without the second
        // condition it would unwrap past the activity to its base context and never see the
        // activity's state.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /**
     * A null listener leaves the builder unchanged. The unchecked cast only narrows a listener of
     * a supertype of T to one of T, which can take any T it is given.
     */
    @SuppressWarnings("unchecked")
    private static <T> RequestBuilder<T> withListener(RequestBuilder<T> builder, RequestListener<? super T> listener) {
        return listener == null ? builder : builder.listener((RequestListener<T>) listener);
    }

    public static void loadImage(ImageView view, String url) {
        loadImage(view, url, 0, null);
    }

    public static void loadImage(ImageView view, String url, int placeholderRes) {
        loadImage(view, url, placeholderRes, null);
    }

    public static void loadImage(ImageView view, String url, RequestListener<? super Drawable> listener) {
        loadImage(view, url, 0, listener);
    }

    /**
     * placeholderRes (0 for none) shows while loading and when the load fails.
     */
    public static void loadImage(ImageView view, String url, int placeholderRes, RequestListener<? super Drawable> listener) {
        if (!canLoad(view)) {
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(view).load(url);
        if (placeholderRes != 0) {
            builder = builder.placeholder(placeholderRes).error(placeholderRes);
        }
        // The listener is attached last, after any placeholder options, and applies to this one
        // request.
        withListener(builder, listener).into(view);
    }

    public static void loadUrlImage(ImageView view, String url) {
        loadImage(view, url);
    }

    public static void loadResImage(ImageView view, int resId) {
        if (canLoad(view)) {
            Glide.with(view).load(resId).into(view);
        }
    }

    public static void loadDrawable(ImageView view, int resId) {
        loadResImage(view, resId);
    }

    /**
     * Loads a picture cut to a circle.
     */
    public static void loadAvatar(ImageView view, String url) {
        loadAvatar(view, url, null);
    }

    public static void loadAvatar(ImageView view, String url, RequestListener<? super Drawable> listener) {
        if (canLoad(view)) {
            withListener(Glide.with(view).load(url).circleCrop(), listener).into(view);
        }
    }

    public static void setAvatar(ImageView view, String url) {
        loadAvatar(view, url);
    }

    public static void loadRoundedImage(ImageView view, String url, int radiusDp) {
        if (canLoad(view)) {
            // Converts dp to pixels and drops the fraction: 8 dp at density 2.75 gives 22 px.
            int radius = (int) (radiusDp * view.getResources().getDisplayMetrics().density);
            // CenterCrop runs first, so the corners are cut on the picture already cropped to the
            // view's shape. Math.max keeps the radius at least 1 pixel when radiusDp is 0 or
            // truncates to 0.
            Glide.with(view).load(url).transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius))).into(view);
        }
    }

    public static void loadGif(ImageView view, String url, RequestListener<? super GifDrawable> listener) {
        if (canLoad(view)) {
            withListener(Glide.with(view).asGif().load(url), listener).into(view);
        }
    }

    public static void loadGif(ImageView view, String url, Drawable placeholder) {
        if (canLoad(view)) {
            // The same drawable stands in while loading and stays if the GIF fails.
            Glide.with(view).asGif().load(url).placeholder(placeholder).error(placeholder).into(view);
        }
    }

    public static void loadWithListener(ImageView view, String url, RequestListener<Bitmap> listener) {
        if (canLoad(view)) {
            // asBitmap makes Glide decode to a Bitmap, which matches the listener's type, so it is
            // passed directly.
            Glide.with(view).asBitmap().load(url).listener(listener).into(view);
        }
    }

    /**
     * Loads a file of this device at the given size.
     */
    public static void loadLocalImageDirect(ImageView view, String path, RequestListener<? super Drawable> listener, int width, int height) {
        // The path check comes first, because new File(null) throws NullPointerException.
        if (canLoad(view) && path != null) {
            // override makes Glide decode at width by height pixels instead of the view's measured
            // size.
            withListener(Glide.with(view).load(new File(path)).override(width, height), listener).into(view);
        }
    }

    public static void loadLocalImage(ImageView view, String path) {
        if (canLoad(view) && path != null) {
            Glide.with(view).load(new File(path)).into(view);
        }
    }

    /**
     * Loads any model Glide takes (a url, a GlideUrl with headers, a file...) at the given size.
     */
    public static void loadSized(ImageView view, Object model, RequestListener<? super Drawable> listener, int width, int height) {
        if (canLoad(view)) {
            withListener(Glide.with(view).load(model).override(width, height), listener).into(view);
        }
    }

    public static void loadGif(ImageView view, String url, RequestListener<? super GifDrawable> listener, int width, int height) {
        if (canLoad(view)) {
            withListener(Glide.with(view).asGif().load(url).override(width, height), listener).into(view);
        }
    }

    /**
     * Downloads the url into Glide's disk cache and hands the file to the target.
     */
    public static void downloadFile(Context context, String url, Target<File> target) {
        // Nothing is shown in a view, so there is no activity check; the target receives the
        // cached file once it is written.
        Glide.with(context).downloadOnly().load(url).into(target);
    }

    /**
     * Empties the memory cache at once and the disk cache on a background thread.
     */
    public static void clearCache(final Context context) {
        final Glide glide = Glide.get(context);
        // Glide requires clearMemory on the main thread and clearDiskCache off it, so this method
        // must be called from the main thread.
        glide.clearMemory();
        new Thread(glide::clearDiskCache, "GlideUtils-clearCache").start();
    }
}
