/*
 * Loads images into an ImageView through ImageLoadUtils and Glide listeners, and drops results
 * that arrive after the view has been bound to a newer request. Each of the three load*Request
 * entries writes an ImageBindingTag (source key, request id, binding id) into the view's tag, then
 * hands that request id to the load method it dispatches to. When Glide reports a result, the
 * listener reads the tag again and treats a different request id as an outdated load. Non-GIF
 * loads set the scale type from picWidth and picHeight before loading. They set it again in a
 * posted applyBitmap once the drawable is ready, which scales long images to the view width from
 * the top.
 */
package unnamed;

import com.sohu.sohuhy.R;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

/**
 * ImageView 扩展：统一处理 [ImageSource]、[GlideUrl]、[String] 的加载流程。
 */
public abstract class ImageViewLoader {
    /**
     * Keys the tag by ImageSource.getUrl() and always dispatches to loadLocalImage, whatever isGif
     * holds.
     */
    public static final void loadSourceRequest(ImageView imageView, ImageSource source, int picWidth, int picHeight, int placeholder, int errorImage, boolean isGif, long bindingId, final Transform loadListener) {
        String finalSource = source.getUrl();
        // The view's tag holds the last ImageBindingTag written by any of the three request
        // methods. A tag of any other type, or no tag, counts as no binding.
        Object currentTag = imageView.getTag();
        ImageBindingTag boundTag = currentTag instanceof ImageBindingTag ? (ImageBindingTag)currentTag : null;
        // Reuse example: the tag holds (A, r1, 5). A call for A with bindingId 0 or 5 keeps r1, so
        // a load already in flight for r1 still counts as current. A call for A with 7, or for URL
        // B, gets a fresh UUID, and every pending r1 result becomes outdated.
        String resolvedRequestId;
        // 同一 URL 且绑定 ID 未指定或一致时，复用已有的请求 ID
        if (Intrinsics.areEqual(boundTag != null ? boundTag.getUrl() : null, finalSource)
                && (bindingId == 0L || boundTag != null && boundTag.getBindingId() == bindingId)) {
            Logger2.debug("ImageViewUtil", "Reuse existing request ID for same URL: " + finalSource);
            resolvedRequestId = boundTag.getRequestId();
        } else {
            resolvedRequestId = UUID.randomUUID().toString();
        }

        // The tag is replaced before the load starts, because listeners compare against whatever
        // tag is present when their result arrives. The stored binding id is this call's argument,
        // so reusing r1 with bindingId 0 turns a stored 5 into 0.
        imageView.setTag(new ImageBindingTag(finalSource, resolvedRequestId, bindingId));
        loadLocalImage(resolvedRequestId, imageView, source, picWidth, picHeight, placeholder, errorImage, loadListener);
    }

    /**
     * Uses the same id-reuse rule as loadSourceRequest, keyed by the GlideUrl's toString() text.
     */
    public static final void loadUrlRequest(ImageView imageView, GlideUrl source, int picWidth, int picHeight, int placeholder, int errorImage, boolean isGif, long bindingId, final Transform loadListener) {
        String finalSource = source.toString();
        Object currentTag = imageView.getTag();
        ImageBindingTag boundTag = currentTag instanceof ImageBindingTag ? (ImageBindingTag)currentTag : null;
        String resolvedRequestId;
        // 同一 URL 且绑定 ID 未指定或一致时，复用已有的请求 ID
        if (Intrinsics.areEqual(boundTag != null ? boundTag.getUrl() : null, finalSource)
                && (bindingId == 0L || boundTag != null && boundTag.getBindingId() == bindingId)) {
            Logger2.debug("ImageViewUtil", "Reuse existing request ID for same URL: " + finalSource);
            resolvedRequestId = boundTag.getRequestId();
        } else {
            resolvedRequestId = UUID.randomUUID().toString();
        }

        imageView.setTag(new ImageBindingTag(finalSource, resolvedRequestId, bindingId));
        // The GIF path always uses CENTER_CROP and receives neither picWidth, picHeight nor
        // errorImage. Other loads go through loadGlideUrlImage.
        if (isGif) {
            loadGifFromUrl(resolvedRequestId, imageView, source, placeholder, loadListener);
        } else {
            loadGlideUrlImage(resolvedRequestId, imageView, source, picWidth, picHeight, placeholder, errorImage, loadListener);
        }

    }

