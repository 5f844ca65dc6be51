/*
 * Glide listener for a remote chat image. It logs the outcome and clears the holder's retryPending
 * flag. On the first failure it posts a RetryLoadRunnable to the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class RemoteImageListener implements RequestListener<Object>
{
    public final ChatPicViewHolder holder;
    public final ImageSize imageSize;

    public RemoteImageListener(ChatPicViewHolder holder, ImageSize imageSize)
    {
        this.holder = holder;
        this.imageSize = imageSize;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirst)
    {
        Logger2.error("ChatPicViewHolder", "Remote image load failed, model=" + model + ", exception=" + (e != null ? e.getMessage() : "null"));
        // The flag is cleared before posting, so a second failure of the same bind posts nothing.
        if (ChatPicViewHolder.isRetryPending(holder)) {
            ChatPicViewHolder.setRetryPending(holder, false);
            // 回到主线程重试
            Logger2.info("ChatPicViewHolder", "Retrying remote image load...");
            new Handler(Looper.getMainLooper()).post(new RetryLoadRunnable(this));
        }
        // Returning false leaves Glide to apply its normal error handling.
        return false;// 让 Glide 继续处理错误
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirst)
    {
        Logger2.info("ChatPicViewHolder", "Remote image loaded successfully, dataSource=" + dataSource);
        // 加载成功后重置重试标志
        ChatPicViewHolder.setRetryPending(holder, false);
        return false;
    }
}
