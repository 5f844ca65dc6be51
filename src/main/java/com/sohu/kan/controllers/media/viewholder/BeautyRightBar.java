/*
 * Drives the bar of four tool icons on the media screen, laid out with a 9 dp right margin. It
 * binds the icons under the parent, themes them, toggles whether they can be clicked, and sets the
 * bar's bottom margin and which icons show at each capture stage. It also slides the whole bar
 * sideways with two 200 ms translationX animators. The shared isShown flag guards those animators
 * so that a show and a dismiss never run stacked. Callers must run findViews before any other
 * method, since every view field starts null.
 */
package com.sohu.kan.controllers.media.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

public class BeautyRightBar extends ViewHolder {

    public LinearLayout mRootView;
    private ImageView mImgSticker;
    private ImageView mImgFont;
    private ImageView mImgBeauty;
    private ImageView mImgGraffiti;

    /**
     * Both animators are built on first use by showAllWithAnim and dismissAllWithAnim and then
     * reused, so each gets its end listener only once.
     */
    ObjectAnimator mShowAnim;
    ObjectAnimator mDismissAnim;

    /**
     * True while the bar rests at translationX 0. It starts true, so showAllWithAnim does nothing
     * until a dismiss has run. dismissAllWithAnim clears it before starting, while the show path
     * sets it only in its end or cancel listener.
     */
    boolean isShown = true;

    public BeautyRightBar(View parent) {
        super(parent);
    }

    @Override
    public void findViews() {
        mRootView = findViewById(R.id.ll_media_beauty_right_bar);
        mImgSticker = findViewById(R.id.iv_sticker);
        mImgFont = findViewById(R.id.iv_font);
        mImgBeauty = findViewById(R.id.iv_beauty);
        mImgGraffiti = findViewById(R.id.iv_graffiti);
    }

    @Override
    public void applyTheme() {
        ThemeUtility.setImageViewSrc(mImgSticker, R.drawable.icon_media_beauty_sticker, R.drawable.icon_media_beauty_sticker_night);
        ThemeUtility.setImageViewSrc(mImgFont, R.drawable.icon_media_beauty_font, R.drawable.icon_media_beauty_font_night);
        ThemeUtility.setImageViewSrc(mImgBeauty, R.drawable.icon_media_beauty, R.drawable.icon_media_beauty_night);
        ThemeUtility.setImageViewSrc(mImgGraffiti, R.drawable.icon_media_beauty_graffiti, R.drawable.icon_media_beauty_graffiti_night);
    }

    @Override
    public void setEnable(boolean enable) {
        if (enable) {
            mImgSticker.setClickable(true);
            mImgFont.setClickable(true);
            mImgBeauty.setClickable(true);
            mImgGraffiti.setClickable(true);
        } else {
            mImgSticker.setClickable(false);
            mImgFont.setClickable(false);
            mImgBeauty.setClickable(false);
            mImgGraffiti.setClickable(false);
        }
    }

    public void updateUIForCamera() {
        // The cast assumes the bar's parent is a RelativeLayout; any other parent makes this throw
        // ClassCastException. The same holds for every updateUIFor method that edits margins.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        lp.setMargins(0, 0, ScreenUtils.dp2Px(mRootView.getContext(), 9), ScreenUtils.dp2Px(mRootView.getContext(), 9));
        // Editing the params object in place does not start a layout pass, so requestLayout is
        // needed for the new margin to take effect.
        mRootView.requestLayout();
        mRootView.setVisibility(View.GONE);
    }

    public void updateUIForCameraComplete() {
        RelativeLayout.LayoutParams rightBarlp = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        // The bottom margin is 9 dp for camera and live, 60 dp here after a photo, and 16 dp for
        // record and record complete; the right margin stays 9 dp in every stage.
        rightBarlp.setMargins(0, 0, ScreenUtils.dp2Px(mRootView.getContext(), 9), ScreenUtils.dp2Px(mRootView.getContext(), 60));
        mRootView.requestLayout();

        mRootView.setVisibility(View.VISIBLE);
        mImgSticker.setVisibility(View.VISIBLE);
        mImgFont.setVisibility(View.VISIBLE);
        mImgBeauty.setVisibility(View.VISIBLE);

        mImgGraffiti.setVisibility(View.VISIBLE);
    }

    /**
     * The root stays GONE, and of the four icons only beauty is left VISIBLE for when the root is
     * shown again.
     */
    public void updateUIForRecord() {
        RelativeLayout.LayoutParams rightBarlp = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        rightBarlp.setMargins(0, 0, ScreenUtils.dp2Px(mRootView.getContext(), 9), ScreenUtils.dp2Px(mRootView.getContext(), 16));
        mRootView.requestLayout();

        mRootView.setVisibility(View.GONE);
        mImgSticker.setVisibility(View.GONE);
        mImgFont.setVisibility(View.GONE);
        mImgBeauty.setVisibility(View.VISIBLE);
        mImgGraffiti.setVisibility(View.GONE);
    }

    public void updateUIForRecording() {
        ViewUtils.dismiss(mRootView);
    }

