/*
 * Binds one comment (mData) into a list row: avatar, name, time with optional region, collapsible
 * text with tappable spans, a voice clip, one picture or sticker, a like button driven by a Lottie
 * animation, and a pinned tag. updateUI runs the full bind sequence on every rebind, while
 * updatePartUI refreshes only the like state or the voice view. Profile navigation reads feedBean,
 * which setFeedBean supplies; both profile methods return early while it is null. Both view models
 * come from the hosting activity, so the context must be a FragmentActivity. Long presses post a
 * CommentReplyAnchor on RxBus with the last touch position.
 */
package unnamed;

import hy.sohu.com.app.feeddetail.view.widgets.CommentVoiceStyle;

import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import hy.sohu.com.app.feeddetail.view.comment.utils.CommentHighlightUtils;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.animation.AnimatorSet;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.media_prew.option_prew.MediaOptionMapper;
import hy.sohu.com.app.common.media_prew.option_prew.PrewMediaOptions;
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder;
import hy.sohu.com.app.common.widget.HyExpandableTextView;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity;
import hy.sohu.com.app.feeddetail.view.widgets.CommentListVoiceView;
import hy.sohu.com.app.feeddetail.view.widgets.CommentNameView;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.PicFeedBean;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;

import java.util.List;
import java.util.Objects;

/**
 * 单条评论View
 */
public final class CommentViewHolder extends BaseRecycleViewHolder<CommentReplyBean> {

    /**
     * Set through setFeedBean; while null, both profile methods do nothing, and the value is still
     * passed as is to the name, voice and like calls.
     */
    public NewFeedBean feedBean;
    /**
     * Highlight animation started by updateUI and cancelled at the start of the next updateUI, so
     * a recycled row does not keep animating the previous comment's highlight.
     */
    public AnimatorSet likeAnimator;

    /**
     * Raw screen coordinates of the latest touch on the row, written by the touch listener in
     * bindItemListeners and read by its long-click listener, since a long-click callback receives
     * no coordinates.
     */
    public float touchRawX;
    public float touchRawY;

    public HyAvatarView ivAvatar;
    public ImageView iv_school_identity;
    public ConstraintLayout clAvatar;
    public CommentNameView tvUserName;
    public TextView tvCreateTime;
    public HyExpandableTextView tvContent;
    public CommentListVoiceView commentListVoice;
    public HyRoundedImageView ivPhoto;
    public TextView tvLongTag;
    public RelativeLayout rlPhotoContainer;
    public LinearLayout llContainer;
    public LinearLayout llCommentItem;
    public ConstraintLayout ctlLike;
    public LottieAnimationView lottieView;
    public TextView tvLikeCount;
    public TextView tvTopComment;

    /**
     * Both view models are scoped to the activity, so every row in that activity shares the same
     * instances.
     */
    public CommentViewModel commentViewModel;
    public CircleViewModel circleViewModel;

    public CommentViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        super(inflater, parent, R.layout.item_feed_comment);
        // This cast throws ClassCastException when the context is not a FragmentActivity.
        commentViewModel = new ViewModelProvider(((FragmentActivity) mContext)).get(CommentViewModel.class);
        circleViewModel = new ViewModelProvider(((FragmentActivity) mContext)).get(CircleViewModel.class);

