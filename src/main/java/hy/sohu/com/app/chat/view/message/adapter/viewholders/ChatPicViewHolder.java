/*
 * Binds an image chat message: it sizes the image view from the message's original and thumbnail
 * dimensions, then loads the local file if there is one, or else the remote thumbnail through a
 * GlideUrl from ChatGlideUrlProvider. Remote loads whose original size is unknown attach a
 * RemoteImageListener, which on failure posts a single RetryLoadTask to the main thread. The
 * retryEnabled flag is shared by the holder and that listener: bindData sets it and the listener
 * clears it. The four send-state methods toggle the fail icon, the loading view and a translucent
 * mask drawn over the image.
 */
package hy.sohu.com.app.chat.view.message.adapter.viewholders;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hy.sohu.com.app.R;
import hy.sohu.com.app.chat.util.ChatItemSizeUtil;
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView;
import hy.sohu.com.ui_lib.loading.LoadingViewSns;

import unnamed.ClickGuard;
import hy.sohu.com.app.chat.util.ChatGlideUrlProvider;
import unnamed.ImageLoader;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.BitmapSizeUtil;
import unnamed.ImageSize;
import hy.sohu.com.ui_lib.loading.LoadingUtils;
import unnamed.Logger2;

public class ChatPicViewHolder extends ChatBaseViewHolder {

    public HySignTypeImageView contentView2;
    public LoadingViewSns loadingView;
    public ImageView failIcon;
    public ColorDrawable maskDrawable;
    private static final String TAG = "ChatPicViewHolder";
    /**
     * One-shot retry switch for the remote load. bindData sets it to true, and RemoteImageListener
     * clears it either on success or when it schedules the retry, so each bind gets at most one
     * retry.
     */
    public boolean retryEnabled = false;

