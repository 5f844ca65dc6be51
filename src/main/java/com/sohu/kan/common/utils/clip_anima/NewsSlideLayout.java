/*
 * Lets a page be dragged to the right from the left quarter of its width and closed by scrolling
 * this layout's parent, and turns a long leftward swipe into a next-page request.
 * onInterceptTouchEvent watches each gesture and takes it from the children once a horizontal
 * swipe passes the touch slop. onTouchEvent then moves the parent with scrollBy and, on release,
 * animates it either off to the right or back to zero through the Scroller. computeScroll applies
 * each Scroller step and reports onSildingFinish when a slide-out ends. The down position, last X,
 * start time and the isSilding and isFinish flags are shared by both touch paths and
 * forceReleaseTouch.
 */
package com.sohu.kan.common.utils.clip_anima;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.sohu.kan.controllers.feeddetail.FeedDetailActivity;

/**
 * 
 * <p>
 * Title:NewsSlideLayout.java
 * </p>
 * <p>
 * Description:侧滑操作关闭当前界面
 * </p>
 */
public class NewsSlideLayout extends ClipableRelativeLayout
{
    /**
     * Raw X of the previous touch event; each MOVE turns the change since then into one scrollBy
     * step.
     */
    private int tempX;
    
    /**
     * This is scrolled instead of this view, so the whole parent content slides; it is null until
     * the first layout with changed set, and the touch and scroll code uses it.
     */
    private ViewGroup mParentView;
    private int viewWidth;
    private int mTouchSlop;
    /**
     * Set once a drag goes right by more than the touch slop while moving vertically by less; it
     * marks the gesture as a slide and is cleared on release.
     */
    private boolean isSilding;
    private int downX;
    private int downY;
    
    private Scroller mScroller;
    /**
     * True when the current or last Scroller animation is a slide-out; only then does
     * computeScroll call onSildingFinish.
     */
    private boolean isFinish;
    private OnSildingFinishListener onSildingFinishListener;
    /** 是否激活快速滑动 */
    boolean mEnableFling = true;
    
    /** 快速滑动的最小速度 */
    int mMinimumVelocity;
    /** 快速滑动的最大速度 */
    int mMaximumVelocity;
    
    /** 记录横向Touch事件的起始X坐标 */
    float mStartX;
    /** 记录横向Touch事件的起始时间 */
    long mStartTime;
    /** 记录横向Touch事件的结束X坐标 */
    float mEndX;
    /** 记录横向Touch事件的实时X坐标 */
    float mEndX2;
    /** 结合快速移动以后最右的监听器 */
    OnBeginSlidingFinishListener mOnBeginSlidingFinishListener;
    /**
     * Only checked for null: while it is set, short leftward drags of up to a quarter of the width
     * are left to the children.
     */
    private View clickView;
    
    boolean isEnableSlideRight = true;
    onSlidingStartListener onSlidingStartListener;
    /**
     * Raw Y at or below which rightward slides are not intercepted while the activity reports its
     * emoji view visible.
     */
    private int noResponseHeight;
    
    private FeedDetailActivity activity;
    
