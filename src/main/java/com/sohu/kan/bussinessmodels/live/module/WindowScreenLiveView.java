/*
 * A small floating live window with a cancel button, a pause cover, a loading view and an
 * end-of-live message. getView inflates the layout, and initComponent must run after it to find
 * the child views and install a touch handler. Dragging the window reports offsets to a
 * MoveEventCallback, and a short tap asks the shared callback to leave the window mode. A live-end
 * push from the websocket is moved onto the UI thread before the end state is shown, and
 * resetStatus restores the normal state afterwards.
 */
package com.sohu.kan.bussinessmodels.live.module;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.live.anim.IAnimEndListener;
import com.sohu.kan.bussinessmodels.live.anim.ISwitchAnim;
import com.sohu.kan.bussinessmodels.live.event.EventCallback;
import com.sohu.kan.bussinessmodels.live.event.LiveEvent;
import com.sohu.kan.bussinessmodels.live.player.PlayerConfig;
import com.sohu.kan.bussinessmodels.live.player.PlayerManager;
import com.sohu.kan.bussinessmodels.live.resolver.BitmapResolver;
import com.sohu.kan.bussinessmodels.live.view.MoveEventCallback;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.VideoPlayController;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.loading.VideoLoadingBar;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.sns_requests.websocket.WebSocketRequest;
import com.sohu.sns.lib.bolts.Task;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class WindowScreenLiveView extends SnsLinearLayout implements ISwitchAnim, View.OnClickListener {
    public RelativeLayout mLiveWindow;
    private View mIvCancel;
    private TextView mLiveEnd;
    public LoadingView mLoadingView;
    /**
     * 暂停的按钮
     */
    public ImageView mPauseView;
    public View mBackground;
    /**
     * Holds the touch slop used to tell a tap from a drag in the touch handler.
     */
    private ViewConfiguration mViewConfiguration;
    private MoveEventCallback mMoveEventCallback;

    public WindowScreenLiveView(Context context) {
        super(context);
    }

    public WindowScreenLiveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onApplyTheme() {

    }

    @Override
    public void onClick(View v) {
        if (mCallback != null) {
            switch (v.getId()) {
                // The cancel button sends event 1 through the shared callback.
                case R.id.iv_cancel:
                    mCallback.onEvent(new LiveEvent<>(1));
                    break;
                case R.id.pause_view:
                    cancelPauseToPlay();
                    // After resuming live playback, any video that has a VideoLoadingBar as its
                    // tracked parent is reset and paused, so the two players do not play at once.
                    if (VideoPlayController.mParent != null && VideoPlayController.mParent.get() != null) {
                        if (VideoPlayController.mParent.get() instanceof VideoLoadingBar) {
                            ((VideoLoadingBar) VideoPlayController.mParent.get()).setStatus(VideoLoadingBar.Status.RESET);
                            SnsVideoPlayerControl.getInstance().pause();
                        }
                    }
                    break;
            }
        }
    }

    public void cancelPauseToPlay() {
        // Resumes the player first, then hides the pause cover.
        PlayerManager.getInstance().play();
        //取消暂停封面
        mPauseView.setVisibility(INVISIBLE);
    }

    private void initGestureListener() {

    }

    public void setMoveEventCallback(MoveEventCallback moveEventCallback) {
        mMoveEventCallback = moveEventCallback;
    }

    @Override
    public void enterAnim(View playView, int fromType, final IAnimEndListener listener) {
        // 窗口，淡入动画
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mIvCancel, "alpha", 0f, 1f);
        animator2.setDuration(265L);
        animator2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator2.start();
    }

    @Override
    public void exitAnim(View playView, int toType, final IAnimEndListener listener) {
        // 1.计算pivot
        int toHeight = PlayerConfig.getHalfScreenHeight();
        if (toType == 3) {
            toHeight = PlayerConfig.getFullScreenHeight();
        }
        float[] pivots = calculatePivots(playView, toHeight);
        playView.setPivotX(pivots[0]);
        playView.setPivotY(pivots[1]);

        // 2.计算scale值
        float scaleX = Global.screenWidth / (float) playView.getMeasuredWidth();
        float scaleY = toHeight / (float) playView.getMeasuredHeight();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mRootView, "scaleX", 1.0f, scaleX).setDuration(500L);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mRootView, "scaleY", 1.0f, scaleY).setDuration(500L);

        // 窗口，淡入动画
        final ObjectAnimator animator3 = ObjectAnimator.ofFloat(mIvCancel, "alpha", 0f, 1f);
        animator3.setDuration(265L);

        //执行渐显动画
        AnimatorSet animatorSet = new AnimatorSet();
        // The end listener fires after the 265 ms cancel-button fade in this set completes.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.playTogether(animator3);
        animatorSet.start();
    }

    /**
     * Example: width 300, height 200, screen position (600, 400), status bar 50, screen width
     * 1080, total height 900. The centre is then (750, 450), the ratios are about 0.694 and 0.5,
     * and the pivot is (208, 100) after truncation to int.
     */
    private float[] calculatePivots(View view, int totalHeight) {
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        // 控件在屏幕上的x，y坐标
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // 得到真实的y坐标
        int locationY = location[1] - ScreenUtils.getStatusBarHeight(getContext());

        // width / 2 and height / 2 use integer division, so odd sizes lose half a pixel.
        float pivotFromScreenLeft = location[0] + width / 2;
        float pivotFromScreenTop = locationY + height / 2;
        float scaleLeft = pivotFromScreenLeft / Global.screenWidth;
        float scaleTop = pivotFromScreenTop / (float) totalHeight;
        float pivotFromLeft = (int) (width * scaleLeft);
        float pivotFromTop = (int) (height * scaleTop);
        float[] pivots = {pivotFromLeft, pivotFromTop};
        return pivots;
    }

    @Override
    public <T extends View> T getView() {
        // The inflated layout is attached to this view; mRootView is the root_view child inside
        // it, not this layout.
        if (mRootView == null) {
            mRootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_live_window, this, true)
                    .findViewById(R.id.root_view);
        }
        return (T) mRootView;
    }

    @Override
    public void initComponent() {
        // Requires getView to have set mRootView beforehand; each lookup assumes the id exists in
        // layout_live_window.
        mLiveWindow = (RelativeLayout) mRootView.findViewById(R.id.live_window);
        mIvCancel = mRootView.findViewById(R.id.iv_cancel);
        mIvCancel.setOnClickListener(this);
        mLiveEnd = (TextView) mRootView.findViewById(R.id.tv_live_end);
        mLoadingView = (LoadingView) mRootView.findViewById(R.id.window_screen_loading);
        mPauseView = (ImageView) mRootView.findViewById(R.id.pause_view);
        mPauseView.setOnClickListener(this);
        mBackground = mRootView.findViewById(R.id.background);

        initGestureListener();

        mViewConfiguration = ViewConfiguration.get(SnsApplication.getInstance());
        // The status-bar height and the 5 dp margin are computed once here and captured by the
        // touch handler for every event.
        final int topStatusBar = ScreenUtils.getStatusBarHeight(SnsApplication.getInstance());

        final int margin = ScreenUtils.dp2Px(SnsApplication.getInstance(), 5f);

        // The anonymous listener keeps the touch-down state across events of one gesture.
        mLiveWindow.setOnTouchListener(new OnTouchListener() {

            private float x, y;
            private float mStartRawX;
            private float mStartRawY;
            long touchDownTime;
            float mTouchStartX;
            float mTouchStartY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The raw finger position is shifted into the space below the status bar and
                // inside the margin, to match the coordinates passed on to the move callback.
                x = event.getRawX() - margin;
                y = event.getRawY() - topStatusBar - margin;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();
                        mStartRawX = event.getRawX();
                        mStartRawY = event.getRawY();
                        touchDownTime = SystemClock.uptimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //目前坐标 - 上次坐标 = 偏移量
                        int offsetX = (int) (x - mTouchStartX);
                        int offsetY = (int) (y - mTouchStartY);
                        //移动控件
                        if (mMoveEventCallback != null)
                            mMoveEventCallback.onMoveEvent(offsetX, offsetY);
                        break;
                    case MotionEvent.ACTION_UP:
                        long eventUpTime = SystemClock.uptimeMillis();
                        // A tap means the finger moved less than the touch slop on both axes and
                        // was lifted within 300 ms; anything else counts as a drag and triggers
                        // nothing on release.
                        boolean isClick = Math.abs(event.getRawX() - mStartRawX) < mViewConfiguration.getScaledTouchSlop()
                                && Math.abs(event.getRawY() - mStartRawY) < mViewConfiguration.getScaledTouchSlop();
                        if (isClick && (eventUpTime - touchDownTime) < 300) {
                            toLiveWindow();
                        }
                        break;
                }
                // Returning true for every action keeps the whole gesture here, so the window's
                // children do not receive these touches.
                return true;
            }
        });
    }

    /**
     * 外部直播窗口触发的事件
     */
    void toLiveWindow() {
        // Live orientation 0 requests target 3 and any other orientation target 2, sent as event 0
        // through the shared callback; nothing happens without a callback.
        if (mCallback != null) {
            int toType;
            if (PlayerManager.getInstance().getConfig().getLiveOrientation() == 0) {
                //横屏 全屏
                toType = 3;
            } else {
                //竖屏 半屏
                toType = 2;
            }
            mCallback.onEvent(new LiveEvent<>(0, toType));
        }
    }

    @Override
    public void setComponentEventCallback(EventCallback callback) {
        super.setComponentEventCallback(callback);
    }

    public void onLiveEnd(int liveStatus, HashMap<String, Object> bdata) {
        // Only statuses 2 and 3 show the end state (blurred background from the video view,
        // message shown, loading hidden); other statuses change nothing.
        switch (liveStatus) {
            case 2:
            case 3:
                mBackground.setVisibility(VISIBLE);
                BitmapResolver.setBlurBitmap(mBackground, PlayerManager.getInstance().getVideoView());
                mLiveEnd.setVisibility(VISIBLE);
                mLoadingView.setVisibility(INVISIBLE);
                //直播结束的提示
                int type = 0;
                if (bdata != null) {
                    try {
                        // The value is read as a Double, for example 1.0 becomes 1. A missing key,
                        // a null map value or another type throws, which is caught and leaves type
                        // at 0, so the normal end message is shown.
                        type = (int) ((Double) bdata.get("type")).doubleValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (type == 1) {//type=1 类型跳：直播已下线
                    mLiveEnd.setText(getContext().getResources().getString(R.string.live_end_out_of_line));
                } else {//正常直播结束
                    mLiveEnd.setText(getContext().getResources().getString(R.string.live_end_normal));
                }
                break;
        }
    }

    public void onMessageReceive(WebSocketRequest.Message.Data data) {
        switch (data.bcmd) {
            case 6://直播结束推送
                // The push can arrive off the UI thread, so the view changes are run on the UI
                // thread executor.
                Task.call(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        onLiveEnd(3, data.bdata);
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
                break;
        }
    }


    /**
     * Undoes the live-end state: hides the message and pause cover, shows the window, and replaces
     * the blurred background with a plain drawable.
     */
    public void resetStatus() {
        mLiveEnd.setVisibility(INVISIBLE);
        mLiveWindow.setVisibility(VISIBLE);
        mBackground.setVisibility(INVISIBLE);
        mBackground.setBackgroundResource(R.drawable.Blk_4);
        mPauseView.setVisibility(INVISIBLE);
    }
}
