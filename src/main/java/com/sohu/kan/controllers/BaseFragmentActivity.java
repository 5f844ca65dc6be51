/*
 * Sets up fragment-hosting screens that extend it. onCreate removes the title before
 * super.onCreate, refreshes login status, caches the support fragment manager, builds a left/right
 * gesture detector, registers the home key receiver and posts status bar styling. Status bar
 * styling first tries a reflection-based path for a specific vendor window class. Touch dispatch
 * feeds the detector unless sliding is closed or the emoji panel area is touched. onDestroy
 * unregisters the receiver and then clears the cached fields.
 */
package com.sohu.kan.controllers;

import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.live.player.HomeKeyEventReceiver;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.update.UpGradeManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.FullWidthBar;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.fragments.LRGestureListener;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@Deprecated
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Set to this in onCreate and cleared in onDestroy; goBack finishes through it.
     */
    protected FragmentActivity mActivity;
    public FullWidthBar fullWidthBar;

    public GestureDetectorCompat getmGestureDetectorCompat() {
        return mGestureDetectorCompat;
    }

    public void setmGestureDetectorCompat(GestureDetectorCompat mGestureDetectorCompat) {
        this.mGestureDetectorCompat = mGestureDetectorCompat;
    }

    private GestureDetectorCompat mGestureDetectorCompat;

    protected FragmentManager fragmentManager;
    /**
     * When true, neither touch override passes events to the gesture detector.
     */
    public boolean closeSlide = false;

    /**
     * While true, touches in the bottom 254 dp strip of the screen bypass the gesture detector, so
     * input on the emoji panel is not read as a swipe.
     */
    public boolean layoutEmojiOpen = false;

    private int theme;
    protected HomeKeyEventReceiver mHomeKeyEventReceiver;

    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Requested before super.onCreate and before any setContentView, which the framework
        // requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        LoginDataManager.getInstance().checkLoginStatus();
        mActivity = this;
        fragmentManager = getSupportFragmentManager();

        mGestureDetectorCompat = new GestureDetectorCompat(this, new LRGestureListener(mActivity));
        mGestureDetectorCompat.setIsLongpressEnabled(true);
        mHomeKeyEventReceiver = HomeKeyEventReceiver.register(this);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                setImmersiveStatusBar();
            }
        });
    }

    public void setFullWidthBarView(int viewId, Integer backBtnDrawableId, Integer centerTitleId, Integer extraBtnDrawableId) {
        RelativeLayout frameFullWidthBar = (RelativeLayout) findViewById(viewId);
        fullWidthBar = new FullWidthBar(BaseFragmentActivity.this, frameFullWidthBar, backBtnDrawableId, centerTitleId, extraBtnDrawableId);
    }

    public FullWidthBar getFullWidthBar() {
        return fullWidthBar;
    }

    /**
     * Finishes through mActivity and applies the slide-out transition. Unlike BaseActivity, it
     * does not touch a parent activity.
     */
    protected void goBack() {
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    public void setGoBack(View btn, final SnsBiPages page) {
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goBack();
            }
        });
    }

    protected void updatePage() {

        Global.mixPanelPage = SnsBiPages.EVERYWHERE;

    }

    /**
     * Back presses are consumed and routed through goBack, so the framework's default back
     * handling never runs.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestureDetectorCompat != null && !closeSlide) {
            // Suppose getScreenHeight returns 1920 and dp2Px(254) returns 762. The cutoff is then
            // 1158, and a touch at y=1500 with the emoji panel open skips the detector.
            if (layoutEmojiOpen && ev.getY() > (SnsUtil.getScreenHeight(this) - ScreenUtils.dp2Px(this, 254))) {
                return super.dispatchTouchEvent(ev);
            }
            mGestureDetectorCompat.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetectorCompat != null && !closeSlide) {
            mGestureDetectorCompat.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onResume() {
        updatePage();
        super.onResume();

        UpGradeManager.getInstance().gotoUpgradeActivity(this);


    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered first. Then the activity, detector and fragment manager
        // references are dropped before the framework destroy.
        HomeKeyEventReceiver.unRegister(this, mHomeKeyEventReceiver);
        mActivity = null;
        mGestureDetectorCompat = null;
        fragmentManager = null;
        super.onDestroy();
    }

    /**
     * Only API 23 and up. If MIUISetImmersiveStatusBar returns false, this falls back to the same
     * standard night or day flags and colors that BaseActivity uses.
     */
    protected void setImmersiveStatusBar() {
        if (Build.VERSION.SDK_INT >= 23) {
            boolean ifMIUI6 = MIUISetImmersiveStatusBar();
            if (!ifMIUI6) {
                Window window = getWindow();
                if (Global.skin == ThemeUtility.Theme_Night) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(R.color.bg_3_night));
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(getResources().getColor(R.color.white));
                }
            }
        }

    }

    /**
     * 兼容MIUI6
     *
     * @return true:兼容成功, false:兼容失败
     */
    protected boolean MIUISetImmersiveStatusBar() {
        // Looks up the vendor LayoutParams class, its dark-mode flag field and setExtraFlags(int,
        // int) on the window's class. If any is missing it throws, the catch returns false and the
        // caller uses the standard path.
        Window window = getWindow();
        if (window != null) {
            Class<?> clazz = window.getClass();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlagValue = darkModeFlag.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);

                String version = Build.VERSION.INCREMENTAL;
                if (Global.skin == ThemeUtility.Theme_Night) {
                    // Builds whose INCREMENTAL string compares at or above "7.7.13" through
                    // SnsUtil.compareVersion use the standard window flags. Older builds call
                    // setExtraFlags instead, with 0 and the flag value in night skin.
                    if (!TextUtils.isEmpty(version) && SnsUtil.compareVersion(version, "7.7.13") >= 0) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    } else {
                        extraFlagField.invoke(window, 0, darkModeFlagValue);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    }
                    // Both night branches end with the dark background color, so only the way the
                    // flags are set differs between builds.
                    window.setStatusBarColor(getResources().getColor(R.color.bg_3_night));

                } else {
                    if (!TextUtils.isEmpty(version) && SnsUtil.compareVersion(version, "7.7.13") >= 0) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        // setSystemUiVisibility replaces the whole flag set, so here only the
                        // light-status-bar flag stays and LAYOUT_STABLE is not set.
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        // Older builds in the day skin pass the dark-mode flag value as both
                        // arguments.
                        extraFlagField.invoke(window, darkModeFlagValue, darkModeFlagValue);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    }
                    window.setStatusBarColor(getResources().getColor(R.color.white));

                }
                // Returns true whenever every reflective lookup and call succeeded, whichever
                // version branch ran. It returns false only when the window is null or an
                // exception was caught.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
