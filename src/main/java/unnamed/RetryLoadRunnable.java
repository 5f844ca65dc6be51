/*
 * Reloads the holder's small image URL with fresh headers at the listener's image size. It
 * attaches no listener, so the retry cannot trigger another.
 */
package unnamed;

import com.bumptech.glide.load.model.GlideUrl;

public class RetryLoadRunnable implements Runnable
{
    public final RemoteImageListener listener;

    public RetryLoadRunnable(RemoteImageListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        // Reads the holder's current data when it runs, not when the failure happened.
        GlideUrl url = ChatImageUrlLoader.instance.buildGlideUrl(listener.holder.mData.image.imgSmallUrl, listener.holder.mData.image.img_perm_type);
        Logger2.info("ChatPicViewHolder", "Retry loading with url: " + url);
        ImageLoadUtils.loadGlideUrlResized(listener.holder.imageView, url, null, listener.imageSize.width, listener.imageSize.height);
    }
}
