/*
 * Hosts the half-screen live overlay: it inflates its layout into itself, binds the child views,
 * and wires a drag handle, a back button and a like button to animations and to the shared event
 * callback. A parent drives it through enterAnim and exitAnim for transitions, onMessageReceive
 * for socket updates, onLiveEnd to switch to the ended state, and resetStatus to undo that before
 * showing it again. Order matters: the base constructor calls getView and then initComponent, so
 * the bound fields exist before any listener is attached. The like count is read from and written
 * back to the PlayerManager config.
 */
package com.sohu.kan.bussinessmodels.live.module;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.live.anim.GroupLiveAnimUtil;
import com.sohu.kan.bussinessmodels.live.anim.IAnimEndListener;
import com.sohu.kan.bussinessmodels.live.anim.ISwitchAnim;
import com.sohu.kan.bussinessmodels.live.event.EventCallback;
import com.sohu.kan.bussinessmodels.live.event.LiveEvent;
import com.sohu.kan.bussinessmodels.live.player.PlayerConfig;
import com.sohu.kan.bussinessmodels.live.player.PlayerManager;
import com.sohu.kan.bussinessmodels.live.resolver.BitmapResolver;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.sns_requests.websocket.WebSocketRequest;
import com.sohu.sns.lib.bolts.Task;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class HalfScreenLiveView extends SnsRelativeLayout implements IComponent, ISwitchAnim, View.OnClickListener {
    @BindView(R.id.backview)
    public ImageView mBackview;
    @BindView(R.id.likeview)
    public LikeView mLikeview;
    @BindView(R.id.rl_live)
    public RelativeLayout mRlLive;
    @BindView(R.id.anchorview)
    public AnchorInfoLayout mAnchorview;
    @BindView(R.id.iv_drag)
    public ImageView mIvDrag;
    @BindView(R.id.toolsview)
    public ToolsLayout mToolsView;
    @BindView(R.id.tv_live_end)
    public TextView mTvLiveEnd;
    @BindView(R.id.rl_container)
    public ViewGroup mRlContainer;
    @BindView(R.id.ivLikeBgAnim)
    public ImageView mIvLikeBgAnim;
    @BindView(R.id.lavSvgAnim)
    public LottieAnimationView mLavSvgAnim;
    @BindView(R.id.half_screen_loading)
    public LoadingView mLoadingView;
    @BindView(R.id.background)
    public View mBackground;
    /**
     * Current enter animation, kept so doEnterAnim can refuse to start again while it is still
     * playing; exitAnim builds its own local set with the same name, which this check does not
     * see.
     */
    private AnimatorSet set;
    /**
     * False until the first enterAnim with fromType 0; after that, later entries post the
     * animation instead of waiting for a layout pass.
     */
    private boolean isAttached;

    public HalfScreenLiveView(Context context) {
        this(context, null);
    }

    public HalfScreenLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Because inflate attaches to this view and returns the root it was given, mRootView is this
     * view itself, so ButterKnife.bind fills this object's fields, and later alpha or visibility
     * changes on mRootView act on the whole overlay. This runs from the base constructor; the
     * bound fields have no initializers, so they are not reset when that constructor returns.
     */
    @Override
    public <T extends View> T getView() {
        if (mRootView == null) {
            mRootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_half_screen_live, this, true);
            ButterKnife.bind(mRootView);
        }
        return (T) mRootView;
    }

    @Override
    public void initComponent() {
        // An upward drag on the handle moves the handle, anchor info and tools together, and
        // passing a threshold emits the same event as the back button, once per gesture; release
        // springs all three back.
        mIvDrag.setOnTouchListener(new OnTouchListener() {
            // Raw Y at touch-down, the reference point for the drag distance.
            private float mRawY;
            // Set once the threshold is crossed, so the event fires only once until the finger
            // lifts.
            private boolean mIsSwitchToFloatWindow = false;
            private float SWITCH_DISTANCE;
            private float mY, mMovedY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mY = event.getRawY();
                        mRawY = event.getRawY();
                        // The threshold is read from the anchor view's measured height at each
                        // touch-down, so it follows layout changes.
                        SWITCH_DISTANCE = mAnchorview.getMeasuredHeight();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mY = event.getRawY();
                        // Positive when the finger is above its starting point; for example, down
                        // at 800 and now at 650 gives 150, which crosses the threshold if the
                        // anchor view is 120 pixels tall.
                        mMovedY = mRawY - mY;
                        // Moving back below the start applies no new offset, so the last upward
                        // offset stays in place until release.
                        if (mMovedY > 0) {
                            mIvDrag.setTranslationY(-mMovedY);
                            mAnchorview.setTranslationY(-mMovedY);
                            mToolsView.setTranslationY(-mMovedY);

                            if (mMovedY >= SWITCH_DISTANCE && !mIsSwitchToFloatWindow) {
                                // Tips: 设置为true，防止频繁的触发到这的代码逻辑
                                mIsSwitchToFloatWindow = true;
                                mCallback.onEvent(new LiveEvent<>(0, 1));
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Clearing the flag lets the next gesture fire the event again.
                        mIsSwitchToFloatWindow = false;
                        // Animates from the handle's current offset back to 0.
                        ValueAnimator translationYAnim = ValueAnimator.ofFloat(mIvDrag.getTranslationY(), 0)
                                .setDuration(300L);
                        translationYAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                Float value = (Float) animation.getAnimatedValue();
                                mIvDrag.setTranslationY(value);
                                mAnchorview.setTranslationY(value);
                                mToolsView.setTranslationY(value);
                            }
                        });
                        translationYAnim.start();
                        break;
                }
                // Returning true keeps the handle receiving the rest of the gesture after
                // ACTION_DOWN.
                return true;
            }
        });
        mBackview.setOnClickListener(this);
        // A like tap adds a floating animation at the tap point inside mRlContainer. The helper
        // then decides whether to call onStart, which plays the Lottie animation and the
        // background animation on mIvLikeBgAnim.
        final GroupLiveAnimUtil animUtil = GroupLiveAnimUtil.getInstance(getContext());
        final GroupLiveAnimUtil.OnLikeSvgAnimListener onLikeSvgAnimListener = new GroupLiveAnimUtil.OnLikeSvgAnimListener() {
            @Override
            public void onStart() {
                mLavSvgAnim.playAnimation();
                animUtil.startLikeBgAnim(mIvLikeBgAnim);
            }
        };
        mToolsView.setOnLikeBtnClickListener(new ToolsLayout.OnLikeBtnClickListener() {
            @Override
            public void onClick(View likeView, int x, int y) {
                animUtil.addLikeAnim(mRlContainer, x, y);
                animUtil.checkIfStartLikeSvgAnim(onLikeSvgAnimListener);
            }
        });
    }

    /**
     * Nothing is themed here; the base class calls this each time the view is attached to a
     * window.
     */
    @Override
    public void onApplyTheme() {

    }

    /**
     * Emits LiveEvent(0, 1) only when a callback is set; crossing the drag threshold sends the
     * same event.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backview:
                if (mCallback != null) {
                    mCallback.onEvent(new LiveEvent<>(0, 1));
                }
                break;
        }
    }

    /**
     * fromType 0 slides the panels in once they are measured; 1 and 3 fade the root in over 265 ms
     * after a 65 ms delay; any other value does nothing.
     */
    @Override
    public void enterAnim(View playView, int fromType, final IAnimEndListener listener) {
        switch (fromType) {
            case 0:
                // The first entry waits for a global layout, so that doEnterAnim reads non-zero
                // measured heights; the listener removes itself after one run. On later entries
                // the views have already been laid out, so posting to the root's queue is enough.
                if (isAttached) {
                    mRootView.post(new Runnable() {
                        @Override
                        public void run() {
                            doEnterAnim();
                        }
                    });
                } else {
                    mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            doEnterAnim();
                            mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
                }
                isAttached = true;
                break;
            case 1:
            case 3:
                // Alpha starts at 0 so the fully opaque view does not show during the start delay.
                mRootView.setAlpha(0);
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mRootView, "alpha", 0, 1)
                        .setDuration(265L);
                alphaAnim.setStartDelay(65L);
                alphaAnim.start();
                break;
        }
    }

    /**
     * Slides mRlLive down from one of its own heights above over 660 ms, and mRlContainer over 465
     * ms after a 165 ms delay, so the container lands at 630 ms, just before the live area.
     */
    private void doEnterAnim() {
        // A call made while the set is running is dropped rather than restarting the slide from
        // the top.
        if (set != null && set.isRunning()) {
            return;
        }
        int hisHeight = mRlLive.getMeasuredHeight();
        // The offsets are applied before starting, so both views already sit above their rest
        // positions when alpha becomes 1, including while the container waits out its delay.
        mRlLive.setTranslationY(-hisHeight);
        mRlContainer.setTranslationY(-mRlContainer.getMeasuredHeight());
        ObjectAnimator rlLiveEnterAnim = ObjectAnimator.ofFloat(mRlLive, "translationY",
                -hisHeight, 0).setDuration(660L);
        ObjectAnimator rlContainerEnterAnim = ObjectAnimator.ofFloat(mRlContainer, "translationY",
                -mRlContainer.getMeasuredHeight(), 0).setDuration(465L);
        rlContainerEnterAnim.setStartDelay(165L);
        set = new AnimatorSet();
        set.playTogether(rlLiveEnterAnim, rlContainerEnterAnim);
        set.start();

        // resetStatus leaves alpha at 0; raising it only after the offsets are set keeps the rest
        // positions from flashing.
        mRootView.setAlpha(1);
    }

    /**
     * Fades the root out over 265 ms for fromType 1 and 3. When the fade ends it calls the
     * listener and restores scale to 1, so the next entry starts unscaled.
     */
    @Override
    public void exitAnim(View playView, int fromType, final IAnimEndListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimEnd();
                }
                mRootView.setScaleX(1f);
                mRootView.setScaleY(1f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mRootView, "alpha", 1f, 0f)
                .setDuration(265L);
        ObjectAnimator scaleAnimX;
        ObjectAnimator scaleAnimY;
        switch (fromType) {
            case 1:
                // For fromType 1 the play view's pivot is first moved to the float window's
                // centre.
                float[] pivots = calculatePivots(playView);
                playView.setPivotX(pivots[0]);
                playView.setPivotY(pivots[1]);
                scaleAnimX = ObjectAnimator.ofFloat(mRootView, "scaleX", 1f,
                        (float) PlayerConfig.getFloatWindowWidth() / playView.getMeasuredWidth())
                        .setDuration(500L);
                scaleAnimY = ObjectAnimator.ofFloat(mRootView, "scaleY", 1f,
                        (float) PlayerConfig.getFloatWindowHeight() / playView.getMeasuredWidth())
                        .setDuration(500L);
                set.playTogether(alphaAnim);
                break;
            case 3:
                set.playTogether(alphaAnim);
                break;
        }
        set.start();
    }

    /**
     * @return 以像素计的pivotX, pivotY
     */
    private float[] calculatePivots(View view) {
        // Maps the float window's centre to a fraction of the screen width and of the half-screen
        // height, then scales that by the view's measured size and truncates to whole pixels. For
        // example, with margin 50, window 400x300, screen width 1000, half-screen height 600 and
        // view 800x480, centerX 250 gives 0.25 and 200 px, and centerY 150 gives 0.25 and 120 px.
        int beforeScaleX = view.getMeasuredWidth();
        int beforeScaleY = view.getMeasuredHeight();
        int centerX = PlayerConfig.getFloatWindowLeftMargin() + PlayerConfig.getFloatWindowWidth() / 2;
        int centerY = PlayerConfig.getFloatWindowHeight() / 2;
        float pivotX = centerX / (float) Global.screenWidth;
        float pivotY = centerY / (float) PlayerConfig.getHalfScreenHeight();
        int scaleX = (int) (beforeScaleX * pivotX);
        int scaleY = (int) (beforeScaleY * pivotY);
        float[] pivots = new float[]{scaleX, scaleY};
        return pivots;
    }

    /**
     * Stores the callback in the base class and hands the same one to the anchor, like and tools
     * views, so their events reach one parent handler.
     */
    @Override
    public void setComponentEventCallback(EventCallback callback) {
        super.setComponentEventCallback(callback);
        mAnchorview.setComponentEventCallback(callback);
        mLikeview.setComponentEventCallback(callback);
        mToolsView.setComponentEventCallback(callback);
    }

    /**
     * Only fromType 2 and 3 switch to the ended state, where the end notice and a blurred frame of
     * the player's video view replace the tools, likes and loading views. A params "type" that is
     * missing, null or not a Double makes the cast throw, which leaves type 0 and the normal text;
     * 1.0 selects live_end_out_of_line.
     */
    public void onLiveEnd(int fromType, HashMap<String, Object> params) {
        switch (fromType) {
            case 2:
            case 3:
                mTvLiveEnd.setVisibility(View.VISIBLE);
                mToolsView.setVisibility(View.INVISIBLE);
                mLikeview.setVisibility(View.INVISIBLE);
                mBackground.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.INVISIBLE);
                BitmapResolver.setBlurBitmap(mBackground, PlayerManager.getInstance().getVideoView());
                int type = 0;
                if (params != null) {
                    try {
                        type = (int) (double) params.get("type");
                    } catch (Exception e) {
                        // do nothing
                    }
                }
                if (type == 1) {
                    mTvLiveEnd.setText(getContext().getResources().getString(R.string.live_end_out_of_line));
                } else {
                    mTvLiveEnd.setText(getContext().getResources().getString(R.string.live_end_normal));
                }
                break;
        }
    }

    /**
     * Undoes the visibility changes of onLiveEnd and shows the player's video view again, leaving
     * the root transparent so the next enterAnim reveals it.
     */
    public void resetStatus() {
        mRootView.setAlpha(0);
        mRootView.setVisibility(View.VISIBLE);
        mRlContainer.setVisibility(View.VISIBLE);
        mToolsView.setVisibility(View.VISIBLE);
        mLikeview.setVisibility(View.VISIBLE);
        mAnchorview.setVisibility(View.VISIBLE);
        // 隐藏直播结束提示、模糊背景
        mTvLiveEnd.setVisibility(View.INVISIBLE);
        mBackground.setVisibility(View.INVISIBLE);
        PlayerManager.getInstance().getVideoView().setVisibility(View.VISIBLE);
    }

    /**
     * Socket updates are applied on the UI thread through the Bolts UI executor because they touch
     * views. bcmd 4 updates the like count, 5 the watcher count, and 6 ends the live with fromType
     * 3; other values are ignored. A failed numeric conversion is swallowed, so the old value
     * stays.
     */
    public void onMessageReceive(final WebSocketRequest.Message.Data data) {
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                switch (data.bcmd) {
                    case 4:
                        try {
                            mLikeview.setLikeCount((int) (double) data.getLikeNum());
                        } catch (Exception e) {
                            // do nothing
                        }
                        break;
                    case 5:
                        try {
                            mAnchorview.setWatcherCount((int) (double) data.getOnlineNum());
                        } catch (Exception e) {
                            // do nothing
                        }
                        break;
                    case 6:
                        onLiveEnd(3, data.bdata);
                        break;
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Passing the stored like_num back through setLikeCount redraws the text without lowering the
     * count.
     */
    public void updateAnchorInfo() {
        mAnchorview.updateAnchorInfo();
        mLikeview.setLikeCount(PlayerManager.getInstance().getConfig().getLiveInfo().like_num);
    }


    /**
     * When the back button is visible, the back key acts as its click and is consumed; otherwise
     * this returns false so the caller handles the key.
     */
    public boolean onKeyBack() {
        if (mBackview.getVisibility() == View.VISIBLE) {
            mBackview.performClick();
            return true;
        }
        return false;
    }
}
