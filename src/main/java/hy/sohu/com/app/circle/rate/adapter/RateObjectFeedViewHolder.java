/*
 * Draws a feed entry that is tied to a rated object. It shows the first picture of the feed as a
 * thumbnail. Outside the object's detail screen it also shows a card for the object with its
 * cover, title, description and score. init must run first to look up every view. bindData then
 * counts the Glide loads it starts in totalCount, and glideListener counts the ones that finish in
 * loadedCount. When the two match it reports success through notifyLoadComplete, and any failure
 * reports false. Taps open a single-image preview or the object's detail screen.
 */
package hy.sohu.com.app.circle.rate.adapter;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sohu.generate.RateObjectDetailActivityLauncher;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.rate.RateObjectDetailActivity;
import hy.sohu.com.app.timeline.view.adapter.viewholders.FeedBaseViewHolder;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.rate.bean.RateObjectBean;
import hy.sohu.com.app.timeline.bean.PicFeedBean;
import unnamed.BitmapSizeUtil;
import unnamed.ClickListenerWrapper;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ImageLoadUtils;
import kotlin.jvm.internal.Intrinsics;
import hy.sohu.com.app.timeline.bean.MediaFileBean;

public final class RateObjectFeedViewHolder extends FeedBaseViewHolder {
    public ConstraintLayout ctoLayout;
    public ConstraintLayout ctlLayout;
    public HySignTypeImageView rateObjectFeedImage;
    public HyRoundedImageView imgCover;
    public TextView tvTitle;
    public TextView tvDesc;
    public TextView tvScore;
    public ConstraintLayout ctlRate;
    /**
     * Glide loads of the current binding that reached onResourceReady; reset to 0 at the start of
     * every bindData.
     */
    @NotNull
    public final AtomicInteger loadedCount = new AtomicInteger(0);
    /**
     * Glide loads the current binding expects: one for the feed picture if there is one, plus one
     * for the cover if the card is shown. It is 0, 1 or 2.
     */
    @NotNull
    public final AtomicInteger totalCount = new AtomicInteger(0);

    /**
     * Shared by the picture load and the cover load, so both count toward the same totals.
     */
    @Nullable
    public RequestListener<Object> glideListener = new RequestListener<Object>() {
        @Override
        public boolean onResourceReady(@NotNull Object resource, @NotNull Object model, @NotNull Target<Object> target, @NotNull DataSource dataSource, boolean isFirstResource) {
            // Counts one ready load, then compares. With totalCount 2, the first ready load leaves
            // 1 != 2 and the second makes 2 == 2, which reports success once.
            loadedCount.getAndAdd(1);
            if (loadedCount.get() == totalCount.get()) {
                RateObjectFeedViewHolder.this.setImageLoaded(true);
            }
            // Returning false lets Glide put the resource into the target as usual.
            return false;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, @NotNull Object model, @NotNull Target<Object> target, boolean isFirstResource) {
            // A failure is reported at once and is not counted in loadedCount, so counts from that
            // binding never reach completion.
            RateObjectFeedViewHolder.this.setImageLoaded(false);
            return false;
        }
    };

    /**
     * 构造方法
     *
     * @param inflater LayoutInflater
     * @param parent   容器viewGroup
     */
    public RateObjectFeedViewHolder(@Nullable LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Inflates R.layout.item_rate_object_feed through the base holder; init then resolves the
        // views in it.
        super(inflater, parent, R.layout.item_rate_object_feed);
    }