    /**
     * This is the opposite icon set to updateUIForRecord: sticker, font and graffiti are visible,
     * beauty is hidden, and the root is still GONE.
     */
    public void updateUIForRecordComplete() {
        RelativeLayout.LayoutParams rightBarlp = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        rightBarlp.setMargins(0, 0, ScreenUtils.dp2Px(mRootView.getContext(), 9), ScreenUtils.dp2Px(mRootView.getContext(), 16));
        mRootView.requestLayout();

        mRootView.setVisibility(View.GONE);
        mImgSticker.setVisibility(View.VISIBLE);
        mImgFont.setVisibility(View.VISIBLE);
        mImgBeauty.setVisibility(View.GONE);
        mImgGraffiti.setVisibility(View.VISIBLE);
    }

    public void updateUIForLive() {
        RelativeLayout.LayoutParams rightBarlp = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        rightBarlp.setMargins(0, 0, ScreenUtils.dp2Px(mRootView.getContext(), 9), ScreenUtils.dp2Px(mRootView.getContext(), 9));
        mRootView.requestLayout();

        mRootView.setVisibility(View.GONE);
    }

    /**
     * Alpha is set on the root and on each icon, and Android multiplies a child's alpha by its
     * parent's, so a value of 0.5 here draws the icons at about 0.25.
     */
    public void showAllAlpha(float alpha) {
        mRootView.setAlpha(alpha);

        mImgSticker.setAlpha(alpha);
        mImgFont.setAlpha(alpha);
        mImgBeauty.setAlpha(alpha);
        mImgGraffiti.setAlpha(alpha);
    }

    public ObjectAnimator getShrinkToolsAnim() {
        // Slides the bar 39 dp to the right of its resting place over 200 ms, and
        // getExpandToolsAnim runs the same path backwards. Each call builds a new animator.
        ObjectAnimator shrinkToolsAnim = ObjectAnimator.ofFloat(mRootView, "translationX", 0, ScreenUtils.dp2Px(SnsApplication.getInstance(), 39))
                .setDuration(200);
        return shrinkToolsAnim;
    }

    public ObjectAnimator getExpandToolsAnim() {
        ObjectAnimator expandToolsAnim = ObjectAnimator.ofFloat(mRootView, "translationX", ScreenUtils.dp2Px(SnsApplication.getInstance(), 39), 0)
                .setDuration(200);
        return expandToolsAnim;
    }

    public ImageView getImgSticker() {
        return mImgSticker;
    }

    public ImageView getImgFont() {
        return mImgFont;
    }

    public ImageView getImgBeauty() {
        return mImgBeauty;
    }

    public ImageView getImgGraffiti() {
        return mImgGraffiti;
    }

    public void dismissAll() {
        ViewUtils.dismiss(mRootView);
    }

    public void showAll() {
        ViewUtils.show(mRootView);
    }

    /**
     * Selecting graffiti swaps only its drawable pair, and a later applyTheme puts back the
     * unselected pair.
     */
    public void onGraffitiSelected() {
        ThemeUtility.setImageViewSrc(mImgGraffiti, R.drawable.icon_media_beauty_graffiti_selected, R.drawable.icon_media_beauty_graffiti_selected_night);
    }

    public void onGraffitiUnSelected() {
        ThemeUtility.setImageViewSrc(mImgGraffiti, R.drawable.icon_media_beauty_graffiti, R.drawable.icon_media_beauty_graffiti_night);
    }

    public void showAllWithAnim() {
        if (mShowAnim == null) {
            mShowAnim = getExpandToolsAnim();
            mShowAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // On both a normal end and a cancel, the listener pins the exact final offset
                    // and then marks the bar as shown.
                    mRootView.setTranslationX(0);
                    isShown = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mRootView.setTranslationX(0);
                    isShown = true;
                }
            });
        }
        // Runs only when the bar is hidden and this animator is idle. A dismiss that is still
        // running is ended first, which jumps it to 39 dp and fires its end listener, so the show
        // starts from the fully shrunk position.
        if (!mShowAnim.isStarted() && !isShown) {
            if (mDismissAnim != null && mDismissAnim.isRunning()) {
                mDismissAnim.end();
            }
            mShowAnim.start();
        }
    }

    public void dismissAllWithAnim() {
        if (mDismissAnim == null) {
            mDismissAnim = getShrinkToolsAnim();
            mDismissAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mRootView.setTranslationX(ScreenUtils.dp2Px(SnsApplication.getInstance(), 39));
                    isShown = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mRootView.setTranslationX(ScreenUtils.dp2Px(SnsApplication.getInstance(), 39));
                    isShown = false;
                }
            });
        }
        if (!mDismissAnim.isStarted() && isShown) {
            if (mShowAnim != null && mShowAnim.isRunning()) {
                mShowAnim.end();
            }
            // The flag is cleared before start, so a repeated call while the slide runs is
            // rejected by the isShown check as well as by isStarted.
            isShown = false;
            mDismissAnim.start();
        }
    }
}
