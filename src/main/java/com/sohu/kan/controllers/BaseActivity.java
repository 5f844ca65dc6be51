/*
 * Sets up each screen that extends it. In onCreate it sets the window format and hardware
 * acceleration, refreshes login status, and records the app skin in Global.skin: 2 when ISohuNews
 * reports night mode, otherwise 1. It also builds a left/right gesture detector that the touch
 * overrides feed, and picks the analytics page from the launch intent and the concrete class.
 * Unless the immersive status bar is turned off, it posts status bar styling to run later. Back
 * key, bound back buttons and goBack finish with a slide-out animation. Lifecycle callbacks log
 * under the "State" tag, onStop notifies one optional listener, and onDestroy unregisters the home
 * key receiver registered in onCreate.
 */
package com.sohu.kan.controllers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GestureDetectorCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.live.player.HomeKeyEventReceiver;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.update.UpGradeManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.FullWidthBar;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.ShimmerFrameLayout;
import com.sohu.kan.controllers.activity.FansActivity;
import com.sohu.kan.controllers.activity.ICareActivity;
import com.sohu.kan.controllers.activity.ProfileActivity;
import com.sohu.kan.controllers.activity.SearchResultActivity;
import com.sohu.kan.controllers.activity.SetUpNewRelationActivity;
import com.sohu.kan.controllers.activity.UserSettingActivity;
import com.sohu.kan.controllers.activity.transport.TransportActivity;
import com.sohu.kan.controllers.feeddetail.FeedDetailActivity;
import com.sohu.kan.controllers.fragments.LRGestureListener;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_news_intfc.ISohuNews;

import java.io.Serializable;

