/*
 * Base bottom-sheet dialog. initContentView inflates a shared frame whose background click
 * dismisses the dialog, notifying the cancel listener first, while clicks on the inner container
 * are swallowed. Subclasses inflate their own content with mInflater, which is themed light or
 * dark from Global.skin, and pass it to build, which replaces the container's children. show
 * slides the container in from below and applies a transparent status bar. dismiss slides it out
 * and closes the window only when that animation ends or is cancelled; the NoAnima variants open
 * and close directly.
 */
package com.sohu.kan.common.view.popdialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.AnimationUtils;
import com.sohu.kan.common.utils.view.DimenUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PopDialog extends Dialog {
    private static final String TAG = PopDialog.class.getSimpleName();
    //-----------view-----------
    protected View mBgView;
    protected ViewGroup mContainerLayout;

    //-----------parameters-----------
    public final static int ANIMATION_SHOW_DURATION = 266;
    public final static int ANIMATION_DISMISS_DURATION = 266;
    protected LayoutInflater mInflater;

    /**
     * Both animators are created on first use and reused afterwards.
     */
    ObjectAnimator mShowTranlateAnimator = null;
    ObjectAnimator mDismissTranlateAnimator = null;

    /**
     * Kept separately because the background click calls it directly before dismiss.
     */
    private OnCancelListener mCancelListener = null;

    public PopDialog(Context context) {
        super(context, R.style.pop_dialog_full_screen_style);
        initContentView();
    }

    public PopDialog(Context context, int theme) {
        super(context, theme);
        initContentView();
    }

    /**
     * FEATURE_NO_TITLE has to be requested before setContentView, so setFullScreen runs before
     * initContentView here.
     */
    public PopDialog(Context context, boolean fullScreen) {
        super(context, R.style.pop_dialog_full_screen_style);
        if (fullScreen) {
            setFullScreen();
        }
        initContentView();
    }

    /**
     * Uses the platform's default dialog theme instead of pop_dialog_full_screen_style.
     */
    public PopDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initContentView();
    }

    /**
     * Inflates from the application context wrapped in AppTheme_Light or AppTheme_Dark, so theme
     * attributes follow Global.skin and not the dialog's own context. Subclasses reuse mInflater
     * for their content.
     */
    protected void initContentView() {
        int theme = R.style.AppTheme_Light;
        if (Global.skin == ThemeUtility.Theme_Night) {
            theme = R.style.AppTheme_Dark;
        }
        mInflater = LayoutInflater.from(new ContextThemeWrapper(SnsApplication.getInstance(), theme));
        View view = mInflater.inflate(R.layout.pop_dialog, null);
        // A click on the root outside the container counts as a cancel: the listener hears it,
        // then dismiss runs the slide-out.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelListener != null) {
                    mCancelListener.onCancel(PopDialog.this);
                }
                PopDialog.this.dismiss();
            }
        });
        setContentView(view);

        mBgView = findViewById(R.id.pop_dialog_bg_layout);
        mContainerLayout = (ViewGroup) findViewById(R.id.pop_dialog_container_layout);

        // Consumes clicks inside the container so they do not reach the root and close the dialog.
        mContainerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DO NOTHING
            }
        });
    }

    private void setFullScreen() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void build(View view) {
        LogUtils.d(TAG, "---build---");
        // A null view leaves the current content in place.
        if (view != null) {
            LogUtils.d(TAG, "---addView---");
            mContainerLayout.removeAllViews();
            mContainerLayout.addView(view);
        }

    }

    /**
     * Shows without the slide-in and without setImmersiveStatusBar.
     */
    public void showNoAnima() {
        mContainerLayout.setVisibility(View.VISIBLE);

        super.show();
    }

    /**
     * Also stores the listener so the background click can call it, while the superclass keeps it
     * for its own cancel handling.
     */
    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        super.setOnCancelListener(listener);
        mCancelListener = listener;
    }

    public void show() {
        LogUtils.d(TAG, "---showDialog---");
        if (mShowTranlateAnimator == null) {
            // Built once with a travel distance of 300 dp converted to pixels, and reused on later
            // shows.
            mShowTranlateAnimator = AnimationUtils.inFromBottom(mContainerLayout, DimenUtils.dipToPixel(getContext(), 300), ANIMATION_SHOW_DURATION, null);
        }
        super.show();
        setImmersiveStatusBar();
        mContainerLayout.setVisibility(View.VISIBLE);
        // A slide-in that is still running is not restarted.
        if (!mShowTranlateAnimator.isRunning()) {
            mShowTranlateAnimator.start();
        }
    }

    /**
     * Closes the window at once, bypassing the slide-out.
     */
    public void dismissNoAnima() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        if (mDismissTranlateAnimator == null) {
            // The window closes in onAnimationEnd or onAnimationCancel, so dismiss returns before
            // the dialog is gone, and errors from super.dismiss there are ignored. The travel
            // distance is the container's measured height at the first dismiss and is not updated
            // later.
            mDismissTranlateAnimator = AnimationUtils.outToBottom(mContainerLayout, mContainerLayout.getMeasuredHeight(), ANIMATION_DISMISS_DURATION, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    try {
                        PopDialog.super.dismiss();
                    } catch (Exception e) {
                        //PopDialog没有dismiss成功无需要处理
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    try {
                        PopDialog.super.dismiss();
                    } catch (Exception e) {
                        //PopDialog没有dismiss成功无需要处理
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
        // A second dismiss during the slide-out does not restart it.
        if (!mDismissTranlateAnimator.isRunning()) {
            mDismissTranlateAnimator.start();
        }
    }

    /**
     * On API 23 and newer, tries the reflection path first and falls back to the standard flags
     * only if that returns false. The fallback uses LIGHT_STATUS_BAR, for dark status text, with
     * every skin except night. Older API levels are left unchanged.
     */
    protected void setImmersiveStatusBar() {
        if (Build.VERSION.SDK_INT >= 23){
            if (!MIUISetImmersiveStatusBar()) {
                //文字颜色
                Window window = getWindow();
                if (Global.skin == ThemeUtility.Theme_Night) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    //需要设置这个flag contentView才能延伸到状态栏
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    //需要设置这个flag contentView才能延伸到状态栏
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Looks up a vendor window class, its EXTRA_FLAG_STATUS_BAR_DARK_MODE constant and the
     * window's setExtraFlags method by reflection. Any missing piece throws, is printed, and
     * leaves the result false so the caller falls back. The night skin passes 0 with darkModeFlag;
     * other skins pass darkModeFlag twice.
     */
    protected boolean MIUISetImmersiveStatusBar() {
        boolean result = false;
        Window window = getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is not used.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                if (Global.skin == ThemeUtility.Theme_Night) {
                    extraFlagField.invoke(window,0,darkModeFlag);//清除黑色字体
                    //需要设置这个flag contentView才能延伸到状态栏
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                } else {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//设置状态栏黑色字体
                    //需要设置这个flag contentView才能延伸到状态栏
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                window.setStatusBarColor(Color.TRANSPARENT);
                LogUtils.d(TAG, "MIUI:true");
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
