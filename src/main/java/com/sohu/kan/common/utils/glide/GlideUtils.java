/*
 * Wraps Glide to load images from remote urls, local paths and uris into ImageViews, bitmap
 * targets or cached files, with optional placeholders, size overrides and load-time reporting.
 * Most view loaders store the requested url in the view tag from getImageViewTagId and, when a
 * bitmap arrives, show it only if that tag still holds the same url, so a reused list view does
 * not show an older image. Several feed loaders also store the url actually shown under
 * getImageViewTagId_forNoUse, so a repeat call for that url can return at once. Local paths, as
 * judged by isLocalUrl, get a cache signature from the file's modification time so an edited file
 * is read again. Feed loaders time each request from the call, send success or failure to two
 * monitoring agents, and report first loads that did not come from memory through setPicLoadBi.
 */
package com.sohu.kan.common.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.image.BitmapUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.tweet.views.SourceFeedPhotoView;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.dns.MixPanelDnsAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiMediaAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.snsbridge.StringUtils;
import com.valsaro.player.util.StringUtil;

import java.io.File;
import java.net.URLEncoder;

import officialaccounts.util.ImageLoadingCallback;

import pl.droidsonroids.gif.GifImageView;

/**
 * glide辅助类
 *
 */
public class GlideUtils {

    private static final String TAG = GlideUtils.class.getSimpleName();
    /**
     * Fallback target size used by setFeedPhotoImageViewBmp for any dimension the view has not
     * measured yet; width and height fall back independently of each other.
     */
    public static final int DEFAULT_MAX_WIDTH = 1080;
    public static final int DEFAULT_MAX_HEIGHT = 1280;

    public static void pauseRequests(Context context) {
    }

    public static void resumeRequests(Context context) {
    }

