/*
 * Renders one comment row in a feed detail list. updateUI binds a FeedComment and its list
 * position, fills avatar, name, text and time, and makes avatar and name taps open the commenter's
 * profile with tracking calls. The row's content view forwards taps and long presses to the
 * registered onCommentItemClickListener. A touch listener records the press's raw screen
 * coordinates so the long-press callback can report where the finger was. Comments flagged as
 * needing an app update show an upgrade prompt instead of text, and highlightBg briefly tints the
 * row with an overlay.
 */
package com.sohu.kan.controllers.feeddetail.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.modle.FeedComment;
import com.sohu.kan.bussinessmodels.feeds.FeedUserTouchListener;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.FeedModel;
import com.sohu.kan.bussinessmodels.models.ICareModel;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.sns_bi.sns.collector.CareActionBIUtil;
import com.sohu.kan.sns_bi.sns.collector.ToProfileBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiFeedDetailAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.snsbridge.StringUtils;

public class FeedDetailCommentItemView extends FrameLayout {
    private static final String TAG = FeedDetailCommentItemView.class.getSimpleName();

    protected Context mContext;
    protected View mRoot;
    private View mLlCommentContainer;

    /**数据*/
    public FeedComment mFeedComment = new FeedComment();
    // 点击事件的位置。
    public int mPosition;

    /**view*/
    public RoundedImageView tvAvatar;
    public TextView tvDisplayName;
    public TextView tvCommentContent;
    public TextView tvCreateTime;
    public RelativeLayout needUpdate;
    public TextView update;
    private View mViewHighlight;
    public View mBottomDivider;
    private View mRootContent;

    public ICareModel iCareModel;

    /**
     * onItemClick receives the row view itself, not the tapped child; this class only calls the
     * four-argument onItemLongClick, passing the raw touch coordinates.
     */
    public interface onCommentItemClickListener {
        void onItemClick(View v, int mPosition, FeedComment feedComment);
        void onItemLongClick(View v,  FeedComment feedComment);
        void onItemLongClick(View v,  FeedComment feedComment, float x, float y);
    }
    private onCommentItemClickListener listener = null;

    /**
     * Raw screen coordinates of the latest ACTION_DOWN on the content view, read by the long-press
     * handler; both are 0 until the first touch.
     */
    private float mTouchRawX;
    private float mTouchRawY;

    public FeedDetailCommentItemView(Context context) {
        super(context);
        mContext = context;
        iCareModel = new ICareModel(mContext);
        inflateView();
        initUI();
    }

