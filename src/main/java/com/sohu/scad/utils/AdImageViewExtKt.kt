/*
 * Extension functions that load a URL image into a nullable ImageView, doing nothing when the
 * receiver is null. load delegates to AdImageLoaderUtils and forwards its listener callbacks to
 * two lambdas, while loadImage and loadRound call Glide directly with a placeholder resource.
 */
package com.sohu.scad.utils

import android.graphics.Bitmap
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * 加载网图
 *
 * @param url          图片的URL
 * @param default      默认图片，填 -1 为不加载图片
 * @param targetWidth  需要获取的图片宽
 * @param targetHeight 需要获取的图片高
 * @param onSuccess    加载成功时的回调函数，第一个参数url，第二个参数为bitmap
 * @param onFailed     加载失败时的回调函数
 */
fun ImageView?.load(
    url: String?,
    default: Int = 0,
    targetWidth: Int = 0,
    targetHeight: Int = 0,
    onSuccess: ((url: String?, bitmap: Bitmap?) -> Unit) = { _, _ ->

    },
    onFailed: () -> Unit = {}
) {
    if (this == null) return
    // The lambdas default to doing nothing, so callers may omit either callback.
    AdImageLoaderUtils.loadImageWithListener(this, url, default, false, object : AdImageLoaderUtils.OnBitmapLoadListener {
        override fun onLoadFailed() {
            onFailed.invoke()
        }

        override fun onSuccess(url: String?, bitmap: Bitmap?) {
            onSuccess.invoke(url, bitmap)
        }
    }, targetWidth, targetHeight)
}

fun ImageView?.loadImage(url: String?, default: Int = 0) {
    if (this == null) return
    val opts = RequestOptions().placeholder(default)
    // skipMemoryCache(true) means repeat loads of the same URL are not served from Glide's memory
    // cache.
    Glide.with(this.context).asBitmap().load(url).skipMemoryCache(true).apply(opts).into(this)
}

fun ImageView?.loadRound(url: String?, default: Int = 0) {
    if (this == null) return
    // circleCrop() crops the bitmap to a circle before it is shown.
    val opts = RequestOptions().placeholder(default).circleCrop()
    Glide.with(this.context).asBitmap().load(url).apply(opts).into(this)
}
