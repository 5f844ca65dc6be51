/*
 * Base screen that builds a screen-sized frame around the subclass layout, adds a status-bar
 * strip, optionally slides the frame in and out, and registers itself in ActivityStack. onCreate
 * fixes the order: register, build views, initView, then initData, setListener and post-draw
 * initialisation, either at once or after the enter animation ends. finish either slides
 * animatedView down and finishes when the slide ends, or finishes at once with the open/close
 * transition resources the subclass returns. onResume, onDestroy and onActivityResult report the
 * page view, keep ActivityStack current, clear the handler queue and forward results to every
 * fragment.
 */
package unnamed;

import com.sohu.sohuhy.R;

import hy.sohu.com.report_module.ReportManager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.sohu.hy.api.LauncherService;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

public abstract class BaseActivity2 extends SwipeBackActivity {

    public View contentView;
    public FrameLayout contentFrame;
    public Context context;
    public Handler handler;
    /**
     * Replaced in onCreate by the runtime subclass's simple name, so the default only holds before
     * onCreate.
     */
    public String tag = BaseActivity2.class.getSimpleName();
    /**
     * 1 hides the status-bar strip, 2 shows it and pads the frame below it; replaced in onCreate
     * by getLayoutType().
     */
    public int layoutType = 2;
    public boolean isDarkStatusBar;
    public View statusBarView;
    /**
     * The same WeakReference object is added, made current and removed in ActivityStack, so the
     * stack never holds a strong reference to the activity.
     */
    public WeakReference<BaseActivity2> activityRef;

    public String activityId;// 通过intent在activity之间传递的id

    public boolean hasEnterAnim = false; // 是否显示进入动画
    public boolean hasQuitAnim = false; // 是否显示退出动画
    public boolean useAltAnim = false; // 是否使用备用进入/退出动画
    /**
     * Must be set before finish() runs with hasQuitAnim true, because its getTop() is read to
     * start the exit slide.
     */
    public View animatedView; // 动画view
    /**
     * Set to true when the exit slide starts, so later finish() calls return early instead of
     * starting a second slide.
     */
    public boolean quitAnimRunning =false;

    public abstract int getCloseEnterAnim();

    public abstract int getCloseExitAnim();

    public abstract int getOpenEnterAnim();

    public abstract int getOpenExitAnim();

    public abstract int getContentViewResId();

    public abstract int getLayoutType();

    public abstract void initData();

    public abstract void initView();

    public abstract void setListener();

    public int getStatusBarColorId() {
        return R.color.statusBarDefault;
    }

