/*
 * Keeps the timeline's top header bar in step with list scrolling: scroll callbacks feed distances
 * and drag states into checkToSetTranslateY, which moves the header and an optional shadow view by
 * a translation clamped between minus the bar height and zero. The header slides up as negative
 * distances arrive, and slides back down only after the accumulated distance passes a sixth of the
 * screen height, or is pinned at zero while a force-show flag is set. It also themes the four icon
 * views and sets the message and private-message badges, posting badge events. It also builds an
 * animator that slides the home icon aside and fades the icons before opening search.
 */
package com.sohu.kan.controllers.fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.view.DimenUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.events.TimelineBadgeEvent;
import com.sohu.kan.events.TimelineRedPointEvent;
import com.sohu.kan.framework.MainTabActivity;
import com.sohu.kan.push.badge.BadgeManager;
import com.sohu.kan.sns_bi.snsbi.SnsBiSearchAgent;
import com.sohu.kan.views.SohuhySearchBar;
import com.sohu.kan.views.TimeLineIconView;

/**
 * 功能描述：时间线列表滚动的时候 header 上滑隐藏 显示效果
 */
public class TimelineHeaderView extends ViewHolders.Basic {
    /**
     * Show states are derived from mTranslateY in getShowState, not stored: 0 gives SHOW_COMPLETE,
     * minus the bar height gives DISMISS, and anything between gives SHOWING.
     */
    private static final int SHOW_COMPLETE = 100;
    private static final int DISMISS = SHOW_COMPLETE + 1;
    private static final int SHOWING = SHOW_COMPLETE + 2;
    /**
     * Duration in milliseconds of the search-bar animator built in initAnim.
     */
    private static final int ANIM_DURATION = 350;
    public TimeLineIconView userHome;
    public TimeLineIconView personalMessage;
    public TimeLineIconView messageBox;
    public TimeLineIconView cameraView;
    public SohuhySearchBar mRlSearchBar;
    /**
     * 135dp converted to pixels; it is both the end value of the search animator and the divisor
     * for icon alpha.
     */
    private int dp135;
    private ValueAnimator mSearchBarAnim;

    /**
     * True between the start and the end or cancel of mSearchBarAnim.
     */
    private boolean mAnimating;
    private TextView tv;
    private Context mContext;

