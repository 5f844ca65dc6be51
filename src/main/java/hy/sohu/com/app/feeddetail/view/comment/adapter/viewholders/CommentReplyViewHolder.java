/*
 * Binds one reply row shown under a comment: avatar, name, an optional picture or sticker,
 * expandable text, relative time with region, a like button and a one-time highlight flash. The
 * constructor takes two activity-scoped view models and loads the like animation. bindData then
 * runs the bind steps in a fixed order each time the holder gets a CommentReplyBean, while
 * bindPayloads only refreshes the like state. Avatar, name and span taps lead to a profile only
 * when circleInfo was set through setCircleInfo, and avatar and name taps first pass
 * checkJoinCircle. Long presses post a CommentReplyAnchor on RxBus with the last recorded touch
 * position.
 */
package hy.sohu.com.app.feeddetail.view.comment.adapter.viewholders;

import unnamed.NameClickListener;
import unnamed.ViewTransitionUtils;

import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import android.animation.AnimatorSet;
import unnamed.LinkSpan2;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.widget.HyExpandableTextView;
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity;
import hy.sohu.com.app.feeddetail.view.widgets.CommentNameView;
import hy.sohu.com.app.common.media_prew.option_prew.MediaOptionMapper;
import hy.sohu.com.app.common.media_prew.option_prew.PrewMediaOptions;
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder;
import hy.sohu.com.app.feeddetail.view.comment.utils.CommentHighlightUtils;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CommentReplyAnchor;
import unnamed.CircleViewModel;
import unnamed.CommentViewModel;
import unnamed.BaseDialogFragment;
import unnamed.DialogHelper2;
import unnamed.SpanTouchListener;
import unnamed.SdkConfig;
import unnamed.BitmapSizeUtil;
import unnamed.ImageInfoFactory;
import unnamed.RxBus;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.StringUtil2;
import unnamed.TimeUtils;
import unnamed.ClickListenerWrapper;
import unnamed.NumberFormats;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.UserManager2;
import unnamed.LinkSpan;
import unnamed.CircleRouter;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.CollectionUtils2;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.FeedBeanUtils;
/**
 * Description:评论列表下面的回复的ViewHolder
 *
 */

public final class CommentReplyViewHolder extends AbsViewHolder<CommentReplyBean> {

    public HyAvatarView ivAvatar;

    public ConstraintLayout clAvatar;


    /**
     * Shown or hidden only by bindNameView, and only inside FeedDetailActivity.
     */
    public ImageView iv_school_identity;



    public CommentNameView tvUserName;

    public TextView tvCreateTime;

    public HyExpandableTextView tvContent;

    public HyRoundedImageView ivPhoto;

    public TextView tvLongTag;

    public RelativeLayout rlPhotoContainer;

    public LinearLayout llContainer;

    public ConstraintLayout constraintContainer;

    public LinearLayout flReplyItem;

    /**
     * Overlay that CommentHighlightUtils flashes or clears; its margins follow the row's vertical
     * padding.
     */
    public View viewHighlight;

    /**
     * Visible on the first reply of a group, hidden on the others.
     */
    public ImageView ivArrow;

    public LottieAnimationView lottieView; //点赞按钮

    public TextView tvLikeCount;

    public ConstraintLayout ctlLike;

    /**
     * 高亮评论闪烁动画
     */
    @Nullable
    public AnimatorSet highlightAnimator;

    /**
     * Shared with every other holder in the same activity, since it is obtained from the
     * activity's ViewModelProvider; checkJoinCircle reads its loaded circle data.
     */
    @NotNull
    public CircleViewModel circleViewModel;

    /**
     * Activity-scoped as well; it receives the like and unlike requests from setupLikeButton.
     */
    @NotNull
    public CommentViewModel replyListViewModel;

    /**
     * Null means avatar and name taps open no profile and setupLikeButton resolves the feed id
     * from null.
     */
    public @Nullable NewFeedBean circleInfo;

    public float getTouchX() {
        return touchX;
    }

    public float getTouchY() {
        return touchY;
    }

    public void setTouchX(float touchX) {
        this.touchX = touchX;
    }

    public void setTouchY(float touchY) {
        this.touchY = touchY;
    }

    /**
     * Raw screen X of the last touch on itemView, updated on every touch event and passed in the
     * long-press anchor.
     */
    public float touchX;

    /**
     * Raw screen Y, kept together with touchX.
     */
    public float touchY;

    @NotNull
    public CircleViewModel getCircleViewModel() {
        return circleViewModel;
    }

