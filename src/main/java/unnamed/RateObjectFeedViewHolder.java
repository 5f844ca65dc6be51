/*
 * Binds a feed post linked to a rated object. It shows the post's first picture as a GIF, tall or
 * square thumbnail and, outside RateObjectDetailActivity, a card with the object's title,
 * description, cover and score. Two atomic counters track image loading: updateUI resets both and
 * raises expectedCount for each image it will load, and imageLoadListener raises loadedCount on
 * each ready callback. onImageLoaded(true) is called when the two counts become equal, and any
 * failed load calls onImageLoaded(false). The picture opens a media preview, and the card launches
 * the rated object's detail screen.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.rate.RateObjectDetailActivity;
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder;
import hy.sohu.com.app.timeline.bean.BaseMediaFileBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView;
import hy.sohu.com.ui_lib.image_prew.ImageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class RateObjectFeedViewHolder extends FeedItemViewHolder {

    public ConstraintLayout feedLayout;

    public ConstraintLayout ctoLayout;

    public ConstraintLayout rateLayout;

    public HySignTypeImageView ratingImage;

    public HyRoundedImageView coverImage;

    public TextView titleView;

    public TextView descView;

    public TextView scoreView;

    // 图片加载计数器
    public final AtomicInteger loadedCount = new AtomicInteger(0);
    /**
     * expectedCount is how many images must report ready before onImageLoaded(true).
     * loadedCount counts the ready callbacks.
     */
    public final AtomicInteger expectedCount = new AtomicInteger(0);

    public RateObjectFeedViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_rate_object_feed);
    }

    @Override
    public void findViews() {
        super.findViews();
        this.coverImage =
                (HyRoundedImageView) this.itemView.findViewById(R.id.img_cover);
        this.titleView = (TextView) this.itemView.findViewById(R.id.tv_title);
        this.descView = (TextView) this.itemView.findViewById(R.id.tv_desc);
        this.ctoLayout = (ConstraintLayout) this.itemView.findViewById(R.id.cto);
        this.scoreView = (TextView) this.itemView.findViewById(R.id.tv_score);
        this.feedLayout = (ConstraintLayout) this.itemView.findViewById(R.id.ctl);
        this.rateLayout = (ConstraintLayout) this.itemView.findViewById(R.id.ctl_rate);
        this.ratingImage =
                (HySignTypeImageView) this.itemView.findViewById(R.id.iv_rate_object_feed);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        //拿到图片   区分gif与图片分别处理
        // 重置计数器
        expectedCount.set(0);
        // Both counters are reset at the start of each bind, so counts from an earlier item do not
        // affect the equality check for this one.
        loadedCount.set(0);

        // The cover image is counted here under the same condition (not in the detail activity,
        // rating present, objectStatus 1) that later shows the card and loads the cover with the
        // listener.
        if (!(this.mContext instanceof RateObjectDetailActivity)) {
            if (((NewFeedBean) this.mData).sourceFeed.rating != null && ((NewFeedBean) this.mData).sourceFeed.rating.getObjectStatus() == 1) {
                expectedCount.getAndAdd(1);
            }
        }

        // Only the first picture of the post is shown; with no pictures the image view is hidden.
        if (((NewFeedBean) this.mData).sourceFeed.picFeed != null &&
                ((NewFeedBean) this.mData).sourceFeed.picFeed.pics != null &&
                !((NewFeedBean) this.mData).sourceFeed.picFeed.pics.isEmpty()) {
            this.ratingImage.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams imageParams = this.ratingImage.getLayoutParams();
            // 设置初始值为68dp
            int defaultSize = DensityUtils.dp2px(this.itemView.getContext(), 68.0F);
            // A GIF always gets a square of defaultSize and is loaded with imageLoadListener, so
            // its ready callback counts toward loadedCount. Type 1 shows the type icon.
            if (((NewFeedBean) this.mData).sourceFeed.picFeed.pics.get(0).isGif()) {
                //展示gif
                expectedCount.getAndAdd(1);
                imageParams.width = defaultSize;
                imageParams.height = defaultSize;
                ImageLoadUtils.loadImageDataWithPlaceholder(this.ratingImage, ((NewFeedBean) this.mData).sourceFeed.picFeed.pics.get(0).rp, R.color.Bg_1, imageLoadListener);
                this.ratingImage.setType(1);
                this.ratingImage.setShowTypeIcon(true);
            } else {
                //展示图
                expectedCount.getAndAdd(1);
                MediaFileBean image = ((NewFeedBean) this.mData).sourceFeed.picFeed.pics.get(0);
                // When the bean has no width or height, bw and bh are used instead, so the
                // tall-image check below has real numbers.
                if (image.getWidth() == 0 || image.getHeight() == 0) {
                    image.setWidth(image.bw);
                    image.setHeight(image.bh);
                }
                ViewTransitionUtils.loadMediaInto(this.ratingImage,image);
                // Tall images get a 3:4 box. For example, defaultSize 204 px (68 dp at density 3)
                // gives height 204 * 4 / 3 = 272 with integer division.
                if (BitmapSizeUtil.isTallImage(image.getWidth(), image.getHeight())) {
                    imageParams.height = defaultSize * 4 / 3;
                    imageParams.width = defaultSize;
                    this.ratingImage.setType(2);
                    this.ratingImage.setShowTypeIcon(true);
                } else {
                    imageParams.width = defaultSize;
                    imageParams.height = defaultSize;
                    this.ratingImage.setType(0);
                    this.ratingImage.setShowTypeIcon(false);
                }
            }

            // The click opens the preview through ClickListenerWrapper; the preview again reads
            // pics.get(0).
            this.ratingImage.setOnClickListener(new ClickListenerWrapper(v -> openMediaPreview(this, v)));
        } else {
            this.ratingImage.setVisibility(View.GONE);
        }


        // In RateObjectDetailActivity the rate card's visibility is not changed here at all.
        if (!(this.mContext instanceof RateObjectDetailActivity)) {
            if (((NewFeedBean) this.mData).sourceFeed.rating != null && ((NewFeedBean) this.mData).sourceFeed.rating.getObjectStatus() == 1) {
                this.rateLayout.setVisibility(View.VISIBLE);
                this.titleView.setText(((NewFeedBean) this.mData).sourceFeed.rating.getObjectTitle());
                this.descView.setText(((NewFeedBean) this.mData).sourceFeed.rating.getDescription());

                if (!TextUtils.isEmpty(((NewFeedBean) this.mData).sourceFeed.rating.getDescription())) {
                    this.descView.setVisibility(View.VISIBLE);
                } else {
                    this.descView.setVisibility(View.GONE);
                }
                // The cover uses the shared listener, which matches the count added at the start
                // of updateUI.
                ImageLoadUtils.loadImageWithListener(this.coverImage, ((NewFeedBean) this.mData).sourceFeed.rating.getImageUrl(), imageLoadListener);
                // Both branches set text, size, typeface and colour, so a rebound row never keeps
                // the other branch's style. With zero ratings a small regular grey placeholder is
                // shown; otherwise the average appears at 26 dp in bold.
                if (((NewFeedBean) this.mData).sourceFeed.rating.getRatingCount() == 0) {
                    this.scoreView.setText("暂无评分");
                    this.scoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    this.scoreView.setTypeface(Typeface.DEFAULT);
                    this.scoreView.setTextColor(mContext.getResources().getColor(R.color.Blk_4));
                } else {
                    this.scoreView.setText(String.valueOf(((NewFeedBean) this.mData).sourceFeed.rating.getAverageScore()));
                    this.scoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                    this.scoreView.setTypeface(Typeface.DEFAULT_BOLD);
                    this.scoreView.setTextColor(mContext.getResources().getColor(R.color.Ylw_2));
                }
                this.rateLayout.setOnClickListener(v -> openRateDetail(this, v));
            } else {
                this.rateLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One listener serves the GIF and cover loads. Returning false in both callbacks lets Glide
     * still deliver the result or error to the target.
     */
    public RequestListener imageLoadListener = new RequestListener() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
            // A failure reports false straight away and does not change either counter.
            onImageLoaded(false);
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            // 所有图片都加载完成后回调成功
            loadedCount.getAndAdd(1);
            if (loadedCount.get() == expectedCount.get()) {
                onImageLoaded(true);
            }
            return false;
        }
    };

    public static void openMediaPreview(RateObjectFeedViewHolder holder, View it) {
        // The preview is built for a single item starting at index 0. It passes bp as both the
        // thumbnail path and the full path, and sends bh then bw to ImageInfoFactory.create.
        BaseMediaFileBean mediaFileBean = ((NewFeedBean) holder.mData).sourceFeed.picFeed.pics.get(0);
        ArrayList<ImageInfo> infoList = new ArrayList<>();
        List content = new ArrayList();
        ImageInfo info = ImageInfoFactory.create(holder.ratingImage, false, mediaFileBean.bh, mediaFileBean.bw);
        infoList.add(info);
        PrewOptionBuilder.ImageEntry entry = new PrewOptionBuilder.ImageEntry("");
        entry.setThumbPath(mediaFileBean.bp);
        entry.setPath(mediaFileBean.bp);
        content.add(entry);
        // The source feed is attached to the preview entry along with the image paths.
        entry.setAny(((NewFeedBean) holder.mData).sourceFeed);
        ActivityModel.toNormalMultiPrewActivity(holder.mContext, 0, (List) content, (List) infoList, 0, false);
    }

    public static void openRateDetail(RateObjectFeedViewHolder holder, View it) {
        // The same rating and objectStatus check is repeated when the card is clicked. The
        // launcher gets the rating, circle and theme fields and starts with the application
        // context.
        if (((NewFeedBean) holder.mData).sourceFeed.rating != null && ((NewFeedBean) holder.mData).sourceFeed.rating.getObjectStatus() == 1) {
            new RateObjectDetailActivityLauncher.Builder().setRateObjectBean(((NewFeedBean) holder.mData).sourceFeed.rating).
                    setCircleBean(((NewFeedBean) holder.mData).sourceFeed.circle).
                    setThemeName(((NewFeedBean) holder.mData).sourceFeed.rating.getThemeName()).
                    setThemeId(((NewFeedBean) holder.mData).sourceFeed.rating.getThemeId()).lunch(HyApp.getAppContext());
        }
    }
}