    private TimelineHeaderView(View root, Context context) {
        mContext = context;
        // Must be set before initAnim runs below, because the animator's range is read from dp135
        // when it is created.
        dp135 = DimenUtils.dipToPixel(context, (float) 135);
        // Full header height in pixels; the header may translate from 0 up to minus this value.
        mViewHeight = (int) context.getResources().getDimension(R.dimen.timeline_header_bar_height);
        // The root must be stored before any view lookup; the search bar below is found through
        // layout directly.
        this.layout = root;
        userHome = new TimeLineIconView(findViewById(R.id.layout_home));
        tv = (TextView) findViewById(R.id.text);
        // The paint is then set to FILL_AND_STROKE with a 1px stroke, which draws the title glyphs
        // heavier than a plain fill.
        tv.setText("动态");
        ((TextView) tv).getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        ((TextView) tv).getPaint().setStrokeWidth(1);


        // The negative right margin moves the count badge 9dp beyond its anchored edge;
        // setPrivateMessageNotice later switches it between -9dp and -14dp.
        personalMessage = new TimeLineIconView(findViewById(R.id.layout_personal_message));
        ((RelativeLayout.LayoutParams) personalMessage.countText.getLayoutParams()).rightMargin = ScreenUtils.dp2Px(mContext, -9);
        messageBox = new TimeLineIconView(findViewById(R.id.layout_message_box));
        ((RelativeLayout.LayoutParams) messageBox.countText.getLayoutParams()).rightMargin = ScreenUtils.dp2Px(mContext, -9);

        mRlSearchBar = (SohuhySearchBar) layout.findViewById(R.id.rl_timeline_search_bar);
        mRlSearchBar.setImgQrClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QR scanner is only opened when the host is MainTabActivity; with any other
                // context the click does nothing.
                if (mContext instanceof MainTabActivity) {
                    //二维码
                    ((MainTabActivity) mContext).toCaptureActivity();
                }
            }
        });
        initAnim();

        cameraView = new TimeLineIconView(findViewById(R.id.layout_camera));
        cameraView.layout.setPadding(ScreenUtils.dp2Px(mContext, 17), 0, ScreenUtils.dp2Px(mContext, 10), 0);

        // Runs last because it dereferences all four icon views created above.
        applyTheme();
    }

    /**
     * Rebinds the header to another context and recomputes dp135 for it; returns this for
     * chaining.
     */
    public TimelineHeaderView setContext(Context context) {
        mContext = context;
        dp135 = DimenUtils.dipToPixel(mContext, (float) 135);
        return this;
    }

    /**
     * Every icon, badge background and red point receives a light and a night resource pair
     * through the theme helpers, so calling this again re-applies all of them.
     */
    public void applyTheme() {
        ThemeUtility.setDrawableBackground(layout, R.color.white, R.color.Blk_11_night);

        cameraView.setIcon(ThemeUtility.getBackgroundByContext(layout.getContext(),
                R.drawable.sel_icon_timeline_top_camera_light,
                R.drawable.sel_icon_timeline_top_camera_night));

        userHome.setIcon(ThemeUtility.getBackgroundByContext(layout.getContext(),
                R.drawable.sel_icon_timeline_v3_home_light,
                R.drawable.sel_icon_timeline_v3_home_night));
        ((RelativeLayout.LayoutParams) userHome.mRedPoint.getLayoutParams()).leftMargin = ScreenUtils.dp2Px(mContext, -6);

        personalMessage.setIcon(ThemeUtility.getBackgroundByContext(layout.getContext(),
                R.drawable.sel_icon_timeline_private_message_v3_light,
                R.drawable.sel_icon_timeline_private_message_v3_night));
        personalMessage.countText.setLongBackground(DrawableModel.getDrawable(R.drawable.newchat_bk_red_point_long_with_stroke_light,
                R.drawable.newchat_bk_red_point_long_with_stroke_night));
        personalMessage.countText.setNormalBackground(DrawableModel.getDrawable(R.drawable.newchat_bk_red_point_with_stroke_light,
                R.drawable.newchat_bk_red_point_with_stroke_night));
        ColorModel.setGray8DoubleClickable(personalMessage.countText);
        messageBox.setIcon(ThemeUtility.getBackgroundByContext(layout.getContext(),
                R.drawable.sel_icon_timeline_message_v3_light,
                R.drawable.sel_icon_timeline_message_v3_night));
        messageBox.countText.setLongBackground(DrawableModel.getDrawable(R.drawable.newchat_bk_red_point_long_with_stroke_light,
                R.drawable.newchat_bk_red_point_long_with_stroke_night));
        messageBox.countText.setNormalBackground(DrawableModel.getDrawable(R.drawable.newchat_bk_red_point_with_stroke_light,
                R.drawable.newchat_bk_red_point_with_stroke_night));
        ColorModel.setGray8DoubleClickable(messageBox.countText);

        // The red points are invalidated so they redraw after the theme calls above.
        personalMessage.setNoticeTheme();
        messageBox.setNoticeTheme();
        userHome.mRedPoint.invalidate();
        messageBox.mRedPoint.invalidate();
        personalMessage.mRedPoint.invalidate();

    }

    private void initAnim() {
        // Animates an integer from 0 to dp135 pixels; each update pushes the home icon aside by
        // that many pixels and fades the icons.
        mSearchBarAnim = ValueAnimator.ofInt(0, dp135);
        mSearchBarAnim.setDuration(ANIM_DURATION);
        mSearchBarAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mSearchBarAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Example: with dp135 = 405px and currValue = 202, alpha = 1 - 202/405 ≈ 0.50; at
                // 405 it reaches 0.
                int currValue = (Integer) animation.getAnimatedValue();
                float alpha = 1 - ((float) currValue / dp135);
                ((RelativeLayout.LayoutParams) userHome.layout.getLayoutParams()).rightMargin = -currValue;
                userHome.layout.requestLayout();
                userHome.mIconView.setAlpha(alpha);
                personalMessage.mIconView.setAlpha(alpha);
                messageBox.mIconView.setAlpha(alpha);
                // Only a frame whose value equals dp135 opens search, reports the click and calls
                // the finish callback; earlier frames only move and fade the icons.
                if (currValue == dp135) {
                    ActivityModel.toSearchActivity(mContext);
                    SnsBiSearchAgent.search_bar_click(mContext, Global.getUserId());
                    // The callback is optional; with none set the search screen still opens.
                    if (mFinishCallback != null) {
                        mFinishCallback.onFinish();
                    }
                }
            }
        });
    }

    public static TimelineHeaderView build(View root, Context context) {
        // The root is required because the header's views are looked up through it.
        if (root == null) {
            throw new IllegalArgumentException("time line header view root must not be null.");
        }
        return new TimelineHeaderView(root, context);
    }

    /**
     * A positive follow count shows the number and hides the dot; otherwise a positive other count
     * shows only the dot and posts a red point event; with neither positive, both indicators are
     * hidden. The badge count and event are updated first in every case, even for zero.
     */
    public void setMessageBoxNotice(int followeCount, int othersCount) {
        BadgeManager.setMessageCount(followeCount);
        EventHelper2.getDefault().post(new TimelineBadgeEvent(2, followeCount));
        if (followeCount > 0) {
            messageBox.mRedPoint.setVisibility(View.GONE);
            messageBox.countText.setShowCount(followeCount);
        } else {
            if (othersCount > 0) {
                EventHelper2.getDefault().post(new TimelineRedPointEvent());
                messageBox.mRedPoint.setVisibility(View.VISIBLE);
                messageBox.countText.setVisibility(View.GONE);
            } else {
                messageBox.mRedPoint.setVisibility(View.GONE);
                messageBox.countText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 私信消息数量角标
     */
    public void setPrivateMessageNotice(int friends, int fans) {
        // Same three-way choice as setMessageBoxNotice, with friends driving the number and fans
        // driving the dot.
        BadgeManager.setPrivateMessageCount(friends);
        EventHelper2.getDefault().post(new TimelineBadgeEvent(2, friends));
        if (friends > 0) {
            personalMessage.mRedPoint.setVisibility(View.GONE);
            personalMessage.countText.setShowCount(friends);
            // Counts above this threshold get the wider -14dp offset and others -9dp, overriding
            // the margin set in the constructor.
            if (friends > 2131689477) {
                ((RelativeLayout.LayoutParams) personalMessage.countText.getLayoutParams()).rightMargin = ScreenUtils.dp2Px(mContext, -14);
            } else {
                ((RelativeLayout.LayoutParams) personalMessage.countText.getLayoutParams()).rightMargin = ScreenUtils.dp2Px(mContext, -9);
            }
        } else {
            if (fans > 0) {
                EventHelper2.getDefault().post(new TimelineRedPointEvent());
                personalMessage.mRedPoint.setVisibility(View.VISIBLE);
                personalMessage.countText.setVisibility(View.GONE);
            } else {
                personalMessage.mRedPoint.setVisibility(View.GONE);
                personalMessage.countText.setVisibility(View.GONE);
            }
        }
    }

    public void setDefaultSearchText() {
    }

    public void resetLayoutPosition() {
        // The margin is only rewritten, and a layout requested, when the search animation left it
        // nonzero.
        if (((RelativeLayout.LayoutParams) userHome.layout.getLayoutParams()).rightMargin != 0) {
            ((RelativeLayout.LayoutParams) userHome.layout.getLayoutParams()).rightMargin = 0;
            userHome.layout.requestLayout();
        }
        userHome.mIconView.setAlpha(1.0f);
        personalMessage.mIconView.setAlpha(1.0f);
        messageBox.mIconView.setAlpha(1.0f);

        // The force flag is raised only for this call so checkToSetTranslateY snaps header and
        // shadow to 0, then cleared so later scrolls can move them again.
        mForceShow = true;
        checkToSetTranslateY(0);
        mForceShow = false;
    }

    private int mViewHeight;
    private int mFirstItemTop;
    private boolean mScrollToFirstItem;
    /**
     * Sum of dy since the last reset; positive dy only reveals the header once this exceeds
     * mReShowDis.
     */
    private int mTouchAndScrollDis;
    private int mScrollTotalDis;
    private boolean mForceShow;
    /**
     * Header offset in pixels, kept within [-mViewHeight, 0] by clampTranslateY.
     */
    private int mTranslateY;
    /**
     * Last drag state passed to setScrollStat; state 1 pins the header visible.
     */
    private int mStatus;
    /**
     * Reshow threshold, a sixth of Global.screenHeight as read at construction: for 1920 that is
     * 320px.
     */
    private int mReShowDis = Global.screenHeight / 6;


    /**
     * Called once the search animator reaches its end value.
     */
    interface SearchAnimFinishCallback {
        void onFinish();
    }

    private SearchAnimFinishCallback mFinishCallback;

    public void setAnimFinishCallback(SearchAnimFinishCallback callback) {
        mFinishCallback = callback;
    }

    public void setSearchClickListener(View.OnClickListener onClickListener) {
        mRlSearchBar.setOnClickListener(onClickListener);
    }

    private View mShadow;

    /**
     * Optional view that receives the same translation as the header on every move.
     */
    public void setShadowView(View view) {
        mShadow = view;
    }

    /**
     * 动态列表滚动距离
     *
     * @param dy              每次滚动的距离
     * @param totalDis        总距离
     */
    public void setScrollDistanceChange(int dy, int totalDis, int distance, int totleMaxAndDown) {
        // While state 1 is active the accumulated distance is dropped and no movement is applied;
        // otherwise dy is added to the sum and passed on.
        mScrollTotalDis = totalDis;
        if (mStatus == 1) {
            mTouchAndScrollDis = 0;
            checkToSetTranslateY(0);
        } else {
            mTouchAndScrollDis += dy;
            checkToSetTranslateY(dy);
        }
    }

    /**
     * 列表拖动状态
     */
    public void setScrollStat(int state) {
        // State 1 raises the force-show flag and snaps to 0 at once; state 2 clears it; other
        // states only record mStatus.
        mStatus = state;
        switch (state) {
            case 1:
                mForceShow = true;
                checkToSetTranslateY(0);
                break;
            case 2:
                mForceShow = false;
                break;
        }
    }

    public void setScrollStateChange(int state) {
        switch (state) {
            // idle
            case 0:
                // On idle the reshow distance restarts from zero, except while the header is
                // partly shown, so a partial reveal keeps its accumulated distance.
                if (getShowState() != SHOWING) {
                    mTouchAndScrollDis = 0;
                }
                break;
            default:
                break;
        }
    }

    public void setFirstItemScroll(View firstItemView, int firstItemPosition, boolean isRefreshing, PullToRefreshListView listview) {
        // During state 1 the header stays forced visible. When row 0 is on screen its top is
        // remembered so checkToSetTranslateY can follow it, and a top of exactly 0 snaps the
        // header fully open; any other position stops the tracking.
        if (mStatus == 1) {
            mForceShow = true;
        } else if (firstItemPosition == 0 && firstItemView != null) {
            mScrollToFirstItem = true;
            mForceShow = false;
            mFirstItemTop = firstItemView.getTop();
            if (mFirstItemTop == 0) {
                mForceShow = true;
                checkToSetTranslateY(0);
            }
        } else {
            mScrollToFirstItem = false;
            mForceShow = false;
        }
    }

    /**
     * @return true：列表顶部动态装是显示的，false：(隐藏或中间状态)
     */
    public boolean isShowComplete() {
        return getShowState() == SHOW_COMPLETE;
    }

    /**
     * @return 获取当前状态
     */
    private int getShowState() {
        // Example with mViewHeight = 150: 0 is SHOW_COMPLETE, -150 is DISMISS, -60 is SHOWING.
        return mTranslateY == 0 ? SHOW_COMPLETE : (mTranslateY == -mViewHeight ? DISMISS : SHOWING);
    }

    private void checkToSetTranslateY(int dy) {
        // Negative dy moves the header up from a shown or partial state; positive dy moves it down
        // only from dismissed or partial and only after mTouchAndScrollDis passes mReShowDis. With
        // dy = 0 neither branch runs.
        if (dy < 0 && (getShowState() == SHOW_COMPLETE
                || getShowState() == SHOWING)) {
            // Example: mTranslateY = -100 and dy = -80 give -180, clamped to -150 when mViewHeight
            // is 150.
            clampTranslateY(dy);
            layout.setTranslationY(mTranslateY);
            if (mShadow != null) {
                mShadow.setTranslationY(mTranslateY);
            }
        } else if (dy > 0 && mTouchAndScrollDis > mReShowDis && (getShowState() == DISMISS
                || getShowState() == SHOWING)) {
            clampTranslateY(dy);
            layout.setTranslationY(mTranslateY);
            if (mShadow != null) {
                mShadow.setTranslationY(mTranslateY);
            }
        }
        // Tracking the first row overrides the scroll result unless the header is fully shown: it
        // is placed at that row's top, so a top of -40 gives -40 and a top of 30 clamps to 0.
        // Force-show otherwise wins and pins it at 0.
        if (!mForceShow && mScrollToFirstItem && getShowState() != SHOW_COMPLETE) {
            mTranslateY = mFirstItemTop;
            clampTranslateY(0);
            layout.setTranslationY(mTranslateY);
            if (mShadow != null) {
                mShadow.setTranslationY(mTranslateY);
            }
        } else if (mForceShow) {
            mTranslateY = 0;
            layout.setTranslationY(mTranslateY);
            if (mShadow != null) {
                mShadow.setTranslationY(mTranslateY);
            }
        }
    }

    /**
     * Adds dy and clamps to [-mViewHeight, 0]; passing 0 only clamps the current value.
     */
    private void clampTranslateY(int dy) {
        mTranslateY += dy;
        if (mTranslateY < -mViewHeight) {
            mTranslateY = -mViewHeight;
        }
        if (mTranslateY > 0) {
            mTranslateY = 0;
        }
    }

    /**
     * Zeroes the translation of header and shadow without touching the force or tracking flags.
     */
    private void resetPosition() {
        mTranslateY = 0;
        layout.setTranslationY(mTranslateY);
        if (mShadow != null) {
            mShadow.setTranslationY(mTranslateY);
        }
    }
}
