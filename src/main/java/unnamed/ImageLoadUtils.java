/*
 * Static helpers that start image loads into ImageViews, Glide targets or files, mostly by
 * chaining ImageLoader2's builder and in a few places by calling Glide directly. Each method picks
 * a source kind (url string, GlideUrl, resource id, File or ImageSource), a disk cache strategy, a
 * placeholder, a size override and transforms, then ends the chain with into, asDrawable,
 * intoTarget or a blocking future. Exceptions thrown while building a request are caught, and many
 * are dropped, so callers usually hear of failures only through their listeners. A view tag under
 * getTagKeyId holds the last resource id or url that loaded successfully, which lets
 * loadResourceIfChanged and loadImageWithOptionalPlaceholder skip repeats; clearImage resets it.
 * createCacheKey and isLocalPath give direct Glide requests a cache key that follows a local
 * file's modification time.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import com.sohu.sohuhy.R;
import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * Glide 封装类
 */
public abstract class ImageLoadUtils {

    public interface LoadCallback {}

    /**
     * DiskCacheStrategy.ALL keeps both the fetched source bytes and the decoded result on disk.
     * The caller's listener is handed to ImageLoader2 as is, and an exception while building the
     * request is only printed.
     */
    public static void loadGifCacheAll(ImageView imageView, String imgUrl, RequestListener listener) {
        try {
            ImageLoader2.getInstance()
                    .load(imageView, imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .asGif()
                    .listener(listener)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * *  GIF图 加载预览
     *
     * @param url      gif 原图
     * @param thumbUrl gif 缩略图
     */
    public static void loadGifPreview(ImageView imageView, final String thumbUrl, final String url,
            final int rotate, RequestListener listener) {
        // The anonymous listener below needs an effectively final reference to the caller's
        // listener, because the parameter itself is reassigned to the wrapper on the next line and
        // then passed to Glide.
        final RequestListener originListener = listener;
        listener = new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target,
                    boolean isFirstResource) {
                // The message carries the url, thumbnail, rotation, the failed model and Glide's
                // root message, so the logged Throwable can be matched to its request; a null
                // GlideException is written as the text "null".
                String msg = "cx GifPreviewLoadFailed, url=" + url + ", thumb=" + thumbUrl + ", "
                        + "rotate=" + rotate + ", model=" + model + ", isFirstResource="
                        + isFirstResource + ", glideRoot=" + (e != null ? e.getMessage() : "null");
                // The GlideException is passed as the cause, so the logged Throwable keeps Glide's
                // own cause chain.
                Logger2.logThrowable(new Throwable(msg, e));
                // With no caller listener, returning false lets Glide go on to the target's
                // failure handling, so any error drawable is still shown; when there is a caller
                // listener, its return value decides this instead.
                if (originListener != null) {
                    return originListener.onLoadFailed(e, model, target, isFirstResource);
                } else {
                    return false;
                }
            }

            /**
             * 记录 GIF 加载结果，单帧时上报
             */
            public boolean onGifReady(GifDrawable resource, Object model, Target target,
                    DataSource dataSource,
                    boolean isFirstResource) {
                // Success is logged with frame count and intrinsic size before anything else, so
                // every GIF that loads through this path leaves a debug line under "zfff".
                Logger2.logDebug("zfff", "GifPreviewLoadSuccess, url=" + url + ", model=" + model
                        + ", dataSource=" + dataSource + ", frameCount=" + resource.getFrameCount()
                        + ", size=" + resource.getIntrinsicWidth() + "x" + resource
                        .getIntrinsicHeight() + ", isFirstResource=" + isFirstResource);
                // A result with one frame or fewer is still passed on as a success; it only
                // produces an extra logged Throwable that carries the url, thumbnail and data
                // source.
                if (resource.getFrameCount() <= 1) {
                    Logger2.logThrowable(new Throwable(
                            "cx GifPreviewSingleFrame, url=" + url + ", thumb=" + thumbUrl + ", frameCount=" + resource
                                    .getFrameCount() + ", dataSource="
                                    + dataSource));
                }
                // The caller's listener sees the same GifDrawable and arguments Glide delivered;
                // returning false without a listener lets Glide set the drawable on the view.
                if (originListener != null) {
                    return originListener.onResourceReady(resource, model, target, dataSource,
                            isFirstResource);
                } else {
                    return false;
                }
            }

            // The request below is built with asGif, so the resource Glide delivers here is a
            // GifDrawable and the cast holds; onGifReady is a plain helper, not a RequestListener
            // method, and is reached only through this call.
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target,
                    DataSource dataSource,
                    boolean isFirstResource) {
                return onGifReady((GifDrawable) resource, model, target, dataSource,
                        isFirstResource);
            }
        };

        // This request goes straight to Glide rather than through ImageLoader2.
        // createCacheKey(url) as signature makes a changed local file miss the old cache entry.
        // DATA stores only the undecoded bytes, so a disk hit still decodes the GIF again.
        Glide.with(imageView.getContext()).asGif()
                .load(url)
                .signature(createCacheKey(url))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(listener)
                .into(imageView);

    }

