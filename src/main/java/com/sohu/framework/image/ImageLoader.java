/*
 * Static helpers that load images into ImageViews or custom targets through Glide, plus cache
 * clearing and a fade-in animation. The loadImage, loadCircleImage, loadGif and loadImgAsBitmap
 * methods first call checkActivitySafe and return silently when the Activity is finishing or
 * destroyed. Every loader except loadWebP wraps its model with HttpsUtils.getGlideUrlWithHead
 * before loading. String URLs that isWebpUrl accepts are sent from loadImage to loadWebP, which
 * loads into a CustomViewTarget to set the loop count, start playback and report events to an
 * OnLoadListener. The loadImg overloads share generateRequestBuilder, which turns the framework's
 * ScaleType, CacheStrategy and DownSample values into a single RequestOptions.
 */
package com.sohu.framework.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpFrameCacheStrategy;
import com.bumptech.glide.integration.webp.decoder.WebpFrameLoader;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.sohu.framework.Framework;
import com.sohu.framework.http.HttpsUtils;
import com.sohu.framework.image.callback.ImageLoadCallBack;
import com.sohu.framework.image.entity.CacheStrategy;
import com.sohu.framework.image.entity.DownSample;
import com.sohu.framework.image.entity.ScaleType;
import com.sohu.framework.image.tansform.RoundBitMapTransformation;
import com.sohu.framework.loggroupuploader.Log;

import java.io.File;

public class ImageLoader {

    /**
     * Duration in milliseconds of the fade built by getImageAnimation.
     */
    private static final int DEFAULT_IMAGE_ANIMATOR_DURATION = 300;
    /**
     * Alpha that getImageAnimation fades to when the night theme is active and the caller asks for
     * night dimming.
     */
    public static final float NIGHT_ALPHA = 0.5f;
    private static String Tag = "ImageLoader";

