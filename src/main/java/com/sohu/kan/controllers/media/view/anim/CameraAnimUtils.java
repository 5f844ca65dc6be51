/*
 * Animates the media screen into photo mode, from record mode or from live mode, by resizing the
 * bottom panel container and moving or fading the bars around it. Each switch first ends any
 * running set in this class, LiveAnimUtils and RecordAnimUtils. It then builds a fresh set in the
 * shared animSet field and runs its parts together. On end it pins the final values and forwards
 * to the caller's listener. The panel heights computed here stay in static fields so LiveAnimUtils
 * can later undo the height change.
 */
package com.sohu.kan.controllers.media.view.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.controllers.media.MediaActivity;
import com.sohu.kan.controllers.media.view.ViewWrapper;
import com.sohu.kan.controllers.media.viewholder.BeautyRightBar;
import com.sohu.kan.controllers.media.viewholder.MediaBottomPanel;
import com.sohu.kan.controllers.media.viewholder.MediaTopBar;
import com.sohu.kan.controllers.media.viewtab.LiveTab;

/**
 * 录制、拍照、直播三种模式间切换动画
 */
public class CameraAnimUtils {

    private static final String TAG = "Media1_CameraAnimUtils";

    /**
     * Holds the last set started by either switch method so cancelAnim can end it; each switch
     * replaces it and clearAnims releases it.
     */
    private static AnimatorSet animSet;

    /**
     * Bottom panel height in photo mode, recomputed by each switch and reapplied by the end
     * listeners.
     */
    public static int sCameraPanelHeight;
    /**
     * Panel height before the photo switch minus sCameraPanelHeight.
     * LiveAnimUtils.switchToLiveFromCamera adds it back, so it must reflect the latest switch into
     * photo mode; it stays 0 until a switch has run.
     */
    public static int sPanelHeightDiff;

    /**
     * 取消未完成的动画
     */
    public static void cancelAnim() {
        if (animSet != null) {
            // end() jumps every child to its final value and fires the end listeners, so the
            // interrupted switch's final state and callback still happen before a new switch
            // begins.
            animSet.end();
        }
    }

