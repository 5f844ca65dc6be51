/*
 * Plays a login entrance: the login view rises from 22dp below while fading in over 800ms, and the
 * content view fades in during the last 167ms. All three animators run together in one AnimatorSet
 * that starts at once, and its listener sets the final values on end or cancel.
 */
package com.sohu.kan.login.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.sohu.kan.common.utils.interpolators.EaseCubicInterpolator;
import com.sohu.kan.common.utils.view.ScreenUtils;

public class LoginShowAnimUtils {

    public static void showLoginView(Context mContext, View loginView, View contentView) {
        // Starts 22dp below the resting position and eases up to 0, using the cubic curve with
        // control points 0.17, 0.17, 0.5, 1.0.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(loginView, "translationY", new float[]{(float) ScreenUtils.dp2Px(mContext, 22.0f), 0.0f});
        objectAnimator1.setInterpolator(new EaseCubicInterpolator(0.17f, 0.17f, 0.5f, 1.0f));
        objectAnimator1.setDuration(800);

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(loginView, "alpha", new float[]{0.0f, 1.0f});
        objectAnimator2.setInterpolator(new LinearInterpolator());
        objectAnimator2.setDuration(800);

        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(contentView, "alpha", new float[]{0.0f, 1.0f});
        // A 633ms delay plus a 167ms duration makes the content fade end at 800ms, together with
        // the login view animations.
        objectAnimator3.setStartDelay(633);
        objectAnimator3.setInterpolator(new LinearInterpolator());
        objectAnimator3.setDuration(167);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator1, objectAnimator2, objectAnimator3);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Pins the final state so that a set which stops early never leaves the views half
                // faded or offset; cancel repeats the same reset.
                loginView.setAlpha(1.0f);
                loginView.setTranslationY(0);
                contentView.setAlpha(1.0f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                loginView.setAlpha(1.0f);
                loginView.setTranslationY(0);
                contentView.setAlpha(1.0f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

}