    public NewsSlideLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    public NewsSlideLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // The system touch slop is the distance a finger must move before any swipe rule in this
        // class applies.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller =new Scroller(context);
        initVelocity();
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if (changed)
        {
            // 获取父容器，为了设置布局的偏移
            mParentView = (ViewGroup) getParent();
            mParentView.clearAnimation();
            // 获取布局的宽度，以便设置偏移量
            viewWidth = getWidth();
        }
    }
    
    /**
     * 
     * <p>
     * Description:设置监听器
     * </p>
     * 
     * @param listener
     */
    public void setOnSildingFinishListener(OnSildingFinishListener listener)
    {
        onSildingFinishListener = listener;
    }
    
    /**
     * 
     * <p>
     * Description:设置监听器
     * </p>
     * 
     * @param listener
     */
    public void setOnBeginSlidingFinishListener(OnBeginSlidingFinishListener listener)
    {
        mOnBeginSlidingFinishListener = listener;
    }
    
    /**
     * 
     * <p>
     * Description:开始滑动监听
     * </p>
     * 
     * @param onSlidingStartListener
     */
    public void setOnSlidingStartListener(onSlidingStartListener onSlidingStartListener)
    {
        this.onSlidingStartListener = onSlidingStartListener;
    }
    
    private void scrollRight()
    {
        // Animates from the current scroll to one pixel short of a full width to the right: with
        // width 1080 and scrollX -400, delta is 680 and dx is -679, so scrollX ends at -1079 after
        // 200 ms.
        final int delta = (viewWidth + mParentView.getScrollX());
        mScroller.startScroll(mParentView.getScrollX(), 0, -delta + 1, 0, 200);
        postInvalidate();
        // The begin-finish listener is told as the animation starts, while onSildingFinish waits
        // for its end in computeScroll.
        if (isFinish && mOnBeginSlidingFinishListener != null)
        {
            mOnBeginSlidingFinishListener.onBeginSlidingFinish();
        }
    }
    
    private void scrollOrigin()
    {
        // Springs back to scrollX 0 at one millisecond per pixel, so a 300 px drag returns in 300
        // ms.
        int delta = mParentView.getScrollX();
        mScroller.startScroll(mParentView.getScrollX(), 0, -delta, 0, Math.abs(delta));
        postInvalidate();
    }
    
    @Override
    protected Parcelable onSaveInstanceState()
    {
        // A drag still in progress is settled as if the finger had lifted at the last seen X, so
        // the page is not left half slid.
        forceReleaseTouch();
        return super.onSaveInstanceState();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int lastX;
        float agle;
        int distance;
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Resets the gesture; DOWN is also recorded in onInterceptTouchEvent, because a
                // child that takes DOWN keeps it from reaching this method.
                downX = tempX = (int) event.getRawX();
                downY = (int) event.getRawY();
                isSilding = false;
                mStartX = downX;
                mStartTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                mEndX2 = event.getRawX();
                // The fling test does not look at isSilding or at where the touch began.
                if (mEnableFling)
                {
                    // 取出结束时的X坐标和时间
                    mEndX = event.getRawX();
                    long endTime = System.currentTimeMillis();
                    
                    // 计算执行tounchMove事件时间
                    long slidtime = endTime - mStartTime;
                    if (slidtime > 0)
                    {
                        // 计算横向移动的X速度,单位为:像素/秒
                        float VelocityX = ((mEndX - mStartX) / slidtime) * 1000;
                        // 如果滑动速度>快速滑动最小速度，则进行快速滑动
                        if (Math.abs(VelocityX) > mMinimumVelocity)
                        {
                            // Only rightward flings close the page; a fast leftward one falls
                            // through to the distance checks below.
                            if (VelocityX > 0)
                            {
                                isFinish = true;
                                scrollRight();
                                isSilding = false;
                                return true;
                            }
                        }
                    }
                }
                // Without a fling, the page closes once it has been dragged at least a third of
                // the width (for example scrollX -360 or less at width 1080); otherwise it springs
                // back.
                if (mParentView.getScrollX() <= -viewWidth / 3)
                {
                    isFinish = true;
                    scrollRight();
                }
                else
                {
                    scrollOrigin();
                    isFinish = false;
                }
                
                if (isSilding)
                {
                    // Marks the event as CANCEL, keeping the pointer index in the bits from 8 up,
                    // and consumes it, so the next-page check below is skipped after a slide.
                    event.setAction(event.getActionIndex() << 8 | MotionEvent.ACTION_CANCEL);
                    isSilding = false;
                    return true;
                }
                
                // Leftward travel since DOWN; more than a third of the width, for example over 360
                // px at width 1080, asks for the next page.
                agle = downX - event.getRawX();
                if (agle > mTouchSlop && (agle) >= viewWidth / 3)
                {
                    if (!isSilding && onSildingFinishListener != null)
                    {
                        if (agle > 0 && (agle) > viewWidth / 3)
                        {
                            
                            onSildingFinishListener.loadNextPage();
                            
                            isSilding = false;
                            return true;
                        }
                    }
                }
                isSilding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                lastX = (int) event.getRawX();
                // Positive when the finger moved left since the last event; scrollBy with a
                // negative value pushes the content right.
                distance = tempX - lastX;
                tempX = lastX;
                
                // A mostly horizontal rightward move past the slop starts the slide and turns this
                // event into CANCEL before it can reach super.
                if (lastX - downX > mTouchSlop && Math.abs((int) event.getRawY() - downY) < mTouchSlop)
                {
                    isSilding = true;
                    event.setAction(event.getActionIndex() << 8 | MotionEvent.ACTION_CANCEL);
                }
                if (lastX - downX >= 0 && isSilding)
                {
                    
                    // Only gestures that began in the left quarter of the width drag the page.
                    if (downX <= viewWidth / 4)
                    {
                        // Keeps scrollX from going above 0: at scrollX -10, a 30 px leftward step
                        // would reach +20, so it is cut to 10 and the page stops at 0.
                        if (mParentView.getScrollX() + distance > 0)
                        {
                            distance = -mParentView.getScrollX();
                        }
                        mParentView.scrollBy(distance, 0);
                        
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * 
     * <p>
     * Description:设置点击view，如果当前view不能响应滑动的话，当前消费点击事件
     * </p>
     * 
     * @param view
     */
    public void setClickView(View view)
    {
        this.clickView = view;
    }
    
    public void setEnableSlideRight(boolean isEnable)
    {
        this.isEnableSlideRight = isEnable;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        float agle;
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Same reset as in onTouchEvent; this is the path that sees DOWN before any child
                // does.
                downX = tempX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                isSilding = false;
                mStartX = downX;
                mStartTime = System.currentTimeMillis();
                break;
            
            case MotionEvent.ACTION_UP:
                // Only records whether the page is past a third of the width; no animation starts
                // here, because an UP seen here was not intercepted.
                if (mParentView.getScrollX() <= -viewWidth / 3)
                {
                    isFinish = true;
                }
                else
                {
                    isFinish = false;
                }
                if (isSilding)
                {
                    ev.setAction(ev.getActionIndex() << 8 | MotionEvent.ACTION_CANCEL);
                    isSilding = false;
                }
                
                agle = downX - ev.getRawX();
                if (agle > mTouchSlop && (agle) >= viewWidth / 3)
                {
                    if (!isSilding)
                    {
                        if (agle > 0 && (agle) > viewWidth / 3)
                        {
                            isSilding = false;
                            break;
                        }
                    }
                }
                isSilding = false;
                break;
            
            case MotionEvent.ACTION_MOVE:
                
                int lastX = (int) ev.getRawX();
                // Updating tempX here means the first MOVE handled by onTouchEvent after
                // interception steps from the last position, not from DOWN.
                tempX = lastX;
                // The children keep the gesture in two cases: a short leftward drag of up to a
                // quarter of the width while a click view is set, or, when right sliding is off,
                // any drag that is not yet a slide and either moves left or began beyond the left
                // quarter.
                if ((null != clickView && (downX - lastX) > (int) 0 && (downX - lastX) <= viewWidth / 4)
                        || (!isSilding && !isEnableSlideRight && (downX > lastX || downX > viewWidth / 4)))
                {// 如果区域不在滑动区域内的话
                    return false;
                }
                
                if (lastX - downX > mTouchSlop && Math.abs((int) ev.getRawY() - downY) < mTouchSlop)
                {
                    isSilding = true;
                    ev.setAction(ev.getActionIndex() << 8 | MotionEvent.ACTION_CANCEL);
                }
                // A leftward move past the slop is also marked CANCEL, and the check below then
                // intercepts it.
                if (downX - lastX > mTouchSlop && Math.abs((int) ev.getRawY() - downY) < mTouchSlop)
                {
                    ev.setAction(ev.getActionIndex() << 8 | MotionEvent.ACTION_CANCEL);
                }
                
                // Intercepting the leftward swipe sends the rest of it to onTouchEvent, where its
                // UP can ask for the next page.
                if ((downX - lastX) > 0 && Math.abs((int) ev.getRawY() - downY) < mTouchSlop
                        && (downX - lastX) > mTouchSlop)
                {
                    return true;
                }
                else if (lastX - downX >= 0 && isSilding && downX <= viewWidth / 4)
                {
                    // While the activity shows its emoji view, slides that start at or below
                    // noResponseHeight are left to the children.
                    if (null != activity && activity.isEmojiVisible() && downY >= noResponseHeight)
                    {
                        return false;
                    }
                    // Once this method returns true, the framework sends later events straight to
                    // onTouchEvent and stops calling it, so the start listener runs once per
                    // intercepted slide.
                    if (null != onSlidingStartListener)
                    {
                        onSlidingStartListener.onSlidingStart();
                    }
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
    
    /** 初始化速率限制 **/
    private void initVelocity()
    {
        final ViewConfiguration mConfiguration = ViewConfiguration.get(getContext());
        
        mMinimumVelocity = mConfiguration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = mConfiguration.getScaledMaximumFlingVelocity();
        // The fling threshold ends up as a fixed 1000 px/s, replacing the system minimum read
        // above.
        mMinimumVelocity = 1000;
    }
    
    @Override
    public void computeScroll()
    {
        if (mScroller.computeScrollOffset())
        {
            // Each frame scrolls the parent, not this view, to the Scroller position.
            mParentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // A position of 0 ends the frame loop, so a spring-back stops reposting once it
            // reaches the origin.
            if (mScroller.getCurrX() != 0)
            {
                postInvalidate();
                // The Scroller reports finished on the frame that reaches its target, so
                // onSildingFinish runs once per slide-out and never for a spring-back, where
                // isFinish is false.
                if (mScroller.isFinished() && onSildingFinishListener != null && isFinish)
                {
                    onSildingFinishListener.onSildingFinish();
                }
            }
        }
    }
    
    /**
     * 释放
     */
    private void forceReleaseTouch()
    {
        if (isSilding)
        {
            mEndX2 = tempX;
            if (mEnableFling)
            {
                // 取出结束时的X坐标和时间
                mEndX = tempX;
                long endTime = System.currentTimeMillis();
                
                // 计算执行tounchMove事件时间
                long slidtime = endTime - mStartTime;
                if (slidtime > 0)
                {
                    // 计算横向移动的X速度,单位为:像素/秒
                    float VelocityX = ((mEndX - mStartX) / slidtime) * 1000;
                    // 如果滑动速度>快速滑动最小速度，则进行快速滑动
                    if (Math.abs(VelocityX) > mMinimumVelocity)
                    {
                        if (VelocityX > 0)
                        {
                            isFinish = true;
                            scrollRight();
                            isSilding = false;
                            return;
                        }
                    }
                }
            }
            // Same close-or-return rule as ACTION_UP, with tempX as the lift point.
            if (mParentView.getScrollX() <= -viewWidth / 3)
            {
                isFinish = true;
                scrollRight();
            }
            else
            {
                scrollOrigin();
                isFinish = false;
            }
            isSilding = false;
            
            // isSilding was just cleared, so only the distance tests decide whether the next page
            // is requested.
            int agle = downX - (int) (tempX);
            if (agle > mTouchSlop && (agle) >= viewWidth / 3)
            {
                if (!isSilding && onSildingFinishListener != null)
                {
                    if (agle > 0 && (agle) > viewWidth / 3)
                    {
                        
                        onSildingFinishListener.loadNextPage();
                        
                        isSilding = false;
                        return;
                    }
                }
            }
            isSilding = false;
        }
    }
    
    /**
     * 滑动关闭监听
     */
    public interface OnSildingFinishListener
    {
        /**
         * 滑动关闭完成
         */
        public void onSildingFinish();
        
        /**
         * 
         * <p>
         * Description:加载下一页
         * </p>
         */
        public void loadNextPage();
    }
    
    /**
     * 开始滑动关闭监听
     */
    public interface OnBeginSlidingFinishListener
    {
        public void onBeginSlidingFinish();
    }
    
    /**
     * 
     * <p>
     * Description:开始滑动监听
     * </p>
     */
    public interface onSlidingStartListener
    {
        /**
         * 
         * <p>
         * Description:开始滑动监听
         * </p>
         */
        public void onSlidingStart();
    }
    
    /**
     * 
     * <p>
     * Description:设置不响应高度
     * </p>
     * 
     * @param noResponseHeight
     */
    public void setNoResponseHeight(int noResponseHeight)
    {
        this.noResponseHeight = noResponseHeight;
    }
    
    /**
     * 
     * <p>
     * Description:设置所在的FeedDetailActivity
     * </p>
     * 
     * @param feedDetailActivity
     */
    public void setFeedDetailActivity(FeedDetailActivity feedDetailActivity)
    {
        this.activity = feedDetailActivity;
    }
}
