/*
 * Retries a failed Glide load of a local image: on failure it posts a RetryLoadRunnable to the
 * main thread, which reloads the same local URL into the holder's image view at the stored size,
 * while success passes through untouched.
 */
package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

import unnamed.ImageSize;

class LocalImageRetryListener implements com.bumptech.glide.request.RequestListener {
    final ImageSize imageSize;
    final ChatGifViewHolder holder;

    final String localUrl;

    LocalImageRetryListener(final ChatGifViewHolder holder,final String localUrl,final ImageSize imageSize) {
        this.holder=holder;
        this.localUrl=localUrl;
        this.imageSize=imageSize;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
        // Posting defers the retry until this callback has returned, and runs it on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(new RetryLoadRunnable(this));
        // Returning false leaves Glide to run its normal failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object o, Object o2, Target target, com.bumptech.glide.load.DataSource dataSource, boolean b) {
        // Returning false lets Glide set the loaded resource on the target as usual.
        return false;
    }
}
