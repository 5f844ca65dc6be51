/*
 * Binds one comment bean into a list item: avatar, name, an optional picture or sticker,
 * expandable text, time with region, a like button, a pinned tag and a one-time highlight.
 * bindData runs the bind steps in a fixed order, while bindPayloads only redraws the like count
 * and icon. Taps on the avatar, the name and links in the text open a profile or circle page, and
 * checkJoinCircle can block them with a join dialog. Long presses post a CommentClickEvent on
 * RxBus with the last touch coordinates. A like changes the bean at once and then sends the
 * request through the activity-scoped CommentReplyListViewModel.
 */
package hy.sohu.com.app.feeddetail.view.comment.adapter.viewholders;

import unnamed.ViewTransitionUtils;

import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import unnamed.FeedBeanUtils;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.RxBus;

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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import hy.sohu.com.app.common.widget.HyExpandableTextView;
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity;
import hy.sohu.com.app.feeddetail.view.widgets.CommentNameView;
import hy.sohu.com.app.feeddetail.viewmodel.CommentReplyListViewModel;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import unnamed.ImageLoader;
import unnamed.CommentClickEvent;
import unnamed.AnimationUtils2;
import unnamed.ImageItemFactory;
import unnamed.StringUtil2;
import unnamed.TimeUtils;
import unnamed.ClickListenerWrapper;
import unnamed.ImagePreview;
import unnamed.PhotoPreviewConfig;
import unnamed.ListUtils2;
import unnamed.NumberFormats;
import unnamed.CircleLinkSpan;
import unnamed.DialogUtils2;
import unnamed.LongPressTouchListener;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.UserManager2;
import unnamed.NameClickCallback;
import unnamed.LinkSpan;
import unnamed.HighlightAnimator;
import unnamed.CircleRouter;
import unnamed.ImageShapeUtil;
import unnamed.GlobalConfig;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.AppSwitches;
import unnamed.CollectionUtils2;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class CommentListViewHolder extends AbsViewHolder<CommentReplyBean> {
    public HyAvatarView ivAvatar;
    // 学校的标识
    public ImageView ivSchoolIdentity;
    // 头像容器
    public ConstraintLayout clAvatar;
    public CommentNameView tvUserName;
    public TextView tvCreateTime;
    public HyExpandableTextView tvContent;
    public HyRoundedImageView ivPhoto;
    public TextView tvLongTag; // 长图文标识
    public RelativeLayout rlPhotoContainer;
    public LinearLayout llContainer;
    public LinearLayout llCommentItem;
    public LottieAnimationView lottieView;
    public TextView tvLikeCount;
    public ConstraintLayout ctlLike;
    public TextView tvTopComment;
    /**
     * Null when the comment is not shown inside a circle; every profile jump below then does
     * nothing.
     */
    @Nullable
    public NewFeedBean circleInfo;
    @NotNull
    public CommentReplyListViewModel replyListViewModel;
    @NotNull
    public CircleViewModel circleViewModel;
    /**
     * Raw screen coordinates of the last touch on itemView, set by bindTouchListeners and sent
     * with the long-press event.
     */
    public float touchX = 0;
    public float touchY = 0;
    /**
     * Holds the highlight animation of the current bind, so that a recycled holder can cancel it
     * before showing other data.
     */
    @Nullable
    public AnimatorSet likeAnimator;
    public CommentListViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        super(inflater, parent, R.layout.item_feed_comment);
        // Both view models come from the host FragmentActivity, so all holders in the same
        // activity share one instance and the cast fails for any other kind of context.
        this.replyListViewModel = new ViewModelProvider((FragmentActivity) context).get(CommentReplyListViewModel.class);
        this.circleViewModel = new ViewModelProvider((FragmentActivity) context).get(CircleViewModel.class);
        // lottieView is only assigned in init(), so these two lines need init() to have run before
        // this point.
        lottieView.setAnimation("lottie/like/btn_good_comment.json");
        lottieView.g(new CommentListAnimatorListener());
    }

    @Override
    public void init() {
        super.init();
        ivAvatar = itemView.findViewById(R.id.ivAvatar);
        ivSchoolIdentity = itemView.findViewById(R.id.iv_school_identity);
        clAvatar = itemView.findViewById(R.id.cl_avatar);
        tvUserName = itemView.findViewById(R.id.tvUserName);
        tvCreateTime = itemView.findViewById(R.id.tvCreateTime);
        tvContent = itemView.findViewById(R.id.tvContent);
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

    /**
     * Compact and full padding differ only in the bottom inset, 10dp against 17dp, with 14dp on
     * the other three sides.
     */
    public final void setCompactPadding() {
        llCommentItem.setPadding(
                DensityUtils.dp2px(context, 14),
                DensityUtils.dp2px(context, 14),
                DensityUtils.dp2px(context, 14),
                DensityUtils.dp2px(context, 10)
        );
    }

    public final void setFullPadding() {
        llCommentItem.setPadding(
                DensityUtils.dp2px(context, 14),
                DensityUtils.dp2px(context, 14),
                DensityUtils.dp2px(context, 14),
                DensityUtils.dp2px(context, 17)
        );
    }

    @Override
    public void bindPayloads(@Nullable List<Object> payloads) {
        super.bindPayloads(payloads);
        if (payloads == null) {
            return;
        }
        // 局部刷新点赞区域
        for (Object it : payloads) {
            if (Intrinsics.areEqual(it, 1)) {
                // false sets the progress to match data.liked at once, with no animation.
                refreshLikeView(false);
            } else if (Intrinsics.areEqual(it, 2)) {
                refreshLikeView(false);
            }
        }
    }

    @Override
    public void bindData() {
        // A highlight still running from an earlier bind would otherwise go on painting this new
        // row.
        if (likeAnimator != null) {
            likeAnimator.cancel();
        }
        bindAvatar();
        bindUserName();
        bindPhotos();
        bindContent();
        bindTouchListeners();
        bindCreateTime();
        bindLikeButton();
        refreshLikeView(false);
        updateTopComment();
        // 高亮动画在bind data之后打上去的
        if (data.highlight) {
            // The flag is cleared on the bean, so the highlight plays only once; later binds of
            // the same comment go to clearHighlight instead.
            data.highlight = false;
            likeAnimator = HighlightAnimator.Companion.startHighlight(llCommentItem, HyApp.getContext().getColor(R.color.Blk_12));
        } else {
            HighlightAnimator.Companion.clearHighlight(llCommentItem, HyApp.getContext().getColor(R.color.Blk_12));
        }
    }

    public final void bindAvatar() {
        ImageLoader.loadAvatar(ivAvatar, data.avatar);
        // Taps go through reportUserClick, which opens the profile only in a circle, for a comment
        // that is not anonymous, and once the join check passes.
        ivAvatar.setOnClickListener(new ClickListenerWrapper(v -> {
            reportUserClick(data.userId, data.userName);
        }));
    }

    public final void bindUserName() {
        tvUserName.setData(data, circleInfo);
        tvUserName.setNameClickListener(new NameClickCallback() {
            // The join check runs before the jump, so in a second-hand circle a user who has not
            // joined gets the dialog instead.
            @Override
            public void onNameClick(@NotNull String userId, @NotNull String userName) {
                if (checkJoinCircle()) {
                    reportCircleClick(userId, userName);
                }
            }
        });
        // The school badge is only set in FeedDetailActivity; in other hosts its visibility is
        // left as the layout or an earlier bind set it.
        if (context instanceof FeedDetailActivity) {
            if (data.schoolIdentAuthed) {
                ivSchoolIdentity.setVisibility(View.VISIBLE);
            } else {
                ivSchoolIdentity.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 拼装圈子页面的地址
     */
    public final String buildCircleUrl(CircleLinkSpan circleSpan) {
        String circleLink = circleSpan.getUrl();
        StringBuilder baseUrlSb = new StringBuilder(circleLink);
        // Only type 7 links get the source and circle name parameters. The parameters are joined
        // with "&", or start the query with "?" when the link has none: "...?id=5" becomes
        // "...?id=5&sourcePage=14&sourceClick=44&circleName=X", with the name encoded.
        if (circleSpan.getType() == 7) {
            String circleName = circleSpan.getCircleName();
            // feed详情点击评论区的的圈子话题跳转路由加上 sourcePage 和 sourceClick
            baseUrlSb.append(circleLink.contains("?") ? "&" : "?");
            baseUrlSb.append("sourcePage=14&sourceClick=44");
            baseUrlSb.append("&circleName=" + Uri.encode(circleName));
        }
        return baseUrlSb.toString();
    }

    /**
     * 如果是二手圈，则需要判断用户是否是圈主或者加入了圈子，未加入不能有点击事件
     */
    public final boolean checkJoinCircle() {
        // All four conditions must hold to block: a second-hand circle, not joined, the comment
        // author is not the current user, and circle data is loaded. With no circle data yet, the
        // tap is allowed.
        if (FeedBeanUtils.isSecondHandCircle(circleInfo) && !FeedBeanUtils.isCircleJoined(circleInfo) && !UserManager2.getInstance().isCurrentUser(data.userId) && circleViewModel.getCircleLiveData().getValue() != null) {
            DialogUtils2.showConfirmDialog((FragmentActivity) context, StringUtil2.getString(R.string.circle_second_hand_join_circle_user), StringUtil2.getString(R.string.cancel),
                    StringUtil2.getString(R.string.join_circle), new BaseDialog.DialogCallback() {
                        @Override
                        public void onCreated(@NotNull BaseDialog dialog) {
                            // 83 is passed unchanged to handleJoinLimit together with the loaded
                            // circle data, and the dialog is then dismissed.
                            circleViewModel.handleJoinLimit(context, circleViewModel.getCircleLiveData().getValue(), 83);
                            dialog.dismiss();
                        }

                        @Override
                        public void onDestroyed(@NotNull BaseDialog dialog) {
                            dialog.dismiss();
                        }
                    });
            // false tells callers to drop the tap; the dialog handles what comes next.
            return false;
        }
        return true;
    }

    public final void reportCircleClick(@NotNull String userId, @NotNull String userName) {
        // Opens the given user's profile with source 14 and a label "circleName_circleId", e.g.
        // "Books_123". No join check is done here, so callers must run checkJoinCircle first when
        // they need it.
        if (circleInfo != null) {
            ActivityModel.toProfileActivity(context, 14, userId, userName, "", "", (circleInfo != null ? circleInfo.getCircleName() : null) + "_" + (circleInfo != null ? circleInfo.getCircleId() : null), GlobalConfig.getCurrentPage(), GlobalConfig.getPreviousPage());
        }
    }

    public final void reportUserClick(@NotNull String userId, @NotNull String userName) {
        // checkJoinCircle comes last, so thanks to short-circuit evaluation the dialog can only
        // show when the comment is in a circle and not anonymous.
        if (circleInfo != null && !data.anonymous && checkJoinCircle()) {
            ActivityModel.toProfileActivity(context, 14, userId, userName, "", "", (circleInfo != null ? circleInfo.getCircleName() : null) + "_" + (circleInfo != null ? circleInfo.getCircleId() : null), GlobalConfig.getCurrentPage(), GlobalConfig.getPreviousPage());
        }
    }

    public final void bindPhotos() {
        // A status of 0 hides the picture area before any picture fields are read.
        if (data.status == 0) {
            rlPhotoContainer.setVisibility(View.GONE);
            return;
        }
        int picWidth = 0, picHeight = 0;
        String picUrl = "";
        boolean isGif = false;
        // The sticker is read first; when the bean also has a first picture, that picture's URL,
        // size and GIF flag replace the sticker's.
        if (data.stickerFeed != null && data.stickerFeed.getUrl().length() > 0) {
            picUrl = data.stickerFeed.getUrl();
            picWidth = data.stickerFeed.getW();
            picHeight = data.stickerFeed.getH();
            isGif = data.stickerFeed.isGif();
        }
        if (data.picFeed != null && CollectionUtils2.isNotEmpty(data.picFeed.pics) && data.picFeed.pics.get(0) != null) {
            picUrl = data.picFeed.pics.get(0).tp;
            picWidth = data.picFeed.pics.get(0).bw;
            picHeight = data.picFeed.pics.get(0).bh;
            isGif = data.picFeed.pics.get(0).isGif();
        }
        // A zero width or height, such as when neither source is present, hides the area and skips
        // loading.
        if (picWidth != 0 && picHeight != 0) {
            rlPhotoContainer.setVisibility(View.VISIBLE);
            // isLongImage decides from the width and height whether the long-image tag is shown.
            if (ImageShapeUtil.isLongImage(picWidth, picHeight)) {
                tvLongTag.setVisibility(View.VISIBLE);
            } else {
                tvLongTag.setVisibility(View.GONE);
            }
            if (isGif) {
                ImageLoader.loadGif(ivPhoto, picUrl, context.getDrawable(R.drawable.shape_rect_bg_blk8));
            } else {
                // Non-GIF pictures from picFeed go through AnimationUtils2 with their whole bean;
                // a sticker URL is loaded with ImageLoader and the argument 4.
                if (data.picFeed != null && CollectionUtils2.isNotEmpty(data.picFeed.pics) && data.picFeed.pics.get(0) != null) {
                    AnimationUtils2.loadPic(ivPhoto, data.picFeed.pics.get(0));
                } else {
                    ImageLoader.loadImage(ivPhoto, picUrl, 4);
                }
            }
            ivPhoto.setOnClickListener(new ClickListenerWrapper(v -> {
                // The click uses the bean's current state: when there is a sticker URL, the
                // sticker preview opens and the picture preview is skipped.
                if (data.stickerFeed != null && data.stickerFeed.getUrl().length() > 0) {
                    ActivityModel.toStickerPreviewActivity(context, data.stickerFeed.getUrl(), data.stickerFeed.getName());
                    return;
                }
                List list = ListUtils2.convertPics(data.picFeed.pics);

                PhotoPreviewConfig config;
                if (data.picFeed != null && CollectionUtils2.isNotEmpty(data.picFeed.pics) && data.picFeed.pics.get(0) != null) {
                    config = ImagePreview.Companion.create(builder -> {
                        MediaFileBean picInfo = data.picFeed.pics.get(0);
                        // If the bean has no display size, its bw and bh are copied into it. This
                        // changes the shared bean, so the transition view gets real sizes from
                        // then on.
                        if (picInfo.getWidth() == 0 || picInfo.getHeight() == 0) {
                            picInfo.setWidth(picInfo.bw);
                            picInfo.setHeight(picInfo.bh);
                        }
                        builder.setImages(list);
                        // Only index 0 gets a transition view, which matches the single thumbnail
                        // shown in this item.
                        builder.setTransitionViews(0, ImageItemFactory.create(ivPhoto, false, picInfo.getHeight(), picInfo.getWidth()));
                        return builder.build();
                    });
                    ActivityModel.toCommentPhotoPreviewActivity(context, config, data.userName);
                }
            }));
        } else {
            rlPhotoContainer.setVisibility(View.GONE);
        }
    }

    public final void bindContent() {
        // Available text width, for example on a 1080px screen at density 3: 1080 - 2*42 = 996,
        // then 996 - 3*30 = 906px, passed to getTextWidth before the content is built.
        int screenWidth = DensityUtils.getScreenWidth(context);
        // 去掉边距14
        int width = screenWidth - DensityUtils.dp2px(context, 14) * 2;
        // 去掉头像和间隔10
        width = width - DensityUtils.dp2px(context, 10) * 3;
        int containerWidth = AppSwitches.getTextWidth(tvContent, width);
        CharSequence content = data.generateCommentContent(containerWidth);
        if (content.length() != 0) {
            tvContent.setVisibility(View.VISIBLE);
            // Deleted comments are drawn as smaller grey text (12dp) instead of the normal 14dp
            // dark text.
            if (data.isCommentDeleted()) {
                tvContent.setTextColor(Color.parseColor("#929292"));
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            } else {
                tvContent.setTextColor(Color.parseColor("#454545"));
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) llContainer.getLayoutParams();
            // A second width, used by the expandable view for its tail, is the screen width minus
            // the container margins, the avatar width, 28dp and the like button width. Both widths
            // come from layout params, not from measured sizes.
            int dynamicTailWidth = DensityUtils.getScreenWidth(context);
            //外边距
            dynamicTailWidth = dynamicTailWidth - (containerParams.leftMargin + containerParams.rightMargin + ivAvatar.getLayoutParams().width + DensityUtils.dp2px(context, 28));
            // 减去点赞按钮宽度
            dynamicTailWidth = dynamicTailWidth - lottieView.getLayoutParams().width;
            tvContent.setContentWidth(dynamicTailWidth);
            // The text is cut to 5 lines, with no suffix shown when it is collapsed again.
            tvContent.setMaxLines(5);
            tvContent.setCloseSuffix("");
            tvContent.setOriginalText(content);
            LongPressTouchListener touchListener = new LongPressTouchListener(span -> {
                // LinkSpan is checked first and opens a user profile through reportCircleClick;
                // only spans that are not LinkSpans but are CircleLinkSpans open a circle URL
                // built by buildCircleUrl.
                if (span instanceof LinkSpan) {
                    reportCircleClick(((LinkSpan) span).id, ((LinkSpan) span).name);
                } else {
                    if (span instanceof CircleLinkSpan) {
                        String fullUrl = buildCircleUrl((CircleLinkSpan) span);
                        CircleRouter.open(context, fullUrl);
                    }
                }
            }, true);
            tvContent.setOnTouchListener(touchListener);
            // 内容点击交给itemView处理
            tvContent.setOnContentClickListener(v -> {
                // A tap on the plain text is passed on as a click on the whole item, so the text
                // area acts like the row.
                itemView.performClick();
            });
            tvContent.setOnLongClickListener(v -> {
                // The long-press event uses the coordinates recorded by the span touch listener,
                // not the row's touchX and touchY. Returning false leaves the long click
                // unconsumed.
                RxBus.getDefault().post(new CommentClickEvent(tvContent, data, touchListener.getTouchX(), touchListener.getTouchY()));
                return false;
            });
        } else {
            // The text is cleared as well as hidden, so a recycled holder shows no old content.
            tvContent.setText("");
            tvContent.setVisibility(View.GONE);
        }
    }

    public final void bindCreateTime() {
        // With no source region only the formatted time is shown; otherwise the ip_location_dot
        // format joins time and region.
        if (TextUtils.isEmpty(data.sourceRegion)) {
            tvCreateTime.setText(TimeUtils.formatTime(data.timeId));
        } else {
            tvCreateTime.setText(String.format(StringUtil2.getString(R.string.ip_location_dot), TimeUtils.formatTime(data.timeId), data.sourceRegion));
        }
    }

    public final void bindTouchListeners() {
        itemView.setOnTouchListener((v, event) -> {
            // Returning false lets the event carry on to the click and long-click handlers; this
            // only records where the finger is.
            touchX = event.getRawX();
            touchY = event.getRawY();
            return false;
        });
        itemView.setOnLongClickListener(v -> {
            RxBus.getDefault().post(new CommentClickEvent(itemView, data, touchX, touchY));
            return false;
        });
    }

    public final void bindLikeButton() {
        // The like button's touch area grows by 10dp on each side so it is easier to hit.
        ViewTransitionUtils.expandTouchArea(ctlLike, DensityUtils.dp2px(context, 10), DensityUtils.dp2px(context, 10), DensityUtils.dp2px(context, 10), DensityUtils.dp2px(context, 10));
        ctlLike.setOnClickListener(new ClickListenerWrapper(v -> {
            // The update is optimistic: liked and likeCount change on the bean before the request,
            // and the action code sent is 2 to unlike and 1 to like.
            if (data.liked) {
                data.liked = false;
                data.likeCount--;
                // true redraws only the count and leaves the icon progress to the Lottie calls
                // that follow.
                refreshLikeView(true);
                replyListViewModel.likeComment(FeedBeanUtils.getCircleId(circleInfo), data.commentId, 2);
                lottieView.N();
            } else {
                data.liked = true;
                data.likeCount++;
                refreshLikeView(true);
                replyListViewModel.likeComment(FeedBeanUtils.getCircleId(circleInfo), data.commentId, 1);
                lottieView.setSpeed(1f);
            }
            lottieView.D();
        }));
    }

    public final void updateTopComment() {
        // Only the value 1 shows the pinned tag; any other value hides it.
        if (data.isTopFeed == 1) {
            tvTopComment.setVisibility(View.VISIBLE);
        } else {
            tvTopComment.setVisibility(View.GONE);
        }
    }

    public final void refreshLikeView(boolean hasAnimator) {
        // Counts of zero or less hide the number with INVISIBLE rather than GONE, so the layout
        // keeps its space.
        tvLikeCount.setText(String.valueOf(NumberFormats.formatCount(data.likeCount)));
        tvLikeCount.setVisibility(data.likeCount > 0 ? View.VISIBLE : View.INVISIBLE);
        if (hasAnimator) {
            return;
        }
        // Without animation the icon jumps to its last frame when liked and to its first frame
        // when not, so a rebind always shows the bean's state.
        if (data.liked) {
            lottieView.setProgress(1f);
        } else {
            lottieView.setProgress(0f);
        }
    }

    /**
     * circleInfo is read both during binding and when clicks fire, so it should be set before
     * bindData for the name view to receive it.
     */
    public final void setCircleInfo(@Nullable NewFeedBean circleInfo) {
        this.circleInfo = circleInfo;
    }

    @NotNull
    public final CommentReplyListViewModel getReplyListViewModel() {
        return this.replyListViewModel;
    }

    public final void setReplyListViewModel(@NotNull CommentReplyListViewModel replyListViewModel) {
        this.replyListViewModel = replyListViewModel;
    }

    @NotNull
    public final CircleViewModel getCircleViewModel() {
        return this.circleViewModel;
    }

    public final void setCircleViewModel(@NotNull CircleViewModel circleViewModel) {
        this.circleViewModel = circleViewModel;
    }

    public final void setTouchX(float touchX) {
        this.touchX = touchX;
    }

    public final void setTouchY(float touchY) {
        this.touchY = touchY;
    }

    public final float getTouchX() {
        return this.touchX;
    }

    public final float getTouchY() {
        return this.touchY;
    }
}
