/*
 * Shows an image chat message. The image view is sized from the message's stored dimensions. The
 * picture is then loaded from a local file if one is set, else from the small remote URL with
 * headers built by ChatImageUrlLoader. updateUI arms retryPending, which RemoteImageListener reads
 * and clears through the static accessors, so a remote load without known dimensions is retried at
 * most once on the main thread. The state methods toggle the fail icon, the spinner and a
 * translucent overlay. Clicks on the image or fail icon go to the listener unless ClickGuard
 * reports a fast click.
 */
package unnamed;

import hy.sohu.com.ui_lib.loading.LoadingUtils;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.model.GlideUrl;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.chat.util.ChatItemSizeUtil;
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView;
import hy.sohu.com.ui_lib.loading.LoadingViewSns;

public class ChatPicViewHolder extends BaseChatHolder
{
    public HySignTypeImageView   imageView;
    public LoadingViewSns progressView;
    public ImageView        failView;
    public ColorDrawable    foregroundDrawable;
    /**
     * Armed by each updateUI and cleared by RemoteImageListener on success or first failure, so a
     * remote load gets at most one retry.
     */
    public boolean retryPending = false;

    public ChatPicViewHolder(LayoutInflater inflater, ViewGroup parent, int type)
    {
        super(inflater, parent, type);
    }

    /**
     * Static accessors through which RemoteImageListener reads and writes retryPending.
     */
    public static boolean isRetryPending(ChatPicViewHolder holder)
    {
        return holder.retryPending;
    }

    public static void setRetryPending(ChatPicViewHolder holder, boolean pending)
    {
        holder.retryPending = pending;
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.item_chat_msg_picview;
    }

    @Override
    public void findViews()
    {
        super.findViews();
        imageView = (HySignTypeImageView) findViewById(R.id.content_view);
        progressView = (LoadingViewSns) findViewById(R.id.pb_progress);
        failView = (ImageView) findViewById(R.id.iv_fail);
        // Translucent overlay used while loading; the views found here must exist before updateUI,
        // bindListeners or the state methods run.
        foregroundDrawable = new ColorDrawable(context.getResources().getColor(R.color.Blk_1_alpha_30));
    }

    @Override
    public void updateUI()
    {
        super.updateUI();
        retryPending = true;
        if (mData.image != null) {
            int picWidth = mData.image.imgW;
            int picHeight = mData.image.imgH;
            float smallRatio = 0f;
            // smallRatio stays 0 unless both thumbnail sides are positive, which turns off the
            // orientation check below.
            if (mData.image.imgSmallW > 0 && mData.image.imgSmallH > 0) {
                smallRatio = (float) mData.image.imgSmallW / mData.image.imgSmallH;
            }
            if (picWidth > 0 && picHeight > 0) {
                float originalRatio = (float) picWidth / picHeight;
                // If thumbnail and original disagree on portrait versus landscape, the original
                // sides are swapped; e.g. 400x300 with a 150x200 thumbnail becomes 300x400.
                if (smallRatio != 0f && ((smallRatio < 1f && originalRatio > 1f) || (smallRatio > 1f && originalRatio < 1f))) {
                    // 方向不一致，交换宽高
                    int temp = picWidth;
                    picWidth = picHeight;
                    picHeight = temp;
                }
            }
            // The view's layout size comes from this ImageSize in every branch, before any load
            // starts.
            ImageSize imageSize = ChatItemSizeUtil.getImageSize(mData.image.localUrl, picWidth, picHeight, mData.image.imgSmallW, mData.image.imgSmallH);
            imageView.getLayoutParams().width = imageSize.width;
            imageView.getLayoutParams().height = imageSize.height;
            boolean localFileEmpty = TextUtils.isEmpty(mData.image.localUrl);
            boolean smallUrlEmpty = TextUtils.isEmpty(mData.image.imgSmallUrl);

            // A non-empty local path wins over the remote URL; with neither, nothing is loaded.
            if (!localFileEmpty) {
                // 如果有本地文件，直接加载本地图片
                loadLocalImage(picWidth, picHeight, imageSize);
            } else if (!smallUrlEmpty) {
                if (picWidth > 0 && picHeight > 0) {
                    // 有宽高信息，按宽高加载图片
                    boolean isLong = BitmapSizeUtil.isLongImage(picWidth, picHeight);
                    // Type 2 is used for images BitmapSizeUtil reports as long, type 0 otherwise.
                    if (isLong) {
                        imageView.setType(2);
                    } else {
                        imageView.setType(0);
                    }
                    GlideUrl url = ChatImageUrlLoader.instance.buildGlideUrl(mData.image.imgSmallUrl, mData.image.img_perm_type);// 构建带header的GlideUrl
                    Logger2.info("ChatPicViewHolder", "Loading long/normal remote image with headerUrl: " + url);
                    // Loads at the possibly swapped original dimensions, with no retry listener.
                    ImageViewLoader.loadUrlRequest(imageView, url, picWidth, picHeight, R.color.Bg_1, 0, false, 0L, success -> null);
                } else {
                    // 无宽高信息，使用默认方式加载
                    imageView.setType(0);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    GlideUrl url = ChatImageUrlLoader.instance.buildGlideUrl(mData.image.imgSmallUrl, mData.image.img_perm_type);// 构建带header的GlideUrl
                    Logger2.info("ChatPicViewHolder", "Loading remote image (no size): headerUrl=" + url + ", imageSize.width=" + imageSize.width + ", imageSize.height=" + imageSize.height);
                    // Only this no-size remote branch attaches RemoteImageListener, so only it can
                    // retry once.
                    ImageLoadUtils.loadGlideUrlResized(imageView, url, new RemoteImageListener(ChatPicViewHolder.this, imageSize), imageSize.width, imageSize.height);
                }
            }
        }
    }

