/*
 * Static helpers that animate Android views. They collapse feed rows to zero or to a bar height
 * and grow them back, scale pop-up views in and out around a pivot, fade views, and build slide or
 * fade ObjectAnimators. Void methods start their animation at once and report the end through
 * AnimationCallback.onAnimationEnd(null). Methods returning an ObjectAnimator only configure it
 * and leave starting to the caller. Height-changing methods read the measured height once before
 * starting, then write a new height into the view's LayoutParams on every frame, so the view must
 * already be laid out. Several methods return silently, without the callback, when the view is
 * null or the API level is below 14.
 */
package com.sohu.kan.common.utils.view;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.callbacks.AnimationCallback;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.evaluator.BounceFloatEvaluator;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.interpolators.EaseCubicInterpolator;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import java.util.List;

public class AnimationUtils {

    public static final int ANIMATION_DEFAULT_TIME = 300;
    /**
     * Log tag used by inFromRight and outToLeft.
     */
    private static final String TAG = AnimationUtils.class.getSimpleName();

    public AnimationUtils() {
    }

    /**
     * Shrinks v from its measured height to zero with a view Animation that rewrites
     * LayoutParams.height each frame, then calls callback when it ends. A null callback is
     * allowed. On a null view or API below 14 nothing happens and the callback never fires.
     */
    public static void deleteCell(View v, final AnimationCallback callback) {
        if(v == null || Build.VERSION.SDK_INT < 14){
            return;
        }
        final View view = v;
        final LayoutParams lp = view.getLayoutParams();
        AnimationListener listener = new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                if(callback != null){
                    callback.onAnimationEnd(null);
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        };
        // Captured once, before the animation starts. An unmeasured view yields 0 and so has
        // nothing to shrink.
        final int initialHeight = view.getMeasuredHeight();
        //根据移动距离以及速度计算动画时长
        float distance = (float) initialHeight / Global.screenHeight;
        int durationTotal = (int) (500 * distance);
        if (durationTotal < 250) {
            durationTotal = 250;
        }

        Animation anim = new Animation() {
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height is forced to exactly 0, so truncation leaves no
                // leftover pixels. Other frames use the initial height minus its truncated
                // fraction, e.g. 600 at progress 0.5 gives 300.
                if (interpolatedTime == 1) {
                    view.getLayoutParams().height = 0;
                    view.requestLayout();
                } else {
                    int height = initialHeight - (int) (initialHeight * interpolatedTime);
                    lp.height = height;
                    view.setLayoutParams(lp);
                    view.requestLayout();
                }
            }

            // Reports to the framework that this animation changes the view's bounds.
            public boolean willChangeBounds() {
                return true;
            }
        };

