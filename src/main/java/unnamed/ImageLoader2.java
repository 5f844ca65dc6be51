/*
 * Collects one Glide request in a fresh instance from getInstance. Source methods store the model
 * and a view or context, option methods fold into one RequestOptions, and type and listener are
 * kept aside. Nothing reaches Glide until an end method calls build. The static methods at the end
 * are fixed chains for common loads.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;

/**
 * One Glide load as a chain: pick the view or context and the source, set the options, then end
 * with into(...), asDrawable(view) or preload(...). The decode options ROTATE_DEGREE and
 * REGION_DECODE are read by the app's bitmap decoders (HyStreamBitmapDecoder, RotatingBitmapDecoder).
 */
public class ImageLoader2 {
    /**
     * Memory options only take part in the memory cache key, not the disk key, so a single disk
     * entry serves every rotation; the defaults are 0 degrees and false.
     */
    public static final Option<Integer> ROTATE_DEGREE = Option.memory("unnamed.ImageLoader2.RotateDegree", 0);
    public static final Option<Boolean> REGION_DECODE = Option.memory("unnamed.ImageLoader2.RegionDecode", false);
    /** Rotation in degrees applied when decoding. */
    public static final Option<Integer> OPTION_ROTATE = ROTATE_DEGREE;
    /** A very long image is decoded from its top region only. */
    public static final Option<Boolean> OPTION_CLIP_TOP = REGION_DECODE;
    /**
     * This key is its own, whereas OPTION_ROTATE and OPTION_CLIP_TOP are the same Option objects
     * as ROTATE_DEGREE and REGION_DECODE, so setting an alias sets that very value.
     */
    public static final Option<Boolean> OPTION_CLIP_BOTTOM = Option.memory("unnamed.ImageLoader2.ClipBottom", false);

    /**
     * These are read only by build: 0 loads a Drawable, 1 a Bitmap, 2 a GIF and 3 only downloads
     * to a File. Whichever of asBitmap, asGif, download or asDrawable(view) runs last decides.
     */
    private static final int TYPE_DRAWABLE = 0;
    private static final int TYPE_BITMAP = 1;
    private static final int TYPE_GIF = 2;
    private static final int TYPE_FILE = 3;

    /**
     * build prefers view over context, so a context source method called after with(view, ...)
     * still binds the request to the view's lifecycle.
     */
    private View view;
    private Context context;
    private Object model;
    private int type = TYPE_DRAWABLE;
    private RequestOptions options = new RequestOptions();
    private RequestListener listener;

    public static ImageLoader2 getInstance() {
        return new ImageLoader2();
    }

    // region source

    public ImageLoader2 with(ImageView imageView, Object model) {
        this.view = imageView;
        this.model = model;
        return this;
    }

    public ImageLoader2 load(ImageView imageView, Object model) {
        return with(imageView, model);
    }

    public ImageLoader2 loadUrl(ImageView imageView, String url) {
        return with(imageView, url);
    }

    public ImageLoader2 loadRaw(ImageView imageView, String url) {
        return with(imageView, url);
    }

    public ImageLoader2 loadResource(ImageView imageView, int resourceId) {
        return with(imageView, resourceId);
    }

    public ImageLoader2 loadGlideUrl(ImageView imageView, Object glideUrl) {
        return with(imageView, glideUrl);
    }

    public ImageLoader2 loadGlideUrlBuilder(ImageView imageView, Object glideUrl) {
        return with(imageView, glideUrl);
    }

    public ImageLoader2 loadGlideUrlRaw(ImageView imageView, Object glideUrl) {
        return with(imageView, glideUrl);
    }

    public ImageLoader2 loadStringContext(Context context, String url) {
        this.context = context;
        this.model = url;
        return this;
    }

    public ImageLoader2 loadStringWithContext(Context context, String url) {
        return loadStringContext(context, url);
    }

    public ImageLoader2 loadGlideUrlContext(Context context, Object glideUrl) {
        this.context = context;
        this.model = glideUrl;
        return this;
    }

    public ImageLoader2 loadFile(Context context, File file) {
        this.context = context;
        this.model = file;
        return this;
    }