    public ChatPicViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        super(inflater, parent, viewType);
    }

    @Override
    public void bindData() {
        super.bindData();
        retryEnabled = true;

        if (data.image != null) {
            int originalW = data.image.imgW;
            int originalH = data.image.imgH;
            // This stays 0 when the thumbnail has no positive width and height, which turns off
            // the orientation check below.
            float originalAspectRatio = 0f;

            // 计算缩略图宽高比
            if (data.image.imgSmallW > 0 && data.image.imgSmallH > 0) {
                originalAspectRatio = (float) data.image.imgSmallW / data.image.imgSmallH;
            }

            float actualAspectRatio = 0f;

            // 原图与缩略图横竖方向相反时
            if (originalW > 0 && originalH > 0) {
                actualAspectRatio = (float) originalW / originalH;
                // Example: a 300x600 thumbnail (ratio 0.5) with a 4000x3000 original (ratio 1.33)
                // disagree in orientation, so the original is treated as 3000x4000. A ratio of
                // exactly 1 on either side never triggers the swap.
                if (originalAspectRatio != 0f &&
                        ((originalAspectRatio < 1 && actualAspectRatio > 1) ||
                                (originalAspectRatio > 1 && actualAspectRatio < 1))) {
                    // 交换宽高
                    int temp = originalW;
                    originalW = originalH;
                    originalH = temp;
                }
            }

            ImageSize imageSize = ChatItemSizeUtil.getImageSize(
                    data.image.localUrl,
                    originalW,
                    originalH,
                    data.image.imgSmallW,
                    data.image.imgSmallH
            );

            // Writes into the view's existing LayoutParams object, so the image box matches the
            // size computed for the load.
            contentView2.getLayoutParams().width = imageSize.width;
            contentView2.getLayoutParams().height = imageSize.height;

            boolean hasLocalImage = !TextUtils.isEmpty(data.image.localUrl);
            boolean hasRemoteImage = !TextUtils.isEmpty(data.image.imgSmallUrl);

            // The local file wins even when a remote URL also exists. With neither URL set, no
            // load is started here.
            if (hasLocalImage) {
                // 优先加载本地图片
                loadLocalImage(originalW, originalH, imageSize);
            } else if (hasRemoteImage) {
                // 加载远程图片
                if (originalW > 0 && originalH > 0) {
                    boolean isLongImage = BitmapSizeUtil.isLongImage(originalW, originalH);
                    // Long images get type 2 and all others get type 0, judged on the possibly
                    // swapped original dimensions.
                    contentView2.setType(isLongImage ? 2 : 0);

                    GlideUrl headerUrl = ChatGlideUrlProvider.getInstance().getGlideUrl(data.image.imgSmallUrl, data.image.img_perm_type);
                    Logger2.info(TAG, "Loading long/normal remote image with headerUrl: " + headerUrl);

                    // No listener is attached here, so this path never retries.
                    GlideUtils.loadSized(contentView2, headerUrl, null, imageSize.width, imageSize.height);
                } else {
                    // Original size unknown: the image is center-cropped into the computed box and
                    // is the only remote path that can retry.
                    contentView2.setType(0);
                    contentView2.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    GlideUrl headerUrl = ChatGlideUrlProvider.getInstance().getGlideUrl(data.image.imgSmallUrl, data.image.img_perm_type);
                    Logger2.info(TAG, "Loading remote image (no size): headerUrl=" + headerUrl +
                            ", imageSize.width=" + imageSize.width + ", imageSize.height=" + imageSize.height);

                    GlideUtils.loadSized(
                            contentView2,
                            headerUrl,
                            new RemoteImageListener(this, imageSize),
                            imageSize.width,
                            imageSize.height
                    );
                }
            }
        }
    }

    /**
     * 加载本地图片
     */
    public final void loadLocalImage(int originalW, int originalH, ImageSize imageSize) {
        // Both branches issue the same loadLocalImageDirect call; they differ only in view type
        // and scale type, mirroring the remote path without a retry listener.
        if (originalW > 0 && originalH > 0) {
            boolean isLongImage = BitmapSizeUtil.isLongImage(originalW, originalH);
            contentView2.setType(isLongImage ? 2 : 0);

            Logger2.info(TAG, "Loading local long/normal image: " + data.image.localUrl);

            GlideUtils.loadLocalImageDirect(contentView2, data.image.localUrl, null, imageSize.width, imageSize.height);
        } else {
            contentView2.setType(0);
            contentView2.setScaleType(ImageView.ScaleType.CENTER_CROP);

            Logger2.info(TAG, "Loading local image (no size): " + data.image.localUrl);

            GlideUtils.loadLocalImageDirect(contentView2, data.image.localUrl, null, imageSize.width, imageSize.height);
        }
    }

    @Override
    public void updateBackground() {
        super.updateBackground();
        // Runs after the base background is applied and clears it, so the picture is shown with no
        // bubble behind it.
        contentBg.setBackground(null);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_chat_msg_picview;
    }

    @Override
    public void initContentViews() {
        super.initContentViews();
        contentView2 = (HySignTypeImageView) findViewInContent(R.id.content_view);
        loadingView = (LoadingViewSns) findViewInContent(R.id.pb_progress);
        failIcon = (ImageView) findViewInContent(R.id.iv_fail);
        // Built once per holder and reused as the image foreground while a send is loading.
        maskDrawable = new ColorDrawable(context.getResources().getColor(R.color.Blk_1_alpha_30));
    }

    @Override
    public void resetSendState() {
        failIcon.setVisibility(View.GONE);
        LoadingUtils.hide(loadingView);
        // Hides the view both through LoadingUtils and by setting visibility, and the same pair
        // appears in each state method.
        loadingView.setVisibility(View.GONE);
        contentView2.setForeground(null);
    }

    @Override
    public void showFailState() {
        failIcon.setVisibility(View.VISIBLE);
        LoadingUtils.hide(loadingView);
        loadingView.setVisibility(View.GONE);
        contentView2.setForeground(null);
    }

    @Override
    public void showSentState() {
        failIcon.setVisibility(View.GONE);
        LoadingUtils.hide(loadingView);
        loadingView.setVisibility(View.GONE);
        contentView2.setForeground(null);
    }

    @Override
    public void showLoadingState() {
        failIcon.setVisibility(View.GONE);
        LoadingUtils.show(loadingView);
        loadingView.setVisibility(View.VISIBLE);
        contentView2.setForeground(maskDrawable);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The guard runs after super.onClick, so the base handling is not throttled, only the
        // share and forward actions below.
        if (ClickGuard.isFastClick())
            return;
        int id = v.getId();
        // A tap on the image calls onItemShare, and a tap on the fail icon calls onItemForward.
        if (id == R.id.content_view) {
            listener.onItemShare(data);
        } else if (id == R.id.iv_fail) {
            listener.onItemForward(data);
        }
    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        contentView2.setOnClickListener(this);
        failIcon.setOnClickListener(this);
    }

    public static class RemoteImageListener implements RequestListener {
        public final ChatPicViewHolder holder;
        public final ImageSize imageSize;

        public RemoteImageListener(ChatPicViewHolder holder, ImageSize imageSize) {
            this.holder = holder;
            this.imageSize = imageSize;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
            Logger2.error(TAG,
                    "Remote image load failed, model=" + model +
                            ", exception=" + (e != null ? e.getMessage() : "null"));

            // 仅重试一次
            if (holder.retryEnabled) {
                holder.retryEnabled = false;
                Logger2.info(TAG, "Retrying remote image load...");

                // Posting moves the new load to a later turn of the main loop instead of starting
                // it inside Glide's failure callback.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new RetryLoadTask(this));
            }

            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            Logger2.info(TAG, "Remote image loaded successfully, dataSource=" + dataSource);
            holder.retryEnabled = false;
            return false;
        }
    }

    public static class RetryLoadTask implements Runnable {
        public final RemoteImageListener listener;

        public RetryLoadTask(RemoteImageListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            // The URL is read from holder.data when the task runs, not when it was posted, so it
            // follows whatever message the holder is bound to at that moment.
            GlideUrl smallUrl = ChatGlideUrlProvider.getInstance().getGlideUrl(
                    listener.holder.data.image.imgSmallUrl,
                    listener.holder.data.image.img_perm_type
            );
            Logger2.info(TAG, "Retry loading with url: " + smallUrl);

            GlideUtils.loadSized(
                    listener.holder.contentView2,
                    smallUrl,
                    null,
                    listener.imageSize.width,
                    listener.imageSize.height
            );
        }
    }
}
