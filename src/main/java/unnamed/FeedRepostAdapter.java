/*
 * Binds a feed's repost entries into list rows showing avatar, user or aggregated names, relative
 * time and content, plus badge and official mark when present. Taps on these rows open profile,
 * tag-line, web or badge screens. Every profile navigation reads the circle name and id from the
 * feed given to setFeed, so setFeed must be called before such taps. When a bound row's feedId
 * matches pendingFeedId, that row gets a one-time highlight and the request is cleared.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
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
import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.widget.OfficialMarkView;
import hy.sohu.com.app.feedoperation.bean.FeedRepost;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

public class FeedRepostAdapter extends BaseListAdapter<FeedRepost, RecyclerView.ViewHolder> {
    /**
     * Tag for the trace lines that setContent writes through Logger2.
     */
    public static final String TAG = "yu7";

    /**
     * Raw screen coordinates of the latest touch-down on any bound row, shared by all rows.
     */
    public float lastTouchX;
    public float lastTouchY;

    /**
     * Parent feed, whose circle name and id are joined as "name_id" for each profile navigation.
     */
    public NewFeedBean feed;

    /**
     * Feed id of a row to highlight at its next bind; empty means no request, and a bind that uses
     * it sets it back to empty.
     */
    public String pendingFeedId = "";
    /**
     * Passed to showHighlight: true fades the overlay in and out, false sets it to a fixed alpha;
     * reset to true after use.
     */
    public boolean highlightPending = true;

    public FeedRepostAdapter(Context context) {
        super(context);
    }

    public void setFeed(NewFeedBean newFeedBean) {
        this.feed = newFeedBean;
    }

    @NonNull
    @Override
    public RepostViewHolder onHyCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        return new RepostViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_feed_repost, parent, false));
    }

    /**
     * The holder's feedId is assigned before the pending-highlight check, which compares against
     * it; the avatar click reads that field at tap time.
     */
    public void bindItem(@NonNull RepostViewHolder viewHolder, FeedRepost item, int position, boolean isMine) {
        // Returns false so the press still reaches the row's click handling after its position is
        // recorded.
        viewHolder.itemView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastTouchX = event.getRawX();
                lastTouchY = event.getRawY();
            }
            return false;
        });

        // 1.setAvatar
        ImageLoadUtils.loadImageDefault(viewHolder.avatarView, item.avatar);
        // 2.setUserName
        setUserLabel(viewHolder.userNameView, item);
        // 3.setTime
        setTime(viewHolder.timeView, item);
        // 4.setContent
        setContent(viewHolder.contentView, item);

        viewHolder.avatarView.setOnClickListener(v -> {
            ActivityModel.toProfileActivity(mContext, 14, item.userId, item.userName, item.avatar, viewHolder.feedId, feed.getCircleName() + "_" + feed.getCircleId(), SdkConfig.getMode(), SdkConfig.getToken());
        });

        viewHolder.feedId = item.feedId;

        // Example: pendingFeedId "f1" and item.feedId "f1" highlight this row and clear the
        // request; until a row with that id is bound, the request stays pending.
        if (!TextUtils.isEmpty(pendingFeedId) && pendingFeedId.equals(viewHolder.feedId)) {
            viewHolder.showHighlight(highlightPending);
            pendingFeedId = "";
            highlightPending = true;
        }

        // 5.setBadge
        if (item.badge != null) {
            // A present badge is shown, and a tap opens the badge detail screen for that badge id
            // and user.
            viewHolder.badgeView.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImageLogError(viewHolder.badgeView, item.badge.getBadgeImage());
            viewHolder.badgeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new BadgeDetailActivityLauncher.Builder()
                            .setBadgeId(item.badge.getBadgeId())
                            .setUserId(item.userId)
                            .lunch(mContext);
                }
            });
        } else {
            // GONE keeps a recycled row from showing a badge left from an item bound earlier.
            viewHolder.badgeView.setVisibility(View.GONE);
        }

        // 6.setMarkInfo
        viewHolder.officialMarkView.setData(item.feedAggr == 1 ? null : item.officialMark, true);
    }

    /**
     * A null repost leaves the view's previous text. Aggregated rows show the combined name and
     * send span taps to onAggregateSpanClick; other rows show the user name and open that profile
     * on click.
     */
    public final void setUserLabel(TextView userNameTv, FeedRepost feedRepost) {
        if (feedRepost == null) {
            return;
        }

        if (feedRepost.feedAggr == 1) {
            userNameTv.setText(feedRepost.getTogetherName());
            userNameTv.setOnTouchListener(new SpanTouchListener(
                    (span) -> onAggregateSpanClick(feedRepost, span), true));
        } else {
            // If the name or id is blank, a generic label is shown and any earlier click listener
            // is removed.
            if (StringUtil2.hasBlank(feedRepost.userName, feedRepost.userId)) {
                userNameTv.setText(R.string.sohu_news_app_user_sns);
                userNameTv.setOnClickListener(null);
                return;
            }
            userNameTv.setOnClickListener(v -> onUserClick(feedRepost, v));
            userNameTv.setText(feedRepost.userName);
        }
    }

    /**
     * Opens the profile with the repost's own feedId and the feed's "circleName_circleId" string.
     */
    public final void onUserClick(FeedRepost feedRepost, View v) {
        ActivityModel.toProfileActivity(mContext, 14, feedRepost.userId, feedRepost.userName, feedRepost.avatar, feedRepost.feedId, feed.getCircleName() + "_" + feed.getCircleId(), SdkConfig.getMode(), SdkConfig.getToken());
    }

    /**
     * Does nothing when ClickGuard.isFastClick() is true. A LinkSpan of type 3 opens the tag line
     * and type 1 opens a profile, with other types ignored; a LinkSpan2 opens its label as a URL.
     */
    public final void onSpanClick(FeedRepost feedRepost, ClickableSpan span) {
        if (!ClickGuard.isFastClick()) {
            if (span instanceof LinkSpan) {
                LinkSpan linkSpan = (LinkSpan) span;
                if (linkSpan.getType() == 3) {
                    ActivityModel.toTagLineActivity(mContext, linkSpan.id, linkSpan.name, 14, 1, "");
                } else if (linkSpan.getType() == 1) {
                    ActivityModel.toProfileActivity(mContext, 14, linkSpan.id, linkSpan.name, "", feedRepost.feedId, feed.getCircleName() + "_" + feed.getCircleId(), SdkConfig.getMode(), SdkConfig.getToken());
                }
            } else if (span instanceof LinkSpan2) {
                WebPageLauncher.openUrl(mContext, ((LinkSpan2) span).getLabel());
            }
        }
    }

    /**
     * Only type 1 LinkSpans act here, opening that profile with the aggregate's feedId; ClickGuard
     * is not consulted.
     */
    public final void onAggregateSpanClick(FeedRepost aggr, ClickableSpan span) {
        if (span instanceof LinkSpan) {
            LinkSpan linkSpan = (LinkSpan) span;
            if (linkSpan.getType() == 1) {
                ActivityModel.toProfileActivity(mContext, 14, linkSpan.id, linkSpan.name, "", aggr.feedId, feed.getCircleName() + "_" + feed.getCircleId(), SdkConfig.getMode(), SdkConfig.getToken());
            }
        }
    }

    /**
     * Type 2 reposts show the span-bearing link content. All other types show plain
     * displayContent. Empty content leaves the view's text empty.
     */
    public final void setContent(TextView contentTv, FeedRepost feedRepost) {
        if (feedRepost == null) {
            return;
        }
        Logger2.c(TAG, "---setContent---");
        Logger2.c(TAG, "FeedRepost: " + feedRepost);
        Logger2.c(TAG, "feedRepost.linkContent: " + feedRepost.linkContent);
        final String str = feedRepost.displayContent;
        contentTv.setVisibility(View.VISIBLE);
        final SpannableStringBuilder spannableStringBuilder = feedRepost.getFullLinkContent();
        contentTv.setVisibility(View.VISIBLE);
        // Text is cleared first so a recycled row shows nothing when the new content is empty.
        contentTv.setText("");
        if (feedRepost.feedType == 2) {
            if (!TextUtils.isEmpty(spannableStringBuilder)) {
                contentTv.setText(spannableStringBuilder);
                // The span touch listener is attached only to non-empty type 2 content and routes
                // span taps to onSpanClick.
                contentTv.setOnTouchListener(new SpanTouchListener((span) -> onSpanClick(feedRepost, span), true));
            }
        } else if (!TextUtils.isEmpty(str)) {
            contentTv.setText(str);
        }
    }

    /**
     * A null repost leaves the view unchanged. createTime decides whether a time shows, but the
     * relative text comes from timeId; an empty createTime clears the view.
     */
    public final void setTime(TextView timeTv, FeedRepost feedRepost) {
        if (feedRepost == null) {
            return;
        }
        if (!TextUtils.isEmpty(feedRepost.createTime)) {

            timeTv.setText(TimeUtils.getRelativeTime(feedRepost.timeId));
        } else {
            timeTv.setText("");
        }
    }

    @Override
    public void onHyBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, FeedRepost feedRepost, int position, boolean isMine) {
        // The cast holds because onHyCreateViewHolder creates only RepostViewHolder.
        bindItem((RepostViewHolder) viewHolder, feedRepost, position, isMine);
    }

    /**
     * Holds the row's views, looked up once, the feedId bound last, and the highlight animation.
     */
    public class RepostViewHolder extends RecyclerView.ViewHolder {

        public String feedId;

        public View rootView;
        public View highlightView;
        public View repostItemView;
        public HyAvatarView avatarView;
        public TextView userNameView;
        public TextView contentView;
        public TextView timeView;
        public View dividerView;
        public View commentContainer;
        public ImageView badgeView;
        public OfficialMarkView officialMarkView;

        public RepostViewHolder(View itemView) {
            super(itemView);

            feedId = "";

            rootView = itemView.findViewById(R.id.rootView);
            highlightView = itemView.findViewById(R.id.view_highlight);

            repostItemView = itemView.findViewById(R.id.feed_repost_item);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            userNameView = itemView.findViewById(R.id.tv_user_name);
            // Both specs 0 equal MeasureSpec.UNSPECIFIED with size 0, so the name view is measured
            // at its natural size before layout.
            userNameView.measure(0, 0);
            contentView = itemView.findViewById(R.id.tv_content);
            timeView = itemView.findViewById(R.id.tv_time);
            dividerView = itemView.findViewById(R.id.divider);
            commentContainer = itemView.findViewById(R.id.ll_comment_container);
            badgeView = itemView.findViewById(R.id.img_badge);
            officialMarkView = itemView.findViewById(R.id.official_mark_view);

            itemView.setTag(this);
        }

        /**
         * A zero measured height means the row is not laid out yet, so the highlight waits for the
         * next global layout; the listener removes itself so it fires once.
         */
        public void showHighlight(boolean showAnim) {
            if (rootView.getMeasuredHeight() <= 0) {
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                animateHighlight(showAnim);
                            }
                        });
            } else {
                animateHighlight(showAnim);
            }
        }

        /**
         * The overlay is sized to the root's measured height, which is why showHighlight waits for
         * a positive height.
         */
        public final void animateHighlight(boolean showAnim) {
            int rootHeight = rootView.getMeasuredHeight();
            highlightView.getLayoutParams().height = rootHeight;
            highlightView.requestLayout();
            // Timeline: overlay alpha goes 0 to 0.2 while the comment container background goes
            // from 0xFFF9F9F9 to white, over 400 ms each. When the alpha run ends, both reverse
            // over 400 ms after a 2000 ms delay, and the overlay is hidden at the end.
            if (showAnim) {
                // mutate() gives this view its own drawable state, so recoloring does not change
                // other views sharing that background resource.
                Drawable drawable = commentContainer.getBackground().mutate();
                ValueAnimator alphaAnim = ValueAnimator.ofFloat(0f, 0.2f).setDuration(400);
                alphaAnim.addUpdateListener(this::onAlphaUpdate);
                alphaAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        highlightView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ValueAnimator alphaAnim2 = ValueAnimator.ofFloat(0.2f, 0f).setDuration(400);
                        alphaAnim2.setStartDelay(2000);
                        alphaAnim2.addUpdateListener(RepostViewHolder.this::onAlphaUpdate);
                        alphaAnim2.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                highlightView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        alphaAnim2.start();

                        ValueAnimator colorAnim2 = ValueAnimator.ofArgb(0xFFFFFFFF, 0xFFF9F9F9).setDuration(400);
                        colorAnim2.setEvaluator(new ArgbEvaluator());
                        colorAnim2.setStartDelay(2000);
                        colorAnim2.addUpdateListener(animator -> {
                            // Only a GradientDrawable background is recolored; other drawables
                            // keep their color.
                            if (drawable instanceof GradientDrawable) {
                                ((GradientDrawable) drawable).setColor((Integer) animator.getAnimatedValue());
                            }
                        });
                        colorAnim2.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                alphaAnim.start();

                ValueAnimator colorAnim = ValueAnimator.ofArgb(0xFFF9F9F9, 0xFFFFFFFF).setDuration(400);
                colorAnim.setEvaluator(new ArgbEvaluator());
                colorAnim.addUpdateListener(animator -> {
                    if (drawable instanceof GradientDrawable) {
                        ((GradientDrawable) drawable).setColor((Integer) animator.getAnimatedValue());
                    }
                });
                colorAnim.start();
            } else {
                // Without animation the overlay goes straight to the peak alpha, and no fade-out
                // is scheduled.
                highlightView.setAlpha(0.2f);
            }
        }
        /**
         * Used by both the fade-in and fade-out animators to copy the animated float into the
         * overlay's alpha.
         */
        public final void onAlphaUpdate(ValueAnimator animator) {
            highlightView.setAlpha((float) animator.getAnimatedValue());
        }
    }
}
