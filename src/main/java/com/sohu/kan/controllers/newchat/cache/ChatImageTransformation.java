/*
 * A Glide bitmap transformation for chat images that picks a crop from the source's proportions,
 * as classified by ImageCropperChat. SUPER_HIGH images keep only their top part at the target's
 * aspect ratio and are then fitted into the target. SUPER_WIDE images are center-cropped to fill
 * the target, and all others are fitted. For SUPER_HIGH, a url starting with http crops the bitmap
 * Glide already decoded, while any other url is treated as a file path and its top region is
 * decoded again from disk. The url also forms the cache key, equals and hashCode, so the three
 * agree.
 */
package com.sohu.kan.controllers.newchat.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.text.TextUtils;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.sohu.kan.common.utils.image.BitmapUtility;
import com.sohu.kan.common.utils.image.ImageCropperChat;
import com.sohu.kan.common.utils.image.ImageSize;

import java.io.IOException;
import java.security.MessageDigest;

public class ChatImageTransformation extends BitmapTransformation {

    /**
     * The url chooses between network and file handling and is the transformation's whole
     * identity. The context passed to the constructor is not kept.
     */
    private String url;

    public ChatImageTransformation(Context context, String url) {
        this.url = url;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // With a null bitmap or an empty url, the input bitmap is returned unchanged.
        if (null != toTransform && !TextUtils.isEmpty(url)) {
            ImageSize imageSize = ImageCropperChat.getWidthHeight(toTransform.getWidth(),
                    toTransform.getHeight());
            switch (imageSize.sizeType) {
                case SUPER_HIGH:
                    if (url.startsWith("http")) {
                        // This computes how many source rows to keep so the kept part has the
                        // target's aspect ratio. For example, outWidth 300 over a 600-wide bitmap
                        // gives a scale of 0.5, and outHeight 400 / 0.5 keeps the top 800 rows.
                        // That 600x800 strip is then scaled by fitCenter to 300x400.
                        float scale_width = outWidth * 1.0f / toTransform.getWidth();
                        Bitmap temp = Bitmap.createBitmap(
                                toTransform, 0, 0, toTransform.getWidth(),
                                Math.round(outHeight / scale_width), null, false);
                        toTransform = TransformationUtils.fitCenter(pool, temp, outWidth, outHeight);
                    } else {
                        // sd卡文件使用 BitmapRegionDecoder.decodeRegion() 读取图片某一个区域,
                        // 默认不会做 sample size, 因此直接使用本地加载的图片大小会导致 OOM
                        BitmapFactory.Options options = BitmapUtility.getOptions(url);

                        Bitmap temp_center = pool.get(outWidth, outHeight,
                                null != toTransform.getConfig()
                                        ? toTransform.getConfig()
                                        : Bitmap.Config.ARGB_8888);
                        Bitmap cropped_center = TransformationUtils.centerCrop(
                                pool, toTransform, outWidth, outHeight);
                        if (null != temp_center && temp_center != cropped_center) {
                            pool.put(temp_center);
                        }

                        // 只解码顶部与控件宽高比相同的区域, 再缩放到控件大小
                        try {
                            // The path-based decoder reads only the requested rectangle from the
                            // file. It uses the file's full width rather than the width of the
                            // bitmap Glide passed in.
                            BitmapRegionDecoder bitmapRegionDecoder = BitmapRegionDecoder.newInstance(url, false);
                            float scale_width = outWidth * 1.0f / bitmapRegionDecoder.getWidth();
                            Rect scalePlaceholderRect = new Rect(0, 0, bitmapRegionDecoder.getWidth(), Math.round(outHeight / scale_width));
                            // Cleared so decodeRegion returns pixels rather than only measuring
                            // bounds; the other settings from getOptions still apply.
                            options.inJustDecodeBounds = false;
                            Bitmap temp;
                            try {
                                temp = bitmapRegionDecoder.decodeRegion(scalePlaceholderRect, options);
                            } finally {
                                // Released in finally so the native decoder is freed even if
                                // decodeRegion throws.
                                bitmapRegionDecoder.recycle();
                            }
                            toTransform = TransformationUtils.fitCenter(pool, temp, outWidth, outHeight);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case SUPER_WIDE:
                    Bitmap temp_large = pool.get(outWidth, outHeight,
                            null != toTransform.getConfig()
                                    ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
                    // centerCrop scales the bitmap to cover outWidth x outHeight and trims the
                    // overflow equally from both sides, so the result exactly fills the target.
                    Bitmap cropped_large = TransformationUtils.centerCrop(
                            pool, toTransform, outWidth, outHeight);
                    if (null != temp_large && temp_large != cropped_large) {
                        pool.put(temp_large);
                    }
                    toTransform = cropped_large;
                    break;
                default:
                    // fitCenter scales the bitmap so the whole image fits inside the target while
                    // keeping its aspect ratio.
                    toTransform = TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
                    break;
            }
        }

        return toTransform;
    }

    // Glide uses the url as the transformation's cache key, so every instance built for the same
    // url shares cached output.
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // String.valueOf turns a null url into "null", the same text hashCode hashes, so the cache
        // key, equals and hashCode agree.
        messageDigest.update(String.valueOf(url).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null urls as equal.
        return o instanceof ChatImageTransformation && TextUtils.equals(url, ((ChatImageTransformation) o).url);
    }

    @Override
    public int hashCode() {
        return String.valueOf(url).hashCode();
    }
}
