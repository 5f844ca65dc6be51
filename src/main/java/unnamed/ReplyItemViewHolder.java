/*
 * Binds one reply under a comment into a list row. updateUI does the full bind: a rounded
 * background that depends on where the reply sits in its group, avatar, name, photo or sticker,
 * expandable text with voice, time with region, like state and a one-time highlight. updatePartUI
 * refreshes only the like state or the voice view, chosen by payloads 1, 2 and 3. The holder reads
 * mData and the feed set through setFeed, and shares CommentViewModel and CircleViewModel with its
 * hosting activity. Taps open profile, web or preview screens, with a join-circle dialog in front
 * of some profile opens; long presses post a CommentReplyAnchor with the touch point over RxBus.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.animation.AnimatorSet;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.media_prew.option_prew.MediaOptionMapper;
import hy.sohu.com.app.common.media_prew.option_prew.PrewMediaOptions;
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder;
import hy.sohu.com.app.common.widget.HyExpandableTextView;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity;
import hy.sohu.com.app.feeddetail.view.widgets.CommentListVoiceView;
import hy.sohu.com.app.feeddetail.view.widgets.CommentNameView;
import hy.sohu.com.app.feeddetail.view.widgets.CommentVoiceStyle;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Objects;

/*
  回复消息的ViewHolder
 */
public final class ReplyItemViewHolder extends BaseRecycleViewHolder<CommentReplyBean> {
    /**
     * Must be set through setFeed before binding; while it is null, avatar, name and link taps
     * open no profile.
     */
    public NewFeedBean feed;
    /**
     * Scoped to the hosting activity, so every holder in the same activity gets the same instance;
     * it receives the like and unlike requests.
     */
    public CommentViewModel replyViewModel;
    /**
     * Also activity-scoped; its circle data decides whether checkJoinCircle shows the join dialog.
     */
    public CircleViewModel feedViewModel;
    public ImageView ivArrow;
    /**
     * 高亮显示动画
     */
    public AnimatorSet highlightAnimator;
    /**
     * Its top and bottom margins are set in updateBackground to match the vertical padding of
     * llContainer.
     */
    public View viewHighlight;
    public HyAvatarView ivAvatar;
    public ImageView ivSchoolIdentity;
    public ConstraintLayout clAvatar;
    public CommentNameView tvUserName;
    public TextView tvCreateTime;
    public HyExpandableTextView tvContent;
    public CommentListVoiceView commentListVoice;
    public HyRoundedImageView ivPhoto;
    public TextView tvLongTag;
    public RelativeLayout rlPhotoContainer;
    public LinearLayout llContainer;
    public ConstraintLayout constraintContainer;
    public LinearLayout flReplyItem;
    /**
     * Plays the like heart; its progress is snapped to 0 or 1 on a full bind and animated on a
     * tap.
     */
    public LottieAnimationView lottieView;
    public ConstraintLayout ctlLike; //点赞区域
    /**
     * Hidden but still taking up space when the count is zero or below.
     */
    public TextView tvLikeCount;

    /**
     * @param layoutInflater 用来加载界面资源
     * @param parent         the parent view group that the item view will be attached to
     */
    public ReplyItemViewHolder(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup parent) {
        super(layoutInflater, parent, R.layout.item_feed_comment_reply);
        // The cast needs mContext to be a FragmentActivity; any other context throws
        // ClassCastException here.
        replyViewModel = new ViewModelProvider(((FragmentActivity) mContext)).get(CommentViewModel.class);
        feedViewModel = new ViewModelProvider(((FragmentActivity) mContext)).get(CircleViewModel.class);
        // lottieView is already read here, right after super, so findViews must have assigned it
        // by the time the super call returns.
        lottieView.setAnimation("lottie/like/btn_good_comment.json");
        lottieView.addAnimatorListener(new EmptyAnimatorListener());
    }

