/*
 * Plays a slide-in from the right combined with a fade-in on list item views, staggered by
 * position. The instance method records running animators by the view's hashCode, so when a
 * recycled view is shown for a different position its old animation is ended first. It animates
 * only after setIfCanAnimation(true). The static variant plays the same animation with no
 * tracking, gated only by the SDK check.
 */
package com.sohu.kan.bussinessmodels.models;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.kan.bussinessmodels.common.IAnimationManager;
import com.sohu.kan.common.utils.LogUtils;

public class AnimationModel implements IAnimationManager {

    private SparseArray<AnimationInfo> mAnimators = new SparseArray();
    private boolean ifCanAnimation = false;
    private boolean alreadyStarted = false;

    @Override
    public void startRightAppearanceAnimation(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            alreadyStarted = cancelExistingAnimation(position, convertView);
        }
        LogUtils.e("=====alreadyStarted=====", alreadyStarted);
        // On SDK 14 and above the animation restarts even for the same position; below that, a
        // view already animating for this position is left alone. alreadyStarted keeps its
        // previous value when convertView is null.
        if (convertView != null && ifCanAnimation && (Build.VERSION.SDK_INT >= 14 || !alreadyStarted)) {
            // Each position waits 100 ms more than the one before: position 1 starts at once and
            // position 4 after 300 ms.
            int delay = 100 * (position-1);

            // A zero-duration set makes the view transparent at once, so it stays hidden during
            // the start delay.
            ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(convertView, "alpha", 0f);
            AnimatorSet setNoAnim = new AnimatorSet();
            setNoAnim.play(hideAnimator);
            setNoAnim.setDuration(0);
            setNoAnim.start();

            // Measuring with 0, 0 (unspecified) yields a width before layout; that width is the
            // starting offset, so the view begins one full width to the right.
            convertView.measure(0, 0);
            ObjectAnimator dropAnimator = ObjectAnimator.ofFloat(convertView, "translationX", convertView.getMeasuredWidth(), 0);
            ObjectAnimator showAnimator = ObjectAnimator.ofFloat(convertView, "alpha", 0f, 1f);

            Animator animatorInner = new AnimatorSet();
            ((AnimatorSet) animatorInner).playTogether(dropAnimator, showAnimator);
            animatorInner.setStartDelay(delay);
            animatorInner.start();
            // Stored under the view's hashCode. The entry is replaced the next time this view is
            // animated and removed only when the view shows up for a different position.
            mAnimators.put(convertView.hashCode(), new AnimationInfo(position, animatorInner));
        }
    }

    /**
     * 4.0及以上系统,从右侧滑入并淡入显示
     *
     * @param num
     * @param convertView
     */
    public static void startRightAnimation(View convertView,int num) {
        try {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= 14) {

                int delay = 100 * (num-1);

                ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(convertView, "alpha", 0f);
                AnimatorSet setNoAnim = new AnimatorSet();
                setNoAnim.play(hideAnimator);
                setNoAnim.setDuration(0);
                setNoAnim.start();

                convertView.measure(0, 0);
                ObjectAnimator dropAnimator = ObjectAnimator.ofFloat(convertView, "translationX", convertView.getMeasuredWidth(), 0);
                ObjectAnimator showAnimator = ObjectAnimator.ofFloat(convertView, "alpha", 0f, 1f);

                Animator animatorInner = new AnimatorSet();
                ((AnimatorSet) animatorInner).playTogether(dropAnimator, showAnimator);
                animatorInner.setStartDelay(delay);
                animatorInner.start();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when this view already has an animation recorded for the same position.
     * For a different position the old animator is ended, which jumps it to its final values, and
     * its entry is removed; with no entry the method returns false.
     */
    public boolean cancelExistingAnimation(int position, View convertView) {
        boolean ret = false;
        int hashcode = convertView.hashCode();
        AnimationInfo animationInfo = mAnimators.get(hashcode);
        if (animationInfo != null) {
            if (animationInfo.position != position) {
                animationInfo.animator.end();
                mAnimators.remove(hashcode);
            } else {
                ret = true;
            }
        }
        return ret;
    }

    public boolean getIfCanAnimation() {
        return ifCanAnimation;
        }

    public void setIfCanAnimation(boolean _canAnimation) {
        ifCanAnimation = _canAnimation;
    }

    public boolean isAlreadyStarted() {
        return alreadyStarted;
    }

    public void setAlreadyStarted(boolean _alreadyStarted) {
        alreadyStarted = _alreadyStarted;
    }

    public class AnimationInfo {
        public Animator animator;
        public int position;

        public AnimationInfo(int keepItem, Animator animator1) {
            this.position = keepItem;
            this.animator = animator1;
        }
    }
}