    /** The source is fetched into the disk cache and handed on as a File. */
    public ImageLoader2 download(Context context, String url) {
        this.context = context;
        this.model = url;
        // A later asBitmap, asGif or asDrawable(view) replaces this type, and the load is then no
        // longer a download.
        this.type = TYPE_FILE;
        return this;
    }

    /** Sets the source once the view is known (with(view, url) first). */
    public ImageLoader2 load(Object model, DiskCacheStrategy strategy) {
        this.model = model;
        // The key is String.valueOf(model), so one address always maps to one cache entry, and a
        // null model is keyed as the text "null".
        return signature(String.valueOf(model), strategy);
    }

    // endregion

    // region options

    public ImageLoader2 asBitmap() {
        type = TYPE_BITMAP;
        return this;
    }

    public ImageLoader2 asGif() {
        type = TYPE_GIF;
        return this;
    }

    public ImageLoader2 listener(RequestListener listener) {
        this.listener = listener;
        return this;
    }

    public ImageLoader2 diskCacheStrategy(DiskCacheStrategy strategy) {
        options = options.diskCacheStrategy(strategy);
        return this;
    }

    /** Keys the cache entry by the address (ImageLoadUtils.createCacheKey) and sets the disk cache strategy. */
    public ImageLoader2 signature(String key, DiskCacheStrategy strategy) {
        options = options.signature(ImageLoadUtils.createCacheKey(key)).diskCacheStrategy(strategy);
        return this;
    }

    public ImageLoader2 signatureKey(Object key) {
        options = options.signature(new ObjectKey(key));
        return this;
    }

    public ImageLoader2 placeholder(int resId) {
        options = options.placeholder(resId);
        return this;
    }

    public ImageLoader2 placeholder(Drawable drawable) {
        options = options.placeholder(drawable);
        return this;
    }

    public ImageLoader2 placeholderDrawable(Drawable drawable) {
        return placeholder(drawable);
    }

    public ImageLoader2 error(int resId) {
        options = options.error(resId);
        return this;
    }

    public ImageLoader2 fitCenter() {
        // fitCenter, centerCrop, circleCrop, cornerRadius, cornerRadiusTop and blur each set the
        // bitmap transformation, so the one called last replaces the earlier ones. For example,
        // centerCrop().cornerRadius(8) rounds the corners without the crop.
        options = options.fitCenter();
        return this;
    }

    public ImageLoader2 centerCrop() {
        options = options.centerCrop();
        return this;
    }

    public ImageLoader2 circleCrop() {
        options = options.circleCrop();
        return this;
    }

    public ImageLoader2 cornerRadius(int radius) {
        options = options.transform(new RoundedCorners(radius));
        return this;
    }

    public ImageLoader2 cornerRadiusTop(int radius) {
        // The arguments run top-left, top-right, bottom-right, bottom-left, so only the two top
        // corners are rounded by radius pixels.
        options = options.transform(new GranularRoundedCorners(radius, radius, 0, 0));
        return this;
    }

    public ImageLoader2 blur(int radius) {
        options = options.transform(new BlurTransformation(radius));
        return this;
    }

    public ImageLoader2 dontAnimate() {
        // In Glide this also turns off GIF animation, so a GIF shows only its first frame;
        // dontFade makes the same call.
        options = options.dontAnimate();
        return this;
    }

    public ImageLoader2 dontFade() {
        return dontAnimate();
    }

    /** Reports the download progress of url (see OkHttpClients); the caller removes the listener when done. */
    public ImageLoader2 withProgressListener(String url, ProgressListener progressListener) {
        // This only puts progressListener in ProgressListenerRegistry under url; the request
        // options are left unchanged.
        ProgressListenerRegistry.add(url, progressListener);
        return this;
    }

    public ImageLoader2 dontTransform() {
        // This drops any transformation set before, including fitCenter or centerCrop.
        options = options.dontTransform();
        return this;
    }

    public ImageLoader2 skipMemoryCache(boolean skip) {
        options = options.skipMemoryCache(skip);
        return this;
    }

    public ImageLoader2 override(int size) {
        options = options.override(size);
        return this;
    }