    /**
     * Sets Activity's private mCalled flag to true through reflection, so the framework's check
     * that super.onResume ran still passes after super.onResume threw; a missing field or denied
     * access is only printed.
     */
    private void markCalled() {
        try {
            Field field = Activity.class.getDeclaredField("mCalled");
            field.setAccessible(true); // 不然下一行执行会有IllegalAccessException报错，打断.
            field.setBoolean(this, true);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    private void dispatchActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setTheme(int resid) {
        // When ClickGuard.isEnabled returns true for this activity, the requested theme is ignored
        // and TranslucentThemeFullscreenClick is applied instead.
        if (ClickGuard.isEnabled(this)) {
            super.setTheme(R.style.TranslucentThemeFullscreenClick);
        } else {
            super.setTheme(resid);
        }
    }

    /**
     * FLAG_FULLSCREEN is 0x400, that is 1024, so the masked value is 1024 when the flag is set and
     * 0 otherwise.
     */
    private boolean isFullscreen(Activity activity) {
        // noinspection ConstantConditions
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 1024;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Logger2.log("yh_test", "ac onActivityResult, res = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed to each non-null fragment of the support fragment manager, as well as
        // to super, so fragments see results of requests the activity started.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment != null) {
                dispatchActivityResult(fragment, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the starting intent carries no "activityId" extra; notifyLaunchData and the
        // destroy event both use this value.
        activityId = getIntent().getStringExtra("activityId");
        new StringBuilder("BasePhotoEditActivity onCreate : ").append(getIntent());
        Logger2.log("cjf---", getIntent().toString());
        LauncherService.bind(this);

        // 使用归一化的任务栈，来管理activity
        activityRef = new WeakReference<BaseActivity2>(this);
        // Registering here pairs with setCurrent in onResume and remove in onDestroy.
        ActivityStack.getInstance().add(activityRef);
        context = this;
        tag = getClass().getSimpleName();
        // Created on the thread running onCreate, so posted work runs on the main looper;
        // onDestroy clears its queue.
        handler = new Handler();

        {
            contentFrame = new FrameLayout(this);
            // The frame is sized in pixels to the full screen, so moving its Y moves the whole
            // content as one piece.
            contentFrame.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.getScreenWidth(this),
                    DensityUtils.getScreenHeight(this)));
            // 设置边到边
            setEdgeToEdge(contentFrame);

            // 因为contentView 是这个frame中的唯一的子view，所以只需要移动contentFrame，就可以使contentView
            // 在屏幕下方从而实现动画。
            contentView = LayoutInflater.from(this).inflate(getContentViewResId(), null);
            contentFrame.addView(contentView);
            layoutType = getLayoutType();

            // 只设置设置到contentFrame 的view树上
            setContentView(contentFrame);
            // Runs after setContentView and after context is assigned, because it adds the
            // status-bar strip to android.R.id.content and sizes it through context.
            setLayoutType(layoutType);
            // Must follow setLayoutType, which creates statusBarView that setStatusBarColor
            // paints.
            setStatusBarColor(getStatusBarColorId());
        }

        // onReInit is only called when the activity is recreated with saved state.
        if (savedInstanceState != null) {
            onReInit(savedInstanceState);
        }
        // initView runs before any enter slide, so the views already exist while the frame moves;
        // initData and setListener wait for initAll.
        initView();
        if (hasEnterAnim) {
            // 设动画view的Y 位置为屏幕高度下边缘。
            ObjectAnimator archAnimator = ObjectAnimator.ofFloat(contentFrame, "Y", DensityUtils.getScreenHeight(this), 0);
            // 500 ms slide from Y equal to the screen height, for example 2340, up to 0.
            archAnimator.setDuration(500);
            archAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            archAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    contentFrame.setVisibility(View.VISIBLE);
                    // 在动画开始后，初始化 该背景色为透明。
                    getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    getWindow().getDecorView().setBackgroundColor(Color.WHITE);
                    // Data loading and listeners are deferred to the end of the slide, so on the
                    // animated path they start about 500 ms later than on the plain path.
                    runInit(BaseActivity2.this);      // contentView 动画结束后再初始化。
                    // 在动画结束后，初始化 该背景色为透明。
                    getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            archAnimator.start();
        } else {
            // 入场动画
            if (useAltAnim) {
                // With useAltAnim the open transition comes from AttrIds3 instead of
                // getOpenEnterAnim/getOpenExitAnim.
                overridePendingTransition(AttrIds3.attrIdSecond, AttrIds3.attrIdFirst);
            } else {
                overridePendingTransition(getOpenEnterAnim(), getOpenExitAnim());
            }
            // Without an enter slide, initialisation runs at once inside onCreate.
            initAll();
        }
    }


    /**
     * 在 set Framelayout为contentView 后，设置view边到边，如需要单独边到边逻辑，重写该方法即可。
     */
    public void setEdgeToEdge(View view) {
        // Sets the view's bottom padding to the navigation-bar inset (for example 48 px) each time
        // insets are dispatched and keeps its other paddings; setLayoutType writes a bottom
        // padding of 0, which stays until insets are dispatched again.
        ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                int bottomNavHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), bottomNavHeight);
                // Insets are returned unconsumed, so child views also receive them.
                return insets;
            }
        });
    }

    /**
     * Fixed order: data first, then listeners, then the post-draw hook, whichever path (plain or
     * end of enter slide) calls it.
     */
    private void initAll() {
        initData();
        setListener();
        postInit();
    }

    // 动画完成，结束activity.
    private void finishNow() {
        // The subclass hook runs before super.finish; the zero transition stops a system animation
        // from playing after the view has already slid off screen.
        onQuitAnimEnd();
        super.finish();
        // 关闭动画
        overridePendingTransition(0, 0);
    }

    private void postInit() {
        // Posting to contentFrame defers the hook until the frame's queue runs after it is
        // attached; postInitData then posts once more through handler.
        if (contentFrame != null && handler != null) {
            contentFrame.post(() -> this.postInitData());
        }
    }

    @Override
    public void finish() {
        // With hasQuitAnim, super.finish is not called here; it happens in finishNow when the
        // slide ends.
        if (hasQuitAnim) {
            if(quitAnimRunning)
            {
                // 正在进行退出动画，那么直接返回，避免多次调用退出动画。
                return;
            }
            // 开启退出动画
            ObjectAnimator archAnimator = ObjectAnimator.ofFloat(animatedView, "Y",
                    animatedView.getTop(),
                    DensityUtils.getScreenHeight(this));
            // 500 ms slide of animatedView from its top down to the screen height.
            archAnimator.setDuration(500);
            archAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            archAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Static helpers let the anonymous listeners reach the outer activity's
                    // private state and methods.
                    setQuitAnimRunning(BaseActivity2.this, true);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Ends in finishNow, which calls onQuitAnimEnd and then super.finish.
                    runFinish(BaseActivity2.this);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            archAnimator.start();
        } else {
            // Without an exit slide, the activity finishes at once and the close transition comes
            // from AttrIds3 with useAltAnim, or from getCloseEnterAnim/getCloseExitAnim otherwise.
            super.finish();
            // 关闭动画
            if (useAltAnim) {
                overridePendingTransition(AttrIds3.attrIdFirst, AttrIds3.attrIdThird);
            } else {
                overridePendingTransition(getCloseEnterAnim(), getCloseExitAnim());
            }
        }

    }

    public static void runFinish(BaseActivity2 activity)
    {
        activity.finishNow();
    }

    public static void setQuitAnimRunning(BaseActivity2 activity, boolean running) {
        activity.quitAnimRunning= running;
    }


    public static void runInit(BaseActivity2 activity)
    {
        activity.initAll();
    }

    /**
     * called with the saved state when the activity is recreated
     */
    public void onReInit(Bundle savedInstanceState) {
        //savedInstance is never null
    }


    /**
     * init data after all the UI component have been drew
     */
    public void initDataAfterDrawView() {
        Logger2.log("cjf---", "BasePhotoEditActivity initDataAfterDrawView");
    }

    public final void postInitData() {
        // Second hop: initDataAfterDrawView runs as a separate message on the main looper after
        // the frame's posted runnable.
        handler.post(() -> initDataAfterDrawView());
    }

    /**
     * The status-bar strip is created only once, on the first call, and added to
     * android.R.id.content after contentFrame so it draws above it; any layoutType other than 1 or
     * 2 only stores the value.
     */
    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
        if (statusBarView == null) {
            ViewGroup contentView = findViewById(android.R.id.content);
            statusBarView = new View(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.getStatusBarHeight(context));
            contentView.addView(statusBarView, lp);
            statusBarView.setFitsSystemWindows(false);
        }
        if (layoutType == 1) {
            // hide statusBarView
            if (statusBarView != null) {
                statusBarView.setVisibility(View.GONE);
            }
            contentFrame.setPadding(0, 0, 0, 0);
        } else if (layoutType == 2) {
            // show statusBarView
            statusBarView.setVisibility(View.VISIBLE);
            // The frame is padded down by the status-bar height, for example 72 px, so content
            // starts below the strip.
            contentFrame.setPadding(0, DensityUtils.getStatusBarHeight(context), 0, 0);
        }
    }

    /**
     * 对状态栏的处理：设置状态栏背景色、文字色。
     * @param colorId 状态栏颜色资源
     */
    public void setStatusBarColor(int colorId) {
        // 深沉状态栏文字颜色，黑/白
        DensityUtils.initStatusBar(this);
        // isDarkStatusBar keeps the result DensityUtils.setStatusBarDarkMode returns for the
        // dark-mode request.
        isDarkStatusBar = DensityUtils.setStatusBarDarkMode(this, getWindow(), true);
        // 改变状态栏背景色，
        if (!isFullscreen((Activity) context) && layoutType != 1) {
            // The color is painted only when the window lacks FLAG_FULLSCREEN and layoutType is
            // not 1; colorId is a color resource id, by default R.color.statusBarDefault.
            if (layoutType != 1) {
                statusBarView.setBackgroundColor(getResources().getColor(colorId));
            } else {
                statusBarView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    public void notifyLaunchData(Object o) {
        // Nothing is sent when activityId is null or empty, since LaunchTracker keys data by that
        // id.
        if (!TextUtils.isEmpty(activityId)) {
            LaunchTracker.INSTANCE.notifyData(activityId, o);
        }
    }

    public void onActivityBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back presses go through onActivityBackPressed, so subclasses override that method; its
        // default performs the normal back handling.
        onActivityBackPressed();
    }

    @Override
    public void onResume() {
        Logger2.log("cjf---","BasePhotoEditActivity onResume");
        // in some unusual conditions, this method may crash, add try catch to avoid crash
        try {
            super.onResume();
        } catch (Exception e) {
            // Any exception from super.onResume is swallowed; the page-view report and
            // ActivityStack update below still run.
            markCalled();
            e.printStackTrace();
        }
        PageViewBean pageView = new PageViewBean();
        // Every subclass reports the same page enum value, 156, unless it overrides onResume.
        pageView.setPageEnum(156);
        ReportManager.getInstance().reportPageView(pageView);
        // 使用归一化的任务栈，来管理activity
        ActivityStack.getInstance().setCurrent(activityRef);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.log("cjf---","BasePhotoEditActivity onDestroy : ");
        // 从任务栈中移除
        if(activityRef != null)
        {
            ActivityStack.getInstance().remove(activityRef);
        }
        // Drops pending posted work, such as the initDataAfterDrawView call, so it cannot run
        // after destroy.
        handler.removeCallbacksAndMessages(null);
        // Sent even when activityId is null, so listeners must accept a null id.
        RxBus.getDefault().post(new ActivityDestroyEvent(activityId));
    }


    /**
     * Hook that runs after the exit slide and before super.finish; it is empty by default.
     */
    public void onQuitAnimEnd()
    {

    }
}
