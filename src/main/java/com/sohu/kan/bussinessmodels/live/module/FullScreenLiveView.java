/*
 * Hosts the full-screen live overlay: anchor info, tools bar, like counter, loading and live-end
 * views, plus the like animations. getView inflates the layout and looks up the children, so it
 * must run before setComponentEventCallback, enterAnim, onMessageReceive or any other method that
 * touches them. enterAnim and exitAnim animate the overlay in and out and report completion
 * through the given listener. onMessageReceive routes socket messages onto the UI thread to update
 * counts or switch to the live-end state, which resetStatus later undoes.
 */
package com.sohu.kan.bussinessmodels.live.module;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.live.anim.GroupLiveAnimUtil;
import com.sohu.kan.bussinessmodels.live.anim.IAnimEndListener;
import com.sohu.kan.bussinessmodels.live.anim.ISwitchAnim;
import com.sohu.kan.bussinessmodels.live.event.EventCallback;
import com.sohu.kan.bussinessmodels.live.player.PlayerConfig;
import com.sohu.kan.bussinessmodels.live.player.PlayerManager;
import com.sohu.kan.sns_requests.websocket.WebSocketRequest;
import com.sohu.sns.lib.bolts.Task;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class FullScreenLiveView extends SnsRelativeLayout implements ISwitchAnim, View.OnClickListener {
    public ViewGroup mFlContainer;
    public AnchorInfoLayout mAnchorView;
    public ToolsLayout mToolsView;
    public LoadingView mLoadingView;
    public LikeView mLikeView;
    public LiveEndView mLiveEndView;
    public ImageView mIvLikeBgAnim;
    public LottieAnimationView mLavSvgAnim;

    public FullScreenLiveView(Context context) {
        super(context);
    }

    public FullScreenLiveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public <T extends View> T getView() {
        if (mRootView == null) {
            mRootView = LayoutInflater.from(getContext()).inflate(R.layout.activity_live, this, true);
        }
        // Inflating with attachToRoot true returns this view, so this listener is set on this view
        // itself before mRootView is moved to the root_view child below; later animations and
        // visibility changes act on that child.
        mRootView.setOnClickListener(this);

        mFlContainer = (ViewGroup) mRootView.findViewById(R.id.fl_container);
        mFlContainer.setOnClickListener(this);
        mRootView = mRootView.findViewById(R.id.root_view);
        mAnchorView = (AnchorInfoLayout) mRootView.findViewById(R.id.anchorview);
        mToolsView = (ToolsLayout) mRootView.findViewById(R.id.toolsview);
        mLoadingView = (LoadingView) mRootView.findViewById(R.id.full_screen_loading);

        final GroupLiveAnimUtil animUtil = GroupLiveAnimUtil.getInstance(getContext());
        // The listener reads mLavSvgAnim and mIvLikeBgAnim when it runs, not when it is created,
        // so it sees the views assigned a few lines below.
        final GroupLiveAnimUtil.OnLikeSvgAnimListener onLikeSvgAnimListener = new GroupLiveAnimUtil.OnLikeSvgAnimListener() {
            @Override
            public void onStart() {
                mLavSvgAnim.playAnimation();
                animUtil.startLikeBgAnim(mIvLikeBgAnim);
            }
        };

        // Each like tap adds a like animation at the tapped point in the container, then asks the
        // animation helper whether to start the Lottie and background animations through the
        // listener above.
        mToolsView.setOnLikeBtnClickListener(new ToolsLayout.OnLikeBtnClickListener() {
            @Override
            public void onClick(View view, int x, int y) {
                animUtil.addLikeAnim(mFlContainer, x, y);
                animUtil.checkIfStartLikeSvgAnim(onLikeSvgAnimListener);
            }
        });

        mIvLikeBgAnim = (ImageView) mRootView.findViewById(R.id.ivLikeBgAnim);
        mLavSvgAnim = (LottieAnimationView) mRootView.findViewById(R.id.lavSvgAnim);

        mLikeView = (LikeView) mRootView.findViewById(R.id.likeview);
        mLikeView.setTextColor(getResources().getColor(R.color.Blk_11));
        // Starts from the like count already held in the live info; later counts arrive through
        // onMessageReceive.
        mLikeView.setLikeCount(PlayerManager.getInstance().getConfig().getLiveInfo().like_num);

        mLiveEndView = (LiveEndView) mRootView.findViewById(R.id.live_end_view);

        return (T) mRootView;
    }

    @Override
    public void initComponent() {

    }

    @Override
    public void onApplyTheme() {

    }


    @Override
    public void enterAnim(final View playView, int fromType, final IAnimEndListener listener) {
        // Orientation 1 selects the horizontal like assets, any other value the vertical ones.
        updateLikeBg(PlayerManager.getInstance().getConfig().getLiveOrientation() == 1);
        switch (fromType) {
            case 0:
                // The overlay stays invisible until its height is known after layout; the one-shot
                // layout listener then places it one full height above and slides it down over 330
                // ms, so a height of 800 animates translationY from -800 to 0 before the listener
                // is told.
                mRootView.setAlpha(0);
                mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first call so later layout passes do not restart the
                        // slide.
                        mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        float height = mRootView.getMeasuredHeight();
                        mRootView.setTranslationY(-height);
                        mRootView.setAlpha(1);
                        ValueAnimator heightAnim = ValueAnimator.ofFloat(-height, 0).setDuration(330);
                        heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                mRootView.setTranslationY((float) animation.getAnimatedValue());
                            }
                        });
                        heightAnim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (listener != null) {
                                    listener.onAnimEnd();
                                }
                            }
                        });
                        heightAnim.start();
                    }
                });
                break;
            case 1:
            case 2:
                // Types 1 and 2 fade in over 65 ms after a 265 ms delay, ending 330 ms after
                // start, the same length as the slide in case 0.
                mRootView.setAlpha(0);
                ObjectAnimator heightAnim = ObjectAnimator.ofFloat(mRootView, "alpha", 0, 1).setDuration(65);
                heightAnim.setStartDelay(265);
                heightAnim.addListener(new Animator.AnimatorListener() {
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
                heightAnim.start();
                break;
            // Any other type starts no animation and never calls the listener.
            default:
                break;
        }
    }

    @Override
    public void exitAnim(View playView, int toType, IAnimEndListener listener) {
        // For types 1 and 2 the set fades the overlay from opaque to clear over 65 ms, then
        // reports completion through the listener.
        mRootView.setAlpha(1);
        AnimatorSet animatorSet = new AnimatorSet();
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
        float scale;
        switch (toType) {
            case 1:
                scale = (float) playView.getMeasuredWidth() / PlayerConfig.getFloatWindowWidth();
                ObjectAnimator.ofFloat(playView, "scaleX", 1f, scale).setDuration(500);
                ObjectAnimator.ofFloat(playView, "scaleY", 1f, (float) playView.getMeasuredHeight() / PlayerConfig.getFloatWindowHeight()).setDuration(500);
                ObjectAnimator textAlphAnim = ObjectAnimator.ofFloat(mRootView, "alpha", 1f, 0f).setDuration(65);
                animatorSet.playTogether(textAlphAnim);
                break;
            case 2:
                playView.setPivotX(0);
                playView.setPivotY(0);
                ObjectAnimator.ofFloat(playView, "scaleX", 1f, playView.getMeasuredWidth() * 1f / playView.getMeasuredHeight()).setDuration(500);
                ObjectAnimator.ofFloat(playView, "scaleY", 1f, playView.getMeasuredHeight() * 1f / PlayerConfig.getFloatWindowHeight()).setDuration(500);
                ObjectAnimator textAlphAnim1 = ObjectAnimator.ofFloat(mRootView, "alpha", 1f, 0f).setDuration(65);
                animatorSet.playTogether(textAlphAnim1);
                break;
            default:
                break;
        }
        animatorSet.start();
    }


    @Override
    public void setComponentEventCallback(EventCallback componentEventCallback) {
        // Passes the same callback to the four child components so their events reach one handler;
        // the children must already be looked up by getView.
        super.setComponentEventCallback(componentEventCallback);
        mAnchorView.setComponentEventCallback(componentEventCallback);
        mToolsView.setComponentEventCallback(componentEventCallback);
        mLikeView.setComponentEventCallback(componentEventCallback);
        mLiveEndView.setComponentEventCallback(componentEventCallback);
    }

    public void setToolsViewType(int type) {
        mToolsView.setToolBarType(type);
    }

    public void onLiveEnd(int type, HashMap<String, Object> data) {
        // Types 2 and 3 swap the overlay for the live-end view and hand the data to it, using
        // INVISIBLE so the hidden views keep their layout space; other types are ignored.
        switch (type) {
            case 2:
            case 3:
                mLiveEndView.setVisibility(VISIBLE);
                mAnchorView.setVisibility(INVISIBLE);
                mToolsView.setVisibility(INVISIBLE);
                mLikeView.setVisibility(INVISIBLE);
                mLoadingView.setVisibility(INVISIBLE);
                mLiveEndView.showLiveEnd(data);
                break;

            default:
                break;
        }
    }

    public void onMessageReceive(final WebSocketRequest.Message.Data data) {
        // Runs the update on the UI thread through the Task executor, whatever thread delivers the
        // message, since it touches views.
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                switch (data.bcmd) {
                    case 4:
                        // The like number comes as a Double and is truncated toward zero, so 12.7
                        // shows as 12.
                        mLikeView.setLikeCount((int) ((Double) data.getLikeNum()).doubleValue());
                        break;
                    case 5:
                        // setWatcherCount also stores the value in the shared live info.
                        mAnchorView.setWatcherCount((int) ((Double) data.getOnlineNum()).doubleValue());
                        break;
                    case 6:
                        // A message with bcmd 6 ends the live view using type 3 and the message's
                        // bdata.
                        FullScreenLiveView.this.onLiveEnd(3, data.bdata);
                        break;
                    default:
                        break;
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void updateLikeBg(boolean isKanback) {
        if (isKanback) {
            mLavSvgAnim.setAnimation(R.raw.svg_group_live_like_horizontal);
            mIvLikeBgAnim.setImageResource(R.drawable.bg_group_live_like_horizontal);
        } else {
            mLavSvgAnim.setAnimation(R.raw.svg_group_live_like_vertical);
            mIvLikeBgAnim.setImageResource(R.drawable.bg_group_live_like_vertical);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps on the container or root view toggle the tools bar between visible and invisible.
        switch (view.getId()) {
            case R.id.fl_container:
            case R.id.root_view:
                if (mToolsView.getVisibility() == View.VISIBLE) {
                    mToolsView.setVisibility(View.INVISIBLE);
                } else {
                    mToolsView.setVisibility(View.VISIBLE);
                }
        }

    }

    public void updateAnchorInfo() {
        mAnchorView.updateAnchorInfo();
    }

    public boolean onKeyBack() {
        // Returns true when the back press was handled here. If the live-end view is showing, its
        // back button is clicked; otherwise, while the anchor view shows, the tools bar's
        // mIvSecond is clicked. False leaves the press to the caller.
        boolean consumed = false;
        if (mLiveEndView.getVisibility() == View.VISIBLE) {
            mLiveEndView.back.performClick();
            consumed = true;
        } else if (mAnchorView.getVisibility() == View.VISIBLE) {
            mToolsView.mIvSecond.performClick();
            consumed = true;
        }
        return consumed;
    }

    public void resetStatus() {
        // Undoes onLiveEnd and zeroes both counts; the watcher count of 0 is also written into the
        // shared live info.
        if (mLiveEndView != null)
            mLiveEndView.setVisibility(INVISIBLE);
        mAnchorView.setVisibility(VISIBLE);
        mToolsView.setVisibility(VISIBLE);
        mLikeView.setVisibility(VISIBLE);
        mLikeView.setLikeCount(0);
        mAnchorView.setWatcherCount(0);
        mRootView.setVisibility(VISIBLE);
    }
}