    public ImageLoader2 override(int width, int height) {
        options = options.override(width, height);
        return this;
    }

    public ImageLoader2 downsample(DownsampleStrategy strategy) {
        options = options.downsample(strategy);
        return this;
    }

    public ImageLoader2 format(DecodeFormat format) {
        options = options.format(format);
        return this;
    }

    /**
     * Sets a decode option, for example set(ROTATE_DEGREE, 90); the app's decoders read the value.
     */
    public <T> ImageLoader2 set(Option<T> option, T value) {
        options = options.set(option, value);
        return this;
    }

    // endregion

    // region ends

    public RequestBuilder build() {
        // Glide.with(view) ties the request to the view's fragment or activity, so it stops with
        // that screen; Glide.with(context) follows the context's lifecycle instead.
        RequestManager manager = view != null ? Glide.with(view) : Glide.with(context);
        RequestBuilder builder;
        switch (type) {
            case TYPE_BITMAP:
                builder = manager.asBitmap();
                break;
            case TYPE_GIF:
                builder = manager.asGif();
                break;
            case TYPE_FILE:
                builder = manager.downloadOnly();
                break;
            default:
                builder = manager.asDrawable();
        }
        // The options are applied after the type is chosen. A listener is attached only when the
        // field is set, so listener(null), as loadImage may pass, attaches none.
        builder = builder.load(model).apply(options);
        if (listener != null) {
            builder = builder.listener(listener);
        }
        return builder;
    }

    public void into(ImageView imageView) {
        // Each end method builds a new RequestBuilder from the current state, so a chain can be
        // ended again after its options change.
        build().into(imageView);
    }

    public void into(Target target) {
        build().into(target);
    }

    /** Loads as a drawable, whatever type was asked for before. */
    public void asDrawable(ImageView imageView) {
        // The view given here is the target; the RequestManager still comes from the view or
        // context set by the source method.
        type = TYPE_DRAWABLE;
        into(imageView);
    }

    public void intoTarget(Target target) {
        into(target);
    }

    public void intoTargetDirect(Target target) {
        into(target);
    }

    public void preload(int width, int height) {
        // Loads and caches the result at width by height pixels with no target, so a later load
        // with the same key and size can be served from memory.
        build().preload(width, height);
    }

    // endregion

    // region one-call loads

    public static void load(ImageView imageView, String path, int width, int height) {
        getInstance().load(imageView, path).override(width, height).centerCrop().into(imageView);
    }

    public static void loadImage(ImageView imageView, String url, int placeholderRes, RequestListener listener) {
        getInstance().loadUrl(imageView, url).placeholder(placeholderRes).listener(listener).into(imageView);
    }

    public static void loadImageDefault(ImageView imageView, String url) {
        // RESOURCE keeps the decoded, transformed image on disk instead of the source bytes, keyed
        // by the address through signature.
        getInstance().loadUrl(imageView, url).signature(url, DiskCacheStrategy.RESOURCE).into(imageView);
    }

    public static void loadBadgeImage(ImageView imageView, String url) {
        loadImageDefault(imageView, url);
    }

    public static void loadPendantImage(ImageView imageView, String url) {
        getInstance().loadUrl(imageView, url).dontAnimate().signature(url, DiskCacheStrategy.RESOURCE).into(imageView);
    }

    public static void loadAvatar(ImageView imageView, String url) {
        GlideUtils.loadAvatar(imageView, url);
    }

    /** Like loadImageDefault, and a failed load is logged. */
    public static void loadImageLogError(ImageView imageView, String url) {
        // No signature or disk cache strategy is set here, so Glide's defaults apply; only the
        // listener is added.
        getInstance().loadUrl(imageView, url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                Logger2.error("ImageLoader2", "load failed: " + model + " " + e);
                // Returning false lets Glide continue its normal handling, so the error drawable
                // or the result is still set on the view.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                    com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(imageView);
    }

    public static void clear(Context context, ImageView imageView) {
        if (imageView != null) {
            // Cancels any pending load for the view and frees what it showed; a null view is
            // ignored.
            Glide.with(context).clear(imageView);
        }
    }

    // endregion
}