    /**
     * Loads a drawable resource with no disk caching and records the id in the view tag once the
     * bitmap is ready. Unlike loadResourceIfChanged, it never skips a load, so calling it twice
     * with the same id loads twice. A failed load leaves the earlier tag in place.
     */
    public static void loadResourceId(final ImageView imageView, int resourceId) {
        if (null == imageView) {
            return;
        }
        String oldTag = (String) imageView.getTag(getTagKeyId());
        // The id becomes its decimal string, e.g. 2131230 gives "2131230", which is the form
        // loadResourceIfChanged compares against.
        final String newTag = resourceId + "";
        try {
            ImageLoader2.getInstance().loadResource(imageView, resourceId)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .asBitmap()
                    .listener(new RequestListener<Object>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean f) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object d, Object model, Target<Object> target, DataSource ds, boolean f) {
                            imageView.setTag(getTagKeyId(), newTag);// 设置新的资源id
                            // Returning false lets Glide put the bitmap into the view itself; the
                            // listener only adds the tag write.
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * Works like loadResourceId but also forwards both outcomes to callback. The callback's
     * boolean results are ignored and false is always returned, so Glide always displays the
     * result or error itself.
     */
    public static void loadResourceIdWithCallback(final ImageView imageView, int resourceId, RequestListener callback) {
        if (null == imageView) {
            return;
        }
        String oldTag = (String) imageView.getTag(getTagKeyId());
        final String newTag = resourceId + "";
        try {
            ImageLoader2.getInstance().loadResource(imageView, resourceId)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .asBitmap()
                    .listener(new RequestListener<Object>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean f) {
                            if (null != callback) {
                                callback.onLoadFailed(e, model, target, f);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object d, Object model, Target<Object> target, DataSource ds, boolean f) {
                            imageView.setTag(getTagKeyId(), newTag);// 设置新的资源id
                            if (null != callback) {
                                callback.onResourceReady(d, model, target, ds, f);
                            }
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (Exception e) {
            if (null != callback) {
                // When building the request throws, the callback still gets onLoadFailed, but with
                // a null exception, model and target, so implementations must accept nulls there.
                callback.onLoadFailed(null, null, null, false);
            }
        }
    }

    /**
     * GlideUrl lets the request carry headers along with the address. RESOURCE caches only the
     * decoded, transformed output on disk. No listener is attached, and an exception while
     * building is dropped without a log.
     */
    public static void loadGlideUrl(final ImageView imageView, final GlideUrl glideUrl) {
        try {
            ImageLoader2.getInstance().loadGlideUrl(imageView, glideUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .asDrawable(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * The signature is built from glideUrl.toStringUrl(), so the cache key follows the url string
     * alone and not any headers on the GlideUrl.
     */
    public static void loadGlideUrlResized(final ImageView imageView, final GlideUrl glideUrl,
            final RequestListener listener, int width, int height) {
        try {
            ImageLoader2 imageLoader2 = ImageLoader2.getInstance()
                    .loadGlideUrl(imageView, glideUrl)
                    .listener(listener)
                    // cache strategy
                    .signature(glideUrl.toStringUrl(), DiskCacheStrategy.RESOURCE);
            // The override is applied only when both sides are positive; e.g. (300, 0) sends the
            // request with no override at all, rather than one fixed side.
            if (0 < width && 0 < height) {
                imageLoader2.override(width, height);
            }
            imageLoader2.asDrawable(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 加载失败时输出日志
     */
    public static void loadImageLogError(ImageView imageView, String imgUrl) {
        // Only exceptions thrown while building the request are logged, under "lh" with their
        // message; a load that fails later in Glide has no listener here and goes unreported.
        try {
            //SignKey 使用 resourcelink
            ImageLoader2.getInstance().loadUrl(imageView, imgUrl)
                    .asBitmap()
                    .signature(imgUrl, DiskCacheStrategy.RESOURCE)
                    .asDrawable(imageView);
        } catch (Exception e) {
            Logger2.logDebug("lh", e.getMessage());
        }
    }

    //指定占位符
    public static void loadImageWithPlaceholder(final ImageView imageView, String imgUrl,
            int PlaceholderId) {
        // The placeholder resource is shown until the load finishes, and fitCenter scales the
        // image to fit inside the view while keeping its aspect ratio.
        try {
            ImageLoader2.getInstance()
                    .loadUrl(imageView, imgUrl)
                    .placeholder(PlaceholderId)
                    .fitCenter()
                    .asBitmap()
                    // cache strategy
                    .signature(imgUrl, DiskCacheStrategy.RESOURCE)
                    .asDrawable(imageView);
        } catch (Exception e) {
        }
    }

    public static void loadImageResized(final ImageView imageView, final String imgUrl, int width,
            int height) {
        // Same size rule as loadGlideUrlResized, but for a plain url string, with the url itself
        // used in the signature.
        try {
            ImageLoader2 imageLoader2 = ImageLoader2.getInstance()
                    .loadUrl(imageView, imgUrl)
                    // cache strategy
                    .signature(imgUrl, DiskCacheStrategy.RESOURCE);
            if (0 < width && 0 < height) {
                imageLoader2.override(width, height);
            }
            imageLoader2.asDrawable(imageView);
        } catch (Exception e) {
        }
    }

    public static void loadImageCropped(final ImageView imageView, final String imgUrl,
            int PlaceholderId, int width, int height) {
        // Unlike the other sized loaders, override is applied here without checking the width and
        // height, and the chain ends with into instead of asDrawable.
        try {
            ImageLoader2.getInstance()
                    .load(imageView, imgUrl)
                    .placeholder(PlaceholderId)
                    .fitCenter()
                    .asBitmap()
                    .override(width, height)
                    // cache strategy
                    .signature(imgUrl, DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 裁剪顶部加载，可选圆形
     *
     * @param round 是否圆形裁剪
     */
    public static void loadImageWithOptions(final ImageView imageView, final String imgUrl,
            int PlaceholderId, int width, int height, boolean round) {
        // The clip-top option is set before fitCenter, the signature is set as its own statement,
        // and circleCrop is added only when round is true; the size is overridden only when both
        // sides are positive.
        try {
            ImageLoader2 imageLoader2 = ImageLoader2.getInstance()
                    .load(imageView, imgUrl)
                    .placeholder(PlaceholderId)
                    //裁剪顶部
                    .set(ImageLoader2.OPTION_CLIP_TOP, true)
                    .fitCenter();
            // cache strategy
            imageLoader2.signature(imgUrl, DiskCacheStrategy.RESOURCE);

            if (round) {
                imageLoader2.circleCrop();
            }
            if (0 < width && 0 < height) {
                imageLoader2.override(width, height);
            }
            imageLoader2.into(imageView);
        } catch (Exception e) {
        }
    }

    public static void loadImageWithPlaceholderListener(final ImageView imageView,
            final String imgUrl,
            int PlaceholderId, RequestListener listener) {
        // Same as loadImageWithPlaceholder with a listener added; exceptions while building are
        // dropped, so the listener sees only failures that happen inside Glide.
        try {
            ImageLoader2.getInstance()
                    .loadUrl(imageView, imgUrl)
                    .listener(listener)
                    .placeholder(PlaceholderId)
                    .fitCenter()
                    .asBitmap()
                    // cache strategy
                    .signature(imgUrl, DiskCacheStrategy.RESOURCE)
                    .asDrawable(imageView);
        } catch (Exception e) {
        }
    }

    public static void loadImageWithPlaceholderResized(final ImageView imageView,
            final String imgUrl,
            int PlaceholderId, RequestListener listener, int width, int height) {
        // DATA is used here rather than RESOURCE, so the source bytes are cached on disk and a
        // later request for another size can be decoded from the same entry.
        try {
            ImageLoader2 imageLoader2 = ImageLoader2.getInstance()
                    .loadUrl(imageView, imgUrl)
                    .placeholder(PlaceholderId)
                    .listener(listener)
                    .signature(imgUrl, DiskCacheStrategy.DATA);
            if (0 < width && 0 < height) {
                imageLoader2.override(width, height);
            }
            imageLoader2.asDrawable(imageView);
        } catch (Exception e) {
        }
    }

    public static void loadImageWithStrategy(
            final ImageView imageView,
            final String imgUrl,
            DiskCacheStrategy diskCacheStrategy) {
        // The caller picks the disk cache strategy, which also goes into the signature call;
        // exceptions while building are logged under "lh".
        try {
            ImageLoader2.getInstance()
                    .loadUrl(imageView, imgUrl)
                    .asBitmap()
                    // cache strategy
                    .signature(imgUrl, diskCacheStrategy)
                    .asDrawable(imageView);
        } catch (Exception e) {
            Logger2.logDebug("lh", e.getMessage());
        }
    }

    public static void loadImageWithListener(final ImageView imageView, final String imgUrl,
            RequestListener listener) {
        // The listener is attached before asBitmap and into, so it applies to this bitmap request.
        try {
            ImageLoader2.getInstance()
                    .loadUrl(imageView, imgUrl)
                    .listener(listener)
                    .signature(imgUrl, DiskCacheStrategy.RESOURCE)
                    // Its callers' listeners take the loaded Bitmap.
                    .asBitmap()
                    .into(imageView);

        } catch (Exception e) {
        }
    }

    public static void loadImageWithListenerResized(final ImageView imageView, final String imgUrl,
            RequestListener listener, int width, int height) {
        try {
            // Same as loadImageWithListener but without asBitmap, with an optional size override,
            // and ending with asDrawable.
            ImageLoader2 imageLoader2 = ImageLoader2.getInstance()
                    .loadUrl(imageView, imgUrl)
                    .listener(listener)
                    .signature(imgUrl, DiskCacheStrategy.RESOURCE);
            if (0 < width && 0 < height) {
                imageLoader2.override(width, height);
            }
            imageLoader2.asDrawable(imageView);
        } catch (Exception e) {
        }
    }

    public static void loadImageAdaptiveSize(final ImageView imageView, final String imgUrl,
            int PlaceholderId, int width, int height, RequestListener listener) {
        // Size resolution trace: width 0, height 0, a view not yet laid out (getWidth and
        // getHeight 0), LayoutParams 200 by MATCH_PARENT (-1) gives width 200 and height 0, so no
        // override is applied.
        try {
            // 未指定宽高时，依次取 view 的实际宽高和 LayoutParams 的宽高
            if (0 >= width || 0 >= height) {
                width = imageView.getWidth();
                height = imageView.getHeight();
                // LayoutParams are used only for the sides still not positive after the measured
                // size, and only when the param itself is a positive pixel value, so MATCH_PARENT
                // and WRAP_CONTENT never count as sizes.
                if (0 >= width || 0 >= height) {
                    ViewGroup.LayoutParams srcParams = imageView.getLayoutParams();
                    if (null != srcParams) {
                        if (0 >= width && 0 < srcParams.width) {
                            width = srcParams.width;
                        }
                        if (0 >= height && 0 < srcParams.height) {
                            height = srcParams.height;
                        }
                    }
                }
            }
            // DATA caching keeps the source bytes, so the different sizes this method may resolve
            // for one url can share one disk entry.
            ImageLoader2 imageLoader2 = ImageLoader2.getInstance()
                    .loadUrl(imageView, imgUrl)
                    .listener(listener)
                    .placeholder(PlaceholderId)
                    .fitCenter()
                    .asBitmap()
                    // cache strategy
                    .signature(imgUrl, DiskCacheStrategy.DATA);
            if (0 < width && 0 < height) {
                imageLoader2.override(width, height);
            }
            imageLoader2.asDrawable(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * The one view-tag key shared by every tag-reading and tag-writing method here. The tag holds
     * either a resource id string or a url string, depending on which method loaded last, and
     * getTag is cast to String wherever it is read.
     */
    public static int getTagKeyId() {
        return R.id.image_tag_key;
    }

    /**
     * 资源 id 与已加载的相同时不重复加载
     */
    public static void loadResourceIfChanged(final ImageView imageView, int resourceId) {
        if (null == imageView) {
            return;
        }
        String oldTag = (String) imageView.getTag(getTagKeyId());
        final String newTag = resourceId + "";
        // The load is skipped only when the id is positive and equals the stored tag; e.g. tag
        // "2131230" with id 2131230 skips, while id 0 always loads, and so does any id that
        // differs from the tag.
        if (!(resourceId > 0 && newTag.equals(oldTag))) {
            try {
                ImageLoader2.getInstance().loadResource(imageView, resourceId)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .listener(new RequestListener<Object>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target,
                                    boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model,
                                    Target target,
                                    DataSource dataSource, boolean isFirstResource) {
                                // 设置新的资源id
                                imageView.setTag(getTagKeyId(), newTag);
                                return false;
                            }
                        })
                        .into(imageView);

            } catch (Exception e) {
            }
        }
    }

    public static void loadImageFullSize(final ImageView imageView, final String imgUrl) {
        try {
            // The url is decoded as a GIF with RESOURCE caching; no size override is set here.
            ImageLoader2.getInstance()
                    .loadUrl(imageView, imgUrl)
                    .asGif()
                    // cache strategy
                    .signature(imgUrl, DiskCacheStrategy.RESOURCE)
                    .asDrawable(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 先加载压缩缩略图，再加载指定尺寸的原图
     */
    public static void loadImageFitCenterCompress(final ImageView imageView, final long imageid,
            final String thumb, final String url,
            final int widthRaw, final int heightRaw, final int rotate, boolean isGif,
            RequestListener listener) {
        // Logs every argument under "zfff" before choosing a path, including for GIFs.
        Logger2.logDebug("zfff", "loadImageFitCenterCompress " +
                " imageid = " + imageid +
                ",\nthumb =" + thumb +
                ",\nurl = " + url +
                ",\nw = " + widthRaw +
                ",h = " + heightRaw +
                ",rotate = " + rotate +
                ", isGif = " + isGif);
        try {
            // GIFs go to loadGifPreview and return, so widthRaw, heightRaw and imageid take no
            // part in that path.
            if (isGif) {
                loadGifPreview(imageView, thumb, url, rotate, listener);
                return;
            }
            // Thumbnail options: override(300) means 300x300, AT_MOST only lets the decoded size
            // shrink, RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, and the rotation
            // travels as an ImageLoader2 option.
            RequestOptions thumbnailOptionst = new RequestOptions()
                    .override(300)
                    .downsample(DownsampleStrategy.AT_MOST)
                    .set(ImageLoader2.OPTION_ROTATE, rotate)
                    .format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.DATA);

            // The full image is decoded at the given raw size with the same rotation; dontAnimate
            // stops the switch from thumbnail to full image from fading.
            RequestOptions requestOptions = new RequestOptions()
                    .override(widthRaw, heightRaw)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .set(ImageLoader2.OPTION_ROTATE, rotate)
                    .dontAnimate();

            RequestBuilder<Drawable> thumbnailRequest = null;
            // On Android Q and later, a positive imageid builds the thumbnail from an ImageSource
            // of id, url, rotation and 300x300, with dontTransform. thumbnailOptionst is not
            // applied in this branch, so the rotation reaches Glide only through the ImageSource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && imageid > 0) {
                RequestOptions options = new RequestOptions().dontTransform();
                ImageSource source = new ImageSource(imageid, url, rotate, 300, 300);
                thumbnailRequest = Glide
                        .with(imageView.getContext())
                        .load(source)
                        .apply(options)
                        .downsample(DownsampleStrategy.AT_MOST);
            } else {
                // Fallback order for the thumbnail model: thumb if UriUtil treats it as a uri,
                // else url if it does, else thumb if it is not blank, else url. E.g. a blank thumb
                // with a url that is not a uri gives a thumbnail taken from the url.
                if (UriUtil.isUri(thumb)) {
                    thumbnailRequest = Glide
                            .with(imageView.getContext())
                            .load(thumb)
                            .signature(createCacheKey(thumb))
                            .apply(thumbnailOptionst);
                } else if (UriUtil.isUri(url)) {
                    thumbnailRequest = Glide
                            .with(imageView.getContext())
                            .load(url)
                            .signature(createCacheKey(url))
                            .apply(thumbnailOptionst);
                } else if (StringUtil2.isNotBlank(thumb)) {
                    thumbnailRequest = Glide
                            .with(imageView.getContext())
                            .load(thumb)
                            .signature(createCacheKey(thumb))
                            .apply(thumbnailOptionst);
                } else {
                    thumbnailRequest = Glide
                            .with(imageView.getContext())
                            .load(url)
                            .signature(createCacheKey(url))
                            .apply(thumbnailOptionst);
                }
            }
            // The full request also uses createCacheKey(url), so a local file that was modified
            // since the last load is fetched again rather than read from cache.
            RequestBuilder<Drawable> fullRequest = Glide
                    .with(imageView.getContext())
                    .load(url)
                    .signature(createCacheKey(url));
            fullRequest.apply(requestOptions);
            // Only the full request gets the caller's listener; thumbnail results are never
            // reported to it.
            if (null != listener) {
                fullRequest.listener(listener);
            }
            // Glide shows the thumbnail until the full image arrives, and drops the thumbnail if
            // the full image finishes first.
            fullRequest.thumbnail(thumbnailRequest).into(imageView);
        } catch (Exception e) {
            // Exceptions while building are logged with url, thumb and isGif as a wrapped
            // Throwable, and nothing reaches the listener.
            Logger2.logThrowable(new Throwable(
                    "loadImageFitCenterCompress exception, url=" + url + ", thumb=" + thumb + ", isGif=" + isGif, e));
        }
    }

    public static void loadGalleryUrl(final ImageView imageView, final GlideUrl glideUrl,
            final int widthRaw, final int heightRaw, int rotate, boolean isClipTop) {
        // The log tag text says loadImageForGallery, the same as loadGalleryImage, so lines from
        // the two methods cannot be told apart by tag.
        Logger2.logDebug("zfff", "loadImageForGallery " +
                "w = " + widthRaw +
                ",height = " + heightRaw +
                ",rotate = " + rotate +
                ",clipTop = " + isClipTop);
        try {
            ImageLoader2 imageLoader2 = ImageLoader2.getInstance()
                    .loadGlideUrlBuilder(imageView, glideUrl);
            // Exactly one clip option is set: clip-top when isClipTop is true, clip-bottom
            // otherwise.
            if (isClipTop) {
                imageLoader2.set(ImageLoader2.OPTION_CLIP_TOP, true);
            } else {
                imageLoader2.set(ImageLoader2.OPTION_CLIP_BOTTOM, true);
            }

            // Rotation, fitCenter and RESOURCE caching are set after the clip option; the size is
            // overridden only when both raw sides are positive.
            imageLoader2
                    .set(ImageLoader2.OPTION_ROTATE, rotate)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            if (0 < widthRaw && 0 < heightRaw) {
                imageLoader2.override(widthRaw, heightRaw);
            }
            imageLoader2.into(imageView);

        } catch (Exception e) {
        }
    }

    public static void loadGalleryImage(final ImageView imageView, final String url,
            final int widthRaw, final int heightRaw, int rotate, boolean isClipTop) {
        Logger2.logDebug("zfff", "loadImageForGallery " +
                "w = " + widthRaw +
                ",height = " + heightRaw +
                ",rotate = " + rotate +
                ",clipTop = " + isClipTop);
        try {
            // This string-url variant sets signatureKey(url), caches DATA rather than RESOURCE,
            // and calls dontFade before into, so the image appears without a fade.
            ImageLoader2 imageLoader2 = ImageLoader2.getInstance()
                    .load(imageView, url)
                    .signatureKey(url);
            if (isClipTop) {
                imageLoader2.set(ImageLoader2.OPTION_CLIP_TOP, true);
            } else {
                imageLoader2.set(ImageLoader2.OPTION_CLIP_BOTTOM, true);
            }

            imageLoader2.fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            imageLoader2.set(ImageLoader2.OPTION_ROTATE, rotate);
            if (0 < widthRaw && 0 < heightRaw) {
                imageLoader2.override(widthRaw, heightRaw);
            }
            imageLoader2.dontFade();
            imageLoader2.into(imageView);

        } catch (Exception e) {
        }
    }

    public static void loadGalleryUrlWithListener(final ImageView imageView,
            final GlideUrl glideUrl,
            int PlaceholderId, RequestListener listener, int width, int height, int rotate) {
        try {
            // Always clips to the top, applies the rotation and attaches the listener; DATA
            // caching keeps the source so different sizes can be decoded from one entry.
            ImageLoader2 builder = ImageLoader2.getInstance()
                    .loadGlideUrlBuilder(imageView, glideUrl)
                    .placeholder(PlaceholderId)
                    //裁剪顶部
                    .set(ImageLoader2.OPTION_CLIP_TOP, true)
                    .set(ImageLoader2.OPTION_ROTATE, rotate)
                    .listener(listener)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);

            if (0 < width && 0 < height) {
                builder.override(width, height);
            }
            builder.into(imageView);
        } catch (Exception e) {
        }
    }

    public static void loadGalleryImageWithListener(final ImageView imageView, final String url,
            int PlaceholderId, RequestListener listener, int width, int height, int rotate) {
        try {
            // Builds from the view's context through loadStringContext instead of from the view,
            // then signatureKey(url); otherwise the options match loadGalleryUrlWithListener.
            ImageLoader2 builder = ImageLoader2.getInstance()
                    .loadStringContext(imageView.getContext(), url)
                    .signatureKey(url)
                    .placeholder(PlaceholderId)
                    //裁剪顶部
                    .set(ImageLoader2.OPTION_CLIP_TOP, true)
                    .set(ImageLoader2.OPTION_ROTATE, rotate)
                    .listener(listener)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);

            if (0 < width && 0 < height) {
                builder.override(width, height);
            }
            builder.into(imageView);
        } catch (Exception e) {
        }
    }

    public static void loadGalleryImageData(final ImageView imageView, final String url,
            int PlaceholderId, RequestListener listener, int width, int height, int rotate) {
        try {

            // Same options as loadGalleryImageWithListener, but started from loadUrl on the view
            // and ended with asDrawable instead of into.
            ImageLoader2 builder = ImageLoader2.getInstance()
                    .loadUrl(imageView, url)
                    .placeholder(PlaceholderId)
                    //裁剪顶部
                    .set(ImageLoader2.OPTION_CLIP_TOP, true)
                    .set(ImageLoader2.OPTION_ROTATE, rotate)
                    .fitCenter()
                    .listener(listener)
                    .signatureKey(url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            if (0 < width && 0 < height) {
                builder.override(width, height);
            }
            builder.asDrawable(imageView);
        } catch (Exception e) {
        }
    }

    public static void loadPlaceholderImage(final ImageView imageView, final String imgUrl,
            int PlaceholderId, RequestListener listener) {
        try {
            // Like loadImageWithPlaceholderListener without asBitmap, so the request keeps
            // ImageLoader2's default resource type.
            ImageLoader2.getInstance()
                    .loadUrl(imageView, imgUrl)
                    .listener(listener)
                    .placeholder(PlaceholderId)
                    .fitCenter()
                    .signature(imgUrl, DiskCacheStrategy.RESOURCE)
                    .asDrawable(imageView);
        } catch (Exception e) {
        }
    }

    public static void loadGlideUrlWithPlaceholder(ImageView imageView, GlideUrl glideUrl,
            int PlaceholderId, RequestListener listener) {
        try {
            // GlideUrl variant with DATA caching, a placeholder, a bitmap decode and the caller's
            // listener.
            ImageLoader2.getInstance()
                    .loadGlideUrlBuilder(imageView, glideUrl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(PlaceholderId)
                    .asBitmap()
                    .listener(listener)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    public static void loadGif(ImageView imageView, String imgUrl) {
        try {
            // Both signatureKey(imgUrl) and signature(imgUrl, RESOURCE) are applied before asGif.
            ImageLoader2.getInstance()
                    .load(imageView, imgUrl)
                    .signatureKey(imgUrl)
                    .signature(imgUrl, DiskCacheStrategy.RESOURCE)
                    .asGif()
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    public static void loadGifWithPlaceholder(ImageView imageView, String imgUrl, Drawable placeholder) {
        try {
            // Takes the placeholder as a Drawable object instead of a resource id; otherwise
            // matches loadGif.
            ImageLoader2.getInstance()
                    .load(imageView, imgUrl)
                    .signatureKey(imgUrl)
                    .placeholderDrawable(placeholder)
                    .signature(imgUrl, DiskCacheStrategy.RESOURCE)
                    .asGif()
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    public static void loadGifWithListener(ImageView imageView, String imgUrl, RequestListener listener) {
        try {
            // Matches loadGif with the listener attached after asGif.
            ImageLoader2.getInstance()
                    .load(imageView, imgUrl)
                    .signatureKey(imgUrl)
                    .signature(imgUrl, DiskCacheStrategy.RESOURCE)
                    .asGif()
                    .listener(listener)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    public static void preloadImage(Context context, String path) {
        try {
            // Preloads at the fixed size 102 by 198; a later display request gets a cache hit only
            // when its size and options match this preload.
            ImageLoader2.getInstance().download(context, path)
                    .preload(102, 198);
        } catch (Exception e) {
        }
    }

    public static void loadImageWithErrorListener(ImageView imageView, String imgUrl, int errorId,
            RequestListener listener) {
        try {
            // error(errorId) is shown when the load fails, while the listener still hears of the
            // failure first.
            ImageLoader2.getInstance()
                    .loadUrl(imageView, imgUrl)
                    .listener(listener)
                    .error(errorId)
                    .fitCenter()
                    .asBitmap()
                    .signature(imgUrl, DiskCacheStrategy.RESOURCE)
                    .asDrawable(imageView);
        } catch (Exception e) {
        }
    }

    public static void downloadFileIntoTarget(Context context, String path, SimpleTarget simpleTarget) {
        try {
            // download fetches the file behind the path, and intoTargetDirect hands the result to
            // the caller's target.
            ImageLoader2.getInstance().download(context, path)
                    .intoTargetDirect(simpleTarget);
        } catch (Exception e) {
        }
    }

    public static void loadImageWithCorners(ImageView imageView, String imgUrl, int radius) {
        try {
            // The corner radius is applied with fitCenter and RESOURCE caching, so the rounded
            // output is what is stored on disk.
            ImageLoader2.getInstance()
                    .loadUrl(imageView, imgUrl)
                    .cornerRadius(radius)
                    .fitCenter()
                    .signature(imgUrl, DiskCacheStrategy.RESOURCE)
                    .asDrawable(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 下载完成或失败后移除该地址的进度监听
     */
    public static void downloadWithProgress(Context context, final String url, final SimpleTarget simpleTarget,
            ProgressListener progressListener) {
        // The wrapper forwards each event to the caller's target and removes the url's progress
        // entry from ProgressListenerRegistry once the load succeeds or fails; onLoadStarted
        // forwards only and does not remove.
        SimpleTarget<File> wrapperTarget = new SimpleTarget<File>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                simpleTarget.onLoadFailed(errorDrawable);
                // Removal uses the same url string that was given to withProgressListener, so the
                // two must match for the entry to be dropped.
                ProgressListenerRegistry.remove(url);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                simpleTarget.onLoadStarted(placeholder);
            }

            @Override
            public void onResourceReady(File resource, Transition transition) {
                simpleTarget.onResourceReady(resource, transition);
                ProgressListenerRegistry.remove(url);
            }
        };
        try {
            // withProgressListener is chained before download with the same url, ahead of the
            // fetch whose progress it reports.
            ImageLoader2.getInstance()
                    .withProgressListener(url, progressListener)
                    .download(context, url)
                    .intoTargetDirect(wrapperTarget);
        } catch (Exception e) {
        }
    }

    /**
     * downloadWithProgress with the progress reported as (finished, percent, bytes read, total bytes).
     */
    public static void loadImageIntoTargetWithCallback(Context context, String url, SimpleTarget simpleTarget,
            ProgressListener2 callback) {
        // Adapts the raw (current, total) progress into finished, percent, bytes read and total
        // bytes; onStart and end do nothing.
        downloadWithProgress(context, url, simpleTarget, new ProgressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long current, long total) {
                // Percent is computed in long arithmetic before the int cast; e.g. 512 of 2048
                // gives 25, and 30,000,000 times 100 would overflow an int but not a long. A total
                // of 0 or less, which means the length is unknown, gives 0.
                int percent = total > 0 ? (int) (current * 100 / total) : 0;
                // Finished is true only when the total is known and the bytes read have reached
                // it; e.g. 2048 of 2048 is true, 100 of 0 is false.
                callback.onProgress(total > 0 && current >= total, percent, current, total);
            }

            @Override
            public void end() {
            }
        });
    }

    public static void loadImageWithTopCorners(ImageView imageView, String imgUrl, int radius) {
        try {
            // Rounds only the top corners, using the same fitCenter and RESOURCE caching as
            // loadImageWithCorners.
            ImageLoader2.getInstance()
                    .loadUrl(imageView, imgUrl)
                    .cornerRadiusTop(radius)
                    .fitCenter()
                    .signature(imgUrl, DiskCacheStrategy.RESOURCE)
                    .asDrawable(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 同步加载 Bitmap，宽高不超过屏幕尺寸
     */
    public static Bitmap loadBitmapSync(Context context, String url, int width, int height) {
        int screenWidth = DensityUtils.getScreenWidth(context);
        int screenHeight = DensityUtils.getScreenHeight(context);
        // Width clamp: 0 or a negative becomes the screen width, anything wider than the screen
        // becomes the screen width, and otherwise the value stays; e.g. on a 1080 screen, 0 gives
        // 1080, 2000 gives 1080 and 500 stays 500.
        int targetWidth = width <= 0 || width > screenWidth ? screenWidth : width;
        try {
            // Height is clamped to the screen height by the same rule as the width.
            int targetHeight = height <= 0 || height > screenHeight ? screenHeight : height;
            // submit().get() blocks the calling thread until the bitmap is ready. Glide rejects
            // this call on the main thread; that exception, like any other load failure, is caught
            // and turned into a null return.
            return Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .placeholder(PlaceHolderUtil.getImageLoadFailDrawable())
                    .apply(new RequestOptions().override(targetWidth, targetHeight))
                    .submit()
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void loadImageWithCornersAndError(ImageView imageView, String imgUrl, int errorId,
            int radius, RequestListener listener) {
        try {
            // Corner radius, listener and error drawable together; RESOURCE caching stores the
            // rounded result.
            ImageLoader2.getInstance()
                    .loadUrl(imageView, imgUrl)
                    .cornerRadius(radius)
                    .listener(listener)
                    .error(errorId)
                    .fitCenter()
                    .signature(imgUrl, DiskCacheStrategy.RESOURCE)
                    .asDrawable(imageView);
        } catch (Exception e) {
        }
    }

    public static void loadResourceCached(ImageView imageView, int resourceId) {
        try {
            // Unlike the other resource-id loaders, this one caches the decoded resource on disk
            // with RESOURCE and does not touch the view tag.
            ImageLoader2.getInstance().loadResource(imageView, resourceId)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * The url passed to either callback is the request model's toString(), not the imgUrl argument
     * as given.
     */
    public interface ResultCallback {

        void onSuccess(String url);

        void onFailure(GlideException e, String url);
    }


    public static void loadImageDefault(final ImageView imageView, final String imgUrl) {
        // A null listener goes down the chain, so only the tag-recording wrapper in
        // loadImageWithOptionalPlaceholder runs.
        loadImageWithListenerDefault(imageView, imgUrl, null);
    }

    public static void loadImageWithListenerDefault(final ImageView imageView, final String imgUrl,
            RequestListener listener) {
        // A null placeholder makes loadImageWithOptionalPlaceholder use PlaceHolderUtil's default
        // colour resource.
        loadImageWithOptionalPlaceholder(imageView, imgUrl, null, listener);
    }


    /**
     * 地址与已加载的相同时不重复加载
     */
    public static void loadImageWithOptionalPlaceholder(final ImageView imageView,
            final String imgUrl,
            Integer placeholder,
            RequestListener listener) {
        // The caller's listener is saved before the parameter is reassigned to the wrapper,
        // because the anonymous class needs an effectively final reference.
        final RequestListener originListener = listener;
        if (null == imageView) {
            return;
        }
        String oldTag = (String) imageView.getTag(getTagKeyId());
        // The load is skipped only when imgUrl is non-empty and equals the stored tag; an empty or
        // null url always starts a load, and so does a url that differs from the tag.
        if (!(!TextUtils.isEmpty(imgUrl) && imgUrl.equals(oldTag))) {
            try {
                // skipMemoryCache(false) keeps the memory cache in use; dontAnimate and fitCenter
                // apply to the bitmap decode.
                ImageLoader2 imageLoader2 = ImageLoader2.getInstance()
                        .load(imageView, imgUrl)
                        .signatureKey(imgUrl)
                        .placeholder(placeholder == null ? PlaceHolderUtil.getPlaceHolderColorRes()
                                : placeholder)
                        .asBitmap()
                        .dontAnimate()
                        .fitCenter()
                        .skipMemoryCache(false)
                        .signature(imgUrl, DiskCacheStrategy.RESOURCE);
                listener = new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target,
                            boolean isFirstResource) {
                        // The caller's return value is ignored; false is returned so that Glide
                        // still shows the placeholder or error state.
                        if (null != originListener) {
                            originListener.onLoadFailed(e, model, target, isFirstResource);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target,
                            DataSource dataSource,
                            boolean isFirstResource) {
                        // The url is recorded only after a successful load, so the skip check
                        // above never blocks a retry after a failure.
                        imageView.setTag(getTagKeyId(), imgUrl);
                        if (null != originListener) {
                            originListener
                                    .onResourceReady(resource, model, target, dataSource,
                                            isFirstResource);
                        }
                        return false;
                    }
                };
                // The wrapper is attached last, replacing any listener set earlier on this
                // builder.
                imageLoader2.listener(listener).into(imageView);
            } catch (Exception e) {
            }
        }
    }

    /**
     * @param file 本地文件使用修改时间作为缓存 key
     */
    public static ObjectKey createCacheKey(String file) {
        Object cacheKey = file;
        if (isLocalPath(file)) {
            cacheKey = new File(file).lastModified();
        }
        // A null path leaves cacheKey null, and the fallback keeps the object handed to ObjectKey
        // non-null.
        return new ObjectKey((null != cacheKey ? cacheKey : ""));
    }

    /**
     * @param url 资源路径
     * @return 判断是否为本地文件路径
     */
    public static boolean isLocalPath(String url) {
        return !TextUtils.isEmpty(url) && !url.startsWith("http");
    }

    /**
     * 为当前 ImageView 设置一个加载对象
     *
     * @param imgUrl 资源路径
     */
    public static void loadImageBlurred(final ImageView imageView, final String imgUrl) {
        // A null view or an empty url returns before any request is made, so no placeholder is set
        // and nothing is logged.
        if (imageView == null || TextUtils.isEmpty(imgUrl)) {
            return;
        }
        try {
            ImageLoader2.getInstance()
                    .load(imageView, imgUrl)
                    .signatureKey(imgUrl)
                    //模糊图
                    .blur(50)
                    .signature(imgUrl, DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        } catch (Exception e) {
            Logger2.logError("kami", e.toString());
        }
    }

    /**
     * 为当前 ImageView 设置一个加载对象
     *
     * @param imgUrl 资源路径
     * @param radius 模糊半径
     */
    public static void loadImageBlurredRadius(final ImageView imageView, final String imgUrl,
            int radius) {
        if (imageView == null || TextUtils.isEmpty(imgUrl)) {
            return;
        }
        try {
            // Same as loadImageBlurred with the caller's radius; exceptions are logged under
            // "kami".
            ImageLoader2.getInstance()
                    .load(imageView, imgUrl)
                    .signatureKey(imgUrl)
                    //模糊图
                    .blur(radius)
                    .signature(imgUrl, DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        } catch (Exception e) {
            Logger2.logError("kami", e.toString());
        }
    }

    public static void loadImageBlurredWithListener(final ImageView imageView, final String imgUrl,
            int PlaceholderId, RequestListener listener) {
        try {
            // The int argument goes straight to blur, and the result is cached with DATA instead
            // of RESOURCE.
            ImageLoader2.getInstance()
                    .loadUrl(imageView, imgUrl)
                    .listener(listener)
                    //模糊图
                    .blur(PlaceholderId)
                    .signature(imgUrl, DiskCacheStrategy.DATA)
                    .asDrawable(imageView);
        } catch (Exception e) {
        }
    }

    public static void loadImageBlurredDefault(final ImageView imageView, final String imgUrl,
            RequestListener listener) {
        // Uses blur value 50, the same as loadImageBlurred.
        loadImageBlurredWithListener(imageView, imgUrl, 50, listener);
    }

    public static void loadImageWithCallback(final ImageView imageView, final String imgUrl,
            ResultCallback callback) {
        // A null view or an empty url returns without calling the callback, so the caller gets no
        // result at all for that input.
        if (imageView == null || TextUtils.isEmpty(imgUrl)) {
            return;
        }
        try {
            ImageLoader2.getInstance()
                    .load(imageView, imgUrl)
                    .signatureKey(imgUrl)
                    .asBitmap()
                    .dontAnimate()
                    .signature(imgUrl, DiskCacheStrategy.RESOURCE)
                    .listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target,
                                boolean isFirstResource) {
                            // The failure callback gets the model's string form along with Glide's
                            // exception.
                            callback.onFailure(e, model.toString());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model,
                                Target target,
                                DataSource dataSource, boolean isFirstResource) {
                            // Resources that are not Drawables are passed on as null; the success
                            // path only reports the model string, so the callback gets no image
                            // either way.
                            return onDrawableReady(resource instanceof Drawable ? (Drawable) resource : null,
                                    model, target, dataSource,
                                    isFirstResource);
                        }

                        public boolean onDrawableReady(Drawable resource, Object model,
                                Target target,
                                DataSource dataSource,
                                boolean isFirstResource) {
                            callback.onSuccess(model.toString());
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (Exception e) {
            Logger2.logError("kami", e.toString());
        }
    }

    public static void clearImage(Context context, final ImageView imageView) {
        // Glide.with refuses a destroyed Activity, so a destroyed Activity context is skipped. Any
        // other Context, or a live Activity, clears the view.
        if (!(context instanceof Activity) || !ActivityUtils.isDestroyed((Activity) context)) {
            try {
                // 取消加载并释放资源，同时清除记录的 tag
                Glide.with(context).clear(imageView);
                // Clearing the tag makes the next loadResourceIfChanged or
                // loadImageWithOptionalPlaceholder call load again, even for the same id or url.
                imageView.setTag(getTagKeyId(), null);
            } catch (Exception e) {
            }
        }
    }

    /**
     * @param imgUrl 资源路径
     */
    public static void loadImageSimple(final ImageView imageView, final String imgUrl) {
        // Delegates with a null listener, so the load is a DATA-signed bitmap request whose
        // failures go unreported.
        loadImageDataWithListener(imageView, imgUrl, null);
    }

    public static void downloadUriWithListener(Context context, String uri,
            RequestListener listener) {
        // downloadOnly fetches the uri into Glide's cache and reports a File to the listener;
        // there is no try block, so exceptions reach the caller.
        Glide.with(context).downloadOnly().load(Uri.parse(uri)).addListener(listener).submit();
    }

    public static void clearMemoryCache(Context context) {
        //The Method clearMemory(...) must be called on the main thread
        Glide.get(context).clearMemory();
    }

    public static void loadImageDataWithPlaceholder(final ImageView imageView, final String imgUrl,
            int PlaceholderId, RequestListener listener) {
        try {
            // Sets DATA through diskCacheStrategy instead of signature, with a placeholder, a
            // bitmap decode and the caller's listener.
            ImageLoader2.getInstance()
                    .load(imageView, imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(PlaceholderId)
                    .asBitmap()
                    .listener(listener)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    public static void loadImageDataWithListener(final ImageView imageView, final String imgUrl,
            RequestListener listener) {
        try {
            // Uses signature(imgUrl, DATA) rather than a plain diskCacheStrategy, then decodes a
            // bitmap for the listener.
            ImageLoader2.getInstance()
                    .load(imageView, imgUrl)
                    .signature(imgUrl, DiskCacheStrategy.DATA)
                    .asBitmap()
                    .listener(listener)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 可使用 {@link ImageLoader2#loadFile(Context, File)}
     *
     * @param simpleTarget
     */
    public static void loadFileIntoTarget(Context context, File file,
            SimpleTarget simpleTarget) {
        try {
            // Decodes the local file as a bitmap and delivers it to the caller's target through
            // intoTarget; exceptions are printed.
            ImageLoader2.getInstance().loadFile(context, file)
                    .asBitmap()
                    .intoTarget(simpleTarget);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void downloadIntoTarget(Context context, String path, SimpleTarget simpleTarget) {
        try {
            // Loads the path from a Context rather than a view, so the result goes only to the
            // given target.
            ImageLoader2.getInstance().loadStringWithContext(context, path)
                    .intoTarget(simpleTarget);
        } catch (Exception e) {
        }
    }

    public static void downloadUrlIntoTarget(Context context, GlideUrl path,
            SimpleTarget simpleTarget) {
        try {
            // GlideUrl variant that finishes with intoTargetDirect, like downloadFileIntoTarget.
            ImageLoader2.getInstance()
                    .loadGlideUrlContext(context, path)
                    .intoTargetDirect(simpleTarget);
        } catch (Exception e) {
        }
    }

    public static void downloadSizedIntoTarget(Context context, String path, int width, int height,
            SimpleTarget simpleTarget) {
        try {
            // Same as downloadIntoTarget with the size override always applied, with no check that
            // the sides are positive.
            ImageLoader2.getInstance().loadStringWithContext(context, path)
                    .override(width, height)
                    .intoTarget(simpleTarget);
        } catch (Exception e) {
        }

    }

    /**
     * 下载图片并返回本地文件路径，失败返回空字符串
     */
    public static String downloadFilePath(Context context, String path, int width, int height) {
        // downloadOnly(width, height) returns a Future for the cached source file; the size is
        // passed along with the request.
        Future<File> future = Glide
                .with(context)
                .load(path)
                .downloadOnly(width, height);

        try {
            // get() blocks until the download finishes. An interrupt or a failed download prints
            // the trace and falls through to return an empty string.
            File file = future.get();
            return file.getAbsolutePath();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void loadThumbnail(ImageView imageView, ImageSource bitmapKey,
            int placeholderDrawableResId, RequestListener listener) {
        // Thumbnails are always 300x300 with ALL caching; dontTransform leaves the decoded image
        // untouched.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(300, 300)
                .dontTransform();
        // A placeholder id of 0 means no placeholder is set.
        if (0 != placeholderDrawableResId) {
            options.placeholder(placeholderDrawableResId);
        }
        // Reads the orientation from bitmapKey before loading, so a null ImageSource fails here
        // before any request starts.
        Logger2.logDebug("zfff", "loadThumbnail rotate = " + bitmapKey.getOrientation());
        Glide
                .with(imageView.getContext())
                .load(bitmapKey)
                .apply(options)
                .listener(listener)
                .into(imageView);
    }

    public static void loadGlideUrlCacheAll(ImageView imageView, GlideUrl glideUrl,
            RequestListener listener, int width, int height) {
        try {
            // loadGlideUrlRaw with ALL caching, signed by the url string; the size is overridden
            // only when both sides are positive.
            ImageLoader2 imageLoader2 = ImageLoader2.getInstance()
                    .loadGlideUrlRaw(imageView, glideUrl)
                    .listener(listener)
                    .signature(glideUrl.toStringUrl(), DiskCacheStrategy.ALL);
            if (0 < width && 0 < height) {
                imageLoader2.override(width, height);
            }
            imageLoader2.into(imageView);
        } catch (Exception e) {
        }
    }

    public static void loadRawImage(ImageView imageView, String imgUrl, RequestListener listener,
            int width, int height) {
        try {
            // Raw string-url variant with RESOURCE caching, the same size rule, and into instead
            // of asDrawable.
            ImageLoader2 imageLoader2 = ImageLoader2.getInstance()
                    .loadRaw(imageView, imgUrl)
                    .listener(listener)
                    .signature(imgUrl, DiskCacheStrategy.RESOURCE);
            if (0 < width && 0 < height) {
                imageLoader2.override(width, height);
            }
            imageLoader2.into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * 不使用缓存，每次以当前时间作为 key 重新加载
     */
    public static void loadRawImageNoCache(ImageView imageView, String imgUrl, RequestListener listener) {
        try {
            // A new millisecond timestamp as signature key means no earlier cache entry matches,
            // and NONE stops anything from being written to disk for the next call.
            ImageLoader2.getInstance()
                    .loadRaw(imageView, imgUrl)
                    .listener(listener)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .signatureKey(System.currentTimeMillis())
                    .asBitmap()
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
