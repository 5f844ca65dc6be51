/*
 * Reports a finished image load with its drawable, or its failure.
 */
package com.sohu.framework.image.callback;

import android.graphics.drawable.Drawable;

/**
 * Outcome of ImageLoader.loadImage.
 */
public interface ImageLoadCallBack {
    void onLoadSuccess(Drawable resource);

    void onLoadFailed();
}
