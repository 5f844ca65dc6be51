/*
 * Runs the small view animations of a feed row: Lottie playback from bundled assets, an icon
 * lift-and-fade, fades with a slide, and a half-turn arrow rotation. Most methods start an
 * animation and return at once, then change visibility or run a callback from the animation's
 * listener. The one piece of state, animating, is shared by every caller of the single instance
 * from get(). So rotateArrow ignores requests while any rotation started through that instance is
 * still running.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class AnimationHelper {
    /**
     * Set true right after rotateArrow starts an animation and cleared by its end listener through
     * setAnimating; while it is true, rotateArrow returns without doing anything.
     */
    public boolean animating = false;

    public AnimationHelper() {}

    public static void setAnimating(AnimationHelper helper, boolean animating) {
        helper.animating = animating;
    }

    public static AnimationHelper get() {
        return SingletonHolder.getInstance();
    }

    /**
     * Any running animation is paused and cancelled first so the new composition starts from the
     * beginning. fromAssetSync parses the asset on the calling thread. If it yields no
     * composition, the view keeps its current one, yet playAnimation still runs and replays that
     * one.
     */
    public final void playLottie(LottieAnimationView view, String assetsPath, String imageAssetsFolder) {
        if (view.isAnimating()) {
            view.pauseAnimation();
            view.cancelAnimation();
        }
        LottieComposition composition = LottieCompositionFactory.fromAssetSync(view.getContext(), assetsPath).getValue();
        // An empty or null folder leaves the view's image folder as it was.
        if (!TextUtils.isEmpty(imageAssetsFolder)) {
            view.setImageAssetsFolder(imageAssetsFolder);
        }
        if (composition != null) {
            view.setComposition(composition);
        }
        view.playAnimation();
    }

    /**
     * A sign's interaction: its icon rises from the button and fades out, then comes back in place
     * and end runs (the row shows its done state).
     */
    public void playInteractionAnimation(View icon, View button, Function0<Unit> end) {
        // The lift equals the button's height: a 120 px button moves the icon up 120 px while it
        // fades to transparent over 400 ms. The end action resets translation and alpha before end
        // runs, so the icon is ready to show again.
        icon.animate().translationY(-button.getHeight()).alpha(0f).setDuration(400L).withEndAction(() -> {
            icon.setTranslationY(0f);
            icon.setAlpha(1f);
            end.invoke();
        }).start();
    }

    public void fadeOutAndHide(View target, int time) {
        // A null target or a negative time does nothing. The view fades out while sliding 30 px
        // right and is left at that offset; its visibility is changed only in onAnimationEnd.
        if (target != null && time >= 0) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(target, View.ALPHA, new float[]{1.0F, 0.0F}),
                    ObjectAnimator.ofFloat(target, View.TRANSLATION_X, new float[]{0.0F, 30.0F}));
            animatorSet.setDuration(time);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    target.setVisibility(8);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {}

                @Override
                public void onAnimationStart(Animator animation) {}
            });
            animatorSet.start();
        }
    }

    public void playOutAnimation(LottieAnimationView target) {
        // Plays only when the view's visibility is 0, the value that fadeInAndShow and
        // playNormalAnimation set.
        if (target.getVisibility() == 0) {
            playLottie(target, "lottie/followu/ic_followu_out_normal.json", "lottie/followu/images");
        }
    }

    public void fadeInAndShow(View target, int time) {
        // Visibility is set in onAnimationStart so the view is shown while it fades in. The three
        // X keyframes move it 30 px right and back to 0, with the peak at the midpoint of the
        // animation's progress.
        if (target != null && time >= 0) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(target, View.ALPHA, new float[]{0.0F, 1.0F}),
                    ObjectAnimator.ofFloat(target, View.TRANSLATION_X, new float[]{0.0F, 30.0F, 0.0F}));
            animatorSet.setDuration(time);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}

                @Override
                public void onAnimationStart(Animator animation) {
                    target.setVisibility(0);
                }
            });
            animatorSet.start();
        }
    }

    public void fadeInFromBelow(View target, int time) {
        // Works like fadeInAndShow, but the view rises from 10 px below its place instead of
        // sliding sideways.
        if (target != null && time >= 0) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(target, View.ALPHA, new float[]{0.0F, 1.0F}),
                    ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, new float[]{10.0F, 0.0F}));
            animatorSet.setDuration(time);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}

                @Override
                public void onAnimationStart(Animator animation) {
                    target.setVisibility(0);
                }
            });
            animatorSet.start();
        }
    }

    public void playNormalAnimation(LottieAnimationView target) {
        // Visibility is set to 0 before playLottie, which is the value playOutAnimation later
        // checks.
        target.setVisibility(0);
        playLottie(target, "lottie/followu/ic_followu_normal.json", "lottie/followu/images");
    }

    public void rotateArrow(View target, int rotationValue) {
        if (animating) {
            return;
        }
        Animation animation;
        // Value 2 turns the view from 0 to 180 degrees and value 1 turns it from 180 to 360; any
        // other value goes to StateChecks.throwIllegalState and starts nothing. setFillAfter keeps
        // the end angle, so calling 2 then 1 flips the arrow and brings it back to its first look.
        if (rotationValue != 1) {
            if (rotationValue != 2) {
                StateChecks.throwIllegalState("Unexpected value: ", rotationValue);
                return;
            }
            animation = new RotateAnimation(0.0F, 180.0F, 1, 0.5F, 1, 0.5F);
        } else {
            animation = new RotateAnimation(180.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationHelper.setAnimating(AnimationHelper.this, false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        });
        animation.setDuration(500L);
        animation.setFillAfter(true);
        target.startAnimation(animation);
        // Set after startAnimation and cleared by the listener on end, so a second call during the
        // 500 ms run is dropped.
        animating = true;
    }

    public AnimationHelper(DefaultConstructorMarker marker) {
        this();
    }

    public abstract static class SingletonHolder {
        /**
         * Created once, when SingletonHolder is first used through get(); every get() returns this
         * same object.
         */
        public static final AnimationHelper INSTANCE = new AnimationHelper(null);

        public static AnimationHelper getInstance() {
            return INSTANCE;
        }
    }
}