    /**
     * 加载本地图片
     */
    public final void loadLocalImage(int picWidth, int picHeight, ImageSize imageSize)
    {
        if (picWidth > 0 && picHeight > 0) {
            // 有宽高信息，按宽高加载
            boolean isLong = BitmapSizeUtil.isLongImage(picWidth, picHeight);
            if (isLong) {
                imageView.setType(2);
            } else {
                imageView.setType(0);
            }
            Logger2.info("ChatPicViewHolder", "Loading local long/normal image: " + mData.image.localUrl);
            ImageViewLoader.loadStringRequest(imageView, mData.image.localUrl, picWidth, picHeight, R.color.Bg_1, 0, false, 0L, success -> null);
        } else {
            // 无宽高信息，使用默认方式加载
            imageView.setType(0);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Logger2.info("ChatPicViewHolder", "Loading local image (no size): " + mData.image.localUrl);
            // Local loads never retry; this no-size case resizes to imageSize and passes a null
            // listener.
            ImageLoadUtils.loadImageWithListenerResized(imageView, mData.image.localUrl, null, imageSize.width, imageSize.height);
        }
    }

    @Override
    public void resetState()
    {
        // Same visible result as hideLoading: fail icon, spinner and overlay are all removed.
        failView.setVisibility(View.GONE);
        LoadingUtils.stopLoading(progressView);
        progressView.setVisibility(View.GONE);
        imageView.setForeground(null);
    }

    @Override
    public void showFailed()
    {
        // Shows only the fail icon, which bindListeners makes clickable to report onFailClick.
        failView.setVisibility(View.VISIBLE);
        LoadingUtils.stopLoading(progressView);
        progressView.setVisibility(View.GONE);
        imageView.setForeground(null);
    }

    @Override
    public void hideLoading()
    {
        failView.setVisibility(View.GONE);
        LoadingUtils.stopLoading(progressView);
        progressView.setVisibility(View.GONE);
        imageView.setForeground(null);
    }

    @Override
    public void showLoading()
    {
        failView.setVisibility(View.GONE);
        LoadingUtils.startLoading(progressView);
        progressView.setVisibility(View.VISIBLE);
        // Dims the image with foregroundDrawable while the spinner runs.
        imageView.setForeground(foregroundDrawable);
    }

    @Override
    public void bindListeners()
    {
        super.bindListeners();
        imageView.setOnClickListener(this);
        failView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        // Both branches are skipped when ClickGuard flags a fast repeat click; other view ids are
        // ignored.
        if (!ClickGuard.isFastClick()) {
            switch (view.getId()) {
                case R.id.content_view:
                    listener.onContentClick(mData);
                    break;
                case R.id.iv_fail:
                    listener.onFailClick(mData);
                    break;
                default:
            }
        }
    }

    @Override
    public void recycle()
    {
        super.recycle();
        // Clears the item background after the base class recycle.
        itemView.setBackground(null);
    }
 }
