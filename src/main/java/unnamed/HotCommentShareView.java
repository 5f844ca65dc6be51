/*
 * Builds a share card for a feed post and its hottest comment, then reports through a callback
 * once all of its asynchronous loads finish. The constructor inflates the layout, finds the child
 * views and creates the embedded feed view. bind() then fills the texts, counters, board tag and
 * circle label, and starts the loads. Completion compares loadedCount with requiredLoadCount, and
 * the two Glide listeners share both through static accessors. The embedded card and the avatar
 * make two loads, and a hot-comment photo raises the target to three; a failed load reports null
 * instead of the card.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.RequestListener;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.view.RankListActivity;
import hy.sohu.com.app.common.widget.OfficialMarkView;
import hy.sohu.com.app.feeddetail.bean.HotCommentRespBean;
import hy.sohu.com.app.sticker.bean.StickerBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewFeedLineBean;
import hy.sohu.com.app.timeline.bean.PicFeedBean;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

import java.util.List;
import java.util.Objects;

/**
 * 包含最热评论数据的分享卡片
 */
public final class HotCommentShareView extends FrameLayout {

    /**
     * Pixel height subtracted from the screen height in updateHotLayout when there is no hot
     * comment and the embed is not a forward card.
     */
    public final int QRCODE_HEIGHT = DensityUtils.dpToPx(getContext(), 148.5f);

    public NewFeedBean feedBean;
    public HotCommentRespBean hotBean;
    /**
     * Embedded feed content from inflateFeedContent. It is null when the factory has no view for
     * the type, and its type decides the max lines and the card height.
     */
    public View feedView;
    public HyAvatarView avatarView;
    public TextView userNameView;
    public EmojiTextView contentView;
    public FrameLayout feedContentLayout;
    public TextView exposureView;
    public TextView contentCountView;
    public TextView circleView;

    public ImageView hotFeedHintView;
    public TextView supportCountView;
    public EmojiTextView hotView;
    public ImageView hotCommentPhotoView;
    public ConstraintLayout hotContainer;

    public TextView timeView;
    public @Nullable OfficialMarkView officialMarkView;

    /**
     * Card width in pixels, set by callers through setMWidth before bind. bind passes it, minus
     * both side paddings, to the embedded card as its content width.
     */
    public int mWidth = 0;
    /**
     * Set to 19 dp only when inflateFeedContent gets a view, and used as the left and right
     * padding of the content container.
     */
    public int horizonPadding;

    /**
     * Successful loads so far. Written by bind's embedded-card callback and by both Glide
     * listeners through the static accessors.
     */
    public int loadedCount = 0;

    /**
     * Starts at 2 (embedded card and avatar). bind raises it to 3 before starting a hot-comment
     * photo load, so with a photo, completion fires on the third success.
     */
    public int requiredLoadCount = 2;

    /**
     * Set to true inside the delayed completion task, just before the callback gets the card.
     */
    public boolean loadCompleted = false;

    public HotCommentShareView(@NonNull Context context, @NonNull NewFeedBean feedBean, @NonNull HotCommentRespBean commentBean) {
        super(context);
        this.feedBean = feedBean;
        this.hotBean = commentBean;
        // init runs after both beans are assigned because inflateFeedContent reads feedBean.
        init();
    }

    public final void init() {
        // Inflates into this view itself, so bindViews can find the children by id on this view.
        inflate(getContext(), R.layout.feed_content_share_layout, this);
        bindViews();
        this.feedView = inflateFeedContent(feedBean);
    }