        // The animation file is set once per holder; later binds only change its speed and
        // progress.
        lottieView.setAnimation("lottie/like/btn_good_comment.json");
        lottieView.addAnimatorListener(new NoOpAnimatorListener());
    }

    /**
     * The avatar click goes through openProfileWithCheck; requireNonNull throws
     * NullPointerException at click time if the id or name is null.
     */
    public final void bindAvatar() {
        GlideUtils.loadAvatar(ivAvatar, mData.avatar);
        ivAvatar.setOnClickListener(new ClickListenerWrapper(v -> {
            Objects.requireNonNull(mData.userId);
            Objects.requireNonNull(mData.userName);
            openProfileWithCheck(mData.userId, mData.userName);
        }));
    }

    public final void bindUserName() {
        tvUserName.bind(mData, feedBean);
        // A name click checks circle membership first, then calls openProfile, which does not look
        // at the anonymous flag.
        tvUserName.setNameClickListener(new NameClickListener() {
            @Override
            public void onNameClick(@NonNull String userId, @NonNull String userName) {
                if (checkJoinCircle()) {
                    openProfile(userId, userName);
                }
            }
        });
        // The school badge is toggled only inside FeedDetailActivity; in other hosts it keeps
        // whatever visibility the layout or an earlier bind left.
        if (mContext instanceof FeedDetailActivity) {
            if (mData.schoolIdentAuthed) {
                iv_school_identity.setVisibility(View.VISIBLE);
            } else {
                iv_school_identity.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Produces the address opened when a LinkSpan2 is tapped, starting from the span's label.
     */
    public final String buildSpanUrl(LinkSpan2 linkSpan) {
        StringBuilder sb = new StringBuilder(linkSpan.getLabel());
        // Tracking parameters are only appended when the start equals 7, after "?" when the label
        // has no query. For example, label "L?a=1" and url "c" give
        // "L?a=1&sourcePage=14&sourceClick=44&circleName=c", with the name encoded.
        if (linkSpan.getStart() == 7) {
            String circleName = linkSpan.getUrl();
            sb.append(linkSpan.getLabel().contains("?") ? "&" : "?");
            sb.append("sourcePage=14&sourceClick=44");
            sb.append("&circleName=" + Uri.encode(circleName));
        }
        return sb.toString();
    }

    public final void openProfile(String userId, String userName) {
        if (feedBean == null) {
            return;
        }
        // The circle argument is name and id joined by an underscore; for example, circle "A" with
        // id "9" gives "A_9".
        ActivityModel.toProfileActivity(mContext, 14, userId, userName, "", "", feedBean.getCircleName() + "_" + feedBean.getCircleId(), SdkConfig.getMode(), SdkConfig.getToken());
    }

    /**
     * Anonymous comments never open a profile; otherwise the circle check must pass before
     * navigating.
     */
    public final void openProfileWithCheck(String userId, String userName) {
        if (feedBean == null || mData.anonymous) {
            return;
        }
        if (checkJoinCircle()) {
            ActivityModel.toProfileActivity(mContext, 14, userId, userName, "", "", feedBean != null ? feedBean.getCircleName() + "_" + feedBean.getCircleId() : "", SdkConfig.getMode(), SdkConfig.getToken());
        }
    }

    /**
     * Returns false and shows the join dialog only when all four hold: the feed is secondhand, it
     * is not public bilateral, the comment author is not the current user, and circle data has
     * loaded. While circle data is still null the method returns true, so navigation goes ahead.
     */
    public final boolean checkJoinCircle() {
        if (FeedBeanUtils.isSecondhand(feedBean) && !FeedBeanUtils.isPublicBilateral(feedBean)
                && !UserManager2.getInstance().isCurrentUser(mData.userId) && circleViewModel.getCircleData().getValue() != null) {
            DialogHelper2.showTwoButtonDialog((FragmentActivity) mContext, StringUtil2.getStringRes(R.string.circle_second_hand_join_circle_user),
                    StringUtil2.getStringRes(R.string.cancel),
                    StringUtil2.getStringRes(R.string.join_circle), new BaseDialogFragment.DialogListener() {
                        @Override
                        public void onConfirm(@NonNull BaseDialogFragment dialog) {
                            // The circle data is read again at tap time, so confirming uses the
                            // latest value rather than the one seen when the dialog opened.
                            getCircleViewModel().onJoinLimitClick(mContext, getCircleViewModel().getCircleData().getValue(), 83);
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(@NonNull BaseDialogFragment dialog) {
                            dialog.dismiss();
                        }
                    });
            return false;
        }

        return true;
    }

    public final CircleViewModel getCircleViewModel() {
        return circleViewModel;
    }

    public final void bindCreateTime() {
        if (TextUtils.isEmpty(mData.sourceRegion)) {
            tvCreateTime.setText(TimeUtils.getRelativeTime(mData.timeId));
        } else {
            // The format string receives the relative time first and the region second.
            tvCreateTime.setText(String.format(StringUtil2.getStringRes(R.string.ip_location_dot),
                    TimeUtils.getRelativeTime(mData.timeId), mData.sourceRegion));
        }
    }

    public final void bindContent() {
        bindVoice();
        // Estimated text width is the screen minus 2×14dp minus 3×10dp; at density 3 on a 1080px
        // screen that is 1080 − 84 − 90 = 906px, which feeds the chars-per-line estimate used to
        // build the content.
        int width = DensityUtils.getScreenWidth(mContext) - 2 * DensityUtils.dp2px(mContext, 14) - 3 * DensityUtils.dp2px(mContext, 10);
        CharSequence content = mData.generateCommentContent(TextFormatUtils.calcCharsPerLine(tvContent, width));
        // Empty content hides the view and returns before the listeners are set, so listeners from
        // an earlier bind stay on the hidden view.
        if (content.length() == 0) {
            tvContent.setText("");
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            // Deleted comments are drawn grey at 12dip; every other comment is drawn darker at
            // 14dip, so both branches must stay to reset a recycled row.
            if (mData.isCommentDeleted()) {
                tvContent.setTextColor(Color.parseColor("#929292"));
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            } else {
                tvContent.setTextColor(Color.parseColor("#454545"));
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llContainer.getLayoutParams();
            int screenWidth = DensityUtils.getScreenWidth(mContext);
            int aroundPadding = layoutParams.leftMargin + layoutParams.rightMargin + DensityUtils.dp2px(mContext, 28);
            // The collapse width is the screen width minus the container's side margins, 28dp, the
            // avatar width and the like animation width.
            tvContent.setInitWidth(screenWidth - (aroundPadding + ivAvatar.getLayoutParams().width + lottieView.getLayoutParams().width));
            tvContent.setMaxLines(5);
            tvContent.setCloseSuffix("");
            tvContent.setOriginalText(content);
            // Tapped spans are dispatched by type: LinkSpan opens the user's profile without the
            // circle check, and LinkSpan2 opens a web page at the address from buildSpanUrl.
            SpanTouchListener spanTouchListener = new SpanTouchListener(span -> {
                if (span instanceof LinkSpan) {
                    LinkSpan linkSpan = (LinkSpan) span;
                    openProfile(Objects.requireNonNull(linkSpan.id), Objects.requireNonNull(linkSpan.name));
                } else if (span instanceof LinkSpan2) {
                    String url = buildSpanUrl((LinkSpan2) span);
                    WebPageLauncher.openUrl(mContext, url);
                }
            }, true);
            tvContent.setOnTouchListener(spanTouchListener);
            // A tap on plain text is forwarded as a click on the whole row.
            tvContent.setOnContentClickListener(v -> {
                itemView.performClick();
            });
            tvContent.setOnLongClickListener(v -> {
                // The anchor uses the down position recorded by the span listener, because this
                // view's own touches do not pass through the row's touch listener.
                RxBus.getInstance().post(new CommentReplyAnchor(tvContent, mData, spanTouchListener.getDownX(), spanTouchListener.getDownY()));
                return false;
            });
        }
    }

    public final void bindItemListeners() {
        // Returning false only records the position without consuming the event, so click and
        // long-click still fire.
        itemView.setOnTouchListener((v, event) -> {
            touchRawX = event.getRawX();
            touchRawY = event.getRawY();
            return false;
        });

        itemView.setOnLongClickListener(v -> {
            // Returning false leaves the long press unconsumed.
            RxBus.getInstance().post(new CommentReplyAnchor(itemView, mData, touchRawX, touchRawY));
            return false;
        });
    }

    public final void bindLikeButton() {
        // Enlarges the like button's touch area by 10dp on every side.
        ViewTransitionUtils.expandTouchAreaLater(ctlLike, DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 10), DensityUtils.dp2px(mContext, 10));
        ctlLike.setOnClickListener(new ClickListenerWrapper(v -> {
            // The toggle updates the model and label at once, before the request: for example,
            // liked with count 5 becomes unliked with 4 and sends 2; the reverse sends 1.
            if (mData.liked) {
                mData.liked = false;
                mData.likeCount--;
                // Passing true updates only the count text and leaves the animation progress to
                // playAnimation.
                updateLikeState(true);
                commentViewModel.likeComment(FeedBeanUtils.resolveFeedId(feedBean), mData.commentId, 2);
                // A negative speed plays the animation backward toward its unliked frame.
                lottieView.setSpeed(-1.0f);
            } else {
                mData.liked = true;
                mData.likeCount++;
                updateLikeState(true);
                commentViewModel.likeComment(FeedBeanUtils.resolveFeedId(feedBean), mData.commentId, 1);
                lottieView.setSpeed(1.0f);
            }
            lottieView.playAnimation();
        }));
    }

    /**
     * Voice comments bind their id, voice data and style; other comments bind an empty id and null
     * to clear the view.
     */
    public final void bindVoice() {
        if (mData.isVoiceComment()) {
            commentListVoice.bind(mData.commentId, mData.voiceFeed, CommentVoiceStyle.COMMENT, feedBean);
        } else {
            commentListVoice.bind("", null);
        }
    }

    // 设置为大间距
    public final void applyLargePadding() {
        // Only the bottom padding differs from the small variant: 17dp here against 10dp.
        llCommentItem.setPadding(DensityUtils.dp2px(mContext, 14), DensityUtils.dp2px(mContext, 14),
                DensityUtils.dp2px(mContext, 14), DensityUtils.dp2px(mContext, 17));
    }

    // 设置为小间距
    public final void applySmallPadding() {
        llCommentItem.setPadding(DensityUtils.dp2px(mContext, 14), DensityUtils.dp2px(mContext, 14),
                DensityUtils.dp2px(mContext, 14), DensityUtils.dp2px(mContext, 10));
    }

    public final void bindPhoto() {
        // A status of 0 hides the photo area with no further checks.
        if (mData.status == 0) {
            rlPhotoContainer.setVisibility(View.GONE);
            return;
        }

        String url = "";
        int bigWidth = 0, bigHeight = 0;
        boolean isGif = false;
        if (mData.stickerFeed != null && mData.stickerFeed.getUrl().length() > 0) {
            url = mData.stickerFeed.getUrl();
            bigWidth = mData.stickerFeed.getW();
            bigHeight = mData.stickerFeed.getH();
            isGif = mData.stickerFeed.isGif();
        }
        // When both a sticker and a picture exist, the picture wins because it is assigned second.
        if (mData.picFeed != null && CollectionUtils2.isNotEmpty(mData.picFeed.pics) && mData.picFeed.pics.get(0) != null) {
            url = mData.picFeed.pics.get(0).tp;
            bigWidth = mData.picFeed.pics.get(0).bw;
            bigHeight = mData.picFeed.pics.get(0).bh;
            isGif = mData.picFeed.pics.get(0).isGif();
        }

        // A zero width or height hides the photo area even when an address was found.
        if (bigWidth != 0 && bigHeight != 0) {
            rlPhotoContainer.setVisibility(View.VISIBLE);

            if (BitmapSizeUtil.isLongImage(bigWidth, bigHeight)) {
                tvLongTag.setVisibility(View.VISIBLE);
            } else {
                tvLongTag.setVisibility(View.GONE);
            }

            // GIFs load with a placeholder drawable; still pictures go through loadMediaInto, and
            // still stickers load with a corner radius of 4.
            if (isGif) {
                HyRoundedImageView hyRoundedImageView = ivPhoto;
                GlideUtils.loadGif(hyRoundedImageView, url,
                        mContext.getDrawable(R.drawable.shape_rect_bg_blk8));
            } else {
                if (mData.picFeed != null && CollectionUtils2.isNotEmpty(mData.picFeed.pics) && mData.picFeed.pics.get(0) != null) {
                    ViewTransitionUtils.loadMediaInto(ivPhoto, mData.picFeed.pics.get(0));
                } else {
                    GlideUtils.loadRoundedImage(ivPhoto, url, 4);
                }
            }
            ivPhoto.setOnClickListener(new ClickListenerWrapper(v -> {
                // 单图
                if (mData.stickerFeed != null && mData.stickerFeed.getUrl().length() > 0) {
                    ActivityModel.toStickerPreviewActivity(mContext, mData.stickerFeed.getUrl(), mData.stickerFeed.getName());
                    return;
                }

                List data = MediaOptionMapper.toImageEntries(mData.picFeed.pics);
                PrewMediaOptions options = null;
                PicFeedBean picFeed = mData.picFeed;
                if (picFeed != null && CollectionUtils2.isNotEmpty(picFeed.pics) && mData.picFeed.pics.get(0) != null) {
                    options = PrewOptionBuilder.Companion.create(o -> {
                        PrewOptionBuilder b = (PrewOptionBuilder) o;
                        MediaFileBean bean = mData.picFeed.pics.get(0);
                        // Missing preview dimensions are filled from bw and bh on the bean itself,
                        // so later previews reuse them.
                        if (bean.getWidth() == 0 || bean.getHeight() == 0) {
                            bean.setWidth(bean.bw);
                            bean.setHeight(bean.bh);
                        }
                        b.addImageEntryList(data);
                        // The factory receives height before width, in that order.
                        b.addImageInfos(0, ImageInfoFactory.create(
                                ivPhoto, false,
                                bean.getHeight(), bean.getWidth()
                        ));
                        return b.buildOptions();
                    });

                    ActivityModel.toCommentPhotoPreviewActivity(mContext, options, mData.userName);
                }
            }));
        } else {
            rlPhotoContainer.setVisibility(View.GONE);
        }
    }

    // 刷新赞
    public final void updateLikeState(boolean waitLoading) {
        // The count is hidden with INVISIBLE rather than GONE when it is zero or below, so the
        // layout keeps its space.
        tvLikeCount.setText(String.valueOf(NumberFormats.formatCountSafe(mData.likeCount)));
        tvLikeCount.setVisibility(mData.likeCount > 0 ? View.VISIBLE : View.INVISIBLE);

        // Without waiting, the animation jumps to its end frame for liked and its first frame for
        // unliked.
        if (!waitLoading) {
            if (mData.liked) {
                lottieView.setProgress(1);
            } else {
                lottieView.setProgress(0);
            }
        }
    }

    public final void bindTopComment() {
        // Only the value 1 shows the pinned tag.
        if (mData.isTopFeed == 1) {
            tvTopComment.setVisibility(View.VISIBLE);
        } else {
            tvTopComment.setVisibility(View.GONE);
        }
    }


    @Override
    public void findViews() {
        // The base lookups run first, then each field is bound to its id in item_feed_comment.
        super.findViews();
        ivAvatar = itemView.findViewById(R.id.ivAvatar);
        iv_school_identity = itemView.findViewById(R.id.iv_school_identity);
        clAvatar = itemView.findViewById(R.id.cl_avatar);
        tvUserName = itemView.findViewById(R.id.tvUserName);
        tvCreateTime = itemView.findViewById(R.id.tvCreateTime);
        tvContent = itemView.findViewById(R.id.tvContent);
        commentListVoice = itemView.findViewById(R.id.comment_list_voice);
        ivPhoto = itemView.findViewById(R.id.ivPhoto);
        tvLongTag = itemView.findViewById(R.id.tvLongTag);
        rlPhotoContainer = itemView.findViewById(R.id.rlPhotoContainer);
        llContainer = itemView.findViewById(R.id.llContainer);
        llCommentItem = itemView.findViewById(R.id.llCommentItem);
        lottieView = itemView.findViewById(R.id.lottie_view);
        tvLikeCount = itemView.findViewById(R.id.tv_like_count);
        ctlLike = itemView.findViewById(R.id.likeContainer);
        tvTopComment = itemView.findViewById(R.id.tv_top_comment);
    }

    @Override
    public void updatePartUI(@Nullable List<Object> payloads) {
        super.updatePartUI(payloads);
        // Payloads 1 and 2 both refresh the like state with the animation snapped to its end
        // frame, 3 rebinds only the voice view, and other values are ignored.
        if (payloads != null) {
            for (Object part : payloads) {
                if (Objects.equals(part, 1)) {
                    updateLikeState(false);
                } else if (Objects.equals(part, 2)) {
                    updateLikeState(false);
                } else if (Objects.equals(part, 3)) {
                    bindVoice();
                }
            }
        }
    }

    @Override
    public void updateUI() {
        // Stops a highlight still running from the comment this row showed before.
        if (likeAnimator != null) {
            likeAnimator.cancel();
        }
        bindAvatar();
        bindUserName();
        bindPhoto();
        // bindContent calls bindVoice itself, so the voice view is bound here as well.
        bindContent();
        bindItemListeners();
        bindCreateTime();
        bindLikeButton();
        updateLikeState(false);
        bindTopComment();

        // The highlight is one-shot: the flag is cleared before it starts, so the next rebind
        // clears the highlight instead of replaying it.
        if (mData.highlight) {
            mData.highlight = false;
            likeAnimator = CommentHighlightUtils.INSTANCE.startHighlight(llCommentItem, HyApp.getContext().getColor(R.color.Blk_12));
        } else {
            CommentHighlightUtils.INSTANCE.clearHighlight(llCommentItem, HyApp.getContext().getColor(R.color.Blk_12));
        }

    }

    /**
     * Call before updateUI, because the bind methods read this value.
     */
    public final void setFeedBean(NewFeedBean feed) {
        feedBean = feed;
    }

}
