/*
 * Glide listener for local-file GIF loads that retries once: on failure it posts a ReloadImageTask
 * to the main looper, which loads the same path into the holder's image at the same size. Both
 * callbacks return false, so Glide still handles the result itself.
 */
package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import unnamed.ImageSize;

public class ImageLoadListener implements RequestListener {
    public final ChatGifViewHolder holder;
    public final String localUrl;
    public final ImageSize imageSize;

    public ImageLoadListener(ChatGifViewHolder holder, String localUrl, ImageSize imageSize) {
        this.holder = holder;
        this.localUrl = localUrl;
        this.imageSize = imageSize;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ReloadImageTask(this));
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
