/*
 * Static helpers run the fade, slide and resize transitions of the media screen's recording
 * controls, mainly when entering or leaving the publish panel or switching to record mode from the
 * live or camera tabs. Each method builds an AnimatorSet whose duration overrides its child
 * animators, plays the children together and puts final visibility, translation or size into an
 * end listener so views settle in a known state. Only the two switchToRecord methods store their
 * set in the shared static field. They first end any running set from this class and from
 * LiveAnimUtils and CameraAnimUtils, so an interrupted transition finishes its end work before the
 * next one starts.
 */
package com.sohu.kan.controllers.media.view.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.controllers.media.MediaActivity;
import com.sohu.kan.controllers.media.view.ViewWrapper;
import com.sohu.kan.controllers.media.viewholder.BeautyRightBar;
import com.sohu.kan.controllers.media.viewholder.MediaBottomPanel;
import com.sohu.kan.controllers.media.viewholder.MediaTopBar;
import com.sohu.kan.controllers.media.viewtab.LiveTab;

public class RecordAnimUtils {

    private static final String TAG = "RecordAnimUtils";

    /**
     * Holds only the sets started by switchToRecordFromLive and switchToRecordFromCamera; every
     * other method uses a local variable of the same name, so cancelAnim() cannot reach those
     * sets.
     */
    private static AnimatorSet animSet;

    /**
     * Uses end() rather than cancel(), so the running set jumps to its final values and its end
     * listener still fires, including any caller callback it forwards to.
     */
    public static void cancelAnim() {
        if (animSet != null) {
            animSet.end();
        }
    }

    private RecordAnimUtils() {

    }

    /**
     * Slides completeView in from 21 dp to the left and delView in from 21 dp to the right, fading
     * both from 0 to 1 over 300 ms; both views are made visible before the set starts so the fade
     * is seen.
     */
    public static void showCompleteAndDel(Context context, final View completeView, final View delView) {
        AnimatorSet animSet = new AnimatorSet();
        PropertyValuesHolder animTranslateX1 = PropertyValuesHolder.ofFloat("translationX", -ScreenUtils.dp2Px(context, 21), 0);
        PropertyValuesHolder animAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        ObjectAnimator completeAnim = ObjectAnimator.ofPropertyValuesHolder(completeView, animTranslateX1, animAlpha);
        ViewUtils.show(completeView);

        PropertyValuesHolder animTranslateX2 = PropertyValuesHolder.ofFloat("translationX", ScreenUtils.dp2Px(context, 21), 0);
        // The same alpha holder is given to both animators, so both views run the identical 0 to 1
        // curve.
        ObjectAnimator delAnim = ObjectAnimator.ofPropertyValuesHolder(delView, animTranslateX2, animAlpha);
        ViewUtils.show(delView);


        animSet.playTogether(completeAnim, delAnim);
        animSet.setDuration(300);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        animSet.start();
    }