    @NotNull
    public CommentViewModel getReplyListViewModel() {
        return replyListViewModel;
    }

    public void setCircleViewModel(@NotNull CircleViewModel circleViewModel) {
        this.circleViewModel = circleViewModel;
    }

    public void setReplyListViewModel(@NotNull CommentViewModel replyListViewModel) {
        this.replyListViewModel = replyListViewModel;
    }

    public CommentReplyViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        super(inflater, parent, R.layout.item_feed_comment_reply);

        // The cast requires the holder's context to be a FragmentActivity, or construction throws
        // ClassCastException.
        replyListViewModel = new ViewModelProvider((FragmentActivity) context).get(CommentViewModel.class);
        circleViewModel = new ViewModelProvider((FragmentActivity) context).get(CircleViewModel.class);

        // lottieView is used right after super, so it must already have been found by init() by
        // then, or this line throws a NullPointerException.
        lottieView.setAnimation("lottie/like/btn_good_comment.json");
        lottieView.addAnimatorListener(new CommentReplyAnimatorListener());
    }

    public void setCircleInfo(@Nullable NewFeedBean circleInfo) {
        this.circleInfo = circleInfo;
    }

    /**
     * Description: 点赞或取消点赞时刷新item局部
     */
    @Override
    public void bindPayloads(@Nullable List<Object> payloads) {
        super.bindPayloads(payloads);
        if (payloads != null) {
            for (Object object : payloads) {
                // Objects.equals against the autoboxed Integer 1 matches only Integer payloads, so
                // a Long 1L falls through. Both recognised payloads are handled the same way, and
                // any other payload is ignored.
                if (Objects.equals(object, 1)) {
                    refreshLikeState(false);
                } else if (Objects.equals(object, 2)) {
                    refreshLikeState(false);
                }
            }
        }
    }

    /**
     * Description: 刷新点赞状态
     */
    private void refreshLikeState(boolean shouldAnim) {
        // The count is formatted by NumberFormats and hidden with INVISIBLE at zero, so the like
        // container keeps its width.
        tvLikeCount.setText(String.valueOf(NumberFormats.formatCount(data.likeCount)));
        tvLikeCount.setVisibility(data.likeCount > 0 ?
                View.VISIBLE : View.INVISIBLE);
        // When shouldAnim is true the progress is left alone for playAnimation in setupLikeButton.
        // Otherwise it snaps to the end frame (liked) or the start frame (not liked).
        if (!shouldAnim) {
            if (data.liked) {
                lottieView.setProgress(1);
            } else {
                lottieView.setProgress(0);
            }
        }
    }

    @Override
    public void bindData() {
        // A recycled holder may still be flashing for a previous bean, so that animator is stopped
        // before rebinding.
        if (highlightAnimator != null) {
            highlightAnimator.cancel();
        }
        // Must run before bindContent, because bindContent reads llContainer's padding to compute
        // the text width.
        bindArrowAndBackground();
        bindAvatar();
        bindNameView();
        bindPhotos();
        bindContent();
        bindTouchListeners();
        bindTime();
        setupLikeButton();
        refreshLikeState(false);
        if (data.highlight) {
            // The flag is cleared on the bean so the flash plays once; a later rebind of the same
            // bean takes the clear branch.
            data.highlight = false;
            highlightAnimator = CommentHighlightUtils.INSTANCE.startHighlight(viewHighlight, Color.TRANSPARENT);
        } else {
            // 必须要做这一步，因为RecycleView会服用HolderView
            CommentHighlightUtils.INSTANCE.clearHighlight(viewHighlight, Color.TRANSPARENT);
        }
    }

    @Override
    public void init() {
        super.init();
        ivArrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
        viewHighlight = itemView.findViewById(R.id.view_highlight);
        ivAvatar = itemView.findViewById(R.id.ivAvatar);
        iv_school_identity = itemView.findViewById(R.id.iv_school_identity);
        clAvatar = itemView.findViewById(R.id.cl_avatar);
        tvUserName = itemView.findViewById(R.id.tvUserName);
        tvCreateTime = itemView.findViewById(R.id.tvCreateTime);
        tvContent = itemView.findViewById(R.id.tvContent);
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

    /**
     * Description: 回复内容整体含有的内边距，以做出间距
     */
    public void addReplyPadding() {
        // Adds 7dp below the whole reply item. resetReplyPadding undoes it, so a caller must pick
        // one or the other on every bind of a recycled holder.
        flReplyItem.setPadding(0, 0, 0, DensityUtils.dp2px(context, 7f));
    }

    /**
     * Description:还原内边距
     */
    public void resetReplyPadding() {
        flReplyItem.setPadding(0, 0, 0, 0);
    }

    public void bindPhotos() {

        // A status of 0 hides all media and skips setting the photo click listener.
        if (data.status == 0) {
            rlPhotoContainer.setVisibility(View.GONE);
            return;
        }

        String url = "";
        int width = 0;
        int height = 0;
        boolean isGif = false;

        // The sticker is read first, but a usable first picture overwrites its url, size and gif
        // flag. When both exist, the picture is what gets shown.
        if (data.stickerFeed != null && !data.stickerFeed.getUrl().isEmpty()) {
            url = data.stickerFeed.getUrl();
            width = data.stickerFeed.getW();
            height = data.stickerFeed.getH();
            isGif = data.stickerFeed.isGif();
        }
        if (data.picFeed != null && CollectionUtils2.isNotEmpty(data.picFeed.pics)
                && data.picFeed.pics.get(0) != null) {
            url = data.picFeed.pics.get(0).tp;
            width = data.picFeed.pics.get(0).bw;
            height = data.picFeed.pics.get(0).bh;
            isGif = data.picFeed.pics.get(0).isGif();
        }

        // A zero width or height from either source hides the container. For example, a sticker
        // with w=0 and no picture shows nothing.
        if (width == 0 || height == 0) {
            rlPhotoContainer.setVisibility(View.GONE);
            return;
        }
        rlPhotoContainer.setVisibility(View.VISIBLE);

        // The long-image tag depends only on the chosen width and height.
        if (BitmapSizeUtil.isLongImage(width, height)) {
            tvLongTag.setVisibility(View.VISIBLE);
        } else {
            tvLongTag.setVisibility(View.GONE);
        }
        // GIFs load through GlideUtils with a placeholder drawable. Non-GIF pictures go through
        // ViewTransitionUtils, and non-GIF stickers load as rounded images with radius 4.
        if (isGif) {
            GlideUtils.loadGif(ivPhoto, url, context.getDrawable(R.drawable.shape_rect_bg_blk8));
        } else {
            if (data.picFeed != null && CollectionUtils2.isNotEmpty(data.picFeed.pics)
                    && data.picFeed.pics.get(0) != null) {
                ViewTransitionUtils.loadMediaInto(ivPhoto, data.picFeed.pics.get(0));
            } else {
                GlideUtils.loadRoundedImage(ivPhoto, url, 4);
            }
        }
        // The handler re-reads data when tapped and tests the sticker before the picture, so it
        // uses the bean's state at click time.
        ivPhoto.setOnClickListener(new ClickListenerWrapper((v) -> {
            if (data.stickerFeed != null && !data.stickerFeed.getUrl().isEmpty()) {
                ActivityModel.toStickerPreviewActivity(context, data.stickerFeed.getUrl(), data.stickerFeed.getName());
            } else if (data.picFeed != null && CollectionUtils2.isNotEmpty(data.picFeed.pics)
                    && data.picFeed.pics.get(0) != null) {
                MediaFileBean picInfo = data.picFeed.pics.get(0);
                // A zero size is filled from bw/bh so the preview animation gets nonzero
                // dimensions. This writes into the MediaFileBean held by data.
                if (picInfo.getWidth() == 0 || picInfo.getHeight() == 0) {
                    picInfo.setWidth(picInfo.bw);
                    picInfo.setHeight(picInfo.bh);
                }
                // Every picture becomes a preview entry, but image info is added only for index 0,
                // built from ivPhoto and the first picture's height and width.
                List list = MediaOptionMapper.toImageEntries(data.picFeed.pics);

                PrewMediaOptions config = PrewOptionBuilder.Companion.create(builder -> {
                    PrewOptionBuilder imagePreview = (PrewOptionBuilder) builder;
                    imagePreview.addImageEntryList(list);
                    imagePreview.addImageInfos(0, ImageInfoFactory.create(ivPhoto, false,
                            picInfo.getHeight(), picInfo.getWidth()
                    ));
                    return imagePreview.buildOptions();
                });

                ActivityModel.toCommentPhotoPreviewActivity(context, config, data.userName);
            }
        }));
    }

    public void bindAvatar() {

        // The avatar tap ends in trackAvatarClick, which may do nothing (see there).
        GlideUtils.loadAvatar(ivAvatar, data.avatar);
        ivAvatar.setOnClickListener(new ClickListenerWrapper((v) -> {
            trackAvatarClick(data.userId, data.userName);
        }));
    }

    public void bindNameView() {
        // tvUserName renders from both the bean and circleInfo, so circleInfo should be set before
        // binding.
        tvUserName.bind(data, circleInfo);
        tvUserName.setNameClickListener(new NameClickListener() {
            @Override
            public void onNameClick(@NotNull String userId, @NotNull String userName) {
                // The name tap stops here when checkJoinCircle has shown its join dialog.
                if (!checkJoinCircle()) {
                    return;
                }
                trackNameClick(userId, userName);
            }
        });

        // 只有在动态详情页才显示校园身份
        if (context instanceof FeedDetailActivity) {
            // Outside FeedDetailActivity the visibility is never touched, so it stays as the
            // layout or an earlier bind left it.
            if (data.schoolIdentAuthed) {
                iv_school_identity.setVisibility(View.VISIBLE);
            } else {
                iv_school_identity.setVisibility(View.GONE);
            }
        }
    }

    public void bindArrowAndBackground() {
        // Four cases come from the first and last flags. A lone reply gets 14dp top and bottom,
        // the first of several gets 14 top and 8 bottom, a middle one 8 and 8, and the last 8 top
        // and 14 bottom. Horizontal padding is 12dp in every case.
        if (data.isReplyLastOne && data.isReplyFirstOne) {
            // 只有一条回复时显示箭头
            ivArrow.setVisibility(View.VISIBLE);
            constraintContainer.setBackgroundResource(R.drawable.shape_bg_blk11_radius_14_top_left_0);
            llContainer.setPadding(DensityUtils.dp2px(context, 12f),
                    DensityUtils.dp2px(context, 14f),
                    DensityUtils.dp2px(context, 12f),
                    DensityUtils.dp2px(context, 14f));
            // Both variables refer to the same LayoutParams object, so the highlight's margins are
            // changed in place to match llContainer's vertical padding.
            ConstraintLayout.LayoutParams topParams = (ConstraintLayout.LayoutParams) viewHighlight.getLayoutParams();
            topParams.topMargin = DensityUtils.dp2px(context, 14f);
            ConstraintLayout.LayoutParams bottomParams = (ConstraintLayout.LayoutParams) viewHighlight.getLayoutParams();
            bottomParams.bottomMargin = DensityUtils.dp2px(context, 14f);
        } else if (data.isReplyLastOne) {
            // 最后一条不显示箭头
            ivArrow.setVisibility(View.GONE);
            constraintContainer.setBackgroundResource(R.drawable.shape_bg_blk11_radius_14_only_bottom);
            llContainer.setPadding(DensityUtils.dp2px(context, 12f),
                    DensityUtils.dp2px(context, 8f),
                    DensityUtils.dp2px(context, 12f),
                    DensityUtils.dp2px(context, 14f));
            ConstraintLayout.LayoutParams topParams = (ConstraintLayout.LayoutParams) viewHighlight.getLayoutParams();
            topParams.topMargin = DensityUtils.dp2px(context, 8f);
            ConstraintLayout.LayoutParams bottomParams = (ConstraintLayout.LayoutParams) viewHighlight.getLayoutParams();
            bottomParams.bottomMargin = DensityUtils.dp2px(context, 14f);
        } else if (data.isReplyFirstOne) {
            ivArrow.setVisibility(View.VISIBLE);
            constraintContainer.setBackgroundResource(R.drawable.shape_bg_blk11_radius_14_only_top_right);
            llContainer.setPadding(DensityUtils.dp2px(context, 12f),
                    DensityUtils.dp2px(context, 14f),
                    DensityUtils.dp2px(context, 12f),
                    DensityUtils.dp2px(context, 8f));
            ConstraintLayout.LayoutParams topParams = (ConstraintLayout.LayoutParams) viewHighlight.getLayoutParams();
            topParams.topMargin = DensityUtils.dp2px(context, 14f);
            ConstraintLayout.LayoutParams bottomParams = (ConstraintLayout.LayoutParams) viewHighlight.getLayoutParams();
            bottomParams.bottomMargin = DensityUtils.dp2px(context, 8f);
        } else {
            ivArrow.setVisibility(View.GONE);
            constraintContainer.setBackgroundResource(R.drawable.shape_bg_blk11_radius_0);
            llContainer.setPadding(DensityUtils.dp2px(context, 12f),
                    DensityUtils.dp2px(context, 8f),
                    DensityUtils.dp2px(context, 12f),
                    DensityUtils.dp2px(context, 8f));
            ConstraintLayout.LayoutParams topParams = (ConstraintLayout.LayoutParams) viewHighlight.getLayoutParams();
            topParams.topMargin = DensityUtils.dp2px(context, 8f);
            ConstraintLayout.LayoutParams bottomParams = (ConstraintLayout.LayoutParams) viewHighlight.getLayoutParams();
            bottomParams.bottomMargin = DensityUtils.dp2px(context, 8f);
        }
    }

    public void bindContent() {

        // This is the text used both for the emptiness test and for the expandable view.
        CharSequence textContent = data.generateCommentContent(0);
        // Empty content clears the text, hides the view and returns before any listener is set.
        if (TextUtils.isEmpty(textContent.toString())) {
            tvContent.setOriginalText("");
            tvContent.setText("");
            tvContent.setVisibility(View.GONE);
            return;
        }

        tvContent.setVisibility(View.VISIBLE);
        // Deleted comments use the grey colour at 12dp, others the darker colour at 14dp. Both are
        // set on every bind, since the view is reused.
        if (data.isCommentDeleted()) {
            tvContent.setTextColor(Color.parseColor("#929292"));
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            tvContent.setTextColor(Color.parseColor("#454545"));
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }

        ViewGroup.MarginLayoutParams constraintParams = (ViewGroup.MarginLayoutParams) constraintContainer.getLayoutParams();
        ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) tvContent.getLayoutParams();
        int screenWidth = DensityUtils.getScreenWidth(context);
        // Screen width minus every horizontal padding and margin around the text. For example, on
        // a 1080px screen with 48px container margins per side and 36px llContainer padding per
        // side, the result is 1080 − (96 + 72) = 912px.
        int maxTextWidth = screenWidth -
                (constraintContainer.getPaddingLeft() + constraintContainer.getPaddingRight() +
                        constraintParams.getMarginStart() + constraintParams.getMarginEnd() +
                        llContainer.getPaddingLeft() + llContainer.getPaddingRight() +
                        contentParams.leftMargin + contentParams.rightMargin);

        // The width, line limit, empty close suffix and fold state are all applied before
        // setOriginalText hands over the text.
        tvContent.setInitWidth(maxTextWidth);
        tvContent.setMaxLines(5);
        tvContent.setCloseSuffix("");
        // The fold state lives on the bean, so recycling keeps a reply expanded or collapsed.
        tvContent.setDefaultClosed(data.isClose);
        tvContent.setOriginalText(textContent);
        tvContent.setExpandListener(result -> {
            // The listener stores the inverse of its result: true gives isClose false.
            data.isClose = !result;
        });

        // LinkSpan taps open a profile through trackNameClick, which skips the join check.
        // LinkSpan2 taps open the span's label through CircleRouter. Other spans do nothing.
        SpanTouchListener touchListener = new SpanTouchListener((ClickableSpan text) -> {
            if (text instanceof LinkSpan) {
                LinkSpan span = (LinkSpan) text;
                trackNameClick(span.id, span.name);
            } else if (text instanceof LinkSpan2) {
                CircleRouter.openLink(context, ((LinkSpan2) text).getLabel());
            }
        }, true);
        // The same listener instance later supplies the down coordinates for the text long press.
        tvContent.setOnTouchListener(touchListener);

        tvContent.setOnContentClickListener(v -> {
            // Taps on plain text are forwarded to the row's own click handling.
            itemView.performClick();
        });

        tvContent.setOnLongClickListener(v -> {
            // Uses the coordinates the span listener recorded rather than touchX and touchY.
            // Returning false leaves the long press unconsumed.
            RxBus.getDefault().post(new CommentReplyAnchor(tvContent, data, touchListener.getDownX(), touchListener.getDownY()));
            return false;
        });
    }


    public void bindTime() {
        // An empty or null region shows only the relative time. Otherwise the format string gets
        // the time first and the region second.
        if (TextUtils.isEmpty(data.sourceRegion)) {
            tvCreateTime.setText(TimeUtils.getRelativeTime(data.timeId));
        } else {
            tvCreateTime.setText(String.format(
                    StringUtil2.getString(R.string.ip_location_dot),
                    TimeUtils.getRelativeTime(data.timeId),
                    data.sourceRegion));
        }
    }

    /**
     * Description: 绑定触摸监听器
     */
    public void bindTouchListeners() {

        itemView.setOnTouchListener((v, event) -> {
            // Raw coordinates are screen-based, not relative to the row. Returning false lets
            // clicks and long clicks still fire.
            touchX = event.getRawX();
            touchY = event.getRawY();
            return false;
        });
        itemView.setOnLongClickListener(v -> {
            // The anchor carries itemView and the last coordinates recorded above. Returning false
            // does not consume the long press.
            RxBus.getDefault().post(new CommentReplyAnchor(itemView, data, touchX, touchY));
            return false;
        });
    }

    /**
     * Description: 因为点击昵称时，要判断用户是否加入该圈子，没有加入则提示用户加入
     */
    public boolean checkJoinCircle() {
        //提示加入圈子
        if (FeedBeanUtils.isCircleFeed(circleInfo) && !FeedBeanUtils.isJoinedCircle(circleInfo) &&
                !UserManager2.getInstance().isCurrentUser(data.userId) && circleViewModel.getCircleData().getValue() != null) {
            // The dialog appears only when all four hold: a circle feed, not joined, the reply's
            // author is not the current user, and circle data is loaded. If any of them fails, the
            // method returns true and the caller goes on.
            DialogHelper2.showTwoButtonDialog(((FragmentActivity) context), StringUtil2.getString(R.string.circle_second_hand_join_circle_user), StringUtil2.getString(R.string.cancel),
                    StringUtil2.getString(R.string.join_circle), new BaseDialogFragment.DialogListener() {
                        @Override
                        public void onConfirm(@NotNull BaseDialogFragment baseDialog) {
                            // Both callbacks dismiss the dialog. Only the confirm button joins,
                            // passing the loaded circle data.
                            circleViewModel.onJoinLimitClick(context, circleViewModel.getCircleData().getValue(), 83);
                            baseDialog.dismiss();
                        }

                        @Override
                        public void onCancel(@NotNull BaseDialogFragment baseDialog) {
                            baseDialog.dismiss();
                        }
                    });
            // False tells the caller to stop, since the dialog now handles joining.
            return false;
        }
        return true;
    }

    private void setupLikeButton() {
        // Grows the like container's touch area by 10dp on each side. This runs on every bind.
        ViewTransitionUtils.expandTouchArea(ctlLike,
                DensityUtils.dp2px(context, 10f),
                DensityUtils.dp2px(context, 10f),
                DensityUtils.dp2px(context, 10f),
                DensityUtils.dp2px(context, 10f));
        ctlLike.setOnClickListener(new ClickListenerWrapper(view -> {
            // The update is optimistic: the bean and count change before the request is sent. Code
            // 2 goes with unliking and 1 with liking.
            if (data.liked) {
                data.liked = false;
                data.likeCount--;
                refreshLikeState(true);
                replyListViewModel.likeComment(FeedBeanUtils.resolveFeedId(circleInfo), data.commentId, 2);
                // A negative speed plays the animation backwards, from liked to unliked.
                // refreshLikeState(true) left the progress where it was for this.
                lottieView.setSpeed(-1f);
            } else {
                data.liked = true;
                data.likeCount++;
                refreshLikeState(true);
                replyListViewModel.likeComment(FeedBeanUtils.resolveFeedId(circleInfo), data.commentId, 1);
                lottieView.setSpeed(1f);
            }
            lottieView.playAnimation();
        }));
    }

    private void trackAvatarClick(@NotNull String userId, @NotNull String name) {
        // Nothing happens without circleInfo or for anonymous replies. Otherwise the join check
        // runs before navigation.
        if (circleInfo != null) {
            if (!data.anonymous) {
                if (!checkJoinCircle()) {
                    return;
                }
                // The last string joins circle name and id with an underscore, such as "Books_42".
                ActivityModel.toProfileActivity(context,
                        14,
                        userId,
                        name,
                        "",
                        "",
                        circleInfo.getCircleName() + "_" + circleInfo.getCircleId(),
                        SdkConfig.getMode(), SdkConfig.getToken());
            }
        }
    }

    private void trackNameClick(@NotNull String userId, @NotNull String name) {
        // No join check is done here. onNameClick runs it before this call, while LinkSpan taps in
        // bindContent reach this method without it.
        if (circleInfo != null) {
            ActivityModel.toProfileActivity(context,
                    14,
                    userId,
                    name,
                    "",
                    "",
                    circleInfo.getCircleName() + "_" + circleInfo.getCircleId(),
                    SdkConfig.getMode(), SdkConfig.getToken());
        }
    }

}