    /**
     * The source string itself is the tag key. Two strings with different text are therefore
     * different URLs here and always get different request ids.
     */
    public static final void loadStringRequest(ImageView imageView, String source, int picWidth, int picHeight, int placeholder, int errorImage, boolean isGif, long bindingId, final Transform loadListener) {
        Object currentTag = imageView.getTag();
        ImageBindingTag boundTag = currentTag instanceof ImageBindingTag ? (ImageBindingTag)currentTag : null;
        String resolvedRequestId;
        // 同一 URL 且绑定 ID 未指定或一致时，复用已有的请求 ID
        if (Intrinsics.areEqual(boundTag != null ? boundTag.getUrl() : null, source)
                && (bindingId == 0L || boundTag != null && boundTag.getBindingId() == bindingId)) {
            Logger2.debug("ImageViewUtil", "Reuse existing request ID for same URL: " + source);
            resolvedRequestId = boundTag.getRequestId();
        } else {
            resolvedRequestId = UUID.randomUUID().toString();
        }

        imageView.setTag(new ImageBindingTag(source, resolvedRequestId, bindingId));
        if (isGif) {
            loadGifFromString(resolvedRequestId, imageView, source, placeholder, loadListener);
        } else {
            loadStringImage(resolvedRequestId, imageView, source, picWidth, picHeight, placeholder, errorImage, loadListener);
        }

    }

