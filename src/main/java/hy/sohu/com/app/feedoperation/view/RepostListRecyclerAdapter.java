/*
 * Binds rows of a repost list, each showing avatar, user name, time, content and an optional
 * badge; clicks open profile, tag, circle or badge pages. Profile launches build a
 * "circleName_circleId" string from circleInfo, so setCircleInfo must be called before any such
 * click. Highlighting takes two steps. First, highlightItem stores a feed id and refreshes the
 * matching row. Then bindItem consumes that id, and the holder runs a fade-in, hold and fade-out
 * on an overlay.
 */
package hy.sohu.com.app.feedoperation.view;

import android.animation.Animator;
import unnamed.LinkSpan2;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.generate.BadgeDetailActivityLauncher;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import unnamed.CircleRouter;
import unnamed.ClickGuard;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.feedoperation.bean.FeedRepost;
import unnamed.SdkConfig;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.SpanTouchListener;
import unnamed.Logger2;
import unnamed.LinkSpan;
import unnamed.StringUtil2;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.TimeUtils;

public class RepostListRecyclerAdapter extends HyBaseNormalAdapter<FeedRepost, RepostListRecyclerAdapter.RepostViewHolder> {
    public static final String TAG = RepostListRecyclerAdapter.class.getSimpleName();
    /**
     * Set through setCircleInfo and read by every profile launch; it must be non-null before
     * avatar, name or span clicks arrive.
     */
    public NewFeedBean circleInfo;
    /**
     * Feed id waiting for its row's next bind; empty means none is pending. bindItem clears it
     * after one use and resets pendingHasAnim to true.
     */
    public String pendingFeedId = "";
    public boolean pendingHasAnim = true;

    /**
     * Screen coordinates of the latest ACTION_DOWN on any row, written by recordTouchPosition.
     */
    public float downRawX;
    public float downRawY;
    public String selectedFeedId;

