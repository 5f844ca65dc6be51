/*
 * Provides a base screen for photo-editing activities that wraps the subclass layout in a
 * full-screen FrameLayout, adds a status-bar placeholder view and pads the content for the status
 * and navigation bars. onCreate inflates getLayoutRes(), applies the status bar mode and color,
 * restores state and calls initViews. It then either slides the root up from the screen bottom and
 * runs initData, setListener and the after-draw hook once that slide ends, or uses window
 * transitions and runs them at once. finish() likewise either slides animView down before
 * finishing or finishes with window transitions, and the activity tracks itself in
 * ComponentRegistry from create to destroy.
 */
package hy.sohu.com.photoedit;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.sohu.hy.api.LauncherService;

import hy.sohu.com.ui_lib.slidelayout.SwipeBackActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import unnamed.Logger2;
import unnamed.AnimationComposition;
import unnamed.ActivityDestroyEvent;
import unnamed.ActivityDataStore;
import unnamed.ClickGuard;
import unnamed.StatisticEvent;
import unnamed.ComponentRegistry;
import hy.sohu.com.report_module.ReportManager;
import unnamed.EventCenter;
import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * Subclasses supply the layout plus initViews, initData and setListener. animateEnter is read
 * right after initViews(), so a subclass wanting the slide-in must call setEnterAnimated(true)
 * before super.onCreate returns from that point, for example inside initViews().
 */
public abstract class BasePhotoEditActivity extends SwipeBackActivity {
    /**
     * Replaced in onCreate by the runtime subclass's simple name.
     */
    public String className = BasePhotoEditActivity.class.getSimpleName();

    /**
     * A weak reference lets ComponentRegistry hold this activity without keeping it reachable; the
     * same object is added, marked current and removed.
     */
    public WeakReference<FragmentActivity> activityRef;

    public final static int MODE_FULLSCREEN = 1;
    public final static int MODE_NORMAL = 2;

    /**
     * Overwritten in onCreate from getStatusBarMode() and again by every applyStatusBarMode call.
     */
    public int statusBarMode = MODE_NORMAL;
    public boolean animateEnter = false;
    public boolean animateExit = false;
    public boolean exitFromTop = false;

    /**
     * Set when the exit slide starts; while true, further finish() calls with animateExit return
     * without starting a second animation.
     */
    public boolean exiting = false;

    public Context context;

    public Handler handler;

    public View statusBarView;

    public FrameLayout rootLayout;

    public View contentView;

    public View animView;

    /**
     * Kept so onDestroy can detach its listeners before cancelling; ObjectAnimator.cancel() also
     * fires onAnimationEnd, which would otherwise run initAll on a destroyed activity.
     */
    private ObjectAnimator enterAnimator;

    /**
     * Read from the "activityId" intent extra; when absent the ActivityDataStore helpers do
     * nothing.
     */
    public String activityId;

    public boolean lightStatusBar;

    /**
     * This pair is what the non-animated finish() passes to overridePendingTransition when
     * exitFromTop is false.
     */
    public int getDefaultEnterAnim() {
        return R.anim.anim_no;
    }

    public int getDefaultExitAnim() {
        return R.anim.out_to_right;
    }

    public int getStatusBarMode() {
        return MODE_NORMAL;
    }

    /**
     * Used with getExitAnimNone() as the opening transition in onCreate when neither animateEnter
     * nor exitFromTop is set.
     */
    public int getEnterAnim() {
        return R.anim.in_from_right;
    }

    public int getExitAnimNone() {
        return R.anim.anim_no;
    }

    /**
     * @return layout resource id
     */
    public abstract int getLayoutRes();

    /**
     * @return status bar backgroud color resource id
     */
    public int getBackgroundColorRes() {
        return R.color.white;
    }

    public abstract void initViews();

    public abstract void initData();

    /**
     * Hook that runs after the root layout's first post and one more handler turn; subclasses
     * override it for work that needs measured views.
     */
    public void onInitDataAfterDraw() {
        Logger2.e("dev---", "BasePhotoEditActivity initDataAfterDrawView");
    }