    /**
     * Loads the ImageSource as a thumbnail with the fixed thumbnail_placeholder drawable. The
     * placeholder and errorImage arguments are not passed to ImageLoadUtils.
     */
    public static final void loadLocalImage(final String requestId, final ImageView imageView, ImageSource source, final int picWidth, final int picHeight, int placeholder, int errorImage, final Transform callback) {
        // Setting the scale type before the request makes the placeholder draw with the mode the
        // final image will use. applyBitmap sets it again once the drawable is ready.
        if (BitmapSizeUtil.isLongImage(picWidth, picHeight)) {
            Logger2.debug("zfff", "scaleType = MATRIX picWidth = " + picWidth + ", picHeight = " + picHeight);
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        } else {
            Logger2.debug("zfff", "scaleType = CENTER_CROP picWidth = " + picWidth + ", picHeight = " + picHeight);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        ImageLoadUtils.loadThumbnail(imageView, source, R.drawable.thumbnail_placeholder, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // For a failure of an outdated request this returns true, which in Glide keeps the
                // target from handling the failure, and the callback is not told. With no
                // ImageBindingTag on the view, the failure counts as current.
                Object currentTagObj = imageView.getTag();
                ImageBindingTag currentTag = currentTagObj instanceof ImageBindingTag ? (ImageBindingTag)currentTagObj : null;
                String currentRequestId = currentTag != null ? currentTag.getRequestId() : null;
                final String incomingId = requestId;

                if (currentTag != null) {
                    final String currentId = currentRequestId;
                    if (!Intrinsics.areEqual(currentId, incomingId)) {
                        return true;
                    }
                }

                Transform loadListener = callback;
                if (loadListener != null) {
                    loadListener.invoke(false);
                }

                // Returning false lets Glide's target handle the failure in its usual way.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                String message = "Thumbnail onResourceReady bitmap  w =  " + resource.getIntrinsicWidth() + " ,h = " + resource.getIntrinsicHeight();
                Logger2.debug("kami___", message);

                // localImage 模式：检查是否为过期加载，如是则丢弃
                Object currentTagObj = imageView.getTag();
                ImageBindingTag currentTag = currentTagObj instanceof ImageBindingTag ? (ImageBindingTag)currentTagObj : null;
                final String currentRequestId = currentTag != null ? currentTag.getRequestId() : null;
                final Long currentBindingId = currentTag != null ? currentTag.getBindingId() : null;
                final String incomingId = requestId;

                Logger2.debug("ImageViewUtil_LocalImage", "onResourceReady [LocalImage]: requestId=" + incomingId + ", currentTag=" + currentTag + ", currentRequestId=" + currentRequestId + ", currentBindingId=" + currentBindingId);

                // In this mode an outdated result returns true without calling the callback at
                // all. The GlideUrl and String modes report false in the same case.
                if (currentTag != null) {
                    final String currentId = currentRequestId;
                    if (!Intrinsics.areEqual(currentId, incomingId)) {
                        Logger2.debug("ImageViewUtil_LocalImage", "❌ Discard outdated load result [LocalImage]: incomingId=" + requestId + ", storedId=" + currentTag.getRequestId() + ", storedBindingId=" + currentTag.getBindingId());
                        // Returning true keeps Glide from setting this drawable on the view.
                        return true;
                    }
                }

                // Returning false lets Glide's target receive the drawable now. The posted
                // applyBitmap runs on a later main-thread pass, so the matrix is set after that
                // and view.getWidth() is read then. currentTag is the tag seen here, not the one
                // present at run time.
                imageView.post(() -> {
                    applyBitmap(resource, picWidth, picHeight, imageView, requestId, currentTag, callback);
                });
                return false;
            }

            // Does not read the tag again, since the outdated check ran before posting. Reports
            // success only after the scale mode is in place.
            private static void applyBitmap(Drawable resource, int picWidth, int picHeight, ImageView view, String requestId, ImageBindingTag currentTag, Transform callback) {
                // 兼容不同返回类型：BitmapDrawable 或 非 Bitmap 类型的 Drawable（如 GifDrawable）
                Bitmap bitmap = (resource instanceof BitmapDrawable)
                        ? ((BitmapDrawable) resource).getBitmap()
                        : null;
                // 边界检查：确保 bitmap 未被回收
                if (bitmap != null && bitmap.isRecycled()) {
                    // A recycled bitmap ends the method before the callback, so the caller gets
                    // neither true nor false for this load. A non-Bitmap drawable leaves bitmap
                    // null and goes on.
                    Logger2.info("kami___", "Bitmap已回收，跳过绘制");
                    return;
                }

                if (BitmapSizeUtil.isLongImage(picWidth, picHeight)) {
                    Matrix matrix = new Matrix();
                    // The scale maps the drawable width onto the view width, with no translation.
                    // For example, a view 1080 wide and a drawable 540x3000 give scale 2.0, drawn
                    // as 1080x6000 from the top-left, so only the top part shows.
                    float scale = (float) view.getWidth() / (float) resource.getIntrinsicWidth();
                    String message = "loadImageByLongTop bitmapW = " + resource.getIntrinsicWidth() + ", viewW = " + view.getWidth();
                    Logger2.info("kami___", message);
                    matrix.postScale(scale, scale);
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                    view.setImageMatrix(matrix);
                } else {
                    // For images that are not long, CENTER_CROP fills the view and crops the
                    // overflow equally on both sides.
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                Logger2.debug("ImageViewUtil_LocalImage", "✅ LocalImage load success: requestId=" + requestId + ", bindingId=" + (currentTag != null ? currentTag.getBindingId() : null) + ", invoking loadListener(true)");
                if (callback != null) {
                    callback.invoke(true);
                }
            }

        });
    }