    public RepostListRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public RepostViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_feed_repost, parent, false);
        return new RepostViewHolder(view);
    }

    /**
     * @param holder       holder
     * @param repost         FeedRepost
     * @param position     position
     * @param isLastPosition isLastPosition
     */
    @Override
    public void bindItem(@NonNull RepostViewHolder holder, FeedRepost repost, int position, boolean isLastPosition) {
        // Set on every bind because rows are recycled. The listener returns false, so clicks still
        // reach the item's children.
        holder.itemView.setOnTouchListener((v, event) -> recordTouchPosition(v, event));
        // 1. 头像
        GlideUtils.loadAvatar(holder.avatarView, repost.avatar);
        holder.avatarView.setOnClickListener(v -> onAvatarClick(repost, holder, v));
        // 2. 用户名称
        bindUserName(holder.userNameView, repost);
        // 3. 评论内容与时间
        bindTime(holder.timeView, repost);
        bindContent(holder.contentView, repost);

        holder.feedId = repost.feedId;
        // Consumes the pending highlight once. The first bound row whose feedId matches starts it,
        // and clearing the id keeps later rebinds of that row from repeating it.
        if (!TextUtils.isEmpty(pendingFeedId) && pendingFeedId.equals(holder.feedId)) {
            holder.highlightAfterLayout(pendingHasAnim);
            pendingFeedId = "";
            pendingHasAnim = true;
        }

        // The badge shows only when present, and its click opens the badge detail with the badge
        // id and the poster's user id.
        if (repost.badge != null) {
            holder.badgeView.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(holder.badgeView, repost.badge.getBadgeImage());
            holder.badgeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new BadgeDetailActivityLauncher.Builder()
                            .setBadgeId(repost.badge.getBadgeId())
                            .setUserId(repost.userId)
                            .lunch(context);
                }
            });
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores raw screen coordinates, not view-relative ones, on press only; moves and releases
     * leave them unchanged.
     */
    public final boolean recordTouchPosition(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 记录点击位置相对于屏幕的位置
            downRawX = event.getRawX();
            downRawY = event.getRawY();
        }
        return false; // 保持事件分发
    }

    /**
     * 设置评论时间
     */
    public final void bindTime(TextView commentTimeView, FeedRepost cmt) {
        // The emptiness check reads createTime, while the shown text is formatted from timeId. A
        // null repost or an empty createTime gives an empty view.
        if (cmt == null || TextUtils.isEmpty(cmt.createTime)) {
            commentTimeView.setText("");
            return;
        }
        commentTimeView.setText(TimeUtils.formatTime(cmt.timeId));
    }

    public void setCircleInfo(NewFeedBean bean) {
        circleInfo = bean;
    }

    /**
     * A null repost returns before any reset, so the view keeps whatever it showed for its
     * previous row.
     */
    public final void bindContent(TextView contentView, FeedRepost feedRepost) {
        if (feedRepost == null) {
            return;
        }
        Logger2.d(TAG, "---setContent---");
        Logger2.d(TAG, "FeedRepost: " + feedRepost);
        Logger2.d(TAG, "feedRepost.linkContent: " + feedRepost.linkContent);
        contentView.setVisibility(View.VISIBLE);
        // getFullLinkContent is called for every repost, before the type is checked.
        SpannableStringBuilder linkContSSB = feedRepost.getFullLinkContent();
        contentView.setVisibility(View.VISIBLE);
        // Only feedType 2 gets the linked content and span handling. An empty text leaves the view
        // blank in both branches.
        contentView.setText("");
        // The view is recycled. Without dropping the touch listener, a non-link row would still
        // react to span touches set for an earlier link row.
        contentView.setOnTouchListener(null);
        if (feedRepost.feedType == 2) {// feedType == 2为链接格式
            if (!TextUtils.isEmpty(linkContSSB)) {
                contentView.setText(linkContSSB);
                // SpanTouchListener passes the touched span, together with this row's repost, to
                // onContentSpanClick.
                contentView.setOnTouchListener(new SpanTouchListener(v -> onContentSpanClick(feedRepost, v), true));
            }
        } else {
            if (!TextUtils.isEmpty(feedRepost.displayContent)) {
                contentView.setText(feedRepost.displayContent);
            }
        }
    }

    /**
     * Does nothing while ClickGuard blocks. Tag type 3 opens the tag page, and type 1 opens the
     * repost target tagged "name_id", for example "Books_42". circleInfo must already be set
     * through setCircleInfo.
     */
    public final void onContentSpanClick(FeedRepost feedRepost, ClickableSpan span) throws Exception {
        if (ClickGuard.isBlocked()) {
            return;
        }

        if (span instanceof LinkSpan) {
            LinkSpan m = (LinkSpan) span;
            if (m.getType() == 3) {
                ActivityModel.toTagLineActivity(context, m.id, m.name, 14, 1, "");
            } else if (m.getType() == 1) {
                ActivityModel.toProfileActivity(context, 14, m.id, m.name, "", feedRepost.feedId, circleInfo.getCircleName() + "_" + circleInfo.getCircleId(), SdkConfig.getMode(), SdkConfig.getToken());
            }
        } else if (span instanceof LinkSpan2) {
            // LinkSpan2 spans are routed by their label through CircleRouter.
            CircleRouter.route(context, ((LinkSpan2) span).getLabel());
        }
    }


    /**
     * Handles spans in aggregated user names. Only a LinkSpan of type 1 acts, opening the profile
     * with the same arguments as onContentSpanClick, but without checking ClickGuard.
     */
    public final void onFeedSpanClick(FeedRepost feedRepost, ClickableSpan span) throws Exception {

        if (span instanceof LinkSpan) {
            LinkSpan m = (LinkSpan) span;
            if (m.getType() == 1) {
                ActivityModel.toProfileActivity(context, 14, m.id, m.name, "", feedRepost.feedId, circleInfo.getCircleName() + "_" + circleInfo.getCircleId(), SdkConfig.getMode(), SdkConfig.getToken());
            }
        }
    }

    /**
     * 设置用户名
     */
    public final void bindUserName(TextView userNameView, FeedRepost FeedRepost) {
        if (FeedRepost == null) {
            return;
        }
        // feedAggr 1 shows a combined name made of spans, handled by touch. Other reposts show a
        // single name that is clickable, unless StringUtil2 judges it anonymous. In that case a
        // fixed string is shown and clicking is switched off.
        if (FeedRepost.feedAggr == 1) {
            userNameView.setText(FeedRepost.getTogetherName());
            userNameView.setOnTouchListener(new SpanTouchListener(v -> onFeedSpanClick(FeedRepost, v), true));
        } else {
            boolean isAnonymous = StringUtil2.isAnonymous(FeedRepost.userName, FeedRepost.userId);
            if (isAnonymous) {
                userNameView.setText(R.string.sohu_news_app_user_sns);
                userNameView.setOnClickListener(null);
                userNameView.setClickable(false);
            } else {
                userNameView.setOnClickListener(v -> onNameClick(FeedRepost, v));
                userNameView.setText(FeedRepost.userName);
            }
        }

    }

    /**
     * feedId must be non-null because equals is called on it. If an item matches, only that row is
     * refreshed. Otherwise the whole list is refreshed, and the id stays pending until a row with
     * that id is bound or another call replaces it.
     */
    public void highlightItem(String feedId, boolean hasAnim) {
        this.pendingFeedId = feedId;
        this.pendingHasAnim = hasAnim;
        for (int i = 0; i < getItemCount(); i++) {
            FeedRepost item = getItem(i);
            if (pendingFeedId.equals(item.feedId)) {
                notifyItemChanged(i);
                return;
            }
        }
        notifyDataSetChanged();
    }

    public class RepostViewHolder extends RecyclerView.ViewHolder {

        public View rootView;// 整个Item的View
        public View commentContainer;// 含有评论的区域
        public HyAvatarView avatarView;// 头像控件
        public ImageView badgeView;
        public TextView userNameView;// 用户名称控件
        public TextView timeView;// 评论时间控件
        public TextView contentView;// 评论内容控件
        public View dividerView;// 分隔图
        public String feedId = "";
        public View highlightView;
        public View repostItemView;

        public RepostViewHolder(View itemView) {
            super(itemView);
            // 绑定控件
            rootView = itemView.findViewById(R.id.rootView);
            highlightView = itemView.findViewById(R.id.view_highlight);
            repostItemView = itemView.findViewById(R.id.feed_repost_item);
            avatarView = (HyAvatarView) itemView.findViewById(R.id.iv_avatar);
            userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
            // measure(0, 0) uses UNSPECIFIED specs, so the name view has a measured size before
            // the first layout pass.
            userNameView.measure(0, 0);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            dividerView = itemView.findViewById(R.id.divider);
            commentContainer = itemView.findViewById(R.id.ll_comment_container);
            badgeView = (ImageView) itemView.findViewById(R.id.img_badge);
            // 绑定Viewholder
            itemView.setTag(this);// 便于日后获取
        }


        public void showDivider() {
            dividerView.setVisibility(View.VISIBLE);
        }

        /**
         * showHighlight sizes the overlay from rootView's measured height, so a height of 0 means
         * waiting for the next global layout. The listener removes itself first, so it fires only
         * once.
         */
        public void highlightAfterLayout(boolean hasAnim) {
            if (rootView.getMeasuredHeight() <= 0) {
                ViewTreeObserver vto = rootView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        highlightWithAnim(RepostViewHolder.this, hasAnim);
                    }
                });
            } else {
                showHighlight(hasAnim);
            }
        }

        /**
         * Copies the animator's current float into the overlay alpha during the fade-in.
         */
        public final void updateHighlightAlpha(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            highlightView.setAlpha(value);
        }

        /**
         * Static helper used by the layout listener; it forwards to showHighlight on the given
         * holder.
         */
        public static void highlightWithAnim(RepostViewHolder holder, boolean hasAnim) {
            holder.showHighlight(hasAnim);
        }

        /**
         * The overlay is first sized to the row. Without animation, alpha is set to 0.2 and stays
         * there with no fade-out. With animation, the overlay becomes visible and fades from 0 to
         * 0.2 over 400 ms while the container background goes from F9F9F9 to white. When the
         * fade-in ends there is a 2000 ms wait, then a 400 ms fade to 0 and GONE while the
         * background returns to F9F9F9. The whole run takes about 2800 ms.
         */
        public final void showHighlight(boolean hasAnim) {
            RepostViewHolder holder = this;
            int height = holder.rootView.getMeasuredHeight();
            ViewGroup.LayoutParams layoutParams = holder.highlightView
                    .getLayoutParams();
            layoutParams.height = height;
            holder.highlightView.requestLayout();
            if (!hasAnim) {
                holder.highlightView.setAlpha(0.2f);
                return;
            }

            // mutate gives this row its own drawable state, so the color changes do not reach
            // other views sharing the background. Colors apply only when the background is a
            // GradientDrawable.
            Drawable background = holder.commentContainer.getBackground().mutate();

            ValueAnimator animator = ValueAnimator.ofFloat(0, 0.2f)
                    .setDuration(400);
            animator.addUpdateListener(animation ->
                    holder.updateHighlightAlpha(animation));
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    holder.highlightView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The second-stage animators are created when the fade-in ends, so their 2000
                    // ms delay counts from that moment.
                    ValueAnimator animator =
                            ValueAnimator.ofFloat(0.2f, 0f)
                                    .setDuration(400);
                    animator.setStartDelay(2000);
                    animator.addUpdateListener(animation1 -> {
                        holder.highlightView.setAlpha(
                                (float) animation1.getAnimatedValue()
                        );
                    });
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Once alpha reaches 0 the overlay goes GONE, so it no longer takes
                            // part in layout.
                            holder.highlightView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }
                    });
                    animator.start();
                    animator =
                            ValueAnimator.ofArgb(Color.WHITE, 0xFFF9F9F9)
                                    .setDuration(400);
                    animator.setEvaluator(new ArgbEvaluator());
                    animator.setStartDelay(2000);
                    animator.addUpdateListener(animation1 -> {
                        if (background instanceof GradientDrawable) {
                            ((GradientDrawable) background).setColor((int) animation1.getAnimatedValue());
                        }
                    });
                    animator.start();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            animator.start();
            // Starts together with the alpha fade-in, with no delay.
            animator = ValueAnimator.ofArgb(0xFFF9F9F9, Color.WHITE)
                    .setDuration(400);
            animator.setEvaluator(new ArgbEvaluator());
            animator.addUpdateListener(animation -> {
                if (background instanceof GradientDrawable) {
                    ((GradientDrawable) background).setColor((int) animation.getAnimatedValue());
                }
            });
            animator.start();
        }
    }


    /**
     * 点击头像
     */
    public final void onAvatarClick(FeedRepost repost, RepostViewHolder holder, View v) {
        // Opens the poster's profile with source 14, the SDK mode and token, and the circle
        // string. holder.feedId equals the feedId that bindItem copied from this repost.
        int source = SdkConfig.getMode();
        String channel = SdkConfig.getToken();
        ActivityModel.toProfileActivity(context, 14, repost.userId, repost.userName, repost.avatar, holder.feedId, circleInfo.getCircleName() + "_" + circleInfo.getCircleId(), source, channel);

    }

    /**
     * 点击名称
     */
    public final void onNameClick(FeedRepost repost, View v) {
        // Same profile launch as the avatar click, but it reads feedId from the repost. It is
        // attached only to names that are neither aggregated nor anonymous.
        int source = SdkConfig.getMode();
        String channel = SdkConfig.getToken();
        ActivityModel.toProfileActivity(context, 14, repost.userId, repost.userName, repost.avatar, repost.feedId, circleInfo.getCircleName() + "_" + circleInfo.getCircleId(), source, channel);
    }
}