    @Override
    public void findViews() {
        super.findViews();
        ivArrow = itemView.findViewById(R.id.iv_arrow);
        viewHighlight = itemView.findViewById(R.id.view_highlight);
        ivAvatar = itemView.findViewById(R.id.ivAvatar);
        ivSchoolIdentity = itemView.findViewById(R.id.iv_school_identity);
        clAvatar = itemView.findViewById(R.id.cl_avatar);
        tvUserName = itemView.findViewById(R.id.tvUserName);
        tvCreateTime = itemView.findViewById(R.id.tvCreateTime);
        tvContent = itemView.findViewById(R.id.tvContent);
        commentListVoice = itemView.findViewById(R.id.comment_list_voice);
        ivPhoto = itemView.findViewById(R.id.ivPhoto);
        tvLongTag = itemView.findViewById(R.id.tvLongTag);
        rlPhotoContainer = itemView.findViewById(R.id.rlPhotoContainer);
        llContainer = itemView.findViewById(R.id.llContainer);
        constraintContainer = itemView.findViewById(R.id.constraint_container);
        flReplyItem = itemView.findViewById(R.id.flReplyItem);
        lottieView = itemView.findViewById(R.id.lottie_view);
        tvLikeCount = itemView.findViewById(R.id.tv_like_count);
        ctlLike = itemView.findViewById(R.id.likeContainer);
    }

    @Override
    public void updatePartUI(List<Object> payloads) {
        super.updatePartUI(payloads);
        // A null payload list changes nothing beyond the super call; unknown payload values are
        // ignored.
        if (payloads != null) {
            for (Object payload : payloads) {
                // Payloads 1 and 2 take the same path: update the count text and snap the heart to
                // the liked or unliked end frame without animating.
                if (Objects.equals(payload, 1)) {
                    updateLikeState(false);
                } else if (Objects.equals(payload, 2)) {
                    updateLikeState(false);
                } else if (Objects.equals(payload, 3)) {
                    updateCommentVoice();
                }
            }
        }
    }

    private void updateCommentVoice() {
        // bindContent also calls this, so the voice view is rebound even when the reply has no
        // text.
        if (mData.isVoiceComment()) {
            commentListVoice.bind(mData.commentId, mData.voiceFeed, CommentVoiceStyle.REPLY, feed);
        } else {
            // clears the voice view, leaving style and feed at their defaults
            CommentListVoiceView.bind$default(commentListVoice, "", null, null, null, 12, null);
        }
    }


    private void initLikeArea() {
        // Adds 10 dp of touch area on each side of the like area, so taps slightly outside the
        // heart still count.
        ViewTransitionUtils.expandTouchAreaLater(ctlLike, DensityUtils.dp2Px(mContext, 10f), DensityUtils.dp2Px(mContext, 10f), DensityUtils.dp2Px(mContext, 10f), DensityUtils.dp2Px(mContext, 10f));

        // Runs on every updateUI, so each bind replaces the listener of the row's earlier item.
        ctlLike.setOnClickListener(new ClickListenerWrapper(view -> onLikeClick(view)));
    }

    /**
     * With isRefresh true, only the count is updated and the heart is left as it is, so
     * onLikeClick can animate it; with false, the heart jumps to frame 1 when liked and frame 0
     * when not.
     */
    private void updateLikeState(boolean isRefresh) {
        tvLikeCount.setText(String.valueOf(NumberFormats.formatCount(mData.likeCount)));
        // For example, a count of 0 makes the text INVISIBLE, not GONE, so the heart does not
        // shift.
        tvLikeCount.setVisibility(mData.likeCount > 0 ? View.VISIBLE : View.INVISIBLE);
        if (isRefresh) {
            return;
        }
        if (mData.liked) {
            lottieView.setProgress(1f);
        } else {
            lottieView.setProgress(0f);
        }
    }

    public void bindAvatar() {
        ImageLoadUtils.loadImageDefault(ivAvatar, mData.avatar);
        // An avatar tap does more checks than a name tap: it also needs a non-null feed and a
        // reply that is not anonymous before checkJoinCircle runs.
        ivAvatar.setOnClickListener(new ClickListenerWrapper(view -> {
            onAvatarClick(view);
        }));
    }

    private void onAvatarClick(View view) {
        openProfileWithJoinCheck(mData.userId, mData.userName);
    }