    /**
     * Same flow as loadLocalImage, but through loadGalleryUrlWithListener. That call receives
     * placeholder, errorImage and the view's width and height read when this method runs, which
     * are 0 if the view has not been laid out yet.
     */
    public static final void loadGlideUrlImage(final String requestId, final ImageView imageView, final GlideUrl source, final int picWidth, final int picHeight, int placeholder, int errorImage, final Transform callback) {
        if (BitmapSizeUtil.isLongImage(picWidth, picHeight)) {
            Logger2.debug("zfff", "scaleType = MATRIX picWidth = " + picWidth + ", picHeight = " + picHeight);
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        } else {
            Logger2.debug("zfff", "scaleType = CENTER_CROP picWidth = " + picWidth + ", picHeight = " + picHeight);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        ImageLoadUtils.loadGalleryUrlWithListener(imageView, source, placeholder, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // 直接回调失败通知
                Transform loadListener = callback;
                // Failures are reported with no request-id check, so a failure of an outdated
                // request still calls the callback with false.
                if (loadListener != null) {
                    loadListener.invoke(false);
                }

                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                String message = "loadImageByLongTop onResourceReady bitmap  w =  " + resource.getIntrinsicWidth() + " ,h = " + resource.getIntrinsicHeight();
                Logger2.debug("kami___", message);

                // GlideUrl 模式：检查是否为过期加载，如是则丢弃
                Object currentTagObj = imageView.getTag();
                ImageBindingTag currentTag = currentTagObj instanceof ImageBindingTag ? (ImageBindingTag)currentTagObj : null;
                final String currentRequestId = currentTag != null ? currentTag.getRequestId() : null;
                final Long currentBindingId = currentTag != null ? currentTag.getBindingId() : null;
                final String incomingId = requestId;

                Logger2.debug("ImageViewUtil_GlideUrl", "onResourceReady [GlideUrl]: requestId=" + incomingId + ", currentTag=" + currentTag + ", currentRequestId=" + currentRequestId + ", currentBindingId=" + currentBindingId);

                if (currentTag != null) {
                    final String currentId = currentRequestId;
                    if (!Intrinsics.areEqual(currentId, incomingId)) {
                        Logger2.debug("ImageViewUtil_GlideUrl", "❌ Discard outdated load result [GlideUrl]: incomingId=" + requestId + ", storedId=" + currentTag.getRequestId() + ", storedBindingId=" + currentTag.getBindingId());
                        // An outdated result is reported as false here, then true is returned so
                        // the drawable is never set on the view.
                        Transform loadListener = callback;
                        if (loadListener != null) {
                            loadListener.invoke(false);
                        }
                        return true;
                    }
                }

                // Posted for the same reason as in loadLocalImage: the drawable is set first and
                // the matrix is applied afterward.
                imageView.post(() -> {
                    applyBitmap(resource, picWidth, picHeight, imageView, requestId, callback);
                });
                return false;
            }

            // This variant takes no tag, so its success log carries only the request id.
            private static void applyBitmap(Drawable resource, int picWidth, int picHeight, ImageView view, String requestId, Transform callback) {
                // 兼容不同返回类型：BitmapDrawable 或 非 Bitmap 类型的 Drawable（如 GifDrawable）
                Bitmap bitmap = (resource instanceof BitmapDrawable)
                        ? ((BitmapDrawable) resource).getBitmap()
                        : null;
                // 边界检查：确保 bitmap 未被回收
                if (bitmap != null && bitmap.isRecycled()) {
                    Logger2.info("kami___", "Bitmap已回收，跳过绘制");
                    return;
                }

                if (BitmapSizeUtil.isLongImage(picWidth, picHeight)) {
                    Matrix matrix = new Matrix();
                    // Uses the same width-fit scale as loadLocalImage. For example, a view 720
                    // wide and a drawable 360 wide give scale 2.0.
                    float scale = (float) view.getWidth() / (float) resource.getIntrinsicWidth();
                    String message = "loadImageByLongTop bitmapW = " + resource.getIntrinsicWidth() + ", viewW = " + view.getWidth();
                    Logger2.info("kami___", message);
                    matrix.postScale(scale, scale);
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                    view.setImageMatrix(matrix);
                } else {
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                Logger2.debug("ImageViewUtil_GlideUrl", "load success: requestId=" + requestId);
                if (callback != null) {
                    callback.invoke(true);
                }
            }

        }, imageView.getWidth(), imageView.getHeight(), errorImage);
    }