    @Override
    public void bindData() {
        super.bindData();
        // Holders are recycled, so counts left from the previous item are cleared before new loads
        // start.
        this.totalCount.set(0);
        this.loadedCount.set(0);
        // The cover load is counted here, before the picture request starts. Otherwise a picture
        // that is ready right away could find loadedCount equal to a total of 1 and report
        // completion before the cover is counted.
        if (!(this.context instanceof RateObjectDetailActivity)) {
            RateObjectBean rating = ((NewFeedBean)this.data).sourceFeed.rating;
            if (rating != null && rating.getObjectStatus() == 1) {
                this.totalCount.getAndAdd(1);
            }
        }

        PicFeedBean feed = ((NewFeedBean)this.data).sourceFeed.picFeed;
        boolean picVisible = false;
        if (feed != null && ((NewFeedBean)this.data).sourceFeed.picFeed.pics != null) {
            List<MediaFileBean> pics = ((NewFeedBean)this.data).sourceFeed.picFeed.pics;
            pics.getClass();
            // Only the first picture is shown, so a feed with several pictures still uses
            // pics.get(0).
            if (!((Collection)pics).isEmpty()) {
                HySignTypeImageView feedImage = this.rateObjectFeedImage;
                if (this.rateObjectFeedImage == null) {
                    // The Kotlin helper throws UninitializedPropertyAccessException when init has
                    // not bound the view; the null assignment after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("ivRateObjectFeed");
                    feedImage = null;
                }

                feedImage.setVisibility(View.VISIBLE);
                boolean isGif = ((NewFeedBean)this.data).sourceFeed.picFeed.pics.get(0).isGif();
                if (isGif) {
                    this.totalCount.getAndAdd(1);
                    // GIFs load from the rp field and keep their current layout size; the sizing
                    // below applies only to static images.
                    ImageLoadUtils.loadGifWithListener(this.rateObjectFeedImage, ((NewFeedBean)this.data).sourceFeed.picFeed.pics.get(0).rp, this.glideListener);
                } else {
                    this.totalCount.getAndAdd(1);
                    MediaFileBean imageInfo = ((NewFeedBean)this.data).sourceFeed.picFeed.pics.get(0);
                    // If the media size is missing, bw and bh are used instead, since the
                    // tall-image check below needs a non-zero width and height.
                    if (imageInfo.getWidth() == 0 || imageInfo.getHeight() == 0) {
                        imageInfo.setWidth(imageInfo.bw);
                        imageInfo.setHeight(imageInfo.bh);
                    }

                    HySignTypeImageView imageView = this.rateObjectFeedImage;
                    if (this.rateObjectFeedImage == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ivRateObjectFeed");
                        imageView = null;
                    }

                    // Static images load from bp with the shared listener; the two zeros are
                    // passed as given to loadRawImage.
                    ImageLoadUtils.loadRawImage(imageView, imageInfo.bp, this.glideListener, 0, 0);
                    imageView = this.rateObjectFeedImage;
                    if (this.rateObjectFeedImage == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ivRateObjectFeed");
                        imageView = null;
                    }

                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    int px = DensityUtils.dip2px(this.itemView.getContext(), 68.0F);
                    if (BitmapSizeUtil.isTallImage(imageInfo.getWidth(), imageInfo.getHeight())) {
                        // A tall image gets a 3:4 box. If dip2px gives 204 for 68dp, the height is
                        // 204 * 4 / 3 = 272. Multiplying before the integer division keeps the
                        // remainder error under one pixel.
                        lp.height = px * 4 / 3;
                        lp.width = px;
                        // Tall images get type 2 with the type icon shown; all others get type 0
                        // with the icon hidden.
                        this.rateObjectFeedImage.setType(2);
                        this.rateObjectFeedImage.setShowTypeIcon(true);
                    } else {
                        lp.width = px;
                        lp.height = px;
                        this.rateObjectFeedImage.setType(0);
                        this.rateObjectFeedImage.setShowTypeIcon(false);
                    }
                }

                feedImage = this.rateObjectFeedImage;
                if (this.rateObjectFeedImage == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivRateObjectFeed");
                    feedImage = null;
                }
                // The listener is set only on this branch, so previewPics is reached only when
                // pics is non-empty.
                feedImage.setOnClickListener(new ClickListenerWrapper(v -> this.previewPics(v)));
                picVisible = true;
            }
        }

        // No picture feed, a null list or an empty list hides the thumbnail with GONE, so it takes
        // no space.
        if (!picVisible) {
            HySignTypeImageView hiddenImage = this.rateObjectFeedImage;
            if (this.rateObjectFeedImage == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivRateObjectFeed");
                hiddenImage = null;
            }

            hiddenImage.setVisibility(View.GONE);
        }

        // Inside RateObjectDetailActivity this whole card block is skipped and ctlRate is left as
        // it was.
        if (!(this.context instanceof RateObjectDetailActivity)) {
            RateObjectBean rating = ((NewFeedBean)this.data).sourceFeed.rating;
            if (rating != null && rating.getObjectStatus() == 1) {
                ConstraintLayout rateLayout = this.ctlRate;
                if (this.ctlRate == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ctlRate");
                    rateLayout = null;
                }

                rateLayout.setVisibility(View.VISIBLE);
                TextView textView = this.tvTitle;
                if (this.tvTitle == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
                    textView = null;
                }

                textView.setText(((NewFeedBean)this.data).sourceFeed.rating.getObjectTitle());
                textView = this.tvDesc;
                if (this.tvDesc == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvDesc");
                    textView = null;
                }

                textView.setText(((NewFeedBean)this.data).sourceFeed.rating.getDescription());
                // The description still gets its text above; the visibility here decides if it
                // takes space, with null or "" hiding it.
                boolean descEmpty = TextUtils.isEmpty((CharSequence)((NewFeedBean)this.data).sourceFeed.rating.getDescription());
                TextView descView;
                if (!descEmpty) {
                    descView = this.tvDesc;
                    if (this.tvDesc == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvDesc");
                        descView = null;
                    }

                    descView.setVisibility(View.VISIBLE);
                } else {
                    descView = this.tvDesc;
                    if (this.tvDesc == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvDesc");
                        descView = null;
                    }

                    descView.setVisibility(View.GONE);
                }

                HyRoundedImageView coverView = this.imgCover;
                if (this.imgCover == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imgCover");
                    coverView = null;
                }

                // The cover load goes through glideListener and matches the count added at the top
                // of bindData.
                ImageLoadUtils.loadRawImage(coverView, ((NewFeedBean)this.data).sourceFeed.rating.getImageUrl(), this.glideListener, 0, 0);
                int ratingCount = ((NewFeedBean)this.data).sourceFeed.rating.getRatingCount();
                TextView scoreView;
                // A count of zero shows placeholder text in 12dp regular Blk_4. Otherwise the
                // average is shown in 26dp bold Ylw_2. The unit value 1 in setTextSize is
                // TypedValue.COMPLEX_UNIT_DIP.
                if (ratingCount == 0) {
                    scoreView = this.tvScore;
                    if (this.tvScore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvScore");
                        scoreView = null;
                    }

                    scoreView.setText("暂无评分");
                    scoreView = this.tvScore;
                    if (this.tvScore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvScore");
                        scoreView = null;
                    }

                    scoreView.setTextSize(1, 12.0F);
                    scoreView = this.tvScore;
                    if (this.tvScore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvScore");
                        scoreView = null;
                    }

                    scoreView.setTypeface(Typeface.DEFAULT);
                    scoreView = this.tvScore;
                    if (this.tvScore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvScore");
                        scoreView = null;
                    }

                    scoreView.setTextColor(this.context.getResources().getColor(R.color.Blk_4));
                } else {
                    scoreView = this.tvScore;
                    if (this.tvScore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvScore");
                        scoreView = null;
                    }

                    // The average goes through String.valueOf with no rounding or formatting.
                    scoreView.setText(String.valueOf(((NewFeedBean)this.data).sourceFeed.rating.getAverageScore()));
                    scoreView = this.tvScore;
                    if (this.tvScore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvScore");
                        scoreView = null;
                    }

                    scoreView.setTextSize(1, 26.0F);
                    scoreView = this.tvScore;
                    if (this.tvScore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvScore");
                        scoreView = null;
                    }

                    scoreView.setTypeface(Typeface.DEFAULT_BOLD);
                    scoreView = this.tvScore;
                    if (this.tvScore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvScore");
                        scoreView = null;
                    }

                    scoreView.setTextColor(this.context.getResources().getColor(R.color.Ylw_2));
                }

                rateLayout = this.ctlRate;
                if (this.ctlRate == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ctlRate");
                    rateLayout = null;
                }

                // The card opens the detail screen through onRateClick, which checks the object
                // status again when tapped.
                rateLayout.setOnClickListener(v -> this.onRateClick(v));
            } else if (this.ctlRate != null) {
                // When the status is not 1 or rating is null, the card is hidden. The null check
                // here avoids the uninitialized-property throw used elsewhere.
                this.ctlRate.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Opens a one-image preview of the first picture (bp), animating from the feed image view.
     */
    private final void previewPics(View v) {
        // Assumes at least one picture; the click listener is only installed when the list is
        // non-empty.
        MediaFileBean imageInfo = ((NewFeedBean)this.data).sourceFeed.picFeed.pics.get(0);
        HySignTypeImageView feedImage = this.rateObjectFeedImage;
        if (this.rateObjectFeedImage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivRateObjectFeed");
            feedImage = null;
        }

        String picUrl = imageInfo.bp;
        // Throws NullPointerException when bp is null, before the preview starts.
        picUrl.getClass();
        ActivityModel.toSingleImagePreview(this.context, feedImage, picUrl);
    }

    /**
     * Opens the detail screen only for an object whose status is 1. The circle comes from the feed
     * and the theme from the rating itself, not from the host screen.
     */
    private final void onRateClick(View v) {
        RateObjectBean rating = ((NewFeedBean)this.data).sourceFeed.rating;
        if (rating != null && rating.getObjectStatus() == 1) {
            (new RateObjectDetailActivityLauncher.Builder())
                .setRateObjectBean(((NewFeedBean)this.data).sourceFeed.rating)
                .setCircleBean(((NewFeedBean)this.data).sourceFeed.circle)
                .setThemeName(((NewFeedBean)this.data).sourceFeed.rating.getThemeName())
                .setThemeId(((NewFeedBean)this.data).sourceFeed.rating.getThemeId())
                .lunch(HyApp.getContext());
        }

    }

    /**
     * Looks up all eight views by id. Each getClass call throws NullPointerException if
     * item_rate_object_feed lacks that id, so the layout must contain every one.
     */
    @Override
    public void init() {
        super.init();
        View view = this.itemView.findViewById(R.id.img_cover);
        view.getClass();
        this.imgCover = (HyRoundedImageView) view;
        view = this.itemView.findViewById(R.id.tv_title);
        view.getClass();
        this.tvTitle = (TextView) view;
        view = this.itemView.findViewById(R.id.tv_desc);
        view.getClass();
        this.tvDesc = (TextView) view;
        view = this.itemView.findViewById(R.id.cto);
        view.getClass();
        this.ctoLayout = (ConstraintLayout) view;
        view = this.itemView.findViewById(R.id.tv_score);
        view.getClass();
        this.tvScore = (TextView) view;
        view = this.itemView.findViewById(R.id.ctl);
        view.getClass();
        this.ctlLayout = (ConstraintLayout) view;
        view = this.itemView.findViewById(R.id.ctl_rate);
        view.getClass();
        this.ctlRate = (ConstraintLayout) view;
        view = this.itemView.findViewById(R.id.iv_rate_object_feed);
        view.getClass();
        this.rateObjectFeedImage = (HySignTypeImageView) view;
    }

    /**
     * Can run more than once per binding: once per failed load, and once with true when
     * loadedCount reaches totalCount.
     */
    private final void setImageLoaded(boolean isSuccess) {
        this.notifyLoadComplete(isSuccess);
    }
}