    public FeedDetailCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        iCareModel = new ICareModel(mContext);
        inflateView();
        initUI();
    }

    protected void inflateView() {
        // Inflating with this as root attaches the layout to this FrameLayout and returns the
        // root, so mRoot is this view itself.
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.feed_detail_comment_item, this);
        mRootContent = mRoot.findViewById(R.id.feed_detail_item);
        mRootContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(mRoot, mPosition, mFeedComment);
                }

            }
        });

        mRootContent.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(listener != null){
                    listener.onItemLongClick(mRoot, mFeedComment, mTouchRawX, mTouchRawY);
                }
                // Returning true consumes the long press, so releasing the finger does not also
                // deliver onItemClick.
                return true;
            }
        });

        mRootContent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mTouchRawX = event.getRawX();
                        mTouchRawY = event.getRawY();
                        break;
                }
                // 这里只记录触点坐标。如果返回true, onclick事件永远都不可能触发。
                return false;
            }
        });
    }

    private void initUI(){
        tvAvatar = (RoundedImageView) mRoot.findViewById(R.id.comment_user_avatar);
        tvDisplayName = (TextView) mRoot.findViewById(R.id.comment_display_name);
        tvCommentContent = (TextView) mRoot.findViewById(R.id.comment_content);
        tvCreateTime = (TextView) mRoot.findViewById(R.id.comment_time);

        mBottomDivider = findViewById(R.id.feed_detail_bottom_line);

        needUpdate = (RelativeLayout)mRoot.findViewById(R.id.not_surport);
        update = (TextView)mRoot.findViewById(R.id.update_now);
        mViewHighlight = mRoot.findViewById(R.id.view_highlight);
        mLlCommentContainer = mRoot.findViewById(R.id.ll_comment_container);
        // measure(0, 0) passes UNSPECIFIED specs, measuring the name view at its natural size.
        tvDisplayName.measure(0,0);
    }

    /**binding view  */
    public void updateUI(final int index, final FeedComment feedComment){
        LogUtils.d(TAG, "---updateUI---");
        mFeedComment = feedComment;
        this.mPosition = index;

        ColorModel.setAvatarDefaultBorderColor(tvAvatar);

        GlideUtils.setPortraitBmp(mFeedComment.avatar, tvAvatar);
        setUsername(tvDisplayName, mFeedComment);
        setComment(tvCommentContent, mFeedComment);
        setCommentCreateTime(tvCreateTime, mFeedComment);

        tvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 设置打开方式。
                ToProfileBIUtil.setOpenWay(ToProfileBIUtil.FeedDetailCommentList);
                CareActionBIUtil.setmActionPage(SnsBiPages.FeedDetail.toString());
                ActivityModel.toProfileActivity(mContext, mFeedComment.userId, mFeedComment.userName, mFeedComment.avatar,SnsBiPages.FeedDetail);

                SnsBiFeedDetailAgent.comment_user_avatar_click(mContext,feedComment.userId);
            }
        });

        tvDisplayName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CareActionBIUtil.setmActionPage(SnsBiPages.FeedDetail.toString());
                // 设置打开方式。
                ToProfileBIUtil.setOpenWay(ToProfileBIUtil.FeedDetailCommentList);
                ActivityModel.toProfileActivity(mContext, mFeedComment.userId, mFeedComment.userName, mFeedComment.avatar,SnsBiPages.FeedDetail);

                SnsBiFeedDetailAgent.comment_user_name_click(mContext,feedComment.userId);
            }
        });

    }

    /**
     * Shows the generic user string when either the name or the id is null or empty; for example,
     * name "Ann" with an empty id still shows the fallback.
     */
    private void setUsername(TextView tv, FeedComment cmt) {
        if (cmt == null) {
            return;
        }
        if (StringUtils.isAnyNullOrEmpty(cmt.userName, cmt.userId)) {
            tv.setText(R.string.sohu_news_app_user_sns);
        } else {
            tv.setText(cmt.userName);
        }
    }

    /**
     * The time is only written when createTime is non-empty, although the shown text is computed
     * from timeId; otherwise the view keeps whatever text it already had.
     */
    private void setCommentCreateTime(TextView view, FeedComment cmt){
        if (cmt == null || StringUtils.isEmpty(cmt.createTime)) {
            return;
        }

        view.setText(FeedModel.getShowTime(cmt.timeId));
    }

    /**
     * Either shows the upgrade prompt and hides the text (needUpdate == 1), or hides the prompt
     * and builds the comment text; updateUI passes tvCommentContent as view, so both names refer
     * to the same TextView.
     */
    private void setComment(TextView view, FeedComment feedComment) {
        LogUtils.d(TAG, "---setComment---" + "feedComment: " + feedComment);

        if (feedComment == null) {
            return;
        }
        if (feedComment.needUpdate == 1) {
            tvCommentContent.setVisibility(GONE);
            needUpdate.setVisibility(VISIBLE);
            // Setting a click listener makes the prompt clickable, so taps on it stop there and do
            // not reach the row's own click handler.
            needUpdate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // The button starts the upgrade flow through SnsBiz, tagged with the feed detail page.
            update.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SnsBiz.getIns().update("http://download.example/app", mContext, SnsBiPages.FeedDetail);
                }
            });
        }else {
            tvCommentContent.setVisibility(VISIBLE);
            needUpdate.setVisibility(GONE);
            LogUtils.d(TAG, "show comment");
            view.setVisibility(View.VISIBLE);
            LogUtils.d(TAG, "feedComment.comment: " + feedComment.comment);
            LogUtils.d(TAG, "feedComment.at: " + feedComment.at);
            // With no text and no mentions, the view is cleared and hidden, so an empty comment
            // takes no space.
            if(TextUtils.isEmpty(feedComment.comment) && CollectionUtils.isEmpty(feedComment.at)){
                view.setText("");
                view.setVisibility(GONE);
            }else {
                SpannableStringBuilder spBuilder = new SpannableStringBuilder();
                // Reply comments (commentType 2) get the reply span first, so the result reads as
                // reply prefix followed by the body.
                if (feedComment.commentType == 2) {
                    SpannableString spannableString = feedComment.getReplySpannableString();
                    if (spannableString != null) {
                        spBuilder.append(spannableString);
                    }
                }
                // When mentions exist, the rich text from parseRichText is used in place of the
                // plain comment string; otherwise the plain string is appended.
                if (!CollectionUtils.isEmpty(feedComment.at)) {
                    spBuilder.append(feedComment.parseRichText());
                    LogUtils.d(TAG, "spBuilder.append: " + feedComment.parseRichText());
                } else {
                    LogUtils.d(TAG, "spBuilder.append: " + feedComment.comment);
                    spBuilder.append(feedComment.comment);
                }
                view.setText(spBuilder);
                // FeedUserTouchListener is attached only when the text may hold tappable spans
                // (mentions or a reply prefix); it is not cleared in the other cases.
                if (!CollectionUtils.isEmpty(feedComment.at) || feedComment.commentType == 2) {
                    view.setOnTouchListener(new FeedUserTouchListener(mContext,SnsBiPages.FeedDetail));
                }
            }
        }

    }

    /**
     * Replaces any earlier listener; passing null stops callbacks, since each handler checks for
     * null.
     */
    public void  onCommentItemClickListener(onCommentItemClickListener listener){
        this.listener = listener;
    }

    public void hideBottomDivider() {
        mBottomDivider.setVisibility(View.GONE);
    }

    public void showBottomDivider() {
        ViewUtils.show(mBottomDivider);
    }

    /**
     * A height of 0 or less means the row has not been laid out yet, so the highlight waits for
     * the next global layout; the listener removes itself so it fires once.
     */
    public void highlightBg(final boolean hasAnim) {
        if (mRoot.getHeight() <= 0) {
            mRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    realHighlightItem(hasAnim);
                }
            });
        } else {
            realHighlightItem(hasAnim);
        }
    }

    private void realHighlightItem(boolean hasAnim) {
        // The measured row height is copied onto the overlay so the tint covers the whole row.
        int height = mRoot.getMeasuredHeight();
        ViewGroup.LayoutParams lp = mViewHighlight.getLayoutParams();
        lp.height = height;
        mViewHighlight.requestLayout();

        // Animated sequence: over 400 ms the overlay fades in to alpha 0.2 while the container
        // background fades out. When that ends, after a 2000 ms delay, the overlay fades back to 0
        // over 400 ms and is hidden, and the background returns to alpha 255, about 2.8 s in
        // total.
        if (hasAnim) {
            // mutate() gives this view its own drawable state, so changing the alpha does not
            // alter other views that share the same background resource.
            final Drawable drawable = mLlCommentContainer.getBackground().mutate();
            ValueAnimator highlightStartAnim = ValueAnimator.ofFloat(0, 0.2f).setDuration(400);
            highlightStartAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float t = (float) animation.getAnimatedValue();
                    mViewHighlight.setAlpha(t);
                }
            });
            highlightStartAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mViewHighlight.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ValueAnimator highlightEndAnim = ValueAnimator.ofFloat(0.2f, 0).setDuration(400);
                    highlightEndAnim.setStartDelay(2000);
                    highlightEndAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float t = (float) animation.getAnimatedValue();
                            mViewHighlight.setAlpha(t);
                        }
                    });
                    highlightEndAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mViewHighlight.setVisibility(GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    highlightEndAnim.start();

                    ValueAnimator whiteBgAnim = ValueAnimator.ofInt(0, 255).setDuration(400);
                    whiteBgAnim.setStartDelay(2000);
                    whiteBgAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int t = (int) animation.getAnimatedValue();
                            drawable.setAlpha(t);
                        }
                    });
                    whiteBgAnim.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            highlightStartAnim.start();

            ValueAnimator whiteBgAnim = ValueAnimator.ofInt(256, 0).setDuration(400);
            whiteBgAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int t = (int) animation.getAnimatedValue();
                    drawable.setAlpha(t);
                }
            });
            whiteBgAnim.start();
        } else {
            // Without animation the overlay jumps to the same peak alpha, 0.2, and is not faded
            // back.
            mViewHighlight.setAlpha(0.2f);
        }
    }
}