    /**
     * Fades both views out over 200 ms and only hides them once the fade has finished, so they
     * stay visible while fading.
     */
    public static void dismissCompleteAndDel(Context context, final View completeView, final View delView) {
        AnimatorSet animSet = new AnimatorSet();

        PropertyValuesHolder animAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator completeAnim = ObjectAnimator.ofPropertyValuesHolder(completeView, animAlpha);

        ObjectAnimator delAnim = ObjectAnimator.ofPropertyValuesHolder(delView, animAlpha);

        animSet.playTogether(completeAnim, delAnim);
        animSet.setDuration(200);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtils.dismiss(completeView);
                ViewUtils.dismiss(delView);
            }
        });
        animSet.start();
    }

    /**
     * Fades both views in over 175 ms without touching visibility, so the views must already be
     * visible for the fade to be seen.
     */
    public static void showIndicatorAndAnchor(Context context, final View viewIndicator, final View viewAnchor) {
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator indicatorAnim = ObjectAnimator.ofFloat(viewIndicator, "alpha", 0f, 1f);
        ObjectAnimator anchorAnim = ObjectAnimator.ofFloat(viewAnchor, "alpha", 0f, 1f);
        animSet.playTogether(indicatorAnim, anchorAnim);
        animSet.setDuration(175);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        animSet.start();
    }

    /**
     * Turns the record controls into the publish controls over 360 ms: completeView is hidden at
     * once, delView slides 21 dp right, recordView slides 38 dp right while fading out, and
     * publishView fades in.
     */
    public static void showPublishPanel(Context context, final View recordView, final View completeView, final View delView, final View publishView, final View returnView) {
        AnimatorSet animSet = new AnimatorSet();

        ViewUtils.dismiss(completeView);
        ObjectAnimator delAnim = ObjectAnimator.ofFloat(delView, "translationX", 0, ScreenUtils.dp2Px(context, 21));

        PropertyValuesHolder animTranslateX1 = PropertyValuesHolder.ofFloat("translationX", 0, ScreenUtils.dp2Px(context, 38));
        PropertyValuesHolder animAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator recordAnim = ObjectAnimator.ofPropertyValuesHolder(recordView, animTranslateX1, animAlpha);

        ViewUtils.show(publishView);
        ObjectAnimator publishAnim = ObjectAnimator.ofFloat(publishView, "alpha", 0f, 1f);

        animSet.playTogether(delAnim, recordAnim, publishAnim);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Each hidden view has its translation reset to 0 so the next show animation
                // starts from its normal place rather than from the offset left here.
                ViewUtils.dismiss(delView);
                delView.setTranslationX(0);

                ViewUtils.dismiss(completeView);
                completeView.setTranslationX(0);

                ViewUtils.dismiss(recordView);
                recordView.setTranslationX(0);

                // returnView is never animated; it appears fully opaque only when the set ends.
                returnView.setAlpha(1f);

                publishView.setTranslationX(0);
                returnView.setTranslationX(0);
                ViewUtils.show(returnView);
                ViewUtils.show(publishView);
            }
        });
        animSet.setDuration(360);
        animSet.start();
    }

    /**
     * Reverses the publish panel over 360 ms: cancel slides 21 dp right and publish 21 dp left
     * while both fade out, the record button fades in from its normal place, the right bar slides
     * 42 dp right, and the switch camera and flash icons slide in from 100 dp to 0.
     */
    public static void dismissPublishPanel(final MediaActivity activity, final AnimatorListenerAdapter animListener) {
        final MediaBottomPanel panel = activity.mBottomPanel;
        final MediaTopBar topBar = activity.mTopBar;
        final BeautyRightBar rightBar = activity.mRightBar;
        // Indicator and anchor are shown at once and are not animated here.
        panel.mIndicator.setVisibility(View.VISIBLE);
        panel.mAnchor.setVisibility(View.VISIBLE);

        PropertyValuesHolder animTranslateX1 = PropertyValuesHolder.ofFloat("translationX", 0, ScreenUtils.dp2Px(activity, 21));
        PropertyValuesHolder animAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator imgCancelAnim = ObjectAnimator.ofPropertyValuesHolder(panel.mImgCancel, animTranslateX1, animAlpha);

        PropertyValuesHolder animTranslateX2 = PropertyValuesHolder.ofFloat("translationX", 0, -ScreenUtils.dp2Px(activity, 21));
        PropertyValuesHolder animAlpha2 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator tvPublishAnim = ObjectAnimator.ofPropertyValuesHolder(panel.mTvPublish, animTranslateX2, animAlpha2);
        // The record button is reset to zero offset and its normal drawing before it fades in,
        // undoing the 38 dp slide left by showPublishPanel.
        panel.mRecordBtn.setTranslationX(0);
        panel.mRecordBtn.drawRecordNormalStatus();
        panel.mRecordBtn.setVisibility(View.VISIBLE);
        ObjectAnimator recordBtnAnim = ObjectAnimator.ofFloat(panel.mRecordBtn, "alpha", 0f, 1f);

        AnimatorSet animSet = new AnimatorSet();
        rightBar.updateUIForRecord();
        ObjectAnimator rightBarAnim = ObjectAnimator.ofFloat(rightBar.mRootView, "translationX", 0, ScreenUtils.dp2Px(rightBar.mRootView.getContext(), 42));

        ObjectAnimator switchCameraAnim = ObjectAnimator.ofFloat(topBar.mImgSwitchCamera, "translationX", ScreenUtils.dp2Px(rightBar.mRootView.getContext(), 100), 0);
        ObjectAnimator flashAnim = ObjectAnimator.ofFloat(topBar.mImgFlash, "translationX", ScreenUtils.dp2Px(rightBar.mRootView.getContext(), 100), 0);

        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtils.dismiss(panel.mImgCancel);
                ViewUtils.dismiss(panel.mTvPublish);
                ViewUtils.show(panel.mRecordBtn);
                // The caller's listener is optional and only receives onAnimationEnd, after the
                // panel views have been hidden or shown.
                if (animListener != null) {
                    animListener.onAnimationEnd(animation);
                }
            }
        });
        animSet.playTogether(imgCancelAnim, tvPublishAnim, recordBtnAnim, rightBarAnim, switchCameraAnim, flashAnim);
        animSet.setDuration(360).start();
    }

    /**
     * Ends any transition still running, then over 360 ms fades out the live logo and uninstall
     * view, slides the right bar in from 42 dp, slides the top icons in from 100 dp and fades in
     * the bottom container background.
     */
    public static void switchToRecordFromLive(final MediaActivity activity, final LiveTab liveTab, final AnimatorListenerAdapter animListener) {
        LiveAnimUtils.cancelAnim();
        cancelAnim();
        CameraAnimUtils.cancelAnim();

        // Stored in the static field so a later switch can end this set through cancelAnim().
        animSet = new AnimatorSet();

        ObjectAnimator qfLogoAnim = ObjectAnimator.ofFloat(liveTab.mImgQfLogo, "alpha", 1f, 0f);
        ObjectAnimator uninstallAnim = ObjectAnimator.ofFloat(liveTab.mRootUninstallView, "alpha", 1f, 0f);
        ObjectAnimator rightBarAnim = ObjectAnimator.ofFloat(activity.mRightBar.mRootView, "translationX", ScreenUtils.dp2Px(activity.mRightBar.mRootView.getContext(), 42), 0);

        ObjectAnimator switchCameraAnim = ObjectAnimator.ofFloat(activity.mTopBar.mImgSwitchCamera, "translationX", ScreenUtils.dp2Px(activity.mTopBar.mImgSwitchCamera.getContext(),
                100), 0);
        ObjectAnimator flashAnim = ObjectAnimator.ofFloat(activity.mTopBar.mImgFlash, "translationX", ScreenUtils.dp2Px(activity.mTopBar.mImgFlash.getContext(), 100), 0);

        // fades in the bottom container background, colour depends on the theme
        ValueAnimator colorAnim = ValueAnimator.ofInt(0, 255);

        // Each frame sets the background alpha to the animated value: white for the default simple
        // theme, otherwise dark grey with red, green and blue of 35. At value 128 the default
        // theme gets a half transparent white.
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                int color;
                if (SnsUtil.isThemeDefaultSimple()) {
                    color = Color.argb(value, 255, 255, 255);
                } else {
                    color = Color.argb(value, 35, 35, 35);
                }
                activity.mBottomPanel.mRlBottomContainer.setBackgroundColor(color);
            }
        });
        animSet.playTogether(qfLogoAnim, uninstallAnim, rightBarAnim, switchCameraAnim, flashAnim, colorAnim);
        // The end listener is attached after start(); it still runs because the end callback comes
        // only when the 360 ms run finishes or cancelAnim() ends the set.
        animSet.setDuration(360).start();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtils.dismiss(liveTab.mImgQfLogo);
                ViewUtils.dismiss(liveTab.mRootUninstallView);
                // Sets the same colours fully opaque, matching the last frame, so the background
                // is right even if the set was ended early.
                if (SnsUtil.isThemeDefaultSimple()) {
                    activity.mBottomPanel.mRlBottomContainer.setBackgroundColor(0xffffffff);
                } else {
                    activity.mBottomPanel.mRlBottomContainer.setBackgroundColor(0xff232323);
                }
                if (animListener != null) {
                    animListener.onAnimationEnd(animation);
                }
            }
        });
    }

    /**
     * Slides the right bar in from 42 dp and grows the bottom container by
     * CameraAnimUtils.sPanelHeightDiff over 360 ms, after ending any transition still running.
     */
    public static void switchToRecordFromCamera(final MediaActivity mediaActivity, final AnimatorListenerAdapter animListener) {
        LiveAnimUtils.cancelAnim();
        cancelAnim();
        CameraAnimUtils.cancelAnim();

        animSet = new AnimatorSet();

        ObjectAnimator rightBarAnim = ObjectAnimator.ofFloat(mediaActivity.mRightBar.mRootView, "translationX", ScreenUtils.dp2Px(mediaActivity, 42), 0);
        final ViewWrapper viewWrapper = new ViewWrapper(mediaActivity.mBottomPanel.mRlBottomContainer);


        // The height is animated through the wrapper's height property; for a 300 px container and
        // a diff of 100 it runs from 300 to 400.
        ObjectAnimator heightAnim = ObjectAnimator.ofInt(viewWrapper, "height", viewWrapper.getHeight(), viewWrapper.getHeight() + CameraAnimUtils.sPanelHeightDiff);
        // The target is computed once before the run starts so the end listener can set the exact
        // height, for example 400 px, even when end() cuts the run short.
        final int finalHeight = viewWrapper.getHeight() + CameraAnimUtils.sPanelHeightDiff;
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                viewWrapper.setHeight(finalHeight);
                if (animListener != null) {
                    animListener.onAnimationEnd(animation);
                }
                // The listener removes itself after firing, so the caller's callback runs once for
                // this transition.
                animation.removeListener(this);
            }
        });
        animSet.playTogether(rightBarAnim, heightAnim);
        animSet.setDuration(360).start();
    }

    /**
     * Fades the progress bar from 0 to 1 over 200 ms.
     */
    public static void showProgressbar(final View progressBar) {
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(progressBar, "alpha", 0f, 1f);
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // VISIBLE is set before the fade-in starts and again after it ends.
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        animSet.setDuration(200);
        animSet.play(animator);
        // Visibility is set before start() so the fade happens on a visible view.
        progressBar.setVisibility(View.VISIBLE);
        animSet.start();
    }

    /**
     * Drops the stored set without ending it; a running set keeps going and still fires its
     * listeners, but cancelAnim() can no longer reach it.
     */
    public static void clearAnims() {
        animSet = null;
    }
}
