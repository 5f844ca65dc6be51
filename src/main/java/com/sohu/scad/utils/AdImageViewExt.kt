/*
 * Kotlin extensions that start Glide loads on a nullable ImageView and do nothing when it is null.
 * load adapts its lambdas to OnBitmapLoadListener and delegates to loadImageWithListener.
 * loadImage and loadRound call Glide directly with the raw URL and a Bitmap target.
 */
package com.sohu.scad.utils

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sohu.scad.utils.AdImageLoaderUtils.OnBitmapLoadListener

fun ImageView?.load(
    imgUrl: String?,
    @DrawableRes placeHolder: Int = 0,
    width: Int = 0,
    height: Int = 0,
    onSuccess: (String?, Bitmap?) -> Unit = { _, _ -> },
    onFailed: Action2 = {}
) {
    this ?: return
    AdImageLoaderUtils.loadImageWithListener(
        this,
        imgUrl,
        placeHolder,
        false,
        object : OnBitmapLoadListener {
            override fun onSuccess(url: String?, bitmap: Bitmap?) {
                onSuccess.invoke(url, bitmap)
            }

            override fun onLoadFailed() {
                onFailed.invoke()
            }
        },
        width,
        height
    )
}

fun ImageView?.loadImage(imgUrl: String?, @DrawableRes placeHolder: Int = 0) {
    this ?: return
    // Skipping the memory cache means each call decodes the image again from disk or network.
    val requestOptions = RequestOptions().placeholder(placeHolder)
    Glide.with(context)
        .asBitmap().load(imgUrl).skipMemoryCache(true).apply(requestOptions).into(this)
}

fun ImageView?.loadRound(imgUrl: String?, @DrawableRes placeHolder: Int = 0) {
    this ?: return
    // circleCrop crops the bitmap to a circle on top of the placeholder options.
    val requestOptions = RequestOptions().placeholder(placeHolder).circleCrop()
    Glide.with(context)
        .asBitmap().load(imgUrl).apply(requestOptions).into(this)
}
