/*
 * Builds a share card that shows a video feed's first picture and reports the card when it is
 * ready. The constructor inflates the card layout into this view and binds the image and root
 * views. setContentWidth stores the width that updateImageSize uses to make the image a square a
 * quarter of that width. bindFeed sizes the image, loads the picture, and passes either this view
 * or null to the callback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.VideoFeedBean;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import org.jetbrains.annotations.NotNull;

public final class ShareCardView extends FrameLayout implements ShareCardView2 {

    public ShareCardView(@NotNull Context context) {
        super(context);
        View.inflate(this.getContext(), R.layout.layout_share_card_videoview_content, this);
        this.bindViews();
    }

    private void bindViews() {
        View imageView = this.findViewById(R.id.iv_share_feed_link);
        this.shareImage = (HyUIRoundImageView) imageView;
        View rootView = this.findViewById(R.id.ll_share_image_root);
        this.imageRoot = (ConstraintLayout) rootView;
    }

    public final int getMWidth() {
        return this.viewWidth;
    }

    public final void setMWidth(int width) {
        this.viewWidth = width;
    }

    /**
     * Must be called before bindFeed, which sizes the image from viewWidth; with the default of 0
     * the image becomes 0 by 0.
     */
    @Override
    public void setContentWidth(int width) {
        this.setMWidth(width);
    }

    /**
     * 如果不能加载成功，则直接回调null
     * */
    @Override
    public void bindFeed(@NotNull NewFeedBean feedBean, @NotNull ResultCallback3 resultCallback) {
        updateImageSize();
        // With no source feed, no video feed, or no pictures, null is reported directly.
        if (feedBean.sourceFeed != null && feedBean.sourceFeed.videoFeed != null) {
            VideoFeedBean bean = feedBean.sourceFeed.videoFeed;
            if (bean.pics == null || bean.pics.isEmpty()) {
                resultCallback.onResult(null);
                return;
            }
            // Only the first picture is used, and its bp value is passed as the image source.
            ImageLoadUtils.loadImageWithListener(this.shareImage, feedBean.sourceFeed.videoFeed.pics.get(0).bp, new RequestListener() {
                public boolean onBitmapReady(@NonNull Bitmap t, @NonNull Object model, @NonNull Target target, @NonNull DataSource dataSource, boolean b) {
                    // Success is posted to this view's message queue, so the callback runs on the
                    // UI thread after the current work, while failure reports null immediately on
                    // the listener's thread.
                    ShareCardView.this.post(()->resultCallback.onResult(ShareCardView.this));
                    // Returning false lets Glide go on to set the resource on the target, so the
                    // image is shown as well as reported.
                    return false;
                }

                @Override
                public boolean onLoadFailed(GlideException e, @NonNull Object model, @NonNull Target target, boolean isFirstResource) {
                    resultCallback.onResult(null);
                    return false;
                }

                @Override
                public boolean onResourceReady(@NonNull Object resource, @NonNull Object model, Target target, @NonNull DataSource dataSource, boolean isFirstResource) {
                    // The cast requires the load to deliver a Bitmap; any other resource throws
                    // ClassCastException.
                    return onBitmapReady((Bitmap) resource,model,target,dataSource,isFirstResource);
                }
            });
        } else {
            resultCallback.onResult(null);
        }
    }

    public final void updateImageSize() {
        ViewGroup.LayoutParams params = this.shareImage.getLayoutParams();
        // Integer division: a width of 1080 gives a 270 by 270 image, and any width below 4 gives
        // 0.
        params.width = this.viewWidth / 4;
        params.height = this.viewWidth / 4;
        this.shareImage.setLayoutParams(params);
    }

    /**
     * Set through setContentWidth or setMWidth; it stays 0 until one of them is called.
     */
    public int viewWidth;
    public HyUIRoundImageView shareImage;
    public ConstraintLayout imageRoot;
}