    /**
     * Returns a 100x100 center-cropped bitmap, or the default head image when the url is empty.
     * Glide's get() blocks until the load finishes and must run off the main thread; any
     * exception, including a failed load, is caught here and the method returns null.
     */
    public static Bitmap getImageBitmap(String url) {
        Bitmap bitmap = null;
        try {
            if (TextUtils.isEmpty(url)) {
                bitmap = Glide
                        .with(SnsApplication.getInstance().getApplicationContext())
                        .asBitmap().load(R.drawable.default_head_image_light)
                        .centerCrop()
                        .into(100, 100)
                        .get();

            } else {
                bitmap = Glide
                        .with(SnsApplication.getInstance().getApplicationContext())
                        .asBitmap().load(url)
                        .centerCrop()
                        .into(100, 100)
                        .get();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }



    /**
     * Warms Glide's caches for a later display through loadPreLoadedImage, without touching any
     * view. The source data is kept on disk (DATA), and the bitmap is downsampled to at most
     * 1080x1920 to match the options of that later load.
     */
    public static void preLoadImageWiFi(Context context, final String url, final long startTime, final String feedId, final SnsBiPages pageFrom) {
        LogUtils.d(TAG, "---preLoadImageWiFi---");
        try {
            Glide.with(context)
                    .asBitmap().load(url)
                    .downsample(DownsampleStrategy.AT_MOST)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Reports the preload time only once per request, only when the bitmap
                            // did not come from the memory cache, only for the TimeLine page, and
                            // only when at least one millisecond has passed since startTime.
                            if (isFirstResource && !(dataSource == DataSource.MEMORY_CACHE)
                                    && System.currentTimeMillis() - startTime > 0 && pageFrom != null && pageFrom.equals(SnsBiPages.TimeLine)) {
                                SnsBiMediaAgent.preload_big_pic_load_time(feedId, System.currentTimeMillis() - startTime + "");
                            }
                            return false;
                        }
                    })
                    .preload(1080, 1920);
        } catch (Exception e) {
        }
    }


    /**
     * 用于加载头像
     *
     * @param url
     * @param imageView
     */
    public static void setPortraitBmp(String url, final ImageView imageView) {
        // A null view does nothing. For a RoundedImageView, the default border color is applied
        // before any load, so it is set even when the url is empty.
        if (imageView != null) {
            // 设置默认边框色
            if (imageView instanceof RoundedImageView) {
                ColorModel.setAvatarDefaultBorderColor((RoundedImageView) imageView);
            }
            // An empty url starts no load, so the view keeps whatever image it already had.
            // Otherwise the default head image is the placeholder, and the tag-guarded default
            // listener of setImageBmp shows the result.
            if (!TextUtils.isEmpty(url)) {
                imageView.setTag(getImageViewTagId(), url);
                setImageBmp(url, null, R.drawable.default_head_image_light, imageView, -1, -1, null);
            }
        }
    }


    /**
     * Loads with no placeholder, the view's own measured size and the tag-guarded default listener
     * of the full setImageBmp.
     */
    public static void setImageBmp(String url, ImageView imageView) {
        setImageBmp(url, null, -1, imageView, -1, -1, null);
    }

    public static void setImageBmp(String url, ImageView imageView, Drawable defaultDrawable) {
        setImageBmp(url, defaultDrawable, -1, imageView, -1, -1, null);
    }




    /**
     * Passes 0 as defaultResId, which the later "> 0" check treats as no placeholder resource, and
     * leaves sizing and listener to the defaults.
     */
    public static void setImageViewWithMonition(final String feedId, int picNum, int picType, SnsBiPages currentPage, final String url, Drawable defaultDrawable,
                                                ImageView imageView) {
        setImageViewWithMonition(feedId, picNum, picType, currentPage, url, defaultDrawable, 0, imageView, -1, -1, null);
    }

    /**
     * Loads a feed image into the view and reports its timing. A null view or an empty url returns
     * before anything changes. Without a custom listener, every success or failure goes to the
     * monitoring helpers.
     */
    public static void setImageViewWithMonition(final String feedId, final int picNum, final int picType, final SnsBiPages currentPage, final String url, Drawable defaultDrawable,
                                                int defaultResId, final ImageView imageView, int resizeW, int resizeH, RequestListener<Bitmap> requestListener) {
        LogUtils.d(TAG, "setImageViewWithMonition: " + url);
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The start time is taken before the request is built, so the reported duration covers
        // cache lookup, network and decode.
        final long preTime = System.currentTimeMillis();
        imageView.setTag(getImageViewTagId(), url);
        try {
            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(imageView.getContext())
                    .asBitmap().load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            // When both placeholders are given, the resource set just below replaces this
            // drawable, because it is applied second.
            if (defaultDrawable != null) {
                imageView.setImageDrawable(defaultDrawable);
            }

            if (defaultResId > 0) {
                imageView.setImageResource(defaultResId);
            }

            // If either requested size is not positive, both are replaced by the view's size. For
            // example, 200x0 becomes the view's 300x300; an unmeasured 0x0 view skips the override
            // below, and Glide then waits for layout to size the request.
            if (resizeW <= 0 || resizeH <= 0) {
                resizeW = imageView.getWidth();
                resizeH = imageView.getHeight();
            }

            if (resizeW > 0 && resizeH > 0) {
                bitmapRequestBuilder.override(resizeW, resizeH);
            }
            // A caller's listener replaces the monitoring one entirely, so no timing or failure
            // report is sent for that request.
            if (requestListener != null) {
                bitmapRequestBuilder.listener(requestListener);
            } else {
                bitmapRequestBuilder.listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        onExceptionMonition(preTime, url, e, feedId, imageView.getContext());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        onResourceReadyMonition(preTime, url, feedId, imageView.getContext());

                        // 图片加载耗时 首次打点
                        if (isFirstResource && !(dataSource == DataSource.MEMORY_CACHE) && SnsBiPages.TimeLine.equals(currentPage)) {
                            // Only the first delivery that was not a memory hit on the TimeLine
                            // page is timed, so cached redisplays do not lower the reported load
                            // time.
                            setPicLoadBi(feedId, picNum, picType, System.currentTimeMillis() - preTime);
                        }
                        return false;
                    }
                });
            }

            // Because the listener returns false, Glide sets the bitmap on the view itself.
            // Loading into the same ImageView also clears any earlier request on it, which is why
            // no tag check is made here.
            bitmapRequestBuilder.into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * Sends a failure record to both agents with the elapsed time, the url and the feed id. An
     * empty url sends nothing.
     */
    private static void onExceptionMonition(long preTime, String url, Exception e, String fid, Context context) {
        Long resTime = System.currentTimeMillis() - preTime;
        if (!TextUtils.isEmpty(url)) {
            StringBuffer des = new StringBuffer("");
            des.append(URLEncoder.encode(url)).append(",fid_").append(fid);
            String errorMsg = null;
            // errorMsg stays null when there is no exception or its message is empty; otherwise
            // the message is URL-encoded like the url.
            if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                errorMsg = URLEncoder.encode(e.getMessage());
            }
            // Failure records pass an empty result code, where onResourceReadyMonition passes
            // "200", and carry the encoded error text.
            SnsBiAgent.monitor_dns(context, "0", "", des.toString(), errorMsg, resTime + "", url);
            MixPanelDnsAgent.monitorDns("0", null, des.toString(), errorMsg, resTime + "", url);
        }
    }

    /**
     * Unlike the failure path, this does not check the url. URLEncoder.encode throws on a null
     * string, so it relies on being reached only after a load of a real url succeeded.
     */
    private static void onResourceReadyMonition(long preTime, final String url, String fid, Context context) {
        Long resTime = System.currentTimeMillis() - preTime;
        StringBuffer des = new StringBuffer("");
        des.append(URLEncoder.encode(url)).append(",fid_").append(fid);
        SnsBiAgent.monitor_dns(context, "0", "200", des.toString(), "", resTime + "", url);
        MixPanelDnsAgent.monitorDns("0", "200", des.toString(), "", resTime + "", url);
    }


    /**
     * 用于设置photo wall中的图片url
     */
    public static void setFeedPhotoImageViewBmp(final String feedId, final String url, Drawable defaultDrawable, final ImageView imageView, final int picNum, final int picType,
                                                final SnsBiPages currentPage) {
        // Loads a photo-wall image through a SimpleTarget, so the bitmap is set only if the view
        // still asks for this url. A repeat call for a url already shown returns early. Unlike
        // most loaders here, it does not check for a null view.
        LogUtils.d(TAG, "setFeedPhotoImageViewBmp: " + url);
        final long preTime = System.currentTimeMillis();
        imageView.setTag(getImageViewTagId(), url);

        // For local paths on devices matched by isSamsung, the view is set to crop. The centerCrop
        // transform added later makes the decoded bitmap match that scale type.
        if (isLocalUrl(url) && isSamsung()) {// local url && samsung device
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // If the displayed-url tag already equals this url and the view still has a drawable, the
        // image is on screen and nothing is reloaded. The cast assumes only Strings are stored
        // under this tag.
        final Object object = imageView.getTag(getImageViewTagId_forNoUse());
        if (object != null && !TextUtils.isEmpty((String) object)) {
            String tempUrl = (String) object;
            if (tempUrl.equals(url) && imageView.getDrawable() != null) {
                LogUtils.d(TAG, " image has already set drawable return " + url);
                return;
            }
        }

        try {
            final RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(imageView.getContext())
                    .asBitmap().load(url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            // When the view is measured, the override takes precedence over the SimpleTarget's
            // size, so the DEFAULT_MAX fallbacks below only matter before layout.
            if (imageView.getWidth() > 0 && imageView.getHeight() > 0) {
                bitmapRequestBuilder.override(imageView.getWidth(), imageView.getHeight());
            }
            // Setting the placeholder clears the displayed-url tag, because the view no longer
            // shows that url; a later call for it must load again.
            if (defaultDrawable != null) {
                imageView.setImageDrawable(defaultDrawable);
                imageView.setTag(getImageViewTagId_forNoUse(), null);
            }

            // The listener only reports and returns false, so the bitmap still reaches
            // simpleTarget below, which decides whether to show it.
            bitmapRequestBuilder.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    onExceptionMonition(preTime, url, e, feedId, imageView.getContext());

                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    onResourceReadyMonition(preTime, url, feedId, imageView.getContext());

                    if (isFirstResource && !(dataSource == DataSource.MEMORY_CACHE)) {
                        if (SnsBiPages.TimeLine.equals(currentPage)) {// 图片加载耗时 首次打点
                            setPicLoadBi(feedId, picNum, picType, System.currentTimeMillis() - preTime);
                        }
                    }
                    return false;
                }
            });
            // For an empty url no request starts, but the placeholder set above stays on the view.
            if (!TextUtils.isEmpty(url)) {
                if (isLocalUrl(url) && isSamsung()) { // local url && samsung device
                    bitmapRequestBuilder.centerCrop();
                }
                // Each dimension falls back on its own. For example, a view measured 540x0 gives a
                // 540x1280 target.
                int placeHolder_width;
                int placeHolder_height;
                if (imageView.getWidth() > 0) {
                    placeHolder_width = imageView.getWidth();
                } else {
                    placeHolder_width = DEFAULT_MAX_WIDTH;
                }

                if (imageView.getHeight() > 0) {
                    placeHolder_height = imageView.getHeight();
                } else {
                    placeHolder_height = DEFAULT_MAX_HEIGHT;
                }
                SimpleTarget<Bitmap> simpleTarget =
                        new SimpleTarget<Bitmap>(placeHolder_width, placeHolder_height) {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                                // The requested-url tag may have been overwritten by a newer call
                                // for this view while this load ran. In that case the bitmap is
                                // dropped and the displayed-url tag is left unchanged.
                                Object imgUrlobject = imageView.getTag(getImageViewTagId());
                                if (imgUrlobject != null) {
                                    String imgUrl = (String) imgUrlobject;
                                    if (!TextUtils.isEmpty(imgUrl) && url.equals(imgUrl)) {
                                        imageView.setImageBitmap(bitmap);
                                        // Recording the shown url lets the early-return check
                                        // above skip the next identical call.
                                        imageView.setTag(getImageViewTagId_forNoUse(), url);
                                    }
                                }
                            }
                        };
                bitmapRequestBuilder.into(simpleTarget);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Compares both Build.MANUFACTURER and Build.BRAND, ignoring case, with one fixed vendor
     * string. Either one matching is enough.
     */
    private static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER) || "samsung".equalsIgnoreCase(Build.BRAND);
    }


    /**
     * Loads a video's first-frame image with the same tag guard and early return as
     * setFeedPhotoImageViewBmp, and tells the callback the decoded bitmap's width and height. No
     * monitoring is sent.
     */
    public static void setFeedVideoFirstFrameImage(final String feedId, final String url, Drawable defaultDrawable, final ImageView imageView, final SourceFeedPhotoView.VideoFirstFramePicCallback callback, final int picNum) {
        LogUtils.d(TAG, "setFeedVideoFirstFrameImage: " + url);
        final long preTime = System.currentTimeMillis();
        imageView.setTag(getImageViewTagId(), url);
        // Returns early when the displayed-url tag already equals this url and the view still has
        // a drawable, so the callback does not fire again for an image already shown.
        final Object object = imageView.getTag(getImageViewTagId_forNoUse());
        if (object != null && !TextUtils.isEmpty((String) object)) {
            String tempUrl = (String) object;
            if (tempUrl.equals(url) && imageView.getDrawable() != null) {
                LogUtils.d(TAG, " image has already set drawable return " + url);
                return;
            }
        }

        try {
            final RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(imageView.getContext())
                    .asBitmap().load(url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            if (defaultDrawable != null) {
                imageView.setImageDrawable(defaultDrawable);
                imageView.setTag(getImageViewTagId_forNoUse(), null);
            }
            bitmapRequestBuilder.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {


                    // The callback fires for each successful load, even if the view has since been
                    // rebound, because it is called before the target's tag check. It is skipped
                    // when the bitmap arrives in the same millisecond as the call.
                    if ((System.currentTimeMillis() - preTime) != 0) {
                        callback.onFirstFrameReady(resource.getWidth(), resource.getHeight());
                    }

                    // Returning false hands the bitmap on to simpleTarget, so the dimensions
                    // callback runs before the view may be updated.
                    return false;
                }
            });

            if (!TextUtils.isEmpty(url)) {
                SimpleTarget<Bitmap> simpleTarget;
                // There is no override in this method, so an unmeasured view uses the no-argument
                // SimpleTarget, which Glide loads at the image's original size.
                if (imageView.getWidth() > 0 && imageView.getHeight() > 0) {
                    simpleTarget =
                            new SimpleTarget<Bitmap>(imageView.getWidth(), imageView.getHeight()) {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                                    Object imgUrlobject = imageView.getTag(getImageViewTagId());
                                    if (imgUrlobject != null) {
                                        String imgUrl = (String) imgUrlobject;
                                        if (!TextUtils.isEmpty(imgUrl) && url.equals(imgUrl)) {
                                            imageView.setImageBitmap(bitmap);
                                            imageView.setTag(getImageViewTagId_forNoUse(), url);
                                        }
                                    }
                                }
                            };
                } else {
                    simpleTarget =
                            new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                                    Object imgUrlobject = imageView.getTag(getImageViewTagId());
                                    if (imgUrlobject != null) {
                                        String imgUrl = (String) imgUrlobject;
                                        if (!TextUtils.isEmpty(imgUrl) && url.equals(imgUrl)) {
                                            imageView.setImageBitmap(bitmap);
                                            imageView.setTag(getImageViewTagId_forNoUse(), url);
                                        }
                                    }
                                }
                            };
                }
                bitmapRequestBuilder.into(simpleTarget);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * loading a pre load image, at most 1080x1920 and untransformed
     */
    public static void loadPreLoadedImage(final String feedId, final String url, Drawable defaultDrawable,
                                          final ImageView imageView,
                                          final RequestListener<Bitmap> listener) {
        final long preTime = System.currentTimeMillis();
        imageView.setTag(getImageViewTagId(), url);

        try {
            // The downsample strategy and 1080x1920 size match preLoadImageWiFi's preload. With
            // the default disk strategy, this load can decode from the source data that the
            // preload cached.
            final RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(imageView.getContext())
                    .asBitmap().load(url)
                    .downsample(DownsampleStrategy.AT_MOST)
                    .override(1080, 1920);
            // This path does not set the requested-url tag guard on the result. The view shows
            // whatever Glide loads into it unless the caller's listener returns true.
            if (defaultDrawable != null) {
                imageView.setImageDrawable(defaultDrawable);
            }
            // Both callbacks defer to the caller's listener when there is one. Its return value
            // decides whether Glide still sets the bitmap on the view.
            bitmapRequestBuilder.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    if (listener != null) {
                        return listener.onLoadFailed(e, model, target, isFirstResource);
                    } else {
                        return false;
                    }
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    if (isFirstResource) {
                        long costTime = System.currentTimeMillis();
                        if (costTime - preTime > 0) {
                        }
                    }
                    if (listener != null) {
                        return listener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    } else {
                        return false;
                    }
                }
            });

            // dontTransform stops Glide from applying the crop or fit that it would otherwise
            // choose from the view's scale type, so the image is shown unchanged at its
            // downsampled size.
            bitmapRequestBuilder.dontTransform().into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * downloads a pre load image as a file; local files are keyed by their modification time
     */
    public static void loadPreLoadedImage(final String feedId, String url, Drawable defaultDrawable,
                                          final SubsamplingScaleImageView imageView,
                                          final SimpleTarget<File> listener) {
        final long preTime = System.currentTimeMillis();
        // The view only supplies a Context; the caller's target receives the cached File,
        // presumably to decode it itself. Only success is forwarded: a failed download never
        // reaches the caller's target.
        if (StringUtil.isNotEmpty(url) && isLocalUrl(url)) {
            try {
                // For a missing file, lastModified returns 0, so every missing path shares the
                // same signature.
                File imageFile = new File(url);
                String signature = String.valueOf(imageFile.lastModified());
                RequestBuilder<Drawable> drawableTypeRequest = Glide.with(imageView.getContext()).
                        load(url).
                        signature(new ObjectKey(signature));

                // downloadOnly delivers the file Glide holds for the source data, not a decoded
                // bitmap. The inner target passes it straight to the caller's target.
                drawableTypeRequest.downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> glideAnimation) {
                        listener.onResourceReady(resource, glideAnimation);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Remote urls get no signature, so the cached file is keyed by the url alone.
                Glide.with(imageView.getContext())
                        .load(url)
                        .downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, Transition<? super File> glideAnimation) {
                                listener.onResourceReady(resource, glideAnimation);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * downloads a pre load image as a file; local files are keyed by their modification time
     */
    public static void loadPreLoadedImage(String url, final GifImageView imageView, SimpleTarget<File> listener) {
        final long preTime = System.currentTimeMillis();
        // Same flow as the SubsamplingScaleImageView overload: the GifImageView only supplies a
        // Context, and only a successful download reaches the caller's target.
        if (StringUtil.isNotEmpty(url) && isLocalUrl(url)) {
            try {
                File imageFile = new File(url);
                String signature = String.valueOf(imageFile.lastModified());
                RequestBuilder<Drawable> drawableTypeRequest = Glide.with(imageView.getContext()).
                        load(url).
                        signature(new ObjectKey(signature));
                drawableTypeRequest.downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> glideAnimation) {
                        listener.onResourceReady(resource, glideAnimation);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Glide.with(imageView.getContext())
                        .load(url)
                        .downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, Transition<? super File> glideAnimation) {
                                listener.onResourceReady(resource, glideAnimation);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setImageBmp(String url, Drawable defaultDrawable, ImageView imageView) {
        setImageBmp(url, defaultDrawable, -1, imageView, -1, -1, null);
    }

    public static void setImageBmp(String url, int defaultResId, ImageView imageView) {
        setImageBmp(url, null, defaultResId, imageView, -1, -1, null);
    }

    /**
     * A null context or an empty url does nothing. Otherwise the bitmap is decoded at the size the
     * caller's target asks for, with default caching and no placeholder.
     */
    public static void getImageBmp(Context context, String url, SimpleTarget<Bitmap> simpleTarget) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        try {
            Glide.with(context)
                    .asBitmap().load(url)

                    .into(simpleTarget);
        } catch (Exception e) {
        }
    }


    /**
     * Loads a uri with both source and decoded results cached. It sets no url tag, so it relies on
     * Glide clearing any earlier request on the same view.
     */
    public static void setImageByUri(Uri uri, ImageView imageView) {
        if (imageView == null || uri == null) {
            return;
        }
        try {
            Glide.with(imageView.getContext())
                    .asBitmap().load(uri)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The core view loader used by most overloads. It keeps the view's requested-url tag current
     * and, unless a caller's listener is given, shows a result only while that tag still equals
     * this url. A null view or an empty url returns before any placeholder is set.
     */
    public static void setImageBmp(String url, Drawable defaultDrawable, int defaultResId, final ImageView imageView,
                                   int resizeW, int resizeH, RequestListener<Bitmap> requestListener) {
        LogUtils.d(TAG, "setImageBmp: " + url);
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }

        imageView.setTag(getImageViewTagId(), url);
        try {
            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(imageView.getContext())
                    .asBitmap().load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Local paths are keyed by the file's modification time, so an edited file at the same
            // path is not served from a stale cache entry.
            if (isLocalUrl(url)) {
                File imageFile = new File(url);
                String signature = String.valueOf(imageFile.lastModified());
                bitmapRequestBuilder.signature(new ObjectKey(signature));
            }
            // A resource placeholder, when given, replaces the drawable one because it is applied
            // second.
            if (defaultDrawable != null) {
                imageView.setImageDrawable(defaultDrawable);
            }

            if (defaultResId > 0) {
                imageView.setImageResource(defaultResId);
            }
            // Same fallback as setImageViewWithMonition: either size being non-positive makes both
            // follow the view. A 0x0 unmeasured view leaves sizing to Glide's layout wait.
            if (resizeW <= 0 || resizeH <= 0) {
                resizeW = imageView.getWidth();
                resizeH = imageView.getHeight();
            }

            if (resizeW > 0 && resizeH > 0) {
                bitmapRequestBuilder.override(resizeW, resizeH);
            }

            // A caller's listener replaces the tag guard. That listener's return value then
            // decides whether Glide sets the bitmap itself.
            if (requestListener != null) {
                bitmapRequestBuilder.listener(requestListener);
            } else {
                bitmapRequestBuilder.listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        Object imgUrlobject = imageView.getTag(getImageViewTagId());
                        if (imgUrlobject != null) {
                            String imgUrl = (String) imgUrlobject;
                            if (!TextUtils.isEmpty(imgUrl) && url.equals(imgUrl)) {
                                // 'url' may be already canceled and relocate in imageview
                                imageView.setImageBitmap(resource);
                            }
                        }
                        // Returning true tells Glide the listener handled the resource, so Glide
                        // does not set it on the view. A stale bitmap is therefore dropped, and
                        // the view keeps its placeholder or newer image.
                        return true;
                    }
                });
            }
            // Glide clears any earlier request on this view and then loads with the options set
            // above.
            bitmapRequestBuilder.into(imageView);

        } catch (Exception e) {
        }
    }

    /**
     * Local images are read first for their size. If either value is over 2048, they are scaled to
     * fit the screen; otherwise they load at full size. Remote urls go to setImageBmp. This method
     * has no try block, so Glide errors while building the request propagate to the caller.
     */
    public static void setImageBmpForGalleryAdapter(String url, Context context, final ImageView imageView) {
        LogUtils.d(TAG, "url: " + url);
        if (isLocalUrl(url)) {
            // wh holds the two values from BitmapUtility.getBmpW_H for the file, passed to
            // calNewWH as width and height. They are logged before the null check below.
            int[] wh = BitmapUtility.getBmpW_H(url);
            LogUtils.d(TAG, "wh[0]: " + wh[0] + " wh[1]: " + wh[1]);

            if (wh != null && (wh[0] > 2048 || wh[1] > 2048)) {
                // calNewWH keeps the aspect ratio, so the centerCrop that follows crops at most a
                // pixel or so from rounding.
                int[] newWH = calNewWH(wh[0], wh[1]);
                LogUtils.d(TAG, "new wh[0]: " + newWH[0] + " new  wh[1]: " + newWH[1]);
                File imageFile = new File(url);
                String signature = String.valueOf(imageFile.lastModified());
                Glide.with(context)
                        .asBitmap().load(url)
                        .override(newWH[0], newWH[1])
                        .centerCrop()
                        .signature(new ObjectKey(signature))
                        .into(imageView);
            } else {
                File imageFile = new File(url);
                String signature = String.valueOf(imageFile.lastModified());
                Glide.with(context)
                        .asBitmap().load(url)
                        .signature(new ObjectKey(signature))
                        .into(imageView);
            }
        } else {
            // Passing 0,0 makes setImageBmp size the request from the view, with no placeholder
            // and the tag-guarded default listener.
            setImageBmp(url, null, -1, imageView, 0, 0, null);
        }
    }

    /**
     * Same decision as the overload above, with the caller's listener attached to both local
     * requests.
     */
    public static void setImageBmpForGalleryAdapter(String url, Context context, final ImageView imageView, RequestListener<Bitmap> requestListener) {
        LogUtils.d(TAG, "url: " + url);
        if (isLocalUrl(url)) {
            int[] wh = BitmapUtility.getBmpW_H(url);
            LogUtils.d(TAG, "wh[0]: " + wh[0] + " wh[1]: " + wh[1]);

            if (wh != null && (wh[0] > 2048 || wh[1] > 2048)) {
                int[] newWH = calNewWH(wh[0], wh[1]);
                LogUtils.d(TAG, "new wh[0]: " + newWH[0] + " new  wh[1]: " + newWH[1]);
                File imageFile = new File(url);
                String signature = String.valueOf(imageFile.lastModified());
                RequestBuilder<Bitmap> bmpBuilder = Glide.with(context)
                        .asBitmap().load(url)
                        .override(newWH[0], newWH[1])
                        .centerCrop()
                        .signature(new ObjectKey(signature));
                if (requestListener != null) {
                    bmpBuilder.listener(requestListener);
                }
                bmpBuilder.into(imageView);
            } else {
                File imageFile = new File(url);
                String signature = String.valueOf(imageFile.lastModified());
                RequestBuilder<Bitmap> bmpBuilder = Glide.with(context)
                        .asBitmap().load(url)
                        .signature(new ObjectKey(signature));
                if (requestListener != null) {
                    bmpBuilder.listener(requestListener);
                }
                bmpBuilder.into(imageView);
            }
        } else {
            // The remote path passes a null listener, so requestListener is not used for remote
            // urls and the default tag guard applies.
            setImageBmp(url, null, -1, imageView, 0, 0, null);
        }
    }


    /**
     * Scales the size to fit the screen on its more constrained axis, keeping the ratio. For
     * example, 4000x3000 on a 1080x1920 screen gives ratios 3.70 and 1.56, so the result is
     * 1080x810. For 2000x6000, the ratios 1.85 and 3.125 give 640x1920. Values are truncated by
     * the int casts.
     */
    private static int[] calNewWH(int width, int height) {
        int[] result = new int[2];
        float radioW = width * 1.0f / Global.screenWidth;
        float radioH = height * 1.0f / Global.screenHeight;
        if (radioW > radioH) {
            result[0] = Global.screenWidth;
            result[1] = (int) (height / radioW);
        } else {
            result[0] = (int) (width / radioH);
            result[1] = Global.screenHeight;
        }
        return result;
    }

    /**
     * Anything that is not null and does not start with "http" counts as local, including content
     * uris and relative paths. Both "http" and "https" count as remote; null counts as neither.
     */
    public static boolean isLocalUrl(String url) {
        return url != null && !url.startsWith("http");
    }


    /**
     * Loads the url with a placeholder and calls callback.success after the bitmap is set. This
     * variant has no tag check, so a late result replaces whatever the view shows. Failures never
     * reach the callback.
     */
    public static void setImageBmpSimple(String url, Drawable defaultDrawable, final ImageView imageView, final ImageLoadingCallback callback) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }

        imageView.setTag(getImageViewTagId(), url);

        try {
            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(imageView.getContext())
                    .asBitmap().load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            if (defaultDrawable != null) {
                imageView.setImageDrawable(defaultDrawable);
            }

            // The target size is the view's current size, taken once now. An unmeasured view gets
            // the no-argument target, which loads the image at its original size.
            int resizeW = imageView.getWidth();
            int resizeH = imageView.getHeight();

            if (resizeW > 0 && resizeH > 0) {
                bitmapRequestBuilder.into(new SimpleTarget<Bitmap>(resizeW, resizeH) {
                    @Override
                    public void onResourceReady(Bitmap o, Transition glideAnimation) {
                        imageView.setImageBitmap(o);
                        if (callback != null) {
                            callback.success();
                        }
                    }
                });
            } else {
                bitmapRequestBuilder.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap o, Transition glideAnimation) {
                        imageView.setImageBitmap(o);
                        if (callback != null) {
                            callback.success();
                        }
                    }
                });
            }

        } catch (Exception e) {
        }
    }

    /**
     * Same loading and sizing as the callback variant, but the bitmap is set only while the
     * requested-url tag still equals this url.
     */
    public static void setImageBmpSimple(String url, Drawable defaultDrawable, final ImageView imageView) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }

        imageView.setTag(getImageViewTagId(), url);

        try {
            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(imageView.getContext())
                    .asBitmap().load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            if (defaultDrawable != null) {
                imageView.setImageDrawable(defaultDrawable);
            }

            int resizeW = imageView.getWidth();
            int resizeH = imageView.getHeight();

            if (resizeW > 0 && resizeH > 0) {
                bitmapRequestBuilder.into(new SimpleTarget<Bitmap>(resizeW, resizeH) {
                    @Override
                    public void onResourceReady(Bitmap o, Transition glideAnimation) {
                        // imgUrl.equals(url) is used here, which is safe because url was checked
                        // non-empty at the start.
                        Object imgUrlobject = imageView.getTag(getImageViewTagId());
                        if (imgUrlobject != null) {
                            String imgUrl = (String) imgUrlobject;
                            if (!TextUtils.isEmpty(imgUrl) && imgUrl.equals(url)) {
                                imageView.setImageBitmap(o);
                            }
                        }
                    }
                });
            } else {
                bitmapRequestBuilder.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap o, Transition glideAnimation) {
                        Object imgUrlobject = imageView.getTag(getImageViewTagId());
                        if (imgUrlobject != null) {
                            String imgUrl = (String) imgUrlobject;
                            if (!TextUtils.isEmpty(imgUrl) && imgUrl.equals(url)) {
                                imageView.setImageBitmap(o);
                            }
                        }
                    }
                });
            }

        } catch (Exception e) {
        }
    }


    /**
     * Tag key holding the url most recently requested for a view. Target and listener callbacks
     * compare against it to drop results for a url the view no longer wants.
     */
    public static int getImageViewTagId() {
        return R.id.tag_uri_for_image_view_in_photo_wall;
    }
    /**
     * Tag key holding the url a target last actually put on the view. Several loaders read it to
     * skip reloading an image already shown, and clear it when they set a placeholder.
     */
    public static int getImageViewTagId_forNoUse() {
        return R.id.tag_uri_for_image_view_in_photo_wall_for_re_use;
    }

    /**
     * Loads through Glide's default Drawable path, which can also produce animated drawables,
     * caching only the decoded resource on disk. The tag is set for other callers, but nothing
     * here checks it.
     */
    public static void setNormalBmp(String url, final ImageView imageView) {
        LogUtils.d(TAG, "setNormalBmp: " + url);
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }

        imageView.setTag(getImageViewTagId(), url);

        try {
            Glide.with(imageView.getContext())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);

        } catch (Exception e) {
        }
    }

    /**
     * Urls starting with "http" go to setImageBmp with the placeholder. Everything else goes to
     * setNormalBmp, which does not use defaultDrawable.
     */
    public static void setBmpFromLocalOrNet(String url, Drawable defaultDrawable, final ImageView imageView) {
        LogUtils.d(TAG, "setBmpFromLocalOrNet");
        if (StringUtils.isNullOrEmpty(url)) {
            return;
        }

        if (url.startsWith("http")) {
            setImageBmp(url, defaultDrawable, imageView);
        } else {
            setNormalBmp(url, imageView);
        }

    }

    /**
     * Only pictures of type 102 are reported, and the duration is sent in milliseconds as a
     * string; every other type is dropped without a report.
     */
    private static void setPicLoadBi(String feedId, int picNum, int picType, long duration) {
        if (picType == 102) { // 小图上报
            SnsBiMediaAgent.small_pic_load_time(feedId, picNum + "", duration + "");
        }
    }

    /**
     * Like setImageBmp, but it returns early when the displayed-url tag already equals this url,
     * without checking for a drawable. It adds no monitoring, and for urls without "http" it never
     * records the shown url.
     */
    public static void setSingleImage(String url, Drawable defaultDrawable, int defaultResId, final ImageView imageView,
                                      int resizeW, int resizeH, RequestListener<Bitmap> requestListener) {
        LogUtils.d(TAG, "setImageBmp: " + url);
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The instanceof check lets a non-String tag fall through instead of failing a cast.
        final Object object = imageView.getTag(getImageViewTagId_forNoUse());
        if (object != null && object instanceof String) {
            String tempUrl = (String) object;
            if (tempUrl.equals(url)) {
                return;
            }
        }

        imageView.setTag(getImageViewTagId(), url);

        try {
            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(imageView.getContext())
                    .asBitmap().load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            if (defaultDrawable != null) {
                imageView.setImageDrawable(defaultDrawable);
            }

            if (defaultResId > 0) {
                imageView.setImageResource(defaultResId);
            }

            // Same fallback rule as setImageBmp: either size being non-positive makes both follow
            // the view.
            if (resizeW <= 0 || resizeH <= 0) {
                resizeW = imageView.getWidth();
                resizeH = imageView.getHeight();
            }

            if (resizeW > 0 && resizeH > 0) {
                bitmapRequestBuilder.override(resizeW, resizeH);
            }

            // With no default listener, a null requestListener means Glide delivers results
            // straight to the target chosen below.
            if (requestListener != null) {
                bitmapRequestBuilder.listener(requestListener);
            }


            if (!TextUtils.isEmpty(url)) {
                // This checks for "http" anywhere in the url, not only as a prefix as isLocalUrl
                // does. A local path containing "http" therefore takes the guarded target path.
                if (url.contains("http")) {
                    SimpleTarget<Bitmap> simpleTarget;
                    if (imageView.getWidth() > 0 && imageView.getHeight() > 0) {
                        simpleTarget =
                                new SimpleTarget<Bitmap>(imageView.getWidth(), imageView.getHeight()) {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                                        Object imgUrlobject = imageView.getTag(getImageViewTagId());
                                        if (imgUrlobject != null) {
                                            String imgUrl = (String) imgUrlobject;
                                            if (!TextUtils.isEmpty(imgUrl) && url.equals(imgUrl)) {
                                                imageView.setImageBitmap(bitmap);
                                                imageView.setTag(getImageViewTagId_forNoUse(), url);
                                            }
                                        }
                                    }
                                };
                    } else {
                        simpleTarget =
                                new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                                        Object imgUrlobject = imageView.getTag(getImageViewTagId());
                                        if (imgUrlobject != null) {
                                            String imgUrl = (String) imgUrlobject;
                                            if (!TextUtils.isEmpty(imgUrl) && url.equals(imgUrl)) {
                                                imageView.setImageBitmap(bitmap);
                                                imageView.setTag(getImageViewTagId_forNoUse(), url);
                                            }
                                        }
                                    }
                                };
                    }
                    // The target shows the bitmap only while the requested-url tag matches, then
                    // records it as shown. Its size only applies when no override was set above.
                    bitmapRequestBuilder.into(simpleTarget);
                } else {
                    // Loading straight into the view lets Glide clear earlier requests on it. The
                    // displayed-url tag is not set, so a repeat call for the same local url loads
                    // again.
                    bitmapRequestBuilder.into(imageView);
                }
            }
        } catch (Exception e) {
        }
    }


}