    /**
     * Same flow as loadGlideUrlImage, but the plain string goes to loadGalleryImageWithListener.
     * The source is also kept for logging in both the outdated and the success paths.
     */
    public static final void loadStringImage(final String requestId, final ImageView imageView, final String source, final int picWidth, final int picHeight, int placeholder, int errorImage, final Transform callback) {
        if (BitmapSizeUtil.isLongImage(picWidth, picHeight)) {
            Logger2.debug("zfff", "scaleType = MATRIX picWidth = " + picWidth + ", picHeight = " + picHeight);
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        } else {
            Logger2.debug("zfff", "scaleType = CENTER_CROP picWidth = " + picWidth + ", picHeight = " + picHeight);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        ImageLoadUtils.loadGalleryImageWithListener(imageView, source, placeholder, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // 直接回调失败通知
                Transform loadListener = callback;
                // As in the GlideUrl mode, failures skip the request-id check and always reach the
                // callback.
                if (loadListener != null) {
                    loadListener.invoke(false);
                }

                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                String message = "loadImageByLongTop onResourceReady bitmap  w =  " + resource.getIntrinsicWidth() + " ,h = " + resource.getIntrinsicHeight();
                Logger2.debug("kami___", message);

                // String 模式：检查是否为过期加载，如是则丢弃
                Object currentTagObj = imageView.getTag();
                ImageBindingTag currentTag = currentTagObj instanceof ImageBindingTag ? (ImageBindingTag)currentTagObj : null;
                final String currentRequestId = currentTag != null ? currentTag.getRequestId() : null;
                final Long currentBindingId = currentTag != null ? currentTag.getBindingId() : null;
                final String incomingId = requestId;

                Logger2.debug("ImageViewUtil_StringUrl", "onResourceReady [StringUrl]: requestId=" + incomingId + ", currentTag=" + currentTag + ", currentRequestId=" + currentRequestId + ", currentBindingId=" + currentBindingId + ", url=" + source);

                if (currentTag != null) {
                    final String currentId = currentRequestId;
                    if (!Intrinsics.areEqual(currentId, incomingId)) {
                        Logger2.debug("ImageViewUtil_StringUrl", "❌ Discard outdated load result [StringUrl]: incomingId=" + requestId + ", storedId=" + currentTag.getRequestId() + ", storedBindingId=" + currentTag.getBindingId() + ", url=" + source);
                        // An outdated result calls the callback with false before returning true,
                        // so callers can count it as finished.
                        Transform loadListener = callback;
                        if (loadListener != null) {
                            loadListener.invoke(false);
                        }
                        return true;
                    }
                }

                // The tag captured here and the URL are passed on only for the success log.
                imageView.post(() -> {
                    applyBitmap(resource, picWidth, picHeight, imageView, requestId, currentTag, source, callback);
                });
                return false;
            }

            private static void applyBitmap(Drawable resource, int picWidth, int picHeight, ImageView view, String requestId, ImageBindingTag currentTag, String url, Transform callback) {
                // 兼容不同返回类型：BitmapDrawable 或 非 Bitmap 类型的 Drawable（如 GifDrawable）
                Bitmap bitmap = (resource instanceof BitmapDrawable)
                        ? ((BitmapDrawable) resource).getBitmap()
                        : null;
                // 边界检查：确保 bitmap 未被回收
                if (bitmap != null && bitmap.isRecycled()) {
                    // The callback is skipped on a recycled bitmap, so the loadListener hears
                    // nothing for this request.
                    Logger2.info("kami___", "Bitmap已回收，跳过绘制");
                    return;
                }

                if (BitmapSizeUtil.isLongImage(picWidth, picHeight)) {
                    Matrix matrix = new Matrix();
                    float scale = (float) view.getWidth() / (float) resource.getIntrinsicWidth();
                    String message = "loadImageByLongTop bitmapW = " + resource.getIntrinsicWidth() + ", viewW = " + view.getWidth();
                    Logger2.info("kami___", message);
                    matrix.postScale(scale, scale);
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                    view.setImageMatrix(matrix);
                } else {
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                Logger2.debug("ImageViewUtil_StringUrl", "✅ StringUrl load success: requestId=" + requestId + ", bindingId=" + (currentTag != null ? currentTag.getBindingId() : null) + ", url=" + url + ", invoking loadListener(true)");
                if (callback != null) {
                    callback.invoke(true);
                }
            }

        }, imageView.getWidth(), imageView.getHeight(), errorImage);
    }

