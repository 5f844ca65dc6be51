/*
 * Builds a shareable feed card: it fills in the circle name, the view and comment counts and the
 * hottest comment with its optional picture, inflates the feed item through the timeline
 * view-holder factory, and loads a QR image. Each load it starts is counted in expectedLoads, and
 * every load reports to one shared ResultCallback3, which ShareImageListener and
 * SharePreparedCallback call. When loadedCount equals expectedLoads, the caller's Consumer gets
 * shareLayout 200 ms later, and a failed load hands it null. feedView and feedBean are kept
 * between calls, so a later call with an equal feedBean reuses the existing card.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.widget.HyExpandableTextView;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.feeddetail.bean.HotCommentRespBean;
import hy.sohu.com.app.sticker.bean.StickerBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.PicFeedBean;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.app.timeline.view.adapter.viewholders.TimelineViewholderFactory;
import hy.sohu.com.ui_lib.avatar.HySignTypeImageView;
import hy.sohu.com.ui_lib.widgets.HyUIRoundImageView;

import io.reactivex.functions.Consumer;

import java.util.Objects;

public final class FeedShareView extends BaseShareLayout {

    /**
     * View.inflate with a non-null root returns that root, so this holds the FeedShareView itself,
     * not the top view of the inflated layout.
     */
    public View rootView;
    public LinearLayout feedContainer;
    /**
     * The view the Consumer receives on success, and the non-null value the load callbacks pass to
     * mark a success.
     */
    public View shareLayout;
    public HyUIRoundImageView qrImg;

    public TextView tvExposure;
    public TextView tvSupportCount;
    public TextView tvContentCount;
    public ImageView ivHotCommentPhoto;
    public TextView tvCircle;
    public View qrLayout;
    public ImageView ivTitle;
    public TextView tvCommentHot;
    public View clHotContainer;
    public ImageView ivHotFeedHint;

    /**
     * The bean last given to inflateFeedItem. createShareView compares against it to decide reuse,
     * and addFeedImages and prepareLayout read it.
     */
    public NewFeedBean feedBean;
    /**
     * The current view holder's itemView. It is null until the first inflate, and hideFooter,
     * schedulePrepareLayout and prepareLayout all check for that.
     */
    public View feedView;

    /**
     * Finished loads so far. Each bind resets this and expectedLoads.
     */
    public int loadedCount = 0;
    /**
     * Starts at 1 for the QR image. createShareView adds 1 for a comment photo, and addFeedImages
     * adds 1 for the view holder's own load or 1 per listed picture.
     */
    public int expectedLoads = 1;

    /**
     * A feed whose pictures go past this count is drawn by the view holder itself rather than as a
     * picture list.
     */
    public final int MAX_EXPAND_PICTURES = 3;
    /**
     * prepareLayout cuts text longer than this, keeping this many characters and adding an
     * ellipsis.
     */
    public final int MAX_TEXT_LENGTH = 600;
    public final int MAX_TEXT_LINES = 30;

    /**
     * Holds the dialogWidth passed to the constructor; setPadding can replace it.
     */
    public int padding;

    public FeedShareView(Context context, int LAYOUT_RES, int dialogWidth) {
        this(context, LAYOUT_RES, dialogWidth, null);
    }

    public FeedShareView(Context context,
                         int LAYOUT_RES,
                         int dialogWidth,
                         AttributeSet attrs) {
        this(context, LAYOUT_RES, dialogWidth, attrs, 0);
    }

    public FeedShareView(Context context,
                         int LAYOUT_RES,
                         int dialogWidth,
                         AttributeSet attrs,
                         int defStyleAttr) {
        super(context, LAYOUT_RES, dialogWidth, attrs, defStyleAttr);

        padding = dialogWidth;

        rootView = View.inflate(context, LAYOUT_RES, this);

        // Must come after inflation, because findViewById on this only finds the children just
        // added; called earlier, every field would be null.
        bindViews();
    }

    /**
     * Requires a non-null hottestCommentBean, since getHottestComment is called on it with no
     * check. An empty qrUrl ends the call with null and leaves the views as the previous call set
     * them.
     */
    @Override
    public void createShareView(NewFeedBean feedBean,
                         HotCommentRespBean hottestCommentBean,
                         String qrUrl,
                         boolean hasSubLine,
                         Consumer<View> onBitmapReady) {

        // 尚未测量时延后到布局完成再绑定
        if(getMeasuredWidth() == 0) {
            // The retry repeats the call with the same arguments. If the width is still zero when
            // it runs, it posts again, so it keeps trying until the view has a width.
            post(() -> createShareView(feedBean, hottestCommentBean, qrUrl, hasSubLine, onBitmapReady));
            return;
        }

        // TextUtils.isEmpty is true for both null and "", so a card is never built without a QR
        // target.
        if(TextUtils.isEmpty(qrUrl)) {
            deliver(onBitmapReady, null);
            return;
        }

        ivTitle.setVisibility(VISIBLE);
        qrLayout.setVisibility(VISIBLE);

        // Reset only after the early returns, so a deferred or rejected call leaves the counts
        // alone.
        loadedCount = 0;
        expectedLoads = 1;

        ResultCallback3<View> onViewLoadedListener = new ResultCallback3<View>() {
            @Override
            public void onResult(View result) {
                if (result != null) {
                    loadedCount++;
                    Logger2.log("loadCount", "loadCount = " + loadedCount + ", total = " + expectedLoads);
                    // Uses ==, so delivery is scheduled once, on the exact count. With
                    // expectedLoads 4, the fourth success schedules it, and a fifth would not.
                    if (loadedCount == expectedLoads) {
                        postDelayed(() -> deliver(onBitmapReady, shareLayout), 200);
                    }
                } else {
                    // A failed load adds nothing to loadedCount and passes null to the caller at
                    // once, without waiting for the other loads.
                    deliver(onBitmapReady, null);
                }
            }
        };

        String circleName = FeedBeanUtils.getCircleName(feedBean);
        if(!TextUtils.isEmpty(circleName)) {
            // The circle name is followed by the string resource, and the label is hidden when
            // there is no name.
            tvCircle.setText(circleName + StringUtil2.getStringRes(R.string.ic_quanzi_1));
            tvCircle.setVisibility(View.VISIBLE);
        } else {
            tvCircle.setVisibility(View.GONE);
        }

        setTvExposure(feedBean);
        setTvCommentCount(feedBean);

        CommentReplyBean hottestComment = hottestCommentBean.getHottestComment();
        if(hottestComment != null) {
            clHotContainer.setVisibility(View.VISIBLE);
            // The like count is turned into text before the " 点赞" suffix, so likeCount 12 shows as
            // "12 点赞".
            tvSupportCount.setText((hottestCommentBean.getHottestComment() == null
                    ? null : String.valueOf(hottestCommentBean.getHottestComment().likeCount)) + " 点赞");

            CharSequence hotText = hottestCommentBean.getHottestComment() == null
                    ? null : hottestCommentBean.getHottestComment()
                    .generateCommentContent(0);

            // A null or empty comment text hides the text line but keeps the rest of the comment
            // block.
            if(hotText == null || hotText.length() == 0) {
                tvCommentHot.setVisibility(View.GONE);
            } else {
                tvCommentHot.setVisibility(View.VISIBLE);
                tvCommentHot.setText(hotText);
            }

            String url = "";
            int width = 0;
            int height = 0;
            boolean isGif = false;
            // The sticker is read first and the first comment picture second, so when a comment
            // has both, the picture's url and size win.
            StickerBean stickerFeed = hottestComment.stickerFeed;
            if(stickerFeed != null && !TextUtils.isEmpty(stickerFeed.getUrl()) && stickerFeed.getUrl().length() > 0) {
                url = stickerFeed.getUrl();
                width = stickerFeed.getW();
                height = stickerFeed.getH();
                isGif = stickerFeed.isGif();
            }

            PicFeedBean picFeedBean = hottestComment.picFeed;
            if(picFeedBean != null && CollectionUtils2.isNotEmpty(picFeedBean.pics) && picFeedBean.pics.get(0) != null) {

                url = picFeedBean.pics.get(0).tp;
                width = picFeedBean.pics.get(0).bw;
                height = picFeedBean.pics.get(0).bh;
                isGif = picFeedBean.pics.get(0).isGif();
            }

            // A zero width or height, which includes a comment with neither a sticker nor a
            // picture, hides the photo and adds no expected load.
            if(width != 0 && height != 0) {
                ivHotCommentPhoto.setVisibility(VISIBLE);
                // Counted before the load starts, so its callback is always part of the total it
                // is compared against.
                expectedLoads++;

                if (isGif) {
                    ImageLoadUtils.loadGifWithListener(ivHotCommentPhoto, url, createImageListener(onViewLoadedListener));
                } else {
                    ImageLoadUtils.loadImageWithListener(ivHotCommentPhoto, url, createImageListener(onViewLoadedListener));
                }

            } else {
                ivHotCommentPhoto.setVisibility(GONE);
            }

        } else {
            clHotContainer.setVisibility(View.GONE);
        }

        // 检查是否需要重新创建 feedView
        if (feedView == null) {
            // 第一次或者 feedView 被清空了，需要创建
            inflateFeedItem(feedBean, hottestCommentBean, onViewLoadedListener);
        } else {
            // feedView 已存在，检查 feedBean 是否变化
            if (Objects.equals(this.feedBean, feedBean)) {
                // 数据未变，只增加计数（不重新创建）
                expectedLoads++;
                // Adding 1 to both counts keeps their difference the same, so the reused feed item
                // counts as already loaded.
                loadedCount++;
            } else {
                // 数据变化了，需要重新创建
                feedContainer.removeAllViews();
                inflateFeedItem(feedBean, hottestCommentBean, onViewLoadedListener);
            }
        }

        // This QR load is the one counted by the initial expectedLoads of 1. A reused card with an
        // equal feedBean adds 1 to both expectedLoads and loadedCount above; it is not loaded again. Example: a
        // comment photo plus a 2-picture list feed gives 1 + 1 + 2 = 4 expected loads.
        ImageLoadUtils.loadImageWithListener(qrImg, qrUrl, createImageListener(onViewLoadedListener));
    }

    // Consumer.accept 声明了受检异常，这里原样抛出而不包装
    private static void deliver(Consumer<View> consumer, View view) {
        try {
            consumer.accept(view);
        } catch (Exception e) {
            // rethrow never returns. Writing throw here only makes the method end as far as the
            // compiler is concerned.
            throw rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A missing id leaves its field null, and a view of another type throws ClassCastException
     * here.
     */
    public final void bindViews() {
        feedContainer = (LinearLayout) findViewById(R.id.feedContainer);
        shareLayout = findViewById(R.id.shareLayout);
        qrImg = (HyUIRoundImageView) findViewById(R.id.qrImg);

        clHotContainer = (View)findViewById(R.id.cl_hot_container);
        ivHotFeedHint = (ImageView) findViewById(R.id.iv_hot_feed_hint);
        tvSupportCount = (TextView) findViewById(R.id.tv_support_count);
        tvCommentHot = (TextView) findViewById(R.id.tv_hot);
        tvExposure = (TextView) findViewById(R.id.tv_exposure);
        tvContentCount = (TextView) findViewById(R.id.tv_content_count);
        ivHotCommentPhoto = (ImageView) findViewById(R.id.iv_hot_comment_photo);
        tvCircle = (TextView) findViewById(R.id.feed_item_circle);
        ivTitle = (ImageView) findViewById(R.id.ivTitle);
        qrLayout = (View) findViewById(R.id.qrLayout);

    }

    /**
     * Makes a new listener for each load, each sending its result to the same shared callback.
     */
    public final RequestListener createImageListener(ResultCallback3<View> listener) {
        return new ShareImageListener(listener, this);
    }

    /**
     * True only when sourceFeed.stpl is 1, the picture list is non-null, it has at most
     * MAX_EXPAND_PICTURES entries, and none is long or wide. Two normal pictures give true; four
     * pictures, or two with one wide, give false; an empty list gives true, since 0 ≤ 3.
     */
    public final boolean isPicListFeed(NewFeedBean feedBean) {
        boolean isPicListFeed = false;
        if (feedBean != null && feedBean.sourceFeed != null && feedBean.sourceFeed.stpl == 1) {
            boolean hasNoPictureProportion = false;
            if (feedBean.sourceFeed.picFeed != null && feedBean.sourceFeed.picFeed.pics != null) {
                boolean findHasNoPictureProportion = false;
                int size = feedBean.sourceFeed.picFeed.pics.size();
                // Stops at the first long or wide picture (BitmapSizeUtil).
                for (int i = 0; i < size; i++) {
                    MediaFileBean pic = feedBean.sourceFeed.picFeed.pics.get(i);
                    if (BitmapSizeUtil.isLongImage(pic.getWidth(), pic.getHeight()) || BitmapSizeUtil.isWideImage(pic.getWidth(), pic.getHeight())) {
                        findHasNoPictureProportion = true;
                    }

                    if (findHasNoPictureProportion) {
                        hasNoPictureProportion = true;
                        break;
                    }
                }
                isPicListFeed = feedBean.sourceFeed.picFeed.pics.size() <= MAX_EXPAND_PICTURES && !hasNoPictureProportion;
            }
        }

        return isPicListFeed;
    }

    /**
     * When the feed is not a picture list, one load is counted for the view holder's own
     * completion. Otherwise a picture list is added below the item, with one load per picture.
     */
    public final void addFeedImages(AbsViewHolder viewHolder, ResultCallback3<View> onViewLoadedListener) {
        if (feedBean == null) return;
        //判断其内容不是图片列表的时候才走大图逻辑
        if (!isPicListFeed(feedBean)) {
            expectedLoads++;
            // Set before updateUI, so a completion raised while the UI is updated is still caught.
            viewHolder.setOnLoadCompleteListener(new SharePreparedCallback(viewHolder, onViewLoadedListener, this));
        }
        feedContainer.addView(feedView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewHolder.updateUI();
        // 添加九宫格 先添加一个viewgroup作为容器
        if (isPicListFeed(feedBean)) {
            if (feedView != null) {
                // The item's own content area is emptied, so the pictures appear only in the list
                // added below it.
                ViewGroup contentLayout = feedView.findViewById(R.id.feed_item_content);
                if (contentLayout != null)
                    contentLayout.removeAllViews();//先移除再添加
            }

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // With a null parent the layout params of the inflated root are not applied, and
            // addView gives the list LinearLayout defaults.
            View rootView = inflater.inflate(R.layout.feed_post_image_list, null, false);
            feedContainer.addView(rootView);

            ViewGroup picContainer = rootView.findViewById(R.id.root);
            // Counted once for all the pictures before any load starts. Two pictures add 2, and
            // the loop below starts two loads.
            expectedLoads += Math.min(MAX_EXPAND_PICTURES, feedBean.sourceFeed.picFeed.pics.size());
            for (int i = 0, imgCount = Math.min(MAX_EXPAND_PICTURES, feedBean.sourceFeed.picFeed.pics.size());
                 i < imgCount; i++) {
                MediaFileBean pic = feedBean.sourceFeed.picFeed.pics.get(i);
                // Expects picContainer to have at least imgCount children that are
                // HySignTypeImageView.
                HySignTypeImageView imageView = (HySignTypeImageView) picContainer.getChildAt(i);
                // Height follows the picture's ratio at the full width. A 1080×720 picture gives
                // ratio 1.5; a screen 1080 wide with 30 of padding on each side gives width 1020
                // and height 680. A zero height makes the ratio infinite and the height 0.
                float ratio = (float) pic.getWidth() / pic.getHeight();
                int width = DensityUtils.getScreenWidth(getContext()) - picContainer.getPaddingLeft() - picContainer.getPaddingRight();
                int height = (int) (width / ratio);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                imageView.setLayoutParams(layoutParams);

                String url = pic.bp;
                // A GIF with a non-empty rp loads rp instead of bp and shows the type icon with
                // type 1.
                if (pic.isGif() && !TextUtils.isEmpty(pic.rp)) {//gif用原图
                    imageView.setShowTypeIcon(true);
                    imageView.setType(1);
                    url = pic.rp;
                }

                ImageLoadUtils.loadImageFitCenterCompress(imageView, 0L, "", url, width, height, 0, false, createImageListener(onViewLoadedListener));
            }
        }
    }

    public final void hideFooter() {
        // Does nothing when there is no feed item, or the item has no footer.
        View footer = feedView == null ? null
                : feedView.findViewById(R.id.feed_item_footer);

        if(footer != null) {
            footer.setVisibility(GONE);
        }
    }

    public final void schedulePrepareLayout() {
        if (feedView != null) {
            // Posting to feedView runs prepareLayout later on the UI thread, after the current
            // bind has finished.
            feedView.post(() -> prepareLayout(this));
        }
    }

    /**
     * Strips the item down for sharing: it hides the hangings, follow button, source and rating
     * bar, keeps only the source user's name, and limits the text.
     */
    public static void prepareLayout(FeedShareView view) {
        View ivHangings = view.feedView == null ? null
                : view.feedView.findViewById(R.id.ivHangings);

        if(ivHangings != null) {
            ivHangings.setVisibility(GONE);
        }

        View careBtn = view.feedView == null ? null
                : view.feedView.findViewById(R.id.care_btn);

        if(careBtn != null) {
            careBtn.setVisibility(GONE);
        }

        View feedSource = view.feedView == null ? null
                : view.feedView.findViewById(R.id.feed_source);

        if(feedSource != null) {
            feedSource.setVisibility(GONE);
        }

        // Searches the whole share view, not only feedView.
        View ratingBar = view.findViewById(R.id.ratingBar);
        if(ratingBar != null) {
            ratingBar.setVisibility(GONE);
        }
        ViewGroup sourceUserLayout = view.feedView == null ? null
                : (ViewGroup) view.feedView.findViewById(R.id.source_user_layout);

        if(sourceUserLayout != null) {
            // Every child except feed_item_source_user is hidden, and that one is filled with the
            // user name from the stored feedBean.
            for(int i = 0, count = sourceUserLayout.getChildCount(); i < count; i++) {
                if(sourceUserLayout.getChildAt(i).getId() == R.id.feed_item_source_user) {
                    TextView userNameTv = view.feedView == null ? null
                            : (TextView) view.feedView.findViewById(R.id.feed_item_source_user);

                    if(userNameTv != null) {
                        userNameTv.setText(FeedBeanUtils.getUserName(view.feedBean));
                    }
                }
                else {
                    sourceUserLayout.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }

        HyExpandableTextView expandTv = view.feedView == null ? null
                : (HyExpandableTextView) view.feedView.findViewById(R.id.expand_tv);
        // Without original text the text view is left as it is.
        SpannableStringBuilder text = expandTv == null ? null : expandTv.getOriginText();

        if(text != null) {
            expandTv.setHasAnimation(false);//不使用动画

            expandTv.setMaxLines(view.MAX_TEXT_LINES);
            expandTv.setOpenSuffix(" ");//设置为空格
            expandTv.toggleOpenClose();
            expandTv.setMaxChars(view.MAX_TEXT_LENGTH);

            SpannableStringBuilder builder = expandTv.getOriginText();
            expandTv.setOriginalText(builder);
            // When the view is not expandable and the text is over 600 characters, it keeps the
            // first 600 and adds '…', so 750 characters become 601. toString() drops spans, so the
            // cut text is plain.
            if(!expandTv.expandable
                    && (builder != null ? builder.length() : 0) > view.MAX_TEXT_LENGTH) {
                char[] charsToAppend = new char[] {'…'};//截断之后加上省略号
                String str = new String(charsToAppend);
                String subStr = builder == null
                        ? null
                        : builder.subSequence(0, view.MAX_TEXT_LENGTH).toString();

                if(subStr == null) {
                    subStr = "";
                }

                SpannableStringBuilder builder1 = new SpannableStringBuilder();
                builder1.append(subStr);
                builder1.append(str);
                expandTv.setOriginalText(builder1);
            }
        }
    }

    public final void setTvExposure(NewFeedBean feedBean) {
        int exposureCount = FeedBeanUtils.getExposureCount(feedBean);
        String exposureShowCount = NumberFormats.formatWanInt(exposureCount);
        // A zero count hides the label. A non-zero count shows it.
        if (exposureCount == 0) {
            tvExposure.setVisibility(View.GONE);
        } else {
            tvExposure.setVisibility(View.VISIBLE);
            tvExposure.setText(exposureShowCount + " 浏览");
        }
    }

    /**
     * Same rule as setTvExposure: a zero count hides the label, and any other count shows the
     * formatted count followed by " 评论".
     */
    public final void setTvCommentCount(NewFeedBean feedBean) {

        int commentCount = FeedBeanUtils.getCommentCount(feedBean);
        String commentShowCount = NumberFormats.formatWanInt(commentCount);
        if (commentCount == 0) {
            tvContentCount.setVisibility(View.GONE);
        } else {
            tvContentCount.setVisibility(View.VISIBLE);
            tvContentCount.setText(commentShowCount + " 评论");
        }
    }

    /**
     * These static accessors let the callback classes read and write the card's state.
     * ShareImageListener uses getShareLayout.
     */
    public static final int getLoadedCount(FeedShareView view) {
        return view.loadedCount;
    }
    public static final View getShareLayout(FeedShareView view) {
        return view.shareLayout;
    }
    public static final int getExpectedLoads(FeedShareView view) {
        return view.expectedLoads;
    }

    public final NewFeedBean getFeedBean() {
        return this.feedBean;
    }

    public final View getFeedView() {
        return this.feedView;
    }

    public final int getMAX_EXPAND_PICTURES() {
        return this.MAX_EXPAND_PICTURES;
    }

    public final int getMAX_TEXT_LENGTH() {
        return this.MAX_TEXT_LENGTH;
    }

    public final int getMAX_TEXT_LINES() {
        return this.MAX_TEXT_LINES;
    }

    public final int getPadding() {
        return this.padding;
    }

    public final void setFeedBean(NewFeedBean feedBean) {
        this.feedBean = feedBean;
    }

    public final void setFeedView(View feedView) {
        this.feedView = feedView;
    }

    public final void setPadding(int padding) {
        this.padding = padding;
    }

    public final void inflateFeedItem(NewFeedBean feedBean,
                                      HotCommentRespBean hottestCommentBean,
                                      ResultCallback3<View> onViewLoadedListener) {
        // Set first, because addFeedImages returns early while feedBean is null and reads the
        // pictures from it.
        this.feedBean = feedBean;
        int viewType = FeedBeanUtils.getFeedViewType(feedBean);
        AbsViewHolder viewHolder = TimelineViewholderFactory.createViewHolder(LayoutInflater.from(getContext()),
                null, viewType, 0);

        viewHolder.setData(feedBean);
        // Must be set before addFeedImages adds it to the container, and before hideFooter and
        // schedulePrepareLayout look inside it.
        this.feedView = viewHolder.itemView;

        this.addFeedImages(viewHolder, onViewLoadedListener);
        this.hideFooter();
        this.schedulePrepareLayout();
    }

    /**
     * Writes the same count the shared callback compares with expectedLoads.
     */
    public static final void setLoadedCount(FeedShareView view, int count) {
        view.loadedCount = count;
    }
}
