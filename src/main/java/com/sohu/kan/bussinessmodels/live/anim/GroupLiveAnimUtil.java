/*
 * Spawns a like icon inside a given parent at a tapped point and runs parallel animators on it: a
 * scale-in, an upward rise with a left-right sway, and a delayed fade whose end removes the icon
 * from the parent. It also counts like taps to call a listener on ten taps within five seconds,
 * and fades a background view in and out. getInstance builds a fresh object each call, so the tap
 * counter belongs to one instance and callers must reuse it for taps to accumulate.
 */
package com.sohu.kan.bussinessmodels.live.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.utils.view.ScreenUtils;

import java.util.Random;

public class GroupLiveAnimUtil {

    private Context mContext;
    private float mLikeTranslationY = 0f;
    private int mMovedXWidth = 0;
    private Random mRandom = new Random();
    private int mAnimCount = 0;
    private long mStartLikeClickTime = 0;
    private static final long SVG_LIKE_ANIM_CLICK_DURATION = 5000L;

    public static GroupLiveAnimUtil getInstance(Context context) {
        return new GroupLiveAnimUtil(context);
    }


    private int mLikeW;
    private int mLikeH;
    private int mScreenHeight;

    private GroupLiveAnimUtil(Context context) {
        mContext = context;
        mLikeW = (int) ScreenUtils.dp2Px(mContext, 37);
        mLikeH = (int) ScreenUtils.dp2Px(mContext, 33);
        mScreenHeight = ScreenUtils.getStatusBarHeight(mContext);
    }

    public void addLikeAnim(final ViewGroup parent, int x, int y) {
        final View view = new ImageView(SnsApplication.getInstance());
        view.setBackgroundResource(R.drawable.group_live_like_anim);
        // The view is added before its layout params are read because addView gives it the
        // parent's default params, so lparams is normally non-null and of the parent's own type.
        parent.addView(view);
        ViewGroup.LayoutParams lparams = view.getLayoutParams();
        if (lparams == null) {
            lparams = new RelativeLayout.LayoutParams(mLikeW, mLikeH);
        } else {
            lparams.width = mLikeW;
            lparams.height = mLikeH;
        }
        // Only these three types get the position, e.g. x 200, y 500 and a 60 px status bar give
        // leftMargin 200 and topMargin 440; any other params type leaves the icon at the parent's
        // default spot.
        if (lparams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) lparams).leftMargin = x;
            ((RelativeLayout.LayoutParams) lparams).topMargin = y - mScreenHeight;
        } else if (lparams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lparams).leftMargin = x;
            ((FrameLayout.LayoutParams) lparams).topMargin = y - mScreenHeight;
        } else if (lparams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) lparams).leftMargin = x;
            ((LinearLayout.LayoutParams) lparams).topMargin = y - mScreenHeight;
        }
        view.setLayoutParams(lparams);
        view.requestLayout();
        view.setPivotX(mLikeW / 2f);
        view.setPivotY(mLikeH / 2f);
        // The fade runs from 783 ms to 1313 ms, just before the 1320 ms rise and sway finish, and
        // its end is what removes the icon.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", new float[]{1f, 0f});
        alphaAnim.setDuration(530);
        alphaAnim.setStartDelay(783);

        ObjectAnimator scaleXAnimBig = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.8f, 1f});
        scaleXAnimBig.setDuration(270);

        ObjectAnimator scaleYAnimBig = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.8f, 1f});
        scaleYAnimBig.setDuration(270);

        if (mLikeTranslationY <= 0)
            mLikeTranslationY = ScreenUtils.dp2Px(mContext, 150);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", new float[]{0, -mLikeTranslationY});
        translationY.setDuration(1320);

        if (mMovedXWidth == 0) {
            mMovedXWidth = (int) ScreenUtils.dp2Px(mContext, 16);
        }
        // Random start offset centred on zero; with mMovedXWidth 48 px, nextInt gives 0 to 47 and
        // the result spans -24 to 23.
        int likeStartX = mRandom.nextInt(mMovedXWidth) - mMovedXWidth / 2;
        view.setTranslationX(likeStartX);
        float[] tracks = calculateTracks(likeStartX, mMovedXWidth / 2);

        ObjectAnimator translationXLeft = ObjectAnimator.ofFloat(view, "translationX", tracks);
        translationXLeft.setDuration(1320);

        alphaAnim.start();
        scaleXAnimBig.start();
        scaleYAnimBig.start();
        translationXLeft.start();
        translationY.start();
        AnimatorSet animSet = new AnimatorSet();
        alphaAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Sway keyframes: a start exactly at the edge swings to its mirror and back, e.g. start -24
     * with max 24 gives {-24, 24, -24}; any other start swings through half of max each way, e.g.
     * start 5 gives {5, 12, -12, 5}.
     */
    private float[] calculateTracks(int likeStartX, int max) {
        float[] resultArr;
        int absStartX = Math.abs(likeStartX);
        if (absStartX == max) {
            resultArr = new float[]{likeStartX, -likeStartX, likeStartX};
        } else {
            resultArr = new float[]{likeStartX, max / 2, -(max / 2), likeStartX};
        }

        return resultArr;
    }

    /**
     * The first call opens a window; the tenth call inside 5000 ms resets count and window and
     * fires onStart, while any call at or after 5000 ms only resets, discarding that call. Ten
     * taps in 3 s fire once; nine taps then one at 6 s start over.
     */
    public void checkIfStartLikeSvgAnim(OnLikeSvgAnimListener listener) {
        mAnimCount++;
        if (mStartLikeClickTime == 0) {
            mStartLikeClickTime = System.currentTimeMillis();
        }
        long duration = System.currentTimeMillis() - mStartLikeClickTime;
        if (mAnimCount >= 10 && duration < SVG_LIKE_ANIM_CLICK_DURATION) {
            mAnimCount = 0;
            mStartLikeClickTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onStart();
            }
        } else if (duration >= SVG_LIKE_ANIM_CLICK_DURATION) {
            mStartLikeClickTime = System.currentTimeMillis();
            mAnimCount = 0;
        }
    }

    public interface OnLikeSvgAnimListener {

        void onStart();
    }

    /**
     * Both fades run in one set, the second held back by its delay: alpha rises to 0.75 over 0 to
     * 350 ms, holds, then drops to 0 from 1250 to 1600 ms.
     */
    public void startLikeBgAnim(View mLikeBg) {
        ObjectAnimator alphaAnim0 = ObjectAnimator.ofFloat(mLikeBg, "alpha", new float[]{0f, 0.75f});
        alphaAnim0.setDuration(350);

        ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(mLikeBg, "alpha", new float[]{.75f, 0f});
        alphaAnim1.setDuration(350);
        alphaAnim1.setStartDelay(1250);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnim0, alphaAnim1);
        animatorSet.start();
    }
}