    public void bindUserName() {
        tvUserName.bind(mData, feed);
        // A name tap runs only checkJoinCircle, with no anonymity check, before opening the
        // profile.
        tvUserName.setNameClickListener(new NameClickListener() {
            @Override
            public void onNameClick(String userId, String name) {
                if (checkJoinCircle()) {
                    openProfile(userId, name);
                }
            }
        });
        // Outside FeedDetailActivity the school badge is not touched, so it keeps whatever
        // visibility it already has.
        if (mContext instanceof FeedDetailActivity) {
            if (mData.schoolIdentAuthed) {
                ivSchoolIdentity.setVisibility(View.VISIBLE);
            } else {
                ivSchoolIdentity.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Returns false, after showing a join dialog, only when all of these hold: the feed is
     * secondhand, it is not public bilateral, the reply is not by the current user, and circle
     * data has loaded. If the circle data is still null, it returns true and the caller goes
     * ahead.
     */
    public boolean checkJoinCircle() {
        if (FeedBeanUtils.isSecondhand(feed) && !FeedBeanUtils.isPublicBilateral(feed) && !UserManager2.getInstance().isCurrentUser(mData.userId)) {
            if (feedViewModel.getCircleData().getValue() != null) {
                DialogHelper2.showTwoButtonDialog(((FragmentActivity) mContext), StringUtil2.getStringRes(R.string.circle_second_hand_join_circle_user), StringUtil2.getStringRes(R.string.cancel), StringUtil2.getStringRes(R.string.join_circle), new BaseDialogFragment.DialogListener() {
                    @Override
                    public void onPositiveClick(BaseDialogFragment dialog) {
                        // Reads the circle data again when the button is tapped, not when the
                        // dialog was shown.
                        getFeedViewModel().onJoinLimitClick(mContext, getFeedViewModel().getCircleData().getValue(), 83);
                        dialog.dismissDialog();
                    }

                    @Override
                    public void onNegativeClick(BaseDialogFragment dialog) {
                        dialog.dismissDialog();
                    }
                });
                return false;
            }
        }
        return true;
    }

    public void bindPhotos() {
        // A reply with status 0 never shows media, whatever sticker or picture it carries.
        if (mData.status == 0) {
            rlPhotoContainer.setVisibility(View.GONE);
            return;
        }
        String url = "";
        int w = 0, h = 0;
        boolean isGif = false;
        // The sticker is read first, and a valid first picture below overwrites url, size and gif
        // flag, so the picture wins when both exist.
        if (mData.stickerFeed != null && mData.stickerFeed.getUrl().length() > 0) {
            url = mData.stickerFeed.getUrl();
            w = mData.stickerFeed.getW();
            h = mData.stickerFeed.getH();
            isGif = mData.stickerFeed.isGif();
        }
        if (mData.picFeed != null && CollectionUtils2.isNotEmpty(mData.picFeed.pics) && mData.picFeed.pics.get(0) != null) {
            url = mData.picFeed.pics.get(0).tp;
            w = mData.picFeed.pics.get(0).bw;
            h = mData.picFeed.pics.get(0).bh;
            isGif = mData.picFeed.pics.get(0).isGif();
        }

        // A missing size hides the media. For example, a sticker 200 wide with height 0 hides the
        // container, even though its URL is set.
        if (w == 0 || h == 0) {
            rlPhotoContainer.setVisibility(View.GONE);
            return;
        }

        rlPhotoContainer.setVisibility(View.VISIBLE);
        // The long-image tag depends only on the chosen width and height.
        boolean isLongPic = BitmapSizeUtil.isLongImage(w, h);
        if (isLongPic) {
            tvLongTag.setVisibility(View.VISIBLE);
        } else {
            tvLongTag.setVisibility(View.GONE);
        }
        // Gifs from either source load by URL with a fallback shape; a non-gif picture is loaded
        // from its bean; a non-gif sticker is loaded by URL with scale 4.
        if (isGif) {
            ImageLoadUtils.loadImageWithFallback(ivPhoto, url, mContext.getDrawable(R.drawable.shape_rect_bg_blk8));
        } else if (mData.picFeed != null && CollectionUtils2.isNotEmpty(mData.picFeed.pics) && mData.picFeed.pics.get(0) != null) {
            ViewTransitionUtils.loadMediaInto(ivPhoto, mData.picFeed.pics.get(0));
        } else {
            ImageLoadUtils.loadImageWithScale(ivPhoto, url, 4);
        }
        ivPhoto.setOnClickListener(new ClickListenerWrapper(view -> onPhotoClick(view)));
    }

    private void onPhotoClick(View view) {
        // Unlike bindPhotos, a sticker with a URL is checked first here, so a reply with both
        // opens the sticker preview.
        if (mData.stickerFeed != null && mData.stickerFeed.getUrl().length() > 0) {
            ActivityModel.toStickerPreviewActivity(mContext, mData.stickerFeed.getUrl(), mData.stickerFeed.getName());
        } else if (mData.picFeed != null && CollectionUtils2.isNotEmpty(mData.picFeed.pics) && mData.picFeed.pics.get(0) != null) {
            MediaFileBean file = mData.picFeed.pics.get(0);
            // Fills a missing display size from bw and bh on the shared bean, so the preview below
            // gets a non-zero size.
            if (file.getWidth() == 0 || file.getHeight() == 0) {
                file.setWidth(file.bw);
                file.setHeight(file.bh);
            }
            List entryList = MediaOptionMapper.toImageEntries(mData.picFeed.pics);

            // The holder is passed in explicitly because buildPhotoPreviewOptions is static.
            PrewMediaOptions options = PrewOptionBuilder.factory.create((builder -> buildPhotoPreviewOptions(entryList, ReplyItemViewHolder.this, file, (PrewOptionBuilder) builder)));

            ActivityModel.toCommentPhotoPreviewActivity(mContext, options, mData.userName);

        }
    }

    /**
     * Ties the first entry to ivPhoto as its source view, so the preview opens from where the
     * photo sits in the row. Height is passed before width.
     */
    public static PrewMediaOptions buildPhotoPreviewOptions(List entryList, ReplyItemViewHolder replyItemViewHolder, MediaFileBean file, PrewOptionBuilder builder) {
        builder.addImageEntryList(entryList);
        builder.addImageInfos(0, ImageInfoFactory.create(replyItemViewHolder.ivPhoto, false, file.getHeight(), file.getWidth()));
        return builder.buildOptions();

    }

    public void bindContent() {
        updateCommentVoice();
        // An empty result, for example a voice-only reply, hides the text view and leaves only the
        // voice view.
        CharSequence charSequence = mData.generateCommentContent(0);
        if (charSequence.length() == 0) {
            // Clears both the original and the shown text, so a recycled row does not keep the
            // previous reply's text.
            tvContent.setOriginalText("");
            tvContent.setText("");
            tvContent.setVisibility(View.GONE);//空字符的时候设置不可见
            return;
        }
        tvContent.setVisibility(View.VISIBLE);
        // A deleted comment shows in grey at 12 dp; a normal one shows darker at 14 dp. Both
        // branches set color and size because rows are reused.
        if (mData.isCommentDeleted()) {
            tvContent.setTextColor(Color.parseColor("#929292"));
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            tvContent.setTextColor(Color.parseColor("#454545"));
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }

        ViewGroup.LayoutParams containerParams = constraintContainer.getLayoutParams();
        // Assumes both the container and the text view have margin layout params; other params
        // would throw ClassCastException.
        ViewGroup.MarginLayoutParams containerParams2 = (ViewGroup.MarginLayoutParams) containerParams;
        ViewGroup.LayoutParams textViewParams = tvContent.getLayoutParams();
        ViewGroup.MarginLayoutParams textViewParams2 = (ViewGroup.MarginLayoutParams) textViewParams;
        int screenWidth = DensityUtils.getScreenWidth(mContext);
        // The text width is the screen width minus every horizontal padding and margin around it.
        // For example, 1080 minus margins of 40 and 40 and paddings of 36 and 36, with no others,
        // gives 928 px.
        int containerWidth = screenWidth - constraintContainer.getPaddingLeft() - constraintContainer.getPaddingRight() - containerParams2.getMarginStart() - containerParams2.getMarginEnd() - llContainer.getPaddingLeft() - llContainer.getPaddingRight() - textViewParams2.leftMargin - textViewParams2.rightMargin;

        tvContent.initWidth(containerWidth);
        tvContent.setMaxLines(5);

        tvContent.setCloseSuffix("");
        // The collapsed state comes from mData.isClose, and the listener below writes it back, so
        // an expanded reply stays expanded after its row is recycled and bound again.
        tvContent.setDefaultClosed(mData.isClose);


        tvContent.setOriginalText(charSequence);
        tvContent.setExpandListener(isOpen -> {
            mData.isClose = !isOpen;
        });
        //控制 超链接能正常点击
        SpanTouchListener spanTouchListener = new SpanTouchListener((Consumer<ClickableSpan>) span -> {
            onSpanClick(span);
        }, true);
        // The touch listener handles clicks on spans in the text and records where the press went
        // down; the long-click handler reads that point from it.
        tvContent.setOnTouchListener(spanTouchListener);
        // A tap on plain text acts as a tap on the whole row.
        tvContent.setOnContentClickListener(view -> itemView.performClick());
        tvContent.setOnLongClickListener(view -> onContentLongClick(view, spanTouchListener));
    }

    /**
     * Optimistic update: the local liked flag and count change before the request is sent, with 2
     * passed for unlike and 1 for like. setSpeed(-1) then playAnimation runs the heart
     * backwards from its current progress; setSpeed(1) in the other branch undoes an earlier
     * reversal so liking always plays forward.
     */
    private void onLikeClick(View view) {
        if (mData.liked) {
            mData.liked = false;
            mData.likeCount--;
            // Passing true refreshes only the count, so the heart is not snapped to its end frame
            // before playAnimation runs.
            updateLikeState(true);
            // Sent before the animation starts and without waiting for a result; the local flag
            // and count have already changed.
            replyViewModel.likeComment(FeedBeanUtils.resolveFeedId(feed), mData.commentId, 2);
            lottieView.setSpeed(-1);
        } else {
            mData.liked = true;
            mData.likeCount++;
            updateLikeState(true);
            replyViewModel.likeComment(FeedBeanUtils.resolveFeedId(feed), mData.commentId, 1);
            lottieView.setSpeed(1);
        }
        lottieView.playAnimation();
    }

    /**
     * Raw screen coordinates of the latest touch on the row, kept for the long-press anchor.
     */
    public float touchX, touchY;

    private void onSpanClick(ClickableSpan span) {
        // LinkSpan opens a profile with no join-circle check; LinkSpan2 opens its label as a URL;
        // any other span is ignored.
        if (span instanceof LinkSpan) {
            openProfile(((LinkSpan) span).userId, ((LinkSpan) span).name);
        } else if (span instanceof LinkSpan2) {
            WebPageLauncher.openUrl(mContext, ((LinkSpan2) span).getLabel());
        }
    }

    private boolean onContentLongClick(View view, SpanTouchListener spanTouchListener) {//长按事件
        // Uses the down point from the text's touch listener, because itemView's touch listener
        // does not see touches handled by tvContent.
        RxBus.getInstance().post(new CommentReplyAnchor(tvContent,
                mData,
                spanTouchListener.getDownX(),
                spanTouchListener.getDownY()
        ));
        // Returning false does not consume the long press.
        return false;
    }

    public void updateBackground() {
        // The four cases come from the first and last flags. A reply that is both first and last
        // gets the arrow, a fully rounded box and 14 dp top and bottom padding. Middle replies get
        // square corners and 8 dp, so stacked rows join into one block.
        if (mData.isReplyLastOne && mData.isReplyFirstOne) {
            ivArrow.setVisibility(View.VISIBLE);
            constraintContainer.setBackgroundResource(R.drawable.shape_bg_blk11_radius_14_top_left_0);
            // The highlight's margins repeat this vertical padding in every branch, so the
            // highlight covers the same area as the content.
            llContainer.setPadding(DensityUtils.dp2Px(mContext, 12), DensityUtils.dp2Px(mContext, 14), DensityUtils.dp2Px(mContext, 12), DensityUtils.dp2Px(mContext, 14));
            ((ConstraintLayout.LayoutParams) (viewHighlight.getLayoutParams())).topMargin = DensityUtils.dp2Px(mContext, 14);
            ((ConstraintLayout.LayoutParams) (viewHighlight.getLayoutParams())).bottomMargin = DensityUtils.dp2Px(mContext, 14);
        } else if (mData.isReplyLastOne) {
            ivArrow.setVisibility(View.GONE);
            constraintContainer.setBackgroundResource(R.drawable.shape_bg_blk11_radius_14_only_bottom);
            llContainer.setPadding(DensityUtils.dp2Px(mContext, 12), DensityUtils.dp2Px(mContext, 8), DensityUtils.dp2Px(mContext, 12), DensityUtils.dp2Px(mContext, 14));
            ((ConstraintLayout.LayoutParams) (viewHighlight.getLayoutParams())).topMargin = DensityUtils.dp2Px(mContext, 8);
            ((ConstraintLayout.LayoutParams) (viewHighlight.getLayoutParams())).bottomMargin = DensityUtils.dp2Px(mContext, 14);
        } else if (mData.isReplyFirstOne) {
            ivArrow.setVisibility(View.VISIBLE);
            constraintContainer.setBackgroundResource(R.drawable.shape_bg_blk11_radius_14_only_top_right);
            llContainer.setPadding(DensityUtils.dp2Px(mContext, 12), DensityUtils.dp2Px(mContext, 14), DensityUtils.dp2Px(mContext, 12), DensityUtils.dp2Px(mContext, 8));
            ((ConstraintLayout.LayoutParams) (viewHighlight.getLayoutParams())).topMargin = DensityUtils.dp2Px(mContext, 14);
            ((ConstraintLayout.LayoutParams) (viewHighlight.getLayoutParams())).bottomMargin = DensityUtils.dp2Px(mContext, 8);
        } else {
            ivArrow.setVisibility(View.GONE);
            constraintContainer.setBackgroundResource(R.drawable.shape_bg_blk11_radius_0);
            llContainer.setPadding(DensityUtils.dp2Px(mContext, 12), DensityUtils.dp2Px(mContext, 8), DensityUtils.dp2Px(mContext, 12), DensityUtils.dp2Px(mContext, 8));
            ((ConstraintLayout.LayoutParams) (viewHighlight.getLayoutParams())).topMargin = DensityUtils.dp2Px(mContext, 8);
            ((ConstraintLayout.LayoutParams) (viewHighlight.getLayoutParams())).bottomMargin = DensityUtils.dp2Px(mContext, 8);
        }
    }

    /**
     * 时间信息后添加ip属地
     */
    public void bindCreateTime() {
        if (TextUtils.isEmpty(mData.sourceRegion)) {
            // Without a source region only the relative time is shown; otherwise the time and
            // region go into the ip_location_dot format.
            tvCreateTime.setText(TimeUtils.getRelativeTime(mData.timeId));
        } else {
            tvCreateTime.setText(String.format(StringUtil2.getStringRes(R.string.ip_location_dot), TimeUtils.getRelativeTime(mData.timeId), mData.sourceRegion));
        }
    }

    public void setFeed(NewFeedBean item) {
        feed = item;
    }

    public void bindTouchListeners() {
        // 记录长按事件的触摸位置
        itemView.setOnLongClickListener(view -> onLongClickItem(view));
        // The touch listener returns false, so it only records the position and long-press
        // detection still runs.
        itemView.setOnTouchListener((view, motionEvent) -> recordTouchPosition(view, motionEvent));
    }

    private boolean recordTouchPosition(View view, MotionEvent motionEvent) {
        // Raw coordinates are stored, so the anchor point is relative to the screen, not the row.
        touchX = motionEvent.getRawX();
        touchY = motionEvent.getRawY();
        return false;
    }

    private boolean onLongClickItem(View view) {//长按事件记录位置便于定位
        RxBus.getInstance().post(new CommentReplyAnchor(itemView,
                mData,
                touchX,
                touchY
        ));
        // Returning false leaves the long press unconsumed, as with the text long press.
        return false;
    }

    @Override
    public void updateUI() {
        // Stops a highlight left from this holder's earlier item before the row is rebound.
        if (highlightAnimator != null) {
            highlightAnimator.cancel();
        }
        updateBackground();
        bindAvatar();
        bindUserName();
        bindPhotos();
        bindContent();
        bindTouchListeners();
        bindCreateTime();
        initLikeArea();
        // Passing false snaps the heart to the bound item's state, so a recycled row does not keep
        // the previous item's frame.
        updateLikeState(false);
        if (mData.highlight) {
            // The flag is cleared before the highlight starts, so later rebinds of the same reply
            // do not play it again.
            mData.highlight = false;
            highlightAnimator = HighlightAnimUtils.Companion.startHighlight(viewHighlight);
        } else {
            // Resets any highlight on the view when this reply is not being highlighted.
            HighlightAnimUtils.Companion.stopHighlight(viewHighlight);
        }
    }

    public void setBottomPadding() {
        // Adds 7 dp below the reply; resetPadding sets it back to 0.
        flReplyItem.setPadding(0, 0, 0, DensityUtils.dp2Px(mContext, 7));
    }

    public void resetPadding() {
        flReplyItem.setPadding(0, 0, 0, 0);
    }

    private void openProfileWithJoinCheck(String userId, String name) {
        // Needs a loaded feed and a reply that is not anonymous, then the join check; if any of
        // these fails, nothing opens.
        if (feed != null && !mData.anonymous && checkJoinCircle()) {
            // The circle is passed as its name and id joined by an underscore.
            ActivityModel.toProfileActivity(mContext, 14, userId, name, "", "", feed.getCircleName() + "_" + feed.getCircleId(), SdkConfig.getMode(), SdkConfig.getToken());
        }
    }

    private void openProfile(String userId, String name) {
        // Checks only that the feed is set; name and link taps use this path.
        if (feed != null) {
            ActivityModel.toProfileActivity(mContext, 14, userId, name, "", "", feed.getCircleName() + "_" + feed.getCircleId(), SdkConfig.getMode(), SdkConfig.getToken());
        }
    }

    public CircleViewModel getFeedViewModel() {
        // Used by the join dialog's callback to reach the circle data and the join action.
        return feedViewModel;
    }
}