@Deprecated
public class BaseActivity extends FragmentActivity implements View.OnClickListener, LRGestureListener.LRGoBackCallback, LifecycleOwner {
    public static final int STATE_BAR_CHANGE = 23;
    private static String TagState = "State";
    public ImageView imgError;
    public Context mContext;
    public Activity mActivity;
    public LayoutInflater mInflater;
    public ShimmerFrameLayout shimmerFrameLayout;
    /**
     * When true, dispatchTouchEvent and onTouchEvent stop passing events to the gesture detector,
     * which turns off swipe handling for the screen.
     */
    public boolean closeSlide = false;
    public String pageFrom;
    protected SnsBiPages pageThis;
    /**
     * Saved into the state bundle under "theme" in onSaveInstanceState; nothing in this class
     * changes it from 0.
     */
    protected int theme = 0;
    protected GestureDetectorCompat mGestureDetectorCompat;
    protected BaseActivity self;
    protected HomeKeyEventReceiver mHomeKeyEventReceiver;
    private FullWidthBar fullWidthBar;
    /**
     * Returned by getLifecycle. The only state change this class makes is marking CREATED when
     * instance state is saved.
     */
    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);
    private OnStopListener mOnStopListener;
    /**
     * Read only inside onCreate. A subclass must call setWillNotUseImmersiveStatusBar before
     * calling super.onCreate, or the title is still removed and the status bar still restyled.
     */
    private boolean notUse;

    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mActivity = this;
        // Runs before super.onCreate and before any content view exists, so the window flag is in
        // place when the view hierarchy is first built.
        hardwareAccelerate();
        LoginDataManager.getInstance().checkLoginStatus();
        super.onCreate(savedInstanceState);
        mContext = this;
        prepareApp();
        // 2: night skin, 1: default skin
        Global.skin = ISohuNews.isNightMode(SnsApplication.getInstance())
            ? 2
            : 1;
        self = this;

        mInflater = LayoutInflater.from(mContext);

        @SuppressWarnings("rawtypes") Class clazz = this.getClass();
        // The listener gets this activity as its LRGoBackCallback. The detector only sees events
        // that dispatchTouchEvent and onTouchEvent pass to it.
        mGestureDetectorCompat = new GestureDetectorCompat(this, new LRGestureListener(this));
        mGestureDetectorCompat.setIsLongpressEnabled(true);
        setFromAndThisPage(clazz);
        // requestWindowFeature has to come before setContentView. Subclasses normally set content
        // after super.onCreate returns, so this order holds.
        if (!notUse) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The Handler is created on the main thread, so styling runs after the current
            // onCreate pass, including the subclass's own onCreate code.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    setImmersiveStatusBar();
                }
            });
        }
        // Kept in a field so onDestroy can hand the same receiver back to unRegister.
        mHomeKeyEventReceiver = HomeKeyEventReceiver.register(this);
    }

    public void setWillNotUseImmersiveStatusBar(boolean b) {
        notUse = b;
    }

    /**
     * Does nothing below API 23. ScreenUtils gets the first try. Only when it returns false are
     * the standard window flags applied: night skin gives the dark background with light icons,
     * and any other skin gives white with the light-status-bar flag for dark icons.
     */
    protected void setImmersiveStatusBar() {
        if (Build.VERSION.SDK_INT >= 23) {
            boolean ifMIUI6 = ScreenUtils.MIUISetImmersiveStatusBar(this);
            if (!ifMIUI6) {
                Window window = getWindow();
                if (Global.skin == ThemeUtility.Theme_Night) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                    // are what let setStatusBarColor take effect.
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
     * Called at the start of every onResume, so the global analytics page is reset each time a
     * screen returns to the front. Subclasses can override it to report their own page.
     */
    protected void updatePage() {
        Global.mixPanelPage = SnsBiPages.EVERYWHERE;
    }

    /**
     * Looks views up in the current content, so it must run after setContentView. If the layout
     * lacks either id, that field stays null; startShimmerAnim and stopShimmerAnim then do
     * nothing.
     */
    public void initShimmer() {
        shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer);
        imgError = (ImageView) findViewById(R.id.img_net_error);

        if (imgError != null) {
            ThemeUtility.setImageViewSrc(this.imgError, R.drawable.net_error_icon, R.drawable.net_error_icon_night);
        }
        if (shimmerFrameLayout != null) {
            // Configure the shimmer effect
            if (SnsUtil.isThemeDefault()) {
                // The default theme gets a base alpha of 0.8 and any other theme 0.5, which gives
                // the shimmer placeholder less opacity in other themes.
                shimmerFrameLayout.setBaseAlpha(0.8f);
            } else {
                shimmerFrameLayout.setBaseAlpha(0.5f);
            }
            shimmerFrameLayout.setDuration(2000);
            shimmerFrameLayout.setDropoff(0.2f);
            shimmerFrameLayout.setIntensity(0.2f);
            shimmerFrameLayout.setRepeatMode(1);
        }

    }

    public void startShimmerAnim() {
        if (shimmerFrameLayout != null) {
            shimmerFrameLayout.startShimmerAnimation();
        }
    }

    public void stopShimmerAnim() {
        if (shimmerFrameLayout != null) {
            shimmerFrameLayout.stopShimmerAnimation();
        }
    }

    /**
     * pageFrom is set only when the "KEY_PAGE_FROM" extra is a String; otherwise it stays null.
     * pageThis is chosen by exact class equality, so a subclass of ProfileActivity falls through
     * to Other. Any exception, such as a missing intent, also gives Other.
     */
    private void setFromAndThisPage(@SuppressWarnings("rawtypes") Class clazz) {
        try {
            Serializable o = getIntent().getSerializableExtra("KEY_PAGE_FROM");
            if (o != null && o instanceof String) {
                pageFrom = (String) o;
            }
            if (clazz == ProfileActivity.class) {
                pageThis = SnsBiPages.ProfileDynamic;
            } else if (clazz == SetUpNewRelationActivity.class) {
                pageThis = SnsBiPages.AddFollow;
            } else if (clazz == ICareActivity.class) {
                pageThis = SnsBiPages.HomeLineFollow;
            } else if (clazz == FansActivity.class) {
                pageThis = SnsBiPages.HomeLineFans;
            } else if (UserSettingActivity.class == clazz) {
                pageThis = SnsBiPages.HomelineEditProfile;
            } else if (FeedDetailActivity.class == clazz) {
                pageThis = SnsBiPages.FeedDetail;
            } else if (TransportActivity.class == clazz) {
                pageThis = SnsBiPages.Transport;
            } else if (SearchResultActivity.class == clazz) {
                pageThis = SnsBiPages.FollowUserSearch;
            } else {
                pageThis = SnsBiPages.Other;
            }
        } catch (Exception e) {
            pageThis = SnsBiPages.Other;
            e.printStackTrace();
        }
    }

    @SuppressWarnings({ "deprecation" })
    private void prepareApp() {
    }

    /**
     * Only delegates to the framework, so layout inflation is unchanged.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Returns null when the current layout has no tv_title view.
     */
    public TextView getTitleView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        return tvTitle;
    }

    /**
     * The view with viewId must be a RelativeLayout, or the cast throws. Call this before
     * setFullWidthBarContent, which dereferences fullWidthBar without a null check.
     */
    public void setFullWidthBarView(int viewId, Integer backBtnDrawableId, Integer centerTitleId, Integer extraBtnDrawableId) {
        RelativeLayout frameFullWidthBar = (RelativeLayout) findViewById(viewId);
        fullWidthBar = new FullWidthBar(BaseActivity.this, frameFullWidthBar, backBtnDrawableId, centerTitleId, extraBtnDrawableId);
    }

    protected void setFullWidthBarContent(Integer title, Integer backBtnDrawable, Integer extraBtnDrawable) {

        fullWidthBar.setContent(title, backBtnDrawable, extraBtnDrawable);
    }

    public FullWidthBar getFullWidthBar() {
        return fullWidthBar;
    }

    /**
     * Finishes first, then sets the slide-out transition. When this activity is hosted inside a
     * parent activity, the parent also gets the transition so the animation shows at that level.
     */
    public void goBack() {
        LogUtils.e("goBack", "goBack");
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        Activity parent = getParent();
        if (parent != null) {
            parent.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } else {
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    /**
     * Binds the button to goBack, the same as the one-argument overload; page is not read.
     */
    public void setGoBack(View btn, final SnsBiPages page) {
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goBack();
            }
        });
    }

    public void setGoBack(View btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Back presses are consumed by returning true, so the framework's default back handling never
     * runs and every back key goes through goBack.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only logs the clicked view id. Subclasses that register this as a click listener override it
     * to act.
     */
    public void onClick(View v) {
        if (v != null) Log.i("click", "" + v.getId());
    }

    /**
     * updatePage runs before super.onResume. The upgrade manager then receives this activity on
     * every resume.
     */
    protected void onResume() {
        updatePage();
        super.onResume();
        UpGradeManager.getInstance().gotoUpgradeActivity(this);
    }

    protected void onPause() {
        super.onPause();
        Log.i(TagState, this.getClass().getSimpleName() + " onPause");
    }

    protected void onRestart() {
        super.onRestart();
        Log.i(TagState, this.getClass().getSimpleName() + " onRestart");

    }

    protected void onStart() {
        super.onStart();
        Log.i(TagState, this.getClass().getSimpleName() + " onStart");

    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void hardwareAccelerate() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * The listener fires after the framework stop. One listener is held at a time, and
     * setOnStopListener replaces it.
     */
    protected void onStop() {
        super.onStop();
        Log.i(TagState, this.getClass().getSimpleName() + " onStop");

        if (mOnStopListener != null) {
            mOnStopListener.onStop();
        }
    }

    public void setOnStopListener(OnStopListener l) {
        mOnStopListener = l;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    /**
     * Unregisters before super.onDestroy so the receiver is released while the activity is still
     * fully valid.
     */
    protected void onDestroy() {
        HomeKeyEventReceiver.unRegister(this, mHomeKeyEventReceiver);
        super.onDestroy();
        Log.i(TagState, this.getClass().getSimpleName() + " onDestroy");

    }

    /**
     * Every event reaches the detector before any view sees it. The return value is still the
     * framework's own result, so a detected swipe does not consume the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestureDetectorCompat != null && !closeSlide) {
            if (ev != null) {
                mGestureDetectorCompat.onTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Gets only the events that no view consumed, and passes them to the detector under the same
     * closeSlide check.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetectorCompat != null && !closeSlide) {
            if (event != null) {
                mGestureDetectorCompat.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);

    }

    public boolean isInterceptTouchEvent() {
        return false;
    }

    /**
     * Called by LRGestureListener as the go-back callback. Here it does nothing; a subclass
     * overrides it to react to the swipe.
     */
    public void onLRGoBack() {
    }

    /**
     * The cast is unchecked, so asking for the wrong view type throws ClassCastException at the
     * caller's assignment, not here.
     */
    public <T extends View> T $(int id) {
        return (T) (super.findViewById(id));
    }

    public boolean isSoftInputShow() {
        return false;
    }

    public void scroll2ShowTopLayout() {
    }

    /**
     * 重新加载当前页面
     */
    public void reload() {
        // Restarts with the same intent, so extras such as KEY_PAGE_FROM carry over to the new
        // instance.
        Intent intent = getIntent();//当前界面的intent
        // Animations are suppressed both before and after finish, and the intent flag also stops
        // the new start from animating.
        overridePendingTransition(0, 0);//跳转的时候设置不使用动画
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);//启动时不使用切换动画
        finish();
        overridePendingTransition(0, 0);//设置跳转不启动动画
        startActivity(intent);//重新启动
    }

    public void onSaveInstanceState(Bundle outState) {
        // The registry is marked CREATED before the framework saves state. setSaveInstanceState
        // then lets subclasses add their own entries before theme is written.
        mLifecycleRegistry.markState(Lifecycle.State.CREATED);
        super.onSaveInstanceState(outState);
        setSaveInstanceState(outState);
        outState.putInt("theme", theme);
    }

    public void getSaveInstanceState(Bundle savedInstanceState) {
    }

    public void setSaveInstanceState(Bundle outState) {
    }

    public interface OnStopListener {
        void onStop();
    }

}
