/*
 * Loads images into an ImageView through Glide and reports the outcome as an optional Bitmap.
 * loadImageWithListener is the main path. It stops for a null view or a destroyed Activity and
 * shows the placeholder for an empty URL. Otherwise it builds RequestOptions and attaches an
 * ImageLoadListener, which converts the delivered resource with drawableToBitmap before calling
 * OnBitmapLoadListener. preload only fills the disk cache and reports success without a bitmap.
 */
package com.sohu.scad.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.sohu.scadsdk.utils.ContextUtils

object AdImageLoaderUtils {

    /**
     * Draws the drawable at its intrinsic size, using RGB_565 for opaque drawables and ARGB_8888
     * for the rest so alpha is kept. createBitmap throws for a non-positive size, such as a
     * drawable reporting -1, which is why the listener wraps this call in a try.
     */
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }

    fun ImageView?.load(imgUrl: String?) {
        this ?: return
        Glide.with(context).load(imgUrl).into(this)
    }

    /**
     * 带监听器的加载方法
     */
    fun loadImageWithListener(
        imageView: ImageView?, imageUrl: String?, @DrawableRes placeHolder: Int = 0,isCenterCrop:Boolean=false,
        callback: OnBitmapLoadListener = object : OnBitmapLoadListener {}, width: Int = 0, height: Int = 0,useApplicationContext:Boolean /** 是否使用  ContextUtils.getContext() */= false
    ) {
        imageView ?: return
        if (imageView.context is Activity) {
            if ((imageView.context as Activity).isDestroyed) {
                return
            }
        }
        var placeHolder1 = placeHolder
        // -1 and 0 both mean no placeholder, so the empty-URL branch below only has to test for 0.
        if (placeHolder1 == -1 || placeHolder1 == 0) {
            placeHolder1 = 0
        }

        // An empty URL never reaches Glide: the view shows the placeholder or is cleared, and the
        // callback is not invoked.
        if (imageUrl == null || TextUtils.isEmpty(imageUrl)) {
            if (placeHolder1 != 0) {
                imageView.setImageResource(placeHolder1)
            } else {
                imageView.setImageDrawable(null)
            }
            return
        }
        // The application context keeps the request independent of the lifecycle of the view's
        // Activity.
        val context = if (useApplicationContext) {
            ContextUtils.getContext()
        } else {
            imageView.context
        }

        var requestOptions = RequestOptions().placeholder(placeHolder1)
            .downsample(DownsampleStrategy.AT_MOST)
        if (isCenterCrop){
            requestOptions = requestOptions.centerCrop()
        }
        // Applied only when both sizes are positive; a width of 300 with a height of 0 leaves
        // Glide to size the image from the view.
        if (width > 0 && height > 0) {
            requestOptions.override(width, height)
        }
        Glide.with(context)
            .load(NetInfoUtil.getGlideUrlWithHead(imageUrl))
            .apply(requestOptions).listener(ImageLoadListener(imageView, imageUrl, callback))
            .into(imageView)

    }



    /**
     * 设置图片加载监听器
     */
    class ImageLoadListener<T : Any>(
        private val mImage: ImageView,
        var imageUrl: String,
        var callback: OnBitmapLoadListener?
    ) : RequestListener<T> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<T>,
            isFirstResource: Boolean
        ): Boolean {
            if (callback != null) {
                callback?.onLoadFailed()
            }
            return false
        }

        /**
         * Bitmaps pass straight through and drawables go through drawableToBitmap. Any other type,
         * or a failed conversion, gives a null bitmap. Returning false, here and on failure, lets
         * Glide still update the view itself.
         */
        override fun onResourceReady(
            resource: T,
            model: Any,
            target: Target<T>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // Set on every successful load, even when there is no callback.
            mImage.alpha = 1.0f
            if (callback != null) {
                if (resource is Bitmap) {
                    callback?.onSuccess(imageUrl, resource)
                } else if (resource is Drawable) {
                    callback?.run {
                        try {
                            onSuccess(imageUrl, drawableToBitmap(resource))
                        } catch (e: Exception) {
                            callback?.onSuccess(imageUrl, null)
                        }
                    }
                } else {
                    callback?.onSuccess(imageUrl, null)
                }
            }
            return false
        }


    }


    /**
     * 异步加载图片的回调
     */
    interface OnBitmapLoadListener {
        fun onSuccess(url: String?, bitmap: Bitmap?) {}
        fun onLoadFailed() {}
    }


    /**
     * 预加载图片
     */
    fun preload(imgUrl: String?, listener: OnBitmapLoadListener?) {
        // The application context detaches the preload from any Activity, and DATA caches only the
        // original downloaded bytes.
        Glide.with(ContextUtils.getContext()).load(imgUrl)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    if (listener != null) {
                        listener.onLoadFailed()
                    }
                    // Returning true marks the event as handled, since the preload has no view to
                    // update.
                    return true
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    if (listener != null) {
                        listener.onSuccess(imgUrl, null)
                    }
                    return true
                }
            }).preload()
    }

    interface LoadWebPCallback {
        fun onSuccess()
        fun onFailed()
    }
}
