/*
 * Animates the media screen into live mode, from record mode or from photo mode. Both paths end
 * the running sets of all three mode-switch classes and switch the bottom indicator's text to
 * live. They slide the top bar's switch-camera and flash buttons 100dp to the right and fade the
 * bottom container background to transparent over 420ms. The path from photo mode also restores
 * the panel height by adding back CameraAnimUtils.sPanelHeightDiff, so it depends on the value
 * left by the latest switch into photo mode.
 */
package com.sohu.kan.controllers.media.view.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;

import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.controllers.media.MediaActivity;
import com.sohu.kan.controllers.media.view.HorizontalDragView;
import com.sohu.kan.controllers.media.viewholder.BeautyRightBar;
import com.sohu.kan.controllers.media.viewholder.MediaBottomPanel;
import com.sohu.kan.controllers.media.viewholder.MediaTopBar;

/**
 * 录制、拍照、直播三种模式间切换动画
 */
public class LiveAnimUtils {

    /**
     * Last set started here; both switch methods share it so cancelAnim, called from any mode
     * switch, can end it.
     */
    private static AnimatorSet animSet; // 动画集合

    /**
     * 取消未完成的动画
     */
    public static void cancelAnim() {
        if (animSet != null) {
            // end() applies final values and fires the end listener, so a pending background reset
            // or height restore still happens.
            animSet.end();
        }
    }

    /**
     * 由录制模式切换为直播模式
     */
    public static void switchToLiveFromRecord(MediaActivity activity, final AnimatorListenerAdapter animListener) {

        // Ends all running mode-switch sets so their end listeners finish before this set starts
        // changing the same views.
        LiveAnimUtils.cancelAnim();
        RecordAnimUtils.cancelAnim();
        CameraAnimUtils.cancelAnim();

        final HorizontalDragView indicator = activity.mBottomPanel.mIndicator;
        final MediaBottomPanel panel = activity.mBottomPanel;
        final BeautyRightBar rightBar = activity.mRightBar;
        final MediaTopBar topBar = activity.mTopBar;

        // The indicator text changes at once, before any animation runs.
        indicator.updateTextViewForLive();

        /* add anims */
        animSet = new AnimatorSet();

        // Only the record path moves the right bar 42dp to the right;
        // CameraAnimUtils.switchToCameraFromRecord already leaves the bar at that same offset, and
        // the photo path has no such animator.
        ObjectAnimator translateXAnim = ObjectAnimator.ofFloat(rightBar.mRootView, "translationX", 0f, ScreenUtils.dp2Px(rightBar.mRootView.getContext(), 42));

        ObjectAnimator switchCameraTranslateX = ObjectAnimator.ofFloat(topBar.mImgSwitchCamera, "translationX", 0, ScreenUtils.dp2Px(topBar.mImgSwitchCamera.getContext(), 100));
        ObjectAnimator flashTranslateX = ObjectAnimator.ofFloat(topBar.mImgFlash, "translationX", 0, ScreenUtils.dp2Px(topBar.mImgFlash.getContext(), 100));

        // Mirror of the photo fade-in: the alpha byte runs from 255 to 0 over the theme's RGB.
        ValueAnimator bgAnim = ValueAnimator.ofInt(255, 0);
        bgAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int newValue = (Integer) animator.getAnimatedValue();

                int color;
                if (SnsUtil.isThemeDefaultSimple()) {
                    color = Color.argb(newValue, 255, 255, 255);
                } else {
                    color = Color.argb(newValue, 35, 35, 35); // #232323
                }

                panel.mRlBottomContainer.setBackgroundColor(color);
            }
        });

        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator arg0) {

                if (SnsUtil.isThemeDefaultSimple()) {
                    // 0xffffff and 0x232323 have a zero alpha byte, so the container ends fully
                    // transparent, the same as the last animated frame; only the RGB follows the
                    // theme.
                    activity.mBottomPanel.mRlBottomContainer.setBackgroundColor(0xffffff);
                } else {
                    activity.mBottomPanel.mRlBottomContainer.setBackgroundColor(0x232323);
                }

                if (animListener != null) {
                    animListener.onAnimationEnd(arg0);
                }
            }
        });

        animSet.playTogether(translateXAnim, switchCameraTranslateX, flashTranslateX, bgAnim);
        animSet.setDuration(420).start();
    }

    /**
     * 由拍照模式切换为直播模式
     */
    public static void switchToLiveFromCamera(MediaActivity activity, final AnimatorListenerAdapter animListener) {

        LiveAnimUtils.cancelAnim();
        RecordAnimUtils.cancelAnim();
        CameraAnimUtils.cancelAnim();

        final HorizontalDragView indicator = activity.mBottomPanel.mIndicator;
        final MediaTopBar topBar = activity.mTopBar;
        final MediaBottomPanel panel = activity.mBottomPanel;

        indicator.updateTextViewForLive();

        /* add anims */
        animSet = new AnimatorSet();

        ObjectAnimator switchCameraTranslateX = ObjectAnimator.ofFloat(topBar.mImgSwitchCamera, "translationX", 0, ScreenUtils.dp2Px(topBar.mImgSwitchCamera.getContext(), 100));
        ObjectAnimator flashTranslateX = ObjectAnimator.ofFloat(topBar.mImgFlash, "translationX", 0, ScreenUtils.dp2Px(topBar.mImgFlash.getContext(), 100));

        ValueAnimator bgAnim = ValueAnimator.ofInt(255, 0);
        bgAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int newValue = (Integer) animator.getAnimatedValue();

                int color;
                if (SnsUtil.isThemeDefaultSimple()) {
                    color = Color.argb(newValue, 255, 255, 255);
                } else {
                    color = Color.argb(newValue, 35, 35, 35); // #232323
                }

                panel.mRlBottomContainer.setBackgroundColor(color);
            }
        });

        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator arg0) {

                // Grows the layout height by the difference stored when photo mode was entered,
                // e.g. 480 + 220 = 700, back to the pre-photo height. The change is instant, not
                // animated, and needs requestLayout to apply. If no photo switch has run, the
                // stored difference is 0 and the height stays the same.
                panel.mRlBottomContainer.getLayoutParams().height += CameraAnimUtils.sPanelHeightDiff;
                panel.mRlBottomContainer.requestLayout();

                if (SnsUtil.isThemeDefaultSimple()) {
                    panel.mRlBottomContainer.setBackgroundColor(0xffffff);
                } else {
                    panel.mRlBottomContainer.setBackgroundColor(0x232323);
                }

                if (animListener != null) {
                    animListener.onAnimationEnd(arg0);
                }
            }
        });

        animSet.playTogether(switchCameraTranslateX, flashTranslateX, bgAnim);
        animSet.setDuration(420).start();
    }

    /**
     * 清理动画引用
     */
    public static void clearAnims() {
        // Releases the reference only; a running set is not stopped.
        animSet = null;
    }
}