    /**
     * Each mask bit resets one argument to its default before delegating: 8 sets placeholder to
     * R.color.defaultPlaceholder, 16 sets errorImage to 0, 32 sets isGif to false, 64 sets
     * bindingId to 0, and 128 sets loadListener to null. Other bits have no effect. Example: mask
     * 72 (64 + 8) resets only placeholder and bindingId.
     */
    public static void loadStringRequestWithDefaults(ImageView view, String source, int picWidth, int picHeight, int placeholder, int errorImage, boolean isGif, long bindingId, Transform loadListener, int mask, Object marker) {
        if ((mask & 8) != 0) {
            placeholder = R.color.defaultPlaceholder;
        }

        if ((mask & 16) != 0) {
            errorImage = 0;
        }

        if ((mask & 32) != 0) {
            isGif = false;
        }

        if ((mask & 64) != 0) {
            bindingId = 0L;
        }

        if ((mask & 128) != 0) {
            loadListener = null;
        }

        // With mask bit 64, bindingId becomes 0, and then any tag for the same string keeps its
        // request id whatever binding id it stored. For example, a tag (A, r1, 9) with mask 64
        // reuses r1.
        loadStringRequest(view, source, picWidth, picHeight, placeholder, errorImage, isGif, bindingId, loadListener);
    }

    /**
     * Reads the same five mask bits as loadStringRequestWithDefaults, then delegates to
     * loadSourceRequest. For example, mask 24 (16 + 8) resets errorImage to 0 and placeholder to
     * R.color.defaultPlaceholder.
     */
    public static void loadSourceRequestWithDefaults(ImageView view, ImageSource source, int picWidth, int picHeight, int placeholder, int errorImage, boolean isGif, long bindingId, Transform loadListener, int mask, Object marker) {
        if ((mask & 8) != 0) {
            placeholder = R.color.defaultPlaceholder;
        }

        if ((mask & 16) != 0) {
            errorImage = 0;
        }

        if ((mask & 32) != 0) {
            isGif = false;
        }

        if ((mask & 64) != 0) {
            bindingId = 0L;
        }

        if ((mask & 128) != 0) {
            loadListener = null;
        }

        loadSourceRequest(view, source, picWidth, picHeight, placeholder, errorImage, isGif, bindingId, loadListener);
    }