    /**
     * 等待布局绘制完毕后再初始化数据
     */
    public final void runInitDataAfterDraw() {
        // Posting through handler defers the hook one more message-loop turn; handler is created
        // in onCreate, so this is only usable after that, and onDestroy drops the pending post.
        handler.post(this::onInitDataAfterDraw);
    }

    public void onBeforeFinish() {

    }

    public abstract void setListener();

    /**
     * Runs exactly once per onCreate path: directly when there is no enter animation, otherwise
     * from the enter animation's end callback.
     */
    private void initAll() {
        initData();
        setListener();
        postInitData();
    }

    /**
     * called after {@link BasePhotoEditActivity#initData} and {@link BasePhotoEditActivity#setListener}
     */
    private void postInitData() {
        // Both are assigned in onCreate; rootLayout.post waits until the view is attached, so the
        // after-draw hook never runs before the first layout.
        if (rootLayout != null && handler != null) {
            rootLayout.post(() -> runInitDataAfterDraw());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the launching intent has no such extra.
        activityId = getIntent().getStringExtra("activityId");
        new StringBuilder("BasePhotoEditActivity onCreate : ").append(getIntent());
        Logger2.e("dev---", getIntent().toString());
        LauncherService.bind(this);

        activityRef = new WeakReference<>(this);
        ComponentRegistry.getInstance().add(activityRef);

        context = this;
        className = this.getClass().getSimpleName();
        handler = new Handler();
        rootLayout = new FrameLayout(this);
        // The root is sized in screen pixels rather than match_parent, so the slide animations can
        // move it by exactly one screen height.
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.getScreenWidth(this), DensityUtils.getScreenHeight(this)));
        setEdgeToEdge(rootLayout);
        // Inflating with a null parent means the layout's own root layout_ attributes are ignored;
        // addView then gives it the FrameLayout's default params.
        contentView = LayoutInflater.from(this).inflate(getLayoutRes(), null);
        rootLayout.addView(contentView);

        statusBarMode = getStatusBarMode();

        // Must come before applyStatusBarMode, which finds android.R.id.content and adds the
        // status bar placeholder beside rootLayout.
        setContentView(rootLayout);

        applyStatusBarMode(statusBarMode);

        applyStatusBarColor(getBackgroundColorRes());