    /**
     * 由录制模式切换为拍照模式
     */
    public static void switchToCameraFromRecord(MediaActivity activity, final AnimatorListenerAdapter animListener) {

        // Ending every running mode-switch set first lets its end listener settle heights and
        // translations, so getHeight below reads a settled value rather than a mid-animation one.
        LiveAnimUtils.cancelAnim();
        RecordAnimUtils.cancelAnim();
        CameraAnimUtils.cancelAnim();

        final MediaBottomPanel panel = activity.mBottomPanel;
        final BeautyRightBar rightBar = activity.mRightBar;

        /* add anims */
        animSet = new AnimatorSet();

        ViewWrapper viewWrapper = new ViewWrapper(panel.mRlBottomContainer);

        int contentHeight = activity.getContentHeight();
        // Integer arithmetic divides before multiplying: with screenWidth 1080, 1080 / 3 * 4 =
        // 1440, and a content height of 1920 leaves 480 for the panel below a region four thirds
        // as tall as the screen is wide.
        sCameraPanelHeight = contentHeight - Global.screenWidth / 3 * 4;
        // Example: a current height of 700 and a photo height of 480 store 220.
        sPanelHeightDiff = viewWrapper.getHeight() - sCameraPanelHeight;

        // ObjectAnimator drives the wrapper's height property through its getter and setter, from
        // the current height down to the photo height.
        ObjectAnimator heightAnim = ObjectAnimator.ofInt(viewWrapper, "height", new int[]{viewWrapper.getHeight(), sCameraPanelHeight});

        LogUtils.d(TAG, "reocrd height: " + viewWrapper.getHeight());
        LogUtils.d(TAG, "camera height: " + sCameraPanelHeight);
        LogUtils.d(TAG, "diff height: " + sPanelHeightDiff);

        // The right bar slides 42dp to the right and rises by the height difference while the
        // panel resizes.
        ObjectAnimator translateXAnim = ObjectAnimator.ofFloat(rightBar.mRootView, "translationX", 0f, ScreenUtils.dp2Px(rightBar.mRootView.getContext(), 42));
        ObjectAnimator translateYAnim = ObjectAnimator.ofFloat(rightBar.mRootView, "translationY", 0f, -sPanelHeightDiff);

        animSet.playTogether(heightAnim, translateXAnim, translateYAnim);

        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator arg0) {
                // Only translationY is reset; the 42dp translationX stays, and
                // PhotoAnimUtils.showPublishPanel later animates it from 42dp back to 0.
                rightBar.mRootView.setTranslationY(0f);
                // Writes the photo height once more so the container holds it whatever the last
                // animated frame was.
                viewWrapper.setHeight(sCameraPanelHeight);

                if (animListener != null) {
                    animListener.onAnimationEnd(arg0);
                }
            }
        });
        animSet.setDuration(360).start();
    }

    /**
     * 由直播模式切换为拍照模式
     */
    public static void switchToCameraFromLive(MediaActivity activity, LiveTab liveTab, final AnimatorListenerAdapter animListener) {

        LiveAnimUtils.cancelAnim();
        RecordAnimUtils.cancelAnim();
        CameraAnimUtils.cancelAnim();

        final View viewLiveRoot = liveTab.mRootUninstallView;
        final View viewLiveLogo = liveTab.mImgQfLogo;
        final MediaTopBar topBar = activity.mTopBar;
        final MediaBottomPanel panel = activity.mBottomPanel;
        final View mViewMask = liveTab.mViewMask;

        /* add anims */
        animSet = new AnimatorSet();

        // The live tab's uninstall view, logo and mask fade from opaque to transparent, while the
        // top bar's switch-camera and flash buttons slide in from 100dp right of their rest
        // position.
        ObjectAnimator uninstallAlphaAnim = ObjectAnimator.ofFloat(viewLiveRoot, "alpha", 1f, 0f);
        ObjectAnimator logoAlphaAnim = ObjectAnimator.ofFloat(viewLiveLogo, "alpha", 1f, 0f);

        ObjectAnimator switchCameraTranslateX = ObjectAnimator.ofFloat(topBar.mImgSwitchCamera, "translationX", ScreenUtils.dp2Px(topBar.mImgSwitchCamera.getContext(), 100), 0);
        ObjectAnimator flashTranslateX = ObjectAnimator.ofFloat(topBar.mImgFlash, "translationX", ScreenUtils.dp2Px(topBar.mImgFlash.getContext(), 100), 0);

        ObjectAnimator maskAlphaAnim = ObjectAnimator.ofFloat(mViewMask, "alpha", 1f, 0f);

        // Animates only the alpha byte of the bottom container's background, from transparent to
        // opaque; the RGB follows the theme: white for the default simple theme, otherwise
        // 35,35,35.
        ValueAnimator bgAnim = ValueAnimator.ofInt(0, 255);
        bgAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int newValue = (Integer) animator.getAnimatedValue();

                int color;
                if (SnsUtil.isThemeDefaultSimple()) {
                    color = Color.argb(newValue, 255, 255, 255);
                } else {
                    color = Color.argb(newValue, 35, 35, 35);
                }

                panel.mRlBottomContainer.setBackgroundColor(color);

            }
        });

        ViewWrapper viewWrapper = new ViewWrapper(panel.mRlBottomContainer);
        // This path uses the full screen height instead of the activity's content height, so the
        // panel height can differ from the record path: screenHeight 2040 and width 1080 give 2040
        // - 1440 = 600.
        sCameraPanelHeight = Global.screenHeight - Global.screenWidth / 3 * 4;
        sPanelHeightDiff = viewWrapper.getHeight() - sCameraPanelHeight;

        LogUtils.d(TAG, "reocrd height: " + viewWrapper.getHeight());
        LogUtils.d(TAG, "camera height: " + sCameraPanelHeight);
        LogUtils.d(TAG, "diff height: " + sPanelHeightDiff);

        ObjectAnimator heightAnim = ObjectAnimator.ofInt(viewWrapper, "height", new int[]{viewWrapper.getHeight(), sCameraPanelHeight});

        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator arg0) {
                // After the fades, the logo and uninstall view are dismissed through ViewUtils and
                // the background is pinned to the opaque theme color; -1 is 0xFFFFFFFF, opaque
                // white, matching the last animated frame.
                ViewUtils.dismiss(viewLiveLogo);
                ViewUtils.dismiss(viewLiveRoot);

                if (SnsUtil.isThemeDefaultSimple()) {
                    activity.mBottomPanel.mRlBottomContainer.setBackgroundColor(-1);
                } else {
                    activity.mBottomPanel.mRlBottomContainer.setBackgroundColor(0xff232323); // #232323
                }

                viewWrapper.setHeight(sCameraPanelHeight);

                if (animListener != null) {
                    animListener.onAnimationEnd(arg0);
                }
            }
        });

        // All seven animators run together and share the 360ms duration.
        animSet.playTogether(uninstallAlphaAnim, logoAlphaAnim,
                switchCameraTranslateX, flashTranslateX, maskAlphaAnim, bgAnim, heightAnim);
        animSet.setDuration(360).start();
    }

    /**
     * 清理动画引用
     */
    public static void clearAnims() {
        // Drops the reference without ending the set, so a running animation continues and its end
        // listener still fires, but cancelAnim can no longer reach it.
        animSet = null;
    }
}