    /**
     * Returns false only for an Activity that is finishing or destroyed, because Glide.with throws
     * for a destroyed Activity. Any other Context, such as the application context, passes.
     */
    public static boolean checkActivitySafe(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 以内存缓存方式加载图片
     * @param context 上下文环境
     * @param url 网络地址或filePath
     * @param imageView 设置图片的ImageView
     */
    public static void loadImage(Context context, ImageView imageView, Object url) {
        // Delegates with resource id 0 as both the placeholder and the error image.
        loadImage(context, imageView, url, 0);
    }

    /**
     * 加载圆角图片
     * @param radius 圆角大小
     */
    public static void loadCircleImage(Context context, ImageView imageView, Object model, int defaultImg, int radius) {
        if (!ImageLoader.checkActivitySafe(context)) {
            return;
        }
        // The transformation is given the radius, and dontAnimate swaps the placeholder for the
        // result without a transition.
        Glide.with(context).load(HttpsUtils.getGlideUrlWithHead(model))
                .transform(new RoundBitMapTransformation(context, radius))
                .placeholder(defaultImg)
                .error(defaultImg)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 以内存缓存方式加载图片，webp地址交给loadWebP处理
     * @param context 上下文环境
     * @param url 网络地址或filePath
     * @param imageView 设置图片的ImageView
     * @param defaultImg 默认图片
     */
    public static void loadImage(Context context, ImageView imageView, Object url, int defaultImg) {
        if (!ImageLoader.checkActivitySafe(context)) {
            return;
        }
        if (url instanceof String) {
            String urlString = (String) url;
            if (isWebpUrl(urlString)) {
                loadWebP(imageView, urlString, -1, defaultImg, null);
                return;
            }
        }
        Glide.with(context).load(HttpsUtils.getGlideUrlWithHead(url))
                .placeholder(defaultImg)
                .error(defaultImg)
                .dontAnimate()
                .fitCenter()
                .into(imageView);
    }

    /**
     * 以内存缓存 方式加载大图
     * @param context 上下文环境
     * @param url 网络地址或filePath
     * @param imageView 设置图片的ImageView
     * @param skipMemoryCache 跳过内存缓存
     * @param useDiskCache 为true时使用硬盘缓存，否则不缓存到硬盘
     */
    public static void loadImage(Context context, ImageView imageView, Object url, boolean skipMemoryCache, boolean useDiskCache) {
        loadImage(context, imageView, url, 0, skipMemoryCache, useDiskCache);
    }

    public static void loadImage(Context context, ImageView imageView, Object url, int defaultImg, boolean skipMemoryCache, boolean useDiskCache) {
        // With useDiskCache true, both the source data and the decoded resource are cached on disk
        // (ALL); with false, nothing is written to disk (NONE).
        DiskCacheStrategy diskCacheStrategy = useDiskCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE;

        if(!ImageLoader.checkActivitySafe(context)){
            return ;
        }

        Glide.with(context).load(HttpsUtils.getGlideUrlWithHead(url))
                .skipMemoryCache(skipMemoryCache)
                .diskCacheStrategy(diskCacheStrategy)
                .skipMemoryCache(true)
                .diskCacheStrategy(diskCacheStrategy)
                .placeholder(defaultImg)
                .error(defaultImg)
                .dontAnimate()
                .fitCenter()
                .into(imageView);
    }

    /**
     * 用于加载静态图片
     */
    public static void loadImage(Context context, ImageView imageView, Object url, int defaultImg, ImageLoadCallBack callBack) {
        if (!ImageLoader.checkActivitySafe(context)) {
            return;
        }
        Glide.with(context).load(HttpsUtils.getGlideUrlWithHead(url))
                .fitCenter()
                .placeholder(defaultImg)
                .error(defaultImg)
                .dontAnimate()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        callBack.onLoadFailed();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        callBack.onLoadSuccess(resource);
                        return false;
                    }
                })
                .into(imageView);
    }

    public static void loadGif(Context context, ImageView imageView, Object url, int defaultImg) {

        if (!ImageLoader.checkActivitySafe(context)) {
            return;
        }

        // asGif decodes only GIF data into an animated drawable; a source that is not a GIF fails
        // and shows the error resource.
        Glide.with(context).asGif().load(HttpsUtils.getGlideUrlWithHead(url))
                .placeholder(defaultImg)
                .error(defaultImg)
                .dontAnimate()
                .fitCenter()
                .into(imageView);
    }

    public static void loadImgAsBitmap(Context context, Object url, ImageView imageView) {
        if (!ImageLoader.checkActivitySafe(context)) {
            return;
        }

        // Decodes to a Bitmap rather than a Drawable, and sets no placeholder, error image or
        // scale options beyond Glide's defaults.
        Glide.with(context)
                .asBitmap()
                .load(HttpsUtils.getGlideUrlWithHead(url))
                .into(imageView);
    }

    /**
     * 只下载图片文件
     *
     * @param context 上下文
     * @param url     图片地址
     * @param width   目标宽度
     * @param height  目标高度
     * @return 回调Future，get()阻塞获取本地文件
     */
    public static FutureTarget<File> downloadOnly(Context context, Object url, int width, int height) {
        // No Activity check is made here. The download starts on submit, and FutureTarget.get()
        // blocks until the file is ready, so get() belongs on a background thread.
        return Glide.with(context)
                .download(HttpsUtils.getGlideUrlWithHead(url))
                .submit(width, height);
    }

    /**
     * 清除内存缓存
     */
    public static void clearMemory(Context context) {
        // Glide requires this call on the main thread.
        Glide.get(context).clearMemory();
    }

    /**
     * 清除磁盘缓存
     */
    public static void clearDiskCache(Context context) {
        // Glide requires this call on a background thread, because it deletes cache files
        // synchronously.
        Glide.get(context).clearDiskCache();
    }

    /**
     * 清除一个ImageView，相当于调取了Glide.with(Context).clear(ImageView)
     */
    public static void clear(ImageView imageView) {
        // Cancels any pending load for the view and releases the resource Glide had set on it.
        Glide.with(imageView.getContext()).clear(imageView);
    }


    /**
     * Loads a WebP, animated or static, using the ImageView's own Context; a null view or Context
     * ends the call before any load. Decoded frames are not cached and the memory cache is
     * skipped, so each call decodes again from the disk cache or the network.
     */
    public static void loadWebP(final ImageView imageView, String url, final int loopCount, final int defaultImg, final OnLoadListener listener) {
        if (imageView == null || imageView.getContext() == null) {
            return;
        }

        RequestBuilder requestBuilder = Glide.with(imageView.getContext())
                .load(url)
                .placeholder(defaultImg)
                .error(defaultImg)
                .set(WebpFrameLoader.FRAME_CACHE_STRATEGY, WebpFrameCacheStrategy.NONE)
                .skipMemoryCache(true);

        CustomViewTarget<ImageView, Drawable> target = new CustomViewTarget<ImageView, Drawable>(imageView) {
            @Override
            public void onResourceCleared(Drawable placeholder) {
                // Glide may reuse the cleared drawable, so the view must stop referencing it.
                imageView.setImageDrawable(null);
            }

            @Override
            protected void onResourceLoading(Drawable placeholder) {
                imageView.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                imageView.setImageDrawable(errorDrawable);
                if (listener != null) {
                    listener.onFailed();
                }
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                try {
                    imageView.setImageDrawable(resource);
                    // loopCount is passed unchanged to WebpDrawable; other drawable types do not
                    // receive it.
                    if (resource instanceof WebpDrawable) {
                        ((WebpDrawable) resource).setLoopCount(loopCount);
                    }
                    // The end callback is registered before start() so the end of playback is not
                    // missed and reaches onPlayEnd.
                    if (resource instanceof Animatable2Compat) {
                        ((Animatable2Compat) resource).registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                            @Override
                            public void onAnimationEnd(Drawable drawable) {
                                super.onAnimationEnd(drawable);
                                if (listener != null) {
                                    listener.onPlayEnd();
                                }
                            }
                        });
                        ((Animatable2Compat) resource).start();
                    }
                    // onSuccess fires right after playback starts, not when it ends. An exception
                    // thrown above skips it and is only logged.
                    if (listener != null) {
                        listener.onSuccess();
                    }

                } catch (Exception e) {
                    Log.e(Tag, "Exception in loadWebP onResourceReady");

                }
            }
        };
        requestBuilder.into(target);
    }

    public static void loadImg(Context context, Object Source, ImageView imageView, ScaleType scalaType, CacheStrategy cacheType) {
        // A null scaleType or cacheType adds no option for that setting, leaving Glide's own
        // defaults.
        generateRequestBuilder(context, Source, scalaType, cacheType, null, null, null, false, false, null).into(imageView);
    }

    public static void loadImg(Context context, Object Source, ImageView imageView, ScaleType scaleType) {
        loadImg(context, Source, imageView, scaleType, null);
    }

    public static void loadImg(Context context, Object Source, ImageView imageView, ScaleType scaleType, boolean dontAnimate) {
        generateRequestBuilder(context, Source, scaleType, null, null, null, null, dontAnimate, false, null).into(imageView);
    }

    public static void loadImg(Context context, Object Source, ImageView imageView, ScaleType scaleType, boolean dontAnimate, boolean dontTransform) {
        generateRequestBuilder(context, Source, scaleType, null, null, null, null, dontAnimate, dontTransform, null).into(imageView);
    }

    /**
     * Any thumbnail request loads alongside the main one and is shown until the full image is
     * ready.
     */
    public static void loadImg(Context context, Object Source, Target target, boolean dontAnimate, boolean dontTransform, RequestBuilder thumbnail) {
        RequestBuilder requestBuilder = generateRequestBuilder(context, Source, dontAnimate, dontTransform, thumbnail);
        requestBuilder.into(target);
    }

    public static RequestBuilder generateRequestBuilder(Context context, Object Source, boolean dontAnimate, boolean dontTransform) {
        return generateRequestBuilder(context, Source, null, null, null, null, null, dontAnimate, dontTransform, null);
    }

    public static RequestBuilder generateRequestBuilder(Context context, Object Source, boolean dontAnimate, boolean dontTransform, RequestBuilder thumbnail) {
        return generateRequestBuilder(context, Source, null, null, null, null, null, dontAnimate, dontTransform, thumbnail);
    }

    /**
     * Builds one RequestOptions step by step. Each argument left null or false adds nothing, and
     * enum values outside the listed cases fall to default and add nothing.
     */
    private static RequestBuilder generateRequestBuilder(Context context, Object Source, ScaleType scaleType, CacheStrategy cacheType, DownSample downSample, Object placeHolder, Object error, boolean dontAnimate, boolean dontTransform, RequestBuilder thumbnail) {
        RequestOptions requestOptions = new RequestOptions();
        if (scaleType != null) {
            // FIT_CENTER, CENTER_CROP and CENTER_INSIDE map to Glide's transformations of the same
            // names.
            switch (scaleType) {
                case FIT_CENTER:
                    requestOptions = requestOptions.fitCenter();
                    break;
                case CENTER_CROP:
                    requestOptions = requestOptions.centerCrop();
                    break;
                case CENTER_INSIDE:
                    requestOptions = requestOptions.centerInside();
                    break;
                default:
                    break;
            }
        }

        if (cacheType != null) {
            // Each CacheStrategy value maps to the DiskCacheStrategy of the same name. For
            // example, DATA caches only the original downloaded bytes, while RESOURCE caches only
            // the decoded, transformed result.
            switch (cacheType) {
                case ALL:
                    requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                    break;
                case DATA:
                    requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
                    break;
                case RESOURCE:
                    requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    break;
                case NONE:
                    requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
                    break;
                default:
                    break;
            }
        }

        if (downSample != null) {
            // AT_LEAST keeps the decoded size at or above the target size, and AT_MOST keeps it at
            // or below.
            switch (downSample) {
                case AT_LEAST:
                    requestOptions = requestOptions.downsample(DownsampleStrategy.AT_LEAST);
                    break;
                case AT_MOST:
                    requestOptions = requestOptions.downsample(DownsampleStrategy.AT_MOST);
                    break;
                default:
                    break;
            }
        }

        // Accepts a Drawable or an Integer resource id; any other type is skipped.
        if (placeHolder != null) {
            if (placeHolder instanceof Drawable) {
                requestOptions = requestOptions.placeholder((Drawable) placeHolder);
            } else if (placeHolder instanceof Integer) {
                requestOptions = requestOptions.placeholder((int) placeHolder);
            }
        }
        if (error != null) {
            if (error instanceof Drawable) {
                requestOptions = requestOptions.error((Drawable) error);
            } else if (placeHolder instanceof Integer) {
                requestOptions = requestOptions.error((int) error);
            }
        }
        if (dontAnimate) {
            requestOptions = requestOptions.dontAnimate();
        }
        // dontTransform removes every transformation, including the scale transform chosen above.
        if (dontTransform) {
            requestOptions = requestOptions.dontTransform();
        }


        RequestBuilder requestBuilder = Glide.with(context).load(HttpsUtils.getGlideUrlWithHead(Source))
                .apply(requestOptions);
        // When a thumbnail is given, it is attached to the request here.
        if (thumbnail != null) {
            requestBuilder = requestBuilder.thumbnail(thumbnail);
        }
        return requestBuilder;
    }

    public static Animation getImageAnimation(boolean isNightModeVisible) {
        // Fades from 0.3 to 1, or to NIGHT_ALPHA 0.5 only when the theme is "night_theme" and
        // isNightModeVisible is true. For example, in the night theme with isNightModeVisible
        // false, the image still ends fully opaque.
        float targetAlpha = ("night_theme".equals(Framework.getCurrentTheme()) && isNightModeVisible) ? NIGHT_ALPHA : 1f;
        AlphaAnimation mImgAnimation = new AlphaAnimation(0.3f, targetAlpha);
        // setFillAfter keeps the final alpha on the view after the 300 ms animation ends.
        mImgAnimation.setFillAfter(true);
        mImgAnimation.setDuration(DEFAULT_IMAGE_ANIMATOR_DURATION);

        return mImgAnimation;
    }


    /**
     * Every callback has an empty body, so subclasses override only the events they need.
     */
    public abstract static class OnLoadListener {
        public void onFailed() {

        }

        public void onSuccess() {

        }

        public void notifyFrameCount(int frameCount) {

        }

        public void onPlayEnd() {

        }
    }

    public static boolean isWebpUrl(String url) {
        // Lower-cases the whole string and checks its suffix. "a.WEBP" and "x?format=webp" both
        // match, while "a.webp?w=100" does not, and null or empty returns false.
        return !TextUtils.isEmpty(url) && url.toLowerCase().endsWith("webp");
    }
}