        // Subclasses restore saved values before initViews() sees them.
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        }
        initViews();
        if (animateEnter) {
            // Animates the root's Y from the screen height to 0; with a 2340 px screen it starts
            // fully below the visible area and rises to the top over 500 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout, "Y", DensityUtils.getScreenHeight(this), 0);
            enterAnimator = animator;
            animator.setDuration(500);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    rootLayout.setVisibility(View.VISIBLE);
                    getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    getWindow().getDecorView().setBackgroundColor(-1);
                    // Data loading and listeners wait until the slide finishes, so initAll sees
                    // the root at its final position.
                    initAfterEnter(BasePhotoEditActivity.this);
                    getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            animator.start();
        } else {
            // exitFromTop pairs a bottom-in opening here with the top-out closing used in
            // finish().
            if (exitFromTop) {
                overridePendingTransition(R.anim.in_from_bottom, R.anim.anim_no);
            } else {
                overridePendingTransition(getEnterAnim(), getExitAnimNone());
            }
            initAll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.e("dev---", "BasePhotoEditActivity onDestroy : ");
        if (activityRef != null) {
            ComponentRegistry.getInstance().remove(activityRef);
        }

        // Drops the pending onInitDataAfterDraw post so it cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
        if (enterAnimator != null) {
            enterAnimator.removeAllListeners();
            enterAnimator.cancel();
            enterAnimator = null;
        }
        // Posted on every destroy, carrying a null id when the intent had none.
        EventCenter.getDefault().post(new ActivityDestroyEvent(activityId));
    }

    /**
     * 恢复数据后调用 可用于还原临时数据
     */
    public void onRestoreState(Bundle savedInstanceState) {

    }

    public static void initAfterEnter(BasePhotoEditActivity activity) {
        activity.initAll();
    }

    /**
     * Skips removal when activityId is null or empty, since nothing was stored under it.
     */
    public void releaseActivityData() {
        if (!TextUtils.isEmpty(activityId)) {
            ActivityDataStore.INSTANCE.remove(activityId);
        }
    }

    /**
     * Stores obj under this activity's id; without an id the object is silently dropped.
     */
    public void putActivityData(Object obj) {
        if (!TextUtils.isEmpty(activityId)) {
            ActivityDataStore.INSTANCE.put(activityId, obj);
        }
    }

    @Override
    public void onResume() {
        Logger2.e("dev---", "BasePhotoEditActivity onResume");
        // If super.onResume throws, the catch marks the framework's call check as satisfied so the
        // caller does not fail for a missing super call, then continues.
        try {
            super.onResume();
        } catch (Exception e) {
            setActivityCalled();
            e.printStackTrace();
        }

        StatisticEvent event = new StatisticEvent();
        event.setEventId(156);
        ReportManager.getInstance().report(event);

        // Marks this activity as the registry's current one each time it returns to the
        // foreground.
        ComponentRegistry.getInstance().setCurrent(activityRef);
    }

    @Override
    public void finish() {
        // animView must be set through setExitAnimated before this path is taken, since its
        // position drives the slide.
        if (animateExit) {
            if (exiting) {
                return;
            }
            // Slides animView from its current top to the screen height; with top 0 and a 2340 px
            // screen it moves one full screen down in 500 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(animView, "Y", animView.getTop(), DensityUtils.getScreenHeight(this));
            animator.setDuration(500);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    setExiting(BasePhotoEditActivity.this, true);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // onBeforeFinish is only reached on this animated path; the plain finish
                    // branch below skips it.
                    finishAfterExit(BasePhotoEditActivity.this);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator.start();
        } else {
            // The transitions are overridden right after super.finish() so they apply to this
            // closing.
            super.finish();
            if (exitFromTop) {
                overridePendingTransition(R.anim.anim_no, R.anim.out_from_top);
            } else {
                overridePendingTransition(getDefaultEnterAnim(), getDefaultExitAnim());
            }
        }
    }

    public static void finishAfterExit(BasePhotoEditActivity activity) {
        activity.finishWithoutAnimation();
    }

    private void finishWithoutAnimation() {
        onBeforeFinish();
        super.finish();
        // Zero resources turn off the window transition, since animView has already slid out.
        overridePendingTransition(0, 0);
    }

    public static void setExiting(BasePhotoEditActivity activity, boolean exiting) {
        activity.exiting = exiting;
    }

    private void setActivityCalled() {
        try {
            // Reflection on Activity's private mCalled field; either failure is only printed,
            // leaving the flag unchanged.
            Field mCalled = Activity.class.getDeclaredField("mCalled");
            mCalled.setAccessible(true);
            mCalled.setBoolean(this, true);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set transparent status bar for activity.
     */
    public void setTransparentStatusBar() {
        // Lets the layout extend under the status bar while keeping insets stable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Clears the pending window transition; the flag only matters if set before onCreate checks
     * it.
     */
    public void setEnterAnimated(boolean enterAnimated) {
        overridePendingTransition(0, 0);
        this.animateEnter = enterAnimated;
    }

    public void playLottie(LottieAnimationView animationView, String name, String imagePath) {
        // When y() reports true, C() and m() run before a new composition is loaded; playLottie
        // differs from setLottieComposition only by calling D() afterwards.
        if (animationView.y()) {
            animationView.C();
            animationView.m();
        }
        loadComposition(animationView, name, imagePath);
        animationView.D();
    }

    private void loadComposition(LottieAnimationView animationView, String name, String imagePath) {
        // The composition is built from the named asset file using this activity's context.
        applyComposition(animationView, AnimationComposition.Factory.fromAsset(context, name), imagePath);
    }

    public void setLottieComposition(LottieAnimationView animationView, String name, String imagePath) {
        if (animationView.y()) {
            animationView.C();
            animationView.m();
        }
        loadComposition(animationView, name, imagePath);
    }

    private void applyComposition(LottieAnimationView animationView, AnimationComposition composition, String imagePath) {
        // An empty imagePath leaves the view's current image folder in place.
        if (!TextUtils.isEmpty(imagePath)) {
            animationView.setImageAssetsFolder(imagePath);
        }
        animationView.setComposition(composition);
    }

    private void dispatchActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Logger2.e("dev_test", "ac onActivityResult, res = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to each non-null fragment held by the support fragment manager,
        // after the activity's own handling.
        for (Fragment fragment : this.getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                this.dispatchActivityResult(fragment, requestCode, resultCode, data);
            }
        }
    }

    public void setExitAnimated(boolean exitAnimated, View animView) {
        overridePendingTransition(0, 0);
        this.animateExit = exitAnimated;
        this.animView = animView;
    }

    public void setExitFromTop(boolean exitFromTop) {
        this.exitFromTop = exitFromTop;
    }

    @Override
    public void onBackPressed() {
        // Routed through superOnBackPressed so subclasses can override back handling yet still
        // reach the framework behaviour.
        superOnBackPressed();
    }

    public void superOnBackPressed() {
        super.onBackPressed();
    }

    public void applyStatusBarMode(int mode) {
        this.statusBarMode = mode;
        // The placeholder view is created once; later calls only change its visibility and the
        // root's padding.
        if (statusBarView == null) {
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            statusBarView = new View(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.getStatusBarHeight(context));
            content.addView(statusBarView, params);
            statusBarView.setFitsSystemWindows(false);
        }
        // Fullscreen hides the placeholder and removes top padding; normal shows it and pads the
        // root by the status bar height; any other value only updates statusBarMode.
        if (mode == MODE_FULLSCREEN) {
            if (statusBarView != null) statusBarView.setVisibility(View.GONE);
            rootLayout.setPadding(0, 0, 0, 0);
        } else if (mode == MODE_NORMAL) {
            statusBarView.setVisibility(View.VISIBLE);
            rootLayout.setPadding(0, DensityUtils.getStatusBarHeight(context), 0, 0);
        }
    }

    @Override
    public void setTheme(int resid) {
        // When ClickGuard reports forced dark, the requested theme is replaced by the force-dark
        // theme.
        if (ClickGuard.isForceDark(this)) {
            super.setTheme(R.style.AppThemeForceDark);
        } else {
            super.setTheme(resid);
        }
    }

    public void applyStatusBarColor(int statusBarColorResId) {
        DensityUtils.remindNotSupport(this);
        // Records whether light status bar mode was applied.
        lightStatusBar = DensityUtils.setStatusBarLightMode(this, this.getWindow(), true);
        // Colors the placeholder only when the window lacks FLAG_FULLSCREEN and the mode is not
        // fullscreen, so in practice the resource color is used.
        if (!isFullscreen((Activity) context) && statusBarMode != MODE_FULLSCREEN) {
            if (statusBarMode == MODE_FULLSCREEN) {
                statusBarView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                statusBarView.setBackgroundColor(getResources().getColor(statusBarColorResId));
            }
        }
    }

    private boolean isFullscreen(Activity activity) {
        // Masks the window flags so only the FLAG_FULLSCREEN bit decides the result.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    public void setEdgeToEdge(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                // Pad the bottom by the navigation bar inset.
                int navigationBarInsetsBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                // Keeps the existing left, top and right padding, so the status bar top padding
                // survives; a 126 px navigation bar gives 126 px bottom padding.
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), navigationBarInsetsBottom);

                // Insets are returned unconsumed so child views still receive them.
                return insets;
            }
        });
    }
}
