/*
 * Runs two login-screen entrance animations on supplied views. The first slides and fades in the
 * login view and then fades in a second view near the end. The second, after a delay, cross-fades
 * a top tip view out and another view in. Both listeners force the final state on end or cancel,
 * so the views never stay half-animated.
 */
package hy.sohu.com.app.login.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.CubicBezierInterpolator;

public class LoginShowAnimUtils {

    /**
     * Timeline for this method is as follows. The login view rises from 22dp below its position to
     * 0 over 800ms while fading from 0 to 1 over the same 800ms. animView's fade starts at 633ms
     * and lasts 167ms, so it also finishes at 800ms (633 + 167).
     */
    public static void showLoginView(Context context, View loginView, View animView){
        ObjectAnimator translate = ObjectAnimator.ofFloat(loginView, "translationY", DensityUtils.dp2Px(context, 22f), 0);
        // Eases the vertical slide; alpha uses a linear interpolator so the fade rate stays
        // constant.
        translate.setInterpolator(new CubicBezierInterpolator(0.17f,0.17f,0.5f,1f));
        translate.setDuration(800);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(loginView, "alpha", 0f ,1f);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setDuration(800);

        ObjectAnimator logoAlpha = ObjectAnimator.ofFloat(animView, "alpha", 0f ,1f);
        logoAlpha.setStartDelay(633);
        logoAlpha.setInterpolator(new LinearInterpolator());
        logoAlpha.setDuration(167);

        AnimatorSet animatorSet = new AnimatorSet();
        // playTogether starts all three animators at once, so logoAlpha's own start delay is what
        // staggers it.
        animatorSet.playTogether(translate, alpha, logoAlpha);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android calls onAnimationEnd after onAnimationCancel as well, so on cancel these
                // final values are applied twice with the same result.
                loginView.setAlpha(1f);
                loginView.setTranslationY(0f);
                animView.setAlpha(1f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Snaps the views to fully shown if the set is cancelled midway, for example when
                // the view is torn down.
                loginView.setAlpha(1f);
                loginView.setTranslationY(0f);
                animView.setAlpha(1f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();

    }

    /**
     * After a 2000ms delay on the whole set, topView fades from 1 to 0 while animView fades from 0
     * to 1. Both take 1000ms, so the cross-fade finishes at about 3000ms.
     */
    public static void showLoginTopTipView(Context context, View topView, View animView){
        ObjectAnimator topAlpha = ObjectAnimator.ofFloat(topView, "alpha", 1f ,0f);
        topAlpha.setDuration(1000);
        topAlpha.setInterpolator(new LinearInterpolator());

        ObjectAnimator loginAlpha = ObjectAnimator.ofFloat(animView, "alpha", 0f , 1f);
        loginAlpha.setDuration(1000);
        loginAlpha.setInterpolator(new LinearInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.play(topAlpha).with(loginAlpha);
        // The delay applies to the set as a whole, before either child animator starts.
        set.setStartDelay(2000);
        // AnimatorSet.setDuration overrides each child's duration, so editing only the child
        // durations above would have no effect.
        set.setDuration(1000);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE keeps topView's layout space after it has faded out. animView is only
                // marked VISIBLE here, after its alpha animation.
                topView.setVisibility(View.INVISIBLE);
                animView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelling jumps straight to the same end state as normal completion.
                topView.setVisibility(View.INVISIBLE);
                animView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }
}
