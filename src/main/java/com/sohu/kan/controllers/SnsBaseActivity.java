/*
 * Base activity that the app's screens extend. On creation it stores itself as mContext, builds a
 * left/right gesture detector with itself as the go-back callback, checks login status, styles the
 * status bar and registers a home-key receiver that onDestroy unregisters. Touches reach the
 * detector only after a subclass turns on slide-close through isSlideCloseEnable. Back and goBack
 * close the screen with a slide-right animation. Each resume sets Global.mixPanelPage through
 * updatePage and then calls UpGradeManager.gotoUpgradeActivity.
 */
package com.sohu.kan.controllers;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GestureDetectorCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.live.player.HomeKeyEventReceiver;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.update.UpGradeManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.fragments.LRGestureListener;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SnsBaseActivity extends FragmentActivity implements LRGestureListener.LRGoBackCallback {

    private static final String TAG     = "SnsBaseActivity";
    protected Context           mContext = null;
    /**
     * Built in onCreate and fed only while isSlideClose is true.
     */
    private GestureDetectorCompat mGestureDetectorCompat;
    protected HomeKeyEventReceiver mHomeKeyEventReceiver;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        LogUtils.d ( TAG, getClass ().getSimpleName () + " onCreate" );
        mContext = this;
        mGestureDetectorCompat = new GestureDetectorCompat ( this , new LRGestureListener ( this ) );
        mGestureDetectorCompat.setIsLongpressEnabled ( true );
        LoginDataManager.getInstance ().checkLoginStatus ();
        //沉浸式状态栏
        setImmersiveStatusBar ();
        // The returned instance is kept so onDestroy can pass the same receiver to unRegister.
        mHomeKeyEventReceiver = HomeKeyEventReceiver.register ( this );
    }

    @Override
    protected void onStart () {
        super.onStart ();
        LogUtils.d ( TAG, getClass ().getSimpleName () + " onStart" );
    }

    @Override
    protected void onResume () {
        // Runs before super.onResume, so the page value is already set when the rest of resume
        // runs; subclasses override updatePage to set their own page.
        updatePage ();
        super.onResume ();
        UpGradeManager.getInstance ().gotoUpgradeActivity ( this );
        LogUtils.d ( TAG, getClass ().getSimpleName () + " onResume" );
    }

    @Override
    protected void onPause () {
        super.onPause ();
    }

    /**
     * Default page value; a screen that overrides this replaces SnsBiPages.EVERYWHERE with its
     * own.
     */
    protected void updatePage () {
        Global.mixPanelPage = SnsBiPages.EVERYWHERE;
    }


    @Override
    protected void onStop () {
        super.onStop ();
        LogUtils.d ( TAG, getClass ().getSimpleName () + " onStop" );
    }

    @Override
    protected void onDestroy () {
        // Unregistered before super.onDestroy, pairing with the register call in onCreate.
        HomeKeyEventReceiver.unRegister ( this , mHomeKeyEventReceiver );
        super.onDestroy ();
        LogUtils.d ( TAG, getClass ().getSimpleName () + " onDestroy" );
    }

    @Override
    public boolean onKeyDown ( int keyCode, KeyEvent event ) {
        // Back is always consumed and routed to goBack, so a subclass changes back behaviour by
        // overriding goBack or this method.
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            goBack ();
            return true;
        }
        else {
            return super.onKeyDown ( keyCode, event );
        }
    }

    /**
     * Stays -1 until applyTheme stores the theme returned by SnsUtil.getAppTheme.
     */
    protected int mCurrentTheme = -1;
    /**
     * Off by default, so the gesture detector sees no touches until a subclass calls
     * isSlideCloseEnable(true).
     */
    private boolean isSlideClose = false;

    @Override
    public boolean dispatchTouchEvent ( MotionEvent ev ) {
        // Feeding the detector here, before the view hierarchy handles the event, lets it see
        // swipes that child views consume.
        if (isSlideClose && mGestureDetectorCompat != null) {
            mGestureDetectorCompat.onTouchEvent ( ev );
        }
        return super.dispatchTouchEvent ( ev );
    }

    @Override
    public boolean onTouchEvent ( MotionEvent event ) {
        if (isSlideClose && mGestureDetectorCompat != null) {
            mGestureDetectorCompat.onTouchEvent ( event );
        }
        return super.onTouchEvent ( event );
    }

    /**
     * Implements LRGestureListener.LRGoBackCallback for the listener built in onCreate; it is
     * empty here, so a subclass overrides it to act on that callback.
     */
    @Override
    public void onLRGoBack () {
    }

    protected void isSlideCloseEnable (boolean isSlideClose) {
        this.isSlideClose = isSlideClose;
    }

    /**
     * setTheme affects only views inflated afterwards, so this needs to run before setContentView.
     */
    protected void applyTheme () {
        mCurrentTheme = SnsUtil.getAppTheme ( mContext );
        setTheme ( mCurrentTheme );
    }

    protected void goBack () {
        finish ();
        // Called right after finish, this replaces the default exit animation with a slide from
        // left to right.
        overridePendingTransition ( R.anim.in_from_left, R.anim.out_to_right );
    }

    /**
     * API level 23 is the first release with SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which the day branch
     * below uses.
     */
    public static final int STATE_BAR_CHANGE     = 23;
    //沉浸式状态栏
    protected void setImmersiveStatusBar () {
        // Below API 23 the status bar is left untouched; on 23 and above the MIUI path is tried
        // first, and the standard flags are used only when it returns false.
        if ( Build.VERSION.SDK_INT >= STATE_BAR_CHANGE ) {
            if ( !MIUISetImmersiveStatusBar () ) {
                Window window = getWindow ();
                // Without LIGHT_STATUS_BAR the status icons stay light on the dark bg_3_night
                // colour; the day branch adds the flag so the icons turn dark on white.
                if ( Global.skin == ThemeUtility.Theme_Night ) {
                    //夜间模式下 状态文字颜色变为白色
                    window.getDecorView ().setSystemUiVisibility ( View.SYSTEM_UI_FLAG_LAYOUT_STABLE );
                    // Translucent status must be cleared and system-bar backgrounds drawn,
                    // otherwise setStatusBarColor has no visible effect.
                    window.clearFlags ( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
                    window.addFlags ( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
                    window.setStatusBarColor ( getResources ().getColor ( R.color.bg_3_night ) );
                } else {
                    //普通模式状态栏文字颜色变为黑色
                    window.getDecorView ().setSystemUiVisibility ( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE );
                    window.clearFlags ( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
                    window.addFlags ( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
                    window.setStatusBarColor ( getResources ().getColor ( R.color.white ) );
                }
            }
        }
   }

    /**
     * 通过 MIUI 的 setExtraFlags 设置状态栏文字颜色，失败时返回 false
     */
    protected boolean MIUISetImmersiveStatusBar () {
        // Stays false unless every reflective step succeeds, and false tells setImmersiveStatusBar
        // to fall back to the standard flags.
        boolean result = false;
        Window window = getWindow ();
        if (window != null) {
            Class clazz = window.getClass ();
            try {
                int darkModeFlag = 0;
                // On devices without this class, forName throws and the catch leaves result false.
                Class<?> layoutParams = Class.forName ( "android.view.MiuiWindowManager$LayoutParams" );
                Field field = layoutParams.getField ( "EXTRA_FLAG_STATUS_BAR_DARK_MODE" );
                // The field is static, so the object passed to getInt is ignored and only the
                // dark-mode bit is read.
                darkModeFlag = field.getInt ( layoutParams );
                Method extraFlagField = clazz.getMethod ( "setExtraFlags" , int.class , int.class );
                if ( Global.skin == ThemeUtility.Theme_Night) {
                    //只需要将status_bar_text_color的Flag清除即可。
                    extraFlagField.invoke ( window , 0 , darkModeFlag );
                    window.addFlags ( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
                    window.setStatusBarColor ( getResources ().getColor ( R.color.bg_3_night ) );
                } else {
                    //加上状态栏深色文字的Flag
                    extraFlagField.invoke ( window , darkModeFlag , darkModeFlag );
                    window.addFlags ( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
                    window.setStatusBarColor ( getResources ().getColor ( R.color.white ) );
                }
                result = true;
            } catch (Exception e) {
                e.printStackTrace ();
            }
        }
        return result;
    }
}
