/*
 * Shows and hides the publish controls in the bottom panel after a photo is taken, as two mirrored
 * 360ms animation sets. Showing fades and slides the cancel button in while the record button
 * fades and slides out. It also fades the publish text in, slides the right bar in and slides the
 * top bar's switch-camera and flash buttons out. Dismissing reverses each motion and restores the
 * record button. Each set is a local variable, so no field keeps it and no cancelAnim ends it.
 */
package com.sohu.kan.controllers.media.view.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.controllers.media.MediaActivity;
import com.sohu.kan.controllers.media.viewholder.BeautyRightBar;
import com.sohu.kan.controllers.media.viewholder.MediaBottomPanel;
import com.sohu.kan.controllers.media.viewholder.MediaTopBar;

/**
 * 拍照完成后发布面板的显示、关闭动画
 */
public class PhotoAnimUtils {

    /**
     * Only the static methods are used; no instances are created.
     */
    private PhotoAnimUtils() {
    }

    /**
     * 显示发布面板
     */
    public static void showPublishPanel(MediaActivity activity, final AnimatorListenerAdapter animListener) {

        final MediaBottomPanel panel = activity.mBottomPanel;
        final BeautyRightBar rightBar = activity.mRightBar;
        final MediaTopBar topBar = activity.mTopBar;

        // INVISIBLE rather than GONE keeps their layout space, so the panel does not reflow while
        // the publish controls are shown.
        panel.mIndicator.setVisibility(View.INVISIBLE);
        panel.mAnchor.setVisibility(View.INVISIBLE);

        // Alpha is zeroed before the button becomes visible so it does not appear at full opacity
        // before the first frame.
        panel.mImgCancel.setAlpha(0f);
        ViewUtils.show(panel.mImgCancel);

        // The cancel button enters from 21dp right of its rest position while fading in, and the
        // record button leaves toward that same 21dp offset while fading out.
        PropertyValuesHolder animTranslateX = PropertyValuesHolder.ofFloat("translationX", ScreenUtils.dp2Px(activity, 21), 0);
        PropertyValuesHolder animAlpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        ObjectAnimator cancelInAnim = ObjectAnimator.ofPropertyValuesHolder(panel.mImgCancel, animTranslateX, animAlpha);

        animTranslateX = PropertyValuesHolder.ofFloat("translationX", 0, ScreenUtils.dp2Px(activity, 21));
        animAlpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        ObjectAnimator recordOutAnim = ObjectAnimator.ofPropertyValuesHolder(panel.mRecordBtn, animTranslateX, animAlpha);

        panel.mTvPublish.setAlpha(0f);
        // Clears the -21dp translation that dismissPublishPanel leaves, so the publish text fades
        // in at its rest position.
        panel.mTvPublish.setTranslationX(0);
        ViewUtils.show(panel.mTvPublish);

        ObjectAnimator publishInAnim = ObjectAnimator.ofFloat(panel.mTvPublish, "alpha", 0, 1);

        AnimatorSet animSet = new AnimatorSet();

        rightBar.updateUIForCameraComplete();

        // The right bar returns from the 42dp photo-mode offset to 0, while the top bar buttons
        // slide 100dp out to the right.
        ObjectAnimator rightBarAnim = ObjectAnimator.ofFloat(rightBar.mRootView, "translationX", ScreenUtils.dp2Px(rightBar.mRootView.getContext(), 42), 0f);

        ObjectAnimator switchCameraTranslateX = ObjectAnimator.ofFloat(topBar.mImgSwitchCamera, "translationX", 0, ScreenUtils.dp2Px(rightBar.mRootView.getContext(), 100));
        ObjectAnimator cameraFlashTranslateX = ObjectAnimator.ofFloat(topBar.mImgFlash, "translationX", 0, ScreenUtils.dp2Px(rightBar.mRootView.getContext(), 100));

        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator anim) {
                // The record button is already transparent; GONE also takes it out of layout and
                // touch handling.
                panel.mRecordBtn.setVisibility(View.GONE);

                if (animListener != null) {
                    animListener.onAnimationEnd(anim);
                }
            }
        });
        animSet.playTogether(cancelInAnim, recordOutAnim, publishInAnim, rightBarAnim, switchCameraTranslateX, cameraFlashTranslateX);
        animSet.setDuration(360).start();
    }

    /**
     * 关闭发布面板
     */
    public static void dismissPublishPanel(MediaActivity activity, final AnimatorListenerAdapter animListener) {

        final MediaBottomPanel panel = activity.mBottomPanel;
        final BeautyRightBar rightBar = activity.mRightBar;
        final MediaTopBar topBar = activity.mTopBar;

        panel.mIndicator.setVisibility(View.VISIBLE);
        panel.mAnchor.setVisibility(View.VISIBLE);

        PropertyValuesHolder animTranslateX = PropertyValuesHolder.ofFloat("translationX", 0, ScreenUtils.dp2Px(activity, 21));
        PropertyValuesHolder animAlpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        ObjectAnimator cancelOutAnim = ObjectAnimator.ofPropertyValuesHolder(panel.mImgCancel, animTranslateX, animAlpha);

        // The publish text slides 21dp left while fading, the opposite way to the cancel button's
        // rightward exit.
        animTranslateX = PropertyValuesHolder.ofFloat("translationX", 0, -ScreenUtils.dp2Px(activity, 21));
        animAlpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        ObjectAnimator publishOutAnim = ObjectAnimator.ofPropertyValuesHolder(panel.mTvPublish, animTranslateX, animAlpha);

        // Clears the 21dp offset left by showPublishPanel, so the record button fades in at its
        // rest position.
        panel.mRecordBtn.setTranslationX(0);
        panel.mRecordBtn.setVisibility(View.VISIBLE);
        ObjectAnimator recordInAnim = ObjectAnimator.ofFloat(panel.mRecordBtn, "alpha", 0, 1);

        AnimatorSet animSet = new AnimatorSet();

        rightBar.updateUIForCameraComplete();

        // Sends the right bar back to its 42dp photo-mode offset and brings the top bar buttons
        // back from 100dp to 0.
        ObjectAnimator rightBarAnim = ObjectAnimator.ofFloat(rightBar.mRootView, "translationX", 0f, ScreenUtils.dp2Px(rightBar.mRootView.getContext(), 42));

        ObjectAnimator switchCameraTranslateX = ObjectAnimator.ofFloat(topBar.mImgSwitchCamera, "translationX", ScreenUtils.dp2Px(rightBar.mRootView.getContext(), 100), 0);
        ObjectAnimator cameraFlashTranslateX = ObjectAnimator.ofFloat(topBar.mImgFlash, "translationX", ScreenUtils.dp2Px(rightBar.mRootView.getContext(), 100), 0);

        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator anim) {

                // Once transparent, cancel and publish are dismissed through ViewUtils, and the
                // record button is shown and redrawn in its normal photo state before the caller's
                // listener runs.
                ViewUtils.dismiss(panel.mImgCancel);
                ViewUtils.dismiss(panel.mTvPublish);

                ViewUtils.show(panel.mRecordBtn);
                panel.mRecordBtn.drawCameraNormalStatus();

                if (animListener != null) {
                    animListener.onAnimationEnd(anim);
                }
            }
        });
        animSet.playTogether(cancelOutAnim, publishOutAnim, recordInAnim, rightBarAnim, switchCameraTranslateX, cameraFlashTranslateX);
        animSet.setDuration(360).start();
    }
}