    /**
     * Uses a raw RequestListener, so the resource arrives as Object and is neither cast nor
     * scaled.
     */
    public static final void loadGifFromUrl(final String requestId, final ImageView imageView, final GlideUrl source, int placeholder, final Transform callback) {
        // Every GIF load uses CENTER_CROP whatever size the image has.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Logger2.debug("zfff", "scaleType = CENTER_CROP");
        ImageLoadUtils.loadGlideUrlWithPlaceholder(imageView, source, placeholder, new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                // Failures are reported without the request-id check.
                Logger2.debug("ImageViewUtil_GIF", "onLoadFailed: requestId=" + requestId + ", url=" + source);
                Transform loadListener = callback;
                if (loadListener != null) {
                    loadListener.invoke(false);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                // GIF loader 模式：检查是否为过期加载，如是则丢弃
                Object currentTagObj = imageView.getTag();
                ImageBindingTag currentTag = currentTagObj instanceof ImageBindingTag ? (ImageBindingTag)currentTagObj : null;
                final String currentRequestId = currentTag != null ? currentTag.getRequestId() : null;
                final Long currentBindingId = currentTag != null ? currentTag.getBindingId() : null;
                final String incomingId = requestId;

                Logger2.debug("ImageViewUtil_GIF", "onResourceReady [GlideUrl]: requestId=" + incomingId + ", currentTag=" + currentTag + ", currentRequestId=" + currentRequestId + ", currentBindingId=" + currentBindingId + ", url=" + source);

                if (currentTag != null) {
                    final String currentId = currentRequestId;
                    // An outdated result is reported as false, and returning true keeps Glide from
                    // showing it.
                    if (!Intrinsics.areEqual(currentId, incomingId)) {
                        Logger2.debug("ImageViewUtil_GIF", "❌ Discard outdated GIF load result [GlideUrl]: incomingId=" + requestId + ", storedId=" + currentTag.getRequestId() + ", incomingBindingId=?, storedBindingId=" + currentTag.getBindingId());
                        Transform loadListener = callback;
                        if (loadListener != null) {
                            loadListener.invoke(false);
                        }
                        return true;
                    }
                }

                Logger2.debug("ImageViewUtil_GIF", "✅ GIF load success [GlideUrl]: requestId=" + requestId + ", bindingId=" + (currentTag != null ? currentTag.getBindingId() : null) + ", invoking loadListener(true)");
                // Success is reported straight from onResourceReady and is not posted. The
                // callback therefore runs before Glide's target sets the resource on the view.
                Transform loadListener = callback;
                if (loadListener != null) {
                    loadListener.invoke(true);
                }

                return false;
            }
        });
    }

    /**
     * Same flow as loadGifFromUrl, with the string passed to loadImageDataWithPlaceholder.
     */
    public static final void loadGifFromString(final String requestId, final ImageView imageView, final String source, int placeholder, final Transform callback) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Logger2.debug("zfff", "scaleType = CENTER_CROP");
        ImageLoadUtils.loadImageDataWithPlaceholder(imageView, source, placeholder, new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                Logger2.debug("ImageViewUtil_GIF", "onLoadFailed: requestId=" + requestId + ", url=" + source);
                Transform loadListener = callback;
                if (loadListener != null) {
                    loadListener.invoke(false);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                // GIF loader 模式：检查是否为过期加载，如是则丢弃
                Object currentTagObj = imageView.getTag();
                ImageBindingTag currentTag = currentTagObj instanceof ImageBindingTag ? (ImageBindingTag)currentTagObj : null;
                final String currentRequestId = currentTag != null ? currentTag.getRequestId() : null;
                final Long currentBindingId = currentTag != null ? currentTag.getBindingId() : null;
                final String incomingId = requestId;

                Logger2.debug("ImageViewUtil_GIF", "onResourceReady [String]: requestId=" + incomingId + ", currentTag=" + currentTag + ", currentRequestId=" + currentRequestId + ", currentBindingId=" + currentBindingId + ", url=" + source);

                if (currentTag != null) {
                    final String currentId = currentRequestId;
                    // The same outdated check as in loadGifFromUrl: report false, then return true
                    // so nothing is shown.
                    if (!Intrinsics.areEqual(currentId, incomingId)) {
                        Logger2.debug("ImageViewUtil_GIF", "❌ Discard outdated GIF load result [String]: incomingId=" + requestId + ", storedId=" + currentTag.getRequestId() + ", incomingBindingId=?, storedBindingId=" + currentTag.getBindingId());
                        Transform loadListener = callback;
                        if (loadListener != null) {
                            loadListener.invoke(false);
                        }
                        return true;
                    }
                }

                Logger2.debug("ImageViewUtil_GIF", "✅ GIF load success [String]: requestId=" + requestId + ", bindingId=" + (currentTag != null ? currentTag.getBindingId() : null) + ", invoking loadListener(true)");
                // As in loadGifFromUrl, success is reported before Glide's target places the
                // resource on the view.
                Transform loadListener = callback;
                if (loadListener != null) {
                    loadListener.invoke(true);
                }

                return false;
            }
        });
    }

}
