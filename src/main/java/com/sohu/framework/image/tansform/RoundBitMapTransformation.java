/*
 * Gives Glide images rounded corners. transform passes each bitmap to roundCrop, which paints it
 * through a BitmapShader onto a same-size ARGB_8888 bitmap, taken from Glide's pool or newly
 * created, inside a rounded rectangle of the stored radius. updateDiskCacheKey writes the class
 * name and the rounded radius into the digest, so results for different radii get different cache
 * keys.
 */
package com.sohu.framework.image.tansform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * glide bitmap round
 */
public class RoundBitMapTransformation extends BitmapTransformation {

    private float radius;

    public RoundBitMapTransformation(Context context, int radius) {
        super();
        this.radius = radius;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used, so the result keeps the source's own width and
        // height.
        return roundCrop(pool, toTransform);
    }

    /**
     * 获取圆角bitmap
     */
    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader maps source pixels one-to-one from the canvas origin, and the rectangle below
        // matches the source size, so CLAMP only affects sampling at the edges. For example, a
        // 200x100 source with radius 16 gives a 200x100 bitmap with 16-pixel corners. Pixels
        // outside the rounded shape are not drawn and keep what the target bitmap held, which is
        // transparent for a newly created one.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + Math.round(radius)).getBytes());
    }
}