    /**
     * Call once after construction, with mWidth and this view's layout params already set. It
     * fills every text and starts the counted loads. The callback gets this view when loadedCount
     * reaches requiredLoadCount, and null on each failed load.
     */
    public final void bind(@NonNull ResultCallback3<View> callback) {
        setTvExposure(feedBean);

        // Without a hottest comment the hot section is hidden and the comment count is left unset.
        if (hotBean.getHottestComment() != null) {
            setTvCommentCount(feedBean);

            if (hotContainer != null) {
                hotContainer.setVisibility(View.VISIBLE);
            }

            if (supportCountView != null) {
                // Shows the like count followed by a fixed label.
                supportCountView.setText((hotBean.getHottestComment() != null ? String.valueOf(hotBean.getHottestComment().likeCount) : null) + " 点赞");
            }

            CharSequence commentSpan = hotBean.getHottestComment() != null ? hotBean.getHottestComment().generateCommentContent(0) : null;
            // Empty or missing comment text hides only the text row. The sticker and photo
            // handling below still runs.
            if (commentSpan == null || commentSpan.length() == 0) {
                if (hotView != null) {
                    hotView.setVisibility(View.GONE);
                }
            } else {
                if (hotView != null) {
                    hotView.setVisibility(View.VISIBLE);
                }
                if (hotView != null) {
                    hotView.setText(commentSpan);
                }
            }

            StickerBean stickerBean = hotBean.getHottestComment() != null ? hotBean.getHottestComment().stickerFeed : null;


            // These defaults mean no media: width or height 0 hides the photo view below.
            String url = "";
            int width = 0;
            int height = 0;
            boolean isGif = false;

            if (stickerBean != null && stickerBean.getUrl() != null && stickerBean.getUrl().length() > 0) {
                url = stickerBean.getUrl();
                width = stickerBean.getW();
                height = stickerBean.getH();
                isGif = stickerBean.isGif();
            }

            // The picture attachment is read after the sticker, so when both exist the first
            // picture replaces the sticker's url, size and GIF flag.
            PicFeedBean picContentBean = hotBean.getHottestComment() != null ? hotBean.getHottestComment().picFeed : null;

            if (picContentBean != null && CollectionUtils2.isNotEmpty(picContentBean.pics) && picContentBean.pics.get(0) != null) {
                url = picContentBean.pics.get(0).tp;
                width = picContentBean.pics.get(0).bw;
                height = picContentBean.pics.get(0).bh;
                isGif = picContentBean.pics.get(0).isGif();
            }

            // A zero on either axis hides the photo and no load starts. For example, a sticker
            // with w=120 and h=0 is skipped, and requiredLoadCount stays 2.
            if (width == 0 || height == 0) {
                if (hotCommentPhotoView != null) {
                    hotCommentPhotoView.setVisibility(View.GONE);
                }
            } else {
                // Raised before the load starts, so any listener callback already compares against
                // 3.
                requiredLoadCount = 3;
                // GIFs go through the GIF loader; other images use the plain loader.
                if (isGif) {
                    ImageLoadUtils.loadGifWithListener(hotCommentPhotoView, url, createImageListener(callback));
                } else {
                    ImageLoadUtils.loadImageWithListener(hotCommentPhotoView, url, createImageListener(callback));
                }
            }

        } else {
            if (hotContainer != null) {
                hotContainer.setVisibility(View.GONE);
            }
        }

        // Sets the bottom constraints and the card height from hotBean and feedView. It needs
        // layout params on this view and on the exposure, count and circle views.
        updateHotLayout();

        // Limits the post text lines according to the embedded card type.
        applyMaxLines();

        SpannableStringBuilder sb = new SpannableStringBuilder();
        SpannableStringBuilder stylizedContent = getLinkSb();

        // The board tag goes in front of the post text when buildBoardSpan returns one.
        SpannableStringBuilder boardSb = buildBoardSpan(feedBean);

        if (boardSb != null) {
            sb.append(boardSb);
        }
        sb.append(stylizedContent);

        // A source template value of 15 hides the text row even when there is text.
        if ((sb.length() == 0) || feedBean.sourceFeed.stpl == 15) {
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
        } else {
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }
            if (contentView != null) {
                contentView.setText(sb);
            }
        }


        if (userNameView != null) {
            userNameView.setText(FeedBeanUtils.getUserName(feedBean));
        }
        if (officialMarkView != null) {
            officialMarkView.setData(FeedBeanUtils.getOfficialMark(feedBean), true);
        }

        if (timeView != null) {
            timeView.setText(TimeUtils.formatTodayYesterdayTime(FeedBeanUtils.getPostTime(feedBean)));
        }

        // Posted so that the label width is computed from measured sizes after a layout pass.
        post(() -> updateCircleLabel(this));