        if (listener != null) {
            anim.setAnimationListener(listener);
        }
        // Fill-after keeps the final transformation once the animation ends. The collapsed height
        // itself persists because it is stored in LayoutParams.
        anim.setFillBefore(false);
        anim.setFillAfter(true);
        anim.setDuration(durationTotal);
        view.startAnimation(anim);
    }

    /**
     * Shrinks layout toward the bar-height dimension while fading ignoreBar in and every view in
     * childViews out. Completion is reported through callback, which is called without a null
     * check here, so it must be non-null. childViews must be non-null as well, because it is read
     * on every frame.
     */
    public static void ignoreDynamic(View layout, final View ignoreBar,
                                     List<View> childViews, final AnimationCallback callback) {
        if (layout == null || Build.VERSION.SDK_INT < 14) {
            return;
        }
        final View view = layout;
        final LayoutParams lp = view.getLayoutParams();
        AnimationListener listener = new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                callback.onAnimationEnd(null);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        };
        final int initialHeight = view.getMeasuredHeight();
        // The target height comes from a dimension resource, truncated to whole pixels.
        final int finalHeight = (int) SnsApplication.getInstance().getResources()
                .getDimension(R.dimen.ignore_dynamic_bar_height);
        final List<View> list = childViews;
        //根据移动距离以及速度计算动画时长
        float distance = 1;
        if ((initialHeight - finalHeight) > 0) {
            distance = (float) (initialHeight - finalHeight) / Global.screenHeight;
        }
        int durationTotal = (int) (500 * distance);
        if (durationTotal < 300) {
            durationTotal = 300;
        }

        Animation anim = new Animation() {
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the bar is made fully opaque and the height is pinned to
                // finalHeight. The child views keep whatever alpha the previous frame gave them.
                if (interpolatedTime == 1) {
                    ignoreBar.setAlpha(1.0f);
                    lp.height = finalHeight;
                    view.requestLayout();
                } else {
                    // The height starts at finalHeight + initialHeight and drops by initialHeight
                    // × progress, reaching finalHeight at the end. With a bar of 100 and a layout
                    // of 800, progress 0.5 gives 100 + 800 − 400 = 500.
                    int height = finalHeight + initialHeight
                            - (int) (initialHeight * interpolatedTime);
                    ignoreBar.setAlpha(interpolatedTime);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setAlpha(1.0f - interpolatedTime);
                    }
                    lp.height = height;
                    view.requestLayout();
                }
            }

            public boolean willChangeBounds() {
                return true;
            }
        };
        if (listener != null) {
            anim.setAnimationListener(listener);
        }
        anim.setDuration(durationTotal);
        anim.setFillBefore(false);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    /**
     * Collapses a feed item to its ignore bar with a ValueAnimator. It looks up the bar and four
     * content children inside view by id, so view must contain all of them; a missing id makes
     * findViewById return null, and the next call on that view throws. The bar is made visible
     * before the collapse so it can fade in.
     */
    public static void ignoreDynamic(final View view,
                                     final AnimationCallback callback) {
        if(view == null || Build.VERSION.SDK_INT < 14){
            return;
        }
        // Cancels any view Animation still attached, so it cannot keep transforming the view while
        // this height animation runs.
        if (view.getAnimation() != null) {
            view.clearAnimation();
        }
        final View ignoreBar = view.findViewById(R.id.ignore_dynamic_bar);
        ignoreBar.setVisibility(View.VISIBLE);
        ThemeUtility.setDrawableBackground(ignoreBar,
                R.color.gray_divider_light_v3, R.color.Blk_9_night);
        final LayoutParams lp = view.getLayoutParams();
        AnimatorListener listener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                if (callback != null) {
                    callback.onAnimationEnd(null);
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        };
        final View headerView = view.findViewById(R.id.feed_header);
        final View sourceFeedBodyView = view.findViewById(R.id.source_feed_root);
        final View extraInfoViewHolder = view.findViewById(R.id.layout_feed_item_extra_info);
        final View divider = view.findViewById(R.id.feed_detail_divider);
        // Same duration rule as the list-based overload: (initial − bar) / screen × 500 ms, with a
        // 300 ms floor and 500 ms when the item is not taller than the bar.
        final int initialHeight = view.getMeasuredHeight();
        final int finalHeight = (int) SnsApplication.getInstance().getResources()
                .getDimension(R.dimen.ignore_dynamic_bar_height);
        //根据移动距离以及速度计算动画时长
        float distance = 1;
        if ((initialHeight - finalHeight) > 0) {
            distance = (float) (initialHeight - finalHeight) / Global.screenHeight;
        }
        int durationTotal = (int) (500 * distance);
        if (durationTotal < 300) {
            durationTotal = 300;
        }

        // The animated value from 0 to 1 serves as progress, just like interpolatedTime in the
        // view-Animation versions above.
        ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
        anim.setDuration(durationTotal);
        anim.addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                float interpolatedTime = (Float) arg0.getAnimatedValue();
                // On the last frame the four content children become GONE, leaving only the bar,
                // and the item is disabled. cancelIgnoreDynamic restores both.
                if (interpolatedTime == 1) {
                    ignoreBar.setAlpha(1.0f);
                    ignoreBar.setVisibility(View.VISIBLE);
                    lp.height = finalHeight;
                    headerView.setVisibility(View.GONE);
                    sourceFeedBodyView.setVisibility(View.GONE);
                    extraInfoViewHolder.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    view.setEnabled(false);
                    view.requestLayout();
                } else {
                    // Same height formula as the other overload: with an 800 px item and a 100 px
                    // bar, progress 0.5 gives 500 px.
                    int height = finalHeight + initialHeight
                            - (int) (initialHeight * interpolatedTime);
                    ignoreBar.setAlpha(interpolatedTime);
                    headerView.setAlpha(1.0f - interpolatedTime);
                    sourceFeedBodyView.setAlpha(1.0f - interpolatedTime);
                    extraInfoViewHolder.setAlpha(1.0f - interpolatedTime);
                    divider.setAlpha(1.0f - interpolatedTime);
                    lp.height = height;
                    view.requestLayout();
                }
            }

        });
        anim.addListener(listener);
        anim.start();
    }

    /**
     * Reverses ignoreDynamic. The content children become VISIBLE before the animation so they can
     * fade in, the height grows from the current measured height to the caller-supplied
     * finalHeight, and sizing is then handed back to WRAP_CONTENT. Like ignoreDynamic, it needs
     * the same child ids inside view.
     */
    public static void cancelIgnoreDynamic(final View view, final int finalHeight,
                                           final AnimationCallback callback) {
        if(view == null || Build.VERSION.SDK_INT < 14){
            return;
        }
        final LayoutParams lp = view.getLayoutParams();
        AnimatorListener listener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                if (callback != null) {
                    callback.onAnimationEnd(null);
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        };
        final View ignoreBar = view.findViewById(R.id.ignore_dynamic_bar);
        ignoreBar.setVisibility(View.GONE);
        final View headerView = view.findViewById(R.id.feed_header);
        headerView.setVisibility(View.VISIBLE);
        final View sourceFeedBodyView = view.findViewById(R.id.source_feed_root);
        sourceFeedBodyView.setVisibility(View.VISIBLE);
        final View extraInfoViewHolder = view.findViewById(R.id.layout_feed_item_extra_info);
        extraInfoViewHolder.setVisibility(View.VISIBLE);
        final View divider = view.findViewById(R.id.feed_detail_divider);
        divider.setVisibility(View.VISIBLE);
        final int initialHeight = view.getMeasuredHeight();

        //根据移动距离以及速度计算动画时长
        float distance = 1;
        // The duration uses the height to gain over the screen height, 500 ms when there is
        // nothing to gain, and a 300 ms floor.
        if ((finalHeight - initialHeight) > 0) {
            distance = (float) (finalHeight - initialHeight) / Global.screenHeight;
        }
        int durationTotal = (int) (500 * distance);
        if (durationTotal < 300) {
            durationTotal = 300;
        }
        final ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
        anim.addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                float interpolatedTime = (Float) arg0.getAnimatedValue();
                // The last frame restores full alpha and the enabled state that ignoreDynamic
                // removed. It switches to WRAP_CONTENT rather than pinning finalHeight, so the
                // item sizes to its content.
                if (interpolatedTime == 1) {
                    headerView.setAlpha(1.0f);
                    sourceFeedBodyView.setAlpha(1.0f);
                    extraInfoViewHolder.setAlpha(1.0f);
                    divider.setAlpha(1.0f);
                    view.setEnabled(true);
                    lp.height = LayoutParams.WRAP_CONTENT;
                    view.requestLayout();
                } else {
                    headerView.setAlpha(interpolatedTime);
                    sourceFeedBodyView.setAlpha(interpolatedTime);
                    extraInfoViewHolder.setAlpha(interpolatedTime);
                    divider.setAlpha(interpolatedTime);
                    // Linear growth: from 100 px to 700 px, progress 0.5 gives 100 + 300 = 400.
                    int height = initialHeight
                            + (int) ((finalHeight - initialHeight) * interpolatedTime);
                    ignoreBar.setAlpha(interpolatedTime);
                    lp.height = height;
                    view.requestLayout();
                }
            }
        });
        anim.addListener(listener);
        anim.setDuration(durationTotal);
        anim.start();
    }

    /**
     * Pops a view open downward. The scale goes from 0 to 1 around its top edge at pivotX (pixels
     * from the view's left), over 275 ms. BounceFloatEvaluator turns progress into the scale
     * values written each frame.
     */
    public static void showPopViewDown(View v,
                                       final AnimationCallback callback, int pivotX) {
        if(v == null || Build.VERSION.SDK_INT < 14){
            return;
        }
        final View view = v;
        // Scale is zeroed before starting, so the view is not drawn at full size before the first
        // update.
        view.setScaleX(0.0f);
        view.setScaleY(0.0f);
        view.setPivotY(0);
        view.setPivotX(pivotX);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(275);
        animator.setEvaluator(new BounceFloatEvaluator());
        animator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onAnimationEnd(null);
                }
            }
        });
        animator.start();
    }

    /**
     * Shrinks the view from full scale to 0 over 200 ms around its top edge at pivotX. There is no
     * null or API check, so view must be non-null. The view is only scaled to nothing, not hidden
     * or removed; any follow-up belongs in the callback.
     */
    public static void dismissPopViewDown(final View view,
                                          final AnimationCallback callback, int pivotX) {
        view.getLayoutParams();
        AnimatorListener listener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                if (callback != null) {
                    callback.onAnimationEnd(null);
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        };
        final int durationTotal = 200;
        view.setPivotX(pivotX);
        view.setPivotY(0.0f);
        ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
        anim.addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                float interpolatedTime = (Float) arg0.getAnimatedValue();
                // The last frame pins the scale to exactly 0 so the view stays collapsed after the
                // end.
                if (interpolatedTime == 1) {
                    view.setScaleX(0.0f);
                    view.setScaleY(0.0f);
                } else {
                    view.setScaleX(1 - interpolatedTime);
                    view.setScaleY(1 - interpolatedTime);
                }
            }

        });
        anim.addListener(listener);
        anim.setDuration(durationTotal);
        anim.start();
    }

    /**
     * Fades view out over 600 ms and sets alpha to exactly 0 on the last frame. Visibility is left
     * unchanged and the view must be non-null.
     */
    public static void alphaOut(final View view,
                                final AnimationCallback callback) {
        AnimatorListener listener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                if (callback != null) {
                    callback.onAnimationEnd(null);
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        };
        ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
        anim.addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                float interpolatedTime = (Float) arg0.getAnimatedValue();
                if (interpolatedTime == 1) {
                    view.setAlpha(0.0f);
                } else {
                    view.setAlpha(1 - interpolatedTime);
                }
            }

        });
        anim.addListener(listener);
        anim.setDuration(600);
        anim.start();
    }

    /**
     * Same 200 ms shrink as dismissPopViewDown, but pivoting on the bottom edge. getHeight is read
     * at call time, so the view should already be laid out.
     */
    public static void dismissPopViewUp(final View view,
                                        final AnimationCallback callback, int pivotX) {
        view.getLayoutParams();
        AnimatorListener listener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                if (callback != null) {
                    callback.onAnimationEnd(null);
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        };
        final int durationTotal = 200;
        view.setPivotX(pivotX);
        view.setPivotY(view.getHeight());
        ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
        anim.addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                float interpolatedTime = (Float) arg0.getAnimatedValue();
                if (interpolatedTime == 1) {
                    view.setScaleX(0.0f);
                    view.setScaleY(0.0f);
                } else {
                    view.setScaleX(1 - interpolatedTime);
                    view.setScaleY(1 - interpolatedTime);
                }
            }

        });
        anim.addListener(listener);
        anim.setDuration(durationTotal);
        anim.start();
    }

    /**
     * Pops a view open upward around its bottom edge at pivotX, using the same 275 ms bounce
     * evaluator. Unlike showPopViewDown it does not reset the scale first, so the current scale
     * shows until the first update.
     */
    public static void showPopViewUp(View v,
                                     final AnimationCallback callback, int pivotX) {
        if(v == null || Build.VERSION.SDK_INT < 14){
            return;
        }
        final View view = v;
        view.setPivotY(view.getHeight());
        view.setPivotX(pivotX);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(275);
        animator.setEvaluator(new BounceFloatEvaluator());
        animator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onAnimationEnd(null);
                }
            }
        });
        animator.start();
    }

    /**
     * Slides the view in from the right, moving translationX from its width to 0 over 600 ms. An
     * unlaid view has width 0 and does not move.
     */
    public static void startOneItemAppearAnimation(View view) {
        if(view == null || Build.VERSION.SDK_INT < 14){
            return;
        }
        ObjectAnimator appearAnimation = ObjectAnimator.ofFloat(view, "translationX",
                view.getWidth(), 0);
        appearAnimation.setDuration(600);
        appearAnimation.setRepeatMode(ObjectAnimator.REVERSE); // 交替重新开始
        appearAnimation.start();
    }

    /**
     * Cancels only a view-framework Animation attached through startAnimation. Property animators
     * started by the methods above are not attached this way and keep running.
     */
    public static void clearAnimation(View view) {
        if (view != null && view.getAnimation() != null) {
            view.getAnimation().cancel();
            view.clearAnimation();
        }
    }

    /**
     * 透明度渐变0 -> 1
     */
    public static ObjectAnimator getAlpha0To1Animation(View view, int duration) {
        // A null view gives null. Otherwise the view becomes VISIBLE at once so the fade is seen;
        // the caller must start the returned animator.
        if (view == null) {
            return null;
        }
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.0f,
                1.0f);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * 透明度渐变1 -> 0
     */
    public static ObjectAnimator getAlpha1To0Animation(View view, int duration,
                                                       AnimatorListener listener) {
        // A null view gives null. The view is made VISIBLE so the fade starts from a shown view.
        // The optional listener is the place to hide the view once alpha reaches 0, since this
        // method does not do it.
        if (view == null) {
            return null;
        }
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f,
                0.0f);
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }

    /**
     * Returns an unstarted animator that moves translationY from space to 0 along an eased cubic
     * curve. An attached view Animation is cancelled first so it cannot run alongside.
     * aniamtionLayout must be non-null.
     */
    public static ObjectAnimator inFromBottom(View aniamtionLayout, int space,
                                              long animationTime, AnimatorListener listerner) {
        if (aniamtionLayout.getAnimation() != null) {
            aniamtionLayout.getAnimation().cancel();
            aniamtionLayout.clearAnimation();
        }
        ObjectAnimator aniamtion = ObjectAnimator.ofFloat(aniamtionLayout,
                "translationY", space, 0.0f);
        aniamtion.setDuration(animationTime);
        aniamtion.setInterpolator(new EaseCubicInterpolator(0.36f, 0.0f, 0.99f,
                1.0f));

        if (listerner != null) {
            aniamtion.addListener(listerner);
        }
        return aniamtion;
    }

    /**
     * The mirror of inFromBottom: it moves from 0 down to space, with the first and third curve
     * parameters swapped. The caller starts it.
     */
    public static ObjectAnimator outToBottom(View aniamtionLayout, int space,
                                             long animationTime, AnimatorListener listener) {
        if (aniamtionLayout.getAnimation() != null) {
            aniamtionLayout.getAnimation().cancel();
            aniamtionLayout.clearAnimation();
        }
        ObjectAnimator aniamtion = ObjectAnimator.ofFloat(aniamtionLayout,
                "translationY", 0.0f, space);
        aniamtion.setDuration(animationTime);
        aniamtion.setInterpolator(new EaseCubicInterpolator(0.99f, 0.0f, 0.36f,
                1.0f));
        if (listener != null) {
            aniamtion.addListener(listener);
        }
        return aniamtion;
    }

    /**
     * Returns an unstarted animator that moves translationX from space to 0 with deceleration,
     * logging its inputs first.
     */
    public static ObjectAnimator inFromRight(View aniamtionLayout, int space,
                                             long animationTime, AnimatorListener listener) {
        LogUtils.d(TAG, "---inFromRight---");
        LogUtils.d(TAG, "space: " + space);
        LogUtils.d(TAG, "animationTime: " + animationTime);
        if (aniamtionLayout.getAnimation() != null) {
            aniamtionLayout.getAnimation().cancel();
            aniamtionLayout.clearAnimation();
        }
        ObjectAnimator aniamtion = ObjectAnimator.ofFloat(aniamtionLayout,
                "translationX", space, 0.0f);
        aniamtion.setDuration(animationTime);
        aniamtion.setInterpolator(new DecelerateInterpolator());
        if (listener != null) {
            aniamtion.addListener(listener);
        }
        return aniamtion;
    }

    /**
     * Moves translationX from 0 to −space, so a positive space slides the view left. It logs its
     * inputs and returns the animator unstarted.
     */
    public static ObjectAnimator outToLeft(View aniamtionLayout, int space,
                                           long animationTime, AnimatorListener listener) {
        LogUtils.d(TAG, "---outToLeft---");
        LogUtils.d(TAG, "space: " + space);
        LogUtils.d(TAG, "animationTime: " + animationTime);
        if (aniamtionLayout.getAnimation() != null) {
            aniamtionLayout.getAnimation().cancel();
            aniamtionLayout.clearAnimation();
        }
        ObjectAnimator aniamtion = ObjectAnimator.ofFloat(aniamtionLayout,
                "translationX", 0.0f, -space);
        aniamtion.setDuration(animationTime);
        aniamtion.setInterpolator(new DecelerateInterpolator());
        if (listener != null) {
            aniamtion.addListener(listener);
        }
        return aniamtion;
    }
}
