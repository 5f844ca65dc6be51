package com.sohu.framework.image;

import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

/**
 * Forwards the end of a drawable animation to the listener's onPlayEnd. A null listener is
 * ignored.
 */
class ImageLoader$2$1 extends Animatable2Compat.AnimationCallback {
    final ImageLoader$2 outer;

    public ImageLoader$2$1(ImageLoader$2 imageLoader$2) {
        this.outer = imageLoader$2;
    }

    @Override
    public void onAnimationEnd(Drawable drawable) {
        super.onAnimationEnd(drawable);
        ImageLoader.OnLoadListener listener = this.outer.val$listener;
        if (listener != null) {
            listener.onPlayEnd();
        }
    }
}
