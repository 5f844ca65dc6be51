/*
 * Builds the content of a link share card from a feed and reports through a callback when the card
 * is ready. The constructor inflates the layout and binds the child views. bindFeed shows or hides
 * the link icon, sets the title and loads the first picture into the image view. The callback
 * always goes through post: after the image loads or fails, or straight away when there is no
 * picture. mWidth only stores a width given through setContentWidth or setMWidth.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.H5FeedBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import java.util.List;

public final class ShareLinkCardView extends FrameLayout implements ShareCardView2 {
    public int mWidth;
    public RelativeLayout imageRoot;
    public HyUIRoundImageView shareImage;
    public ImageView ivLianjie;
    public TextView tvShareLink;
    /**
     * dispatchBind and dispatchLoadFailed both pass this view to onResult, so the caller gets the
     * same signal whether or not the image loaded.
     */
    public static void dispatchBind(ResultCallback3 callback, ShareLinkCardView view) {
        callback.onResult(view);
    }

    public ShareLinkCardView(Context context) {
        super(context);
        View.inflate(getContext(), R.layout.layout_share_card_linkview_content, this);
        initViews();
    }

    public static void dispatchLoadFailed(ResultCallback3 callback, ShareLinkCardView view) {
        callback.onResult(view);
    }

    private void initViews() {
        View findViewById = findViewById(R.id.iv_share_feed_link);
        this.shareImage = (HyUIRoundImageView)findViewById;

        findViewById = findViewById(R.id.ll_share_image_root);
        this.imageRoot = (RelativeLayout)findViewById;

        findViewById = findViewById(R.id.iv_lianjie);
        this.ivLianjie = (ImageView)findViewById;

        // The link icon bitmap is built once here, not on every bindFeed.
        ivLianjie.setImageBitmap(IconBitmapFactory.getIconBitmap(R.string.ic_lianjie_1, 26, R.color.Blk_12));

        findViewById = findViewById(R.id.tv_share_link);
        this.tvShareLink = (TextView)findViewById;

    }

    @Override
    public void bindFeed(NewFeedBean newFeedBean, final ResultCallback3 callback) {
        NewSourceFeedBean sourceFeed = newFeedBean.sourceFeed;
        // A source feed with stpl 12 hides the link icon; a missing source feed or any other value
        // shows it, so each bind sets the visibility afresh.
        if (sourceFeed != null && sourceFeed.stpl == 12) {
            this.ivLianjie.setVisibility(View.GONE);
        } else {
            this.ivLianjie.setVisibility(View.VISIBLE);
        }

        sourceFeed = newFeedBean.sourceFeed;
        H5FeedBean h5Feed = sourceFeed != null ? sourceFeed.h5Feed : null;
        String title = h5Feed != null ? h5Feed.title : null;
        // A null title leaves the previous text in place.
        if (title != null) {
            this.tvShareLink.setText(title);
        }

        List<MediaFileBean> pics = h5Feed != null ? h5Feed.pics : null;
        if (pics != null && !pics.isEmpty()) {

                // Only the bp value of the first picture is loaded.
                ImageLoadUtils.loadImageWithListener(this.shareImage, pics.get(0).bp, new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException exception, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // post delivers the callback through this view's message queue instead of
                        // running it inside the Glide listener.
                        ShareLinkCardView.this.post(new Runnable() {
                            public final void run() {
                                ShareLinkCardView.dispatchLoadFailed(callback, ShareLinkCardView.this);
                            }
                        });
                        // Returning false leaves Glide to apply its normal failure handling to the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        ShareLinkCardView.this.post(new Runnable() {
                            public final void run() {
                                ShareLinkCardView.dispatchBind(callback, ShareLinkCardView.this);
                            }
                        });
                        // Returning false lets Glide set the bitmap into the target as usual.
                        return false;
                    }
                });

        } else {
            this.post(new Runnable() {
                public final void run() {
                    ShareLinkCardView.dispatchBind(callback, ShareLinkCardView.this);
                }
            });
        }
    }
    public final int getMWidth() {
        return mWidth;
    }

    public final void setMWidth(int width) {
        mWidth = width;
    }

    @Override
    public void setContentWidth(int width) {
        mWidth = width;
    }
}