        // Only a ShareCardView2 embed reports its own load. Any other embed, or none, counts as
        // loaded at once in the else branch.
        if (feedView != null && feedView instanceof ShareCardView2) {
            ((ShareCardView2) feedView).setContentWidth(mWidth - horizonPadding * 2);
            ((ShareCardView2) feedView).bindFeed(feedBean, new ResultCallback3<View>() {
                @Override
                public void onResult(View result) {
                    handleLoaded(result);
                }

                // A non-null view counts as one success and can trigger completion with the same
                // 50 ms delay the listeners use. A null view sends the failure straight to the
                // caller.
                public void handleLoaded(@Nullable View view) {
                    if (view != null) {
                        loadedCount++;
                        if (loadedCount == requiredLoadCount) {
                            postDelayed(() -> {
                                setLoadCompleted(true);
                                callback.onResult(HotCommentShareView.this);
                            }, 50);
                        }
                    } else {
                        callback.onResult(null);
                    }
                }

                @Override
                public void onCancel() {
                    // Cancellation defers to the interface's default and does not change the
                    // counter.
                    ResultCallback3.super.onCancel();
                }
            });
        } else {
            // Counts the embedded content as loaded right away, so the target count can still be
            // reached.
            loadedCount++;
        }

        // Started after requiredLoadCount has reached its final value, so this listener compares
        // against the correct target.
        ImageLoadUtils.loadImageWithListenerDefault(avatarView, FeedBeanUtils.getAvatar(feedBean), new AvatarLoadListener(callback, this));
    }

    public final void bindViews() {
        // findViewById returns null for an id absent from the layout, which is why most uses below
        // check for null.
        avatarView = findViewById(R.id.avatar);
        userNameView = findViewById(R.id.user_name);
        contentView = findViewById(R.id.content_tv);
        feedContentLayout = findViewById(R.id.feed_content);
        exposureView = findViewById(R.id.tv_exposure);
        contentCountView = findViewById(R.id.tv_content_count);
        circleView = findViewById(R.id.feed_item_circle);

        hotFeedHintView = findViewById(R.id.iv_hot_feed_hint);
        supportCountView = findViewById(R.id.tv_support_count);
        hotView = findViewById(R.id.tv_hot);
        hotCommentPhotoView = findViewById(R.id.iv_hot_comment_photo);

        hotContainer = findViewById(R.id.cl_hot_container);

        timeView = findViewById(R.id.tv_time);
        officialMarkView = findViewById(R.id.official_mark_view);
    }

    /**
     * Returns a board tag only when the post has a board id, a board list exists, the circle's
     * selected board has an empty id, and the context is not RankListActivity. The tag's name
     * comes from the matching boardList entry.
     */
    public final @Nullable SpannableStringBuilder buildBoardSpan(@NonNull NewFeedBean feedBean) {
        if (TextUtils.isEmpty(feedBean.sourceFeed.getBoardId()) || feedBean.boardList == null) {
            return null;
        }
        if (feedBean.sourceFeed == null || feedBean.sourceFeed.circle == null || feedBean.sourceFeed.circle.getSelectedBoard() == null) {
            return null;
        }
        if (getContext() instanceof RankListActivity) {
            return null;
        }
        String boardId = feedBean.sourceFeed.getBoardId();
        // A non-empty selected board id suppresses the tag.
        if (!feedBean.sourceFeed.circle.getSelectedBoard().boardId.isEmpty()) {
            return null;
        }
        String boardName = "";
        if (feedBean.boardList != null && !feedBean.boardList.isEmpty()) {
            // The loop does not stop at the first match, so with duplicate ids the name of the
            // last matching entry is used.
            for (int boardIndex = 0, boardCount = feedBean.boardList.size(); boardIndex < boardCount; boardIndex++) {
                if (!TextUtils.isEmpty(feedBean.sourceFeed != null ? feedBean.sourceFeed.getBoardId() : null)) {
                    if (Objects.equals(feedBean.boardList.get(boardIndex).boardId, feedBean.sourceFeed != null ? feedBean.sourceFeed.getBoardId() : null)) {
                        boardName = feedBean.boardList.get(boardIndex).boardName;
                    }
                }
            }
        }
        // If no entry matched, boardName stays empty and buildBoardTag returns null.
        return buildBoardTag(boardId, boardName, R.drawable.ic_partition_normal);
    }

    /**
     * Original posts use their own content with mentions and anchor indices. Reposts render the
     * repost chain with the given mention and link colors. Tag spans are then applied with sizes
     * of 20 dp and 1.5 dp.
     */
    public final @NonNull SpannableStringBuilder getLinkSb() {
        SpannableStringBuilder stylizedContent = FeedBeanUtils.isSourceTpl(feedBean) ?
                TextFormatUtils.buildTextWithLinksFlag(feedBean.sourceFeed.content, feedBean.sourceFeed.at, feedBean.sourceFeed.anchorIndices, false) :
                TextFormatUtils.buildRepostChainWithFlag(feedBean.linkContent, FeedBeanUtils.isRepostOfSelf(feedBean),
                        1000,
                        R.color.sharecard_at_orange,
                        R.color.Blu_1, false);
        return TagTextUtil.applyTagSpans(HyApp.getAppContext(), stylizedContent, DensityUtils.dpToPx(HyApp.getAppContext(), 20), DensityUtils.dpToPx(HyApp.getAppContext(), 1.5f));
    }

    public final @Nullable SpannableStringBuilder buildBoardTag(@NonNull String boardId, @NonNull String boardName, int icon) {
        // An empty name or an empty id produces no tag.
        if (boardName.length() <= 0 || boardId.length() <= 0) {
            return null;
        }
        RoundedTagSpan2.StyleConfig style = new RoundedTagSpan2.StyleConfig();

        style.setBackgroundColor("#1A3BC2F9");
        // Each size converts dp to pixels with the display metrics and truncates to int. For
        // example, 12 dp at density 2.0 gives 24 px.
        style.setCornerRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
        style.setIconRes(icon);
        style.setIconSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics()));
        // Icon padding equals the icon size, 13 dp.
        style.setIconPadding(style.getIconSize());
        style.setTextColor("#3BC2F9");
        style.setText(boardName);
        style.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics()));

        // 内边距
        style.setPaddingStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics()));
        // End padding copies start padding (7 dp). Top padding and bottom margin are both 4 dp.
        style.setPaddingEnd(style.getPaddingStart());
        style.setPaddingTop((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        style.setMarginBottom(style.getPaddingTop());

        style.setTextGap(style.getPaddingTop()); // 图标与文字间距

        // 外边距
        style.setMarginTop((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));


        Context context = getContext();
        Objects.requireNonNull(context);
        RoundedTagSpan2 span = new RoundedTagSpan2(context, style);
        // The rounded tag is drawn over characters 2–3 of this text, and the link span covers the
        // whole string, spaces included.
        SpannableStringBuilder boardSb = new SpannableStringBuilder("  23   ");
        boardSb.setSpan(span, 2, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        boardSb.setSpan(new LinkSpan3(boardId, boardName), 0, boardSb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return boardSb;
    }

    /**
     * Reads measured widths, so it runs from a post in bind. The label's max width is the card
     * width minus the comment-count and exposure widths minus 58 dp; for example, 1080 − 200 − 180
     * − 116 (58 dp at 2.0) = 584 px. It then shows the circle name with a resource suffix, or
     * hides the label.
     */
    public static void updateCircleLabel(HotCommentShareView view) {
        ViewGroup.LayoutParams layoutParams = view.circleView.getLayoutParams();
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) layoutParams;
        layoutParams1.matchConstraintMaxWidth = view.getMeasuredWidth() - view.contentCountView.getMeasuredWidth()
                - view.exposureView.getMeasuredWidth() - DensityUtils.dpToPx(view.getContext(), 58);
        // Original posts take the circle from sourceFeed. Reposts take it from the first
        // linkContent entry, if there is one.
        if (FeedBeanUtils.isSourceTpl(view.feedBean)) {
            if (view.feedBean.sourceFeed.circle != null) {
                if (view.circleView != null) {
                    view.circleView.setVisibility(View.VISIBLE);
                }
                if (view.circleView != null) {
                    view.circleView.setText(view.feedBean.sourceFeed.circle.getCircleName() + StringUtil2.getStringRes(R.string.ic_quanzi_1));
                }
            } else {
                if (view.circleView != null) {
                    view.circleView.setVisibility(View.GONE);
                }
            }
        } else {
            List<NewFeedLineBean> linkContent = view.feedBean.linkContent;
            NewFeedLineBean firstLine = linkContent != null ? CollectionsKt.getOrNull(linkContent, 0) : null;
            CircleBean circleBean = firstLine != null ? firstLine.circle : null;
            if (circleBean != null) {
                if (view.circleView != null) {
                    view.circleView.setVisibility(View.VISIBLE);
                }
                if (view.circleView != null) {
                    view.circleView.setText(circleBean.getCircleName() + StringUtil2.getStringRes(R.string.ic_quanzi_1));
                }
            } else {
                if (view.circleView != null) {
                    view.circleView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Used for the child of a forwarded card. Link, video (ShareCardView) and music cards get 2
     * lines, an image grid 2 with pictures and 4 without, text 1, and anything else 4.
     */
    public final int maxLinesForView(View view) {
        int maxLines = 4;
        if (view instanceof ShareLinkCardView || view instanceof ShareCardView || view instanceof ShareMusicCardView) {
            maxLines = 2;
        } else if (view instanceof ShareCardView) {
            maxLines = 3;
        } else if (view instanceof ShareImageGridView) {
            maxLines = hasPics(feedBean) ? 2 : 4;
        } else if (view instanceof ShareTextCardView) {
            maxLines = 1;
        }
        return maxLines;
    }

    /**
     * Uses the same table as maxLinesForView for the top-level embed, and also gives vote cards 2
     * lines. A forward card uses its child's value, so a forwarded image grid whose source has no
     * pictures gets 4. Pictures are always checked on this card's feedBean.
     */
    public final int maxLinesForFeedView(ShareCardView2 te) {
        int maxLines = 4;
        if (te instanceof ShareLinkCardView || te instanceof ShareCardView || te instanceof ShareMusicCardView || te instanceof ShareVoteCardView) {
            maxLines = 2;
        } else if (te instanceof ShareCardView) {
            maxLines = 3;
        } else if (te instanceof ShareImageGridView) {
            if (hasPics(feedBean)) {
                maxLines = 2;
                Logger2.log("ShareCard", "getMaxLinesForFeedView1:");
            } else {
                maxLines = 4;
                Logger2.log("ShareCard", "getMaxLinesForFeedView2:");
            }
        } else if (te instanceof ShareTextCardView) {
            maxLines = 1;
        } else if (te instanceof ForwardShareCardView) {
            maxLines = maxLinesForView(((ForwardShareCardView) te).getChildView());
        }

        return maxLines;
    }

    /**
     * True only when the source post has a non-empty picture list. A null anywhere along the chain
     * gives false.
     */
    public final boolean hasPics(@Nullable NewFeedBean bean) {
        if (bean != null && bean.sourceFeed != null && bean.sourceFeed.picFeed != null && bean.sourceFeed.picFeed.pics != null) {
            return !bean.sourceFeed.picFeed.pics.isEmpty();
        }

        return false;
    }

    /**
     * Uses 4 lines when there is no ShareCardView2 embed.
     */
    public final void applyMaxLines() {
        int maxLines = 4;
        if (feedView != null && feedView instanceof ShareCardView2) {
            maxLines = maxLinesForFeedView((ShareCardView2) feedView);
        }
        if (contentView != null) {
            contentView.setMaxLines(maxLines);
        }
    }

    /**
     * With a hot comment, the exposure, count and circle views sit above the hot container and the
     * card wraps its content. Without one, they align to the bottom of cl_content. The card then
     * wraps for a forward embed, or else fills the screen height minus QRCODE_HEIGHT.
     */
    public final void updateHotLayout() {
        if (hotBean.getHottestComment() != null) {
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
            getLayoutParams().height = -2;
            ViewGroup.LayoutParams layoutParams = exposureView.getLayoutParams();
            ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) layoutParams;
            layoutParams1.bottomToTop = R.id.cl_hot_container;

            layoutParams = contentCountView.getLayoutParams();
            layoutParams1 = (ConstraintLayout.LayoutParams) layoutParams;
            layoutParams1.bottomToTop = R.id.cl_hot_container;

            layoutParams = circleView.getLayoutParams();
            layoutParams1 = (ConstraintLayout.LayoutParams) layoutParams;
            layoutParams1.bottomToTop = R.id.cl_hot_container;
        } else {
            ViewGroup.LayoutParams layoutParams = exposureView.getLayoutParams();
            ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) layoutParams;
            layoutParams1.bottomToBottom = R.id.cl_content;

            layoutParams = contentCountView.getLayoutParams();
            layoutParams1 = (ConstraintLayout.LayoutParams) layoutParams;
            layoutParams1.bottomToBottom = R.id.cl_content;

            layoutParams = circleView.getLayoutParams();
            layoutParams1 = (ConstraintLayout.LayoutParams) layoutParams;
            layoutParams1.bottomToBottom = R.id.cl_content;

            if (feedView != null && feedView instanceof ForwardShareCardView) {
                getLayoutParams().height = -2;
            } else {
                // Example: a 2340 px screen at density 2.0 loses 297 px (148.5 dp), giving a
                // height of 2043 px.
                getLayoutParams().height = DensityUtils.getScreenHeight(getContext()) - QRCODE_HEIGHT;
            }
        }
    }

    /**
     * Clears the container and asks FeedViewFactory for a view for the feed's view type. It
     * returns null when there is none, in which case horizonPadding keeps its previous value.
     */
    public final View inflateFeedContent(NewFeedBean newFeedBean) {
        if (feedContentLayout != null) {
            feedContentLayout.removeAllViews();
        }

        int feedViewType = FeedBeanUtils.getFeedViewType(newFeedBean);
        FeedViewFactory.Companion companion = FeedViewFactory.Companion;
        Context context = getContext();
        Objects.requireNonNull(context);

        View itemView = companion.createItemView(context, feedViewType);
        if (itemView != null) {
            horizonPadding = hy.sohu.com.comm_lib.utils.DensityUtils.dpToPx(getContext(), 19);
            if (feedContentLayout != null) {
                feedContentLayout.setPadding(horizonPadding, 0, horizonPadding, 0);
            }

            if (feedContentLayout != null) {
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                feedContentLayout.addView(itemView, -1, -2);
            }
        }

        return itemView;
    }

    /**
     * Zero hides the comment count. Otherwise the count is shown with a label, and if the exposure
     * view is hidden the count gets a 19 dp left margin.
     */
    public final void setTvCommentCount(NewFeedBean feedBean) {
        int commentCount = FeedBeanUtils.getCommentCount(feedBean);
        String countText = NumberFormats.formatWanInt(commentCount);
        if (commentCount == 0) {
            if (contentCountView != null) {
                contentCountView.setVisibility(View.GONE);
            }
        } else {
            if (contentCountView != null) {
                contentCountView.setText(countText + " 评论");
            }

            // Exposure visibility is set by setTvExposure, which bind calls first. Reversing that
            // order would miss this margin change.
            if (exposureView != null && exposureView.getVisibility() == View.GONE) {
                ViewGroup.LayoutParams layoutParams = null;
                if (contentCountView != null) {
                    layoutParams = contentCountView.getLayoutParams();
                }

                layoutParams.getClass();

                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = DensityUtils.dpToPx(getContext(), 19);
            }

        }
    }

    /**
     * Zero hides the exposure view. Otherwise the formatted count is shown with a label.
     */
    public final void setTvExposure(NewFeedBean feedBean) {
        int exposureCount = FeedBeanUtils.getExposureCount(feedBean);
        String format = NumberFormats.formatWanInt(exposureCount);
        if (exposureCount == 0) {
            if (exposureView != null) {
                exposureView.setVisibility(View.GONE);
            }
        } else {
            if (exposureView != null) {
                exposureView.setText(format + " 浏览");
            }
        }
    }

    /**
     * Each call creates a new photo listener tied to this card and the given callback.
     */
    public final @NonNull RequestListener createImageListener(@NonNull ResultCallback3<View> callback) {
        return new HotCommentImageListener(callback, this);
    }

    public final @NonNull NewFeedBean getFeedBean() {
        return this.feedBean;
    }

    public final void setFeedBean(@NonNull NewFeedBean feedBean) {
        this.feedBean = feedBean;
    }

    public final @NonNull HotCommentRespBean getHotBean() {
        return this.hotBean;
    }

    public final void setHotBean(@NonNull HotCommentRespBean hotBean) {
        this.hotBean = hotBean;
    }

    public final View getFeedView() {
        return this.feedView;
    }

    public final void setFeedView(View feedView) {
        this.feedView = feedView;
    }

    public final int getHorizonPadding() {
        return this.horizonPadding;
    }

    public final void setHorizonPadding(int horizonPadding) {
        this.horizonPadding = horizonPadding;
    }

    public final boolean getLoadCompleted() {
        return this.loadCompleted;
    }

    public final void setLoadCompleted(boolean loadCompleted) {
        this.loadCompleted = loadCompleted;
    }

    public final int getMWidth() {
        return this.mWidth;
    }

    public final void setMWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public final int getQRCODE_HEIGHT() {
        return this.QRCODE_HEIGHT;
    }

    /**
     * These static accessors let AvatarLoadListener and HotCommentImageListener read and update
     * the shared counter.
     */
    public static final int getLoadedCount(HotCommentShareView view) {
        return view.loadedCount;
    }

    public static final int getRequiredLoadCount(HotCommentShareView view) {
        return view.requiredLoadCount;
    }

    /**
     * Stores the value as given. The listeners pass the previous count plus one.
     */
    public static final void setLoadedCount(HotCommentShareView view, int count) {
        view.loadedCount = count;
    }
}
