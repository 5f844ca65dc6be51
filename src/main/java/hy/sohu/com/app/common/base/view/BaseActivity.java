/*
 * Wraps each subclass's inflated layout in a FrameLayout with a status-bar placeholder view, runs
 * the subclass hooks initView, initData and setListener in a fixed order, and keeps bottom padding
 * and keyboard state in step with window insets. onCreate builds the layout, applies the layout
 * type and status bar color, then either starts a slide-up animation whose end runs runInitTasks
 * or runs it directly; runInitTasks then posts initDataAfterDrawView through the base layout and
 * the handler. Keyboard state lives in isKeyboardOpen and is changed both by the insets listener
 * from setEdgeToEdge and by the setKeyboardVisible callback, and each path notifies
 * keyBoardlistener only when that state actually flips. Lifecycle callbacks keep this activity in
 * the shared ActivityStack, report page views once data is ready, gate back handling after onStop,
 * pick enter and exit transitions, and release registrations in onDestroy.
 */
package hy.sohu.com.app.common.base.view;

import butterknife.ButterKnife;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.MainActivity;
import hy.sohu.com.app.chat.event.GroupDismissEvent;
import hy.sohu.com.app.common.util.CaptChaManager;
import hy.sohu.com.app.common.util.StaticMemory;
import hy.sohu.com.app.login.view.LoginMobileActivity;
import hy.sohu.com.app.login.view.SplashActivity;
import hy.sohu.com.app.ugc.photo.preview.video_preview.VideoPreview;
import hy.sohu.com.comm_lib.utils.StatusBarUtils;
import hy.sohu.com.share_module.ShareUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import androidx.core.view.OnApplyWindowInsetsListener;
import unnamed.UnlockNotifyManager;
import unnamed.ClickGuard;
import unnamed.Logger2;
import unnamed.DiagnosticsHelper;
import com.airbnb.lottie.LottieComposition;
import unnamed.Unregistrable;
import unnamed.ActivityStack;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import androidx.core.view.WindowCompat;
import unnamed.DeviceInfo4;
import unnamed.VideoLog;
import kotlin.Unit;
import unnamed.PageViewReporter;
import unnamed.RxBus;
import unnamed.BaseFragment2;
import unnamed.ActivityDestroyEvent;
import androidx.core.graphics.Insets;
import unnamed.LaunchTracker;
import unnamed.ConfigurationChangedListener;
import unnamed.KeyboardUtils;
import unnamed.LaunchCallback;
import unnamed.VisibilityListener2;
import unnamed.SwipeBackActivity;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends SwipeBackActivity implements PageViewReporter {

    /**
     * The view returned by getBaseRootView and the only child onCreate adds to mBaseLayout;
     * keyboard callbacks are posted on it, so setKeyboardVisible needs onCreate to have run first.
     */
    protected View mRootView;
    /**
     * Set to this in onCreate and used for colors, status bar height and Lottie file loading, so
     * it is null before onCreate.
     */
    protected Context mContext;

    /**
     * Starts as "BaseActivity" and is replaced in onCreate with the runtime subclass's simple
     * name.
     */
    protected String TAG_LOG = BaseActivity.class.getSimpleName();

    /**
     * Handle returned by KeyboardUtils.observeKeyboard in registerKeyBoardListener; onDestroy
     * calls unregister on it when it is set, and a second registration overwrites it.
     */
    public Unregistrable unregistrar;

    /**
     * True from the start of onResume until onPause.
     */
    public boolean isForegroud;

    //滑动动画更新监听，子类可覆盖重写
    public ValueAnimator.AnimatorUpdateListener getToTopAnimListener() {
        // Null means the slide-up animation built in onCreate gets no extra update listener.
        return null;
    }

    //用于移动view的整体动画的耗时，满足base_layout既可运用自定义耗时
    private int BOTTOM_TO_TOP_ANIMATION_DURATION = 500;

    /**
     * onCreate reads this value after initView has run, so a call from initView or earlier sets
     * the slide-up duration; later calls do not change an animation already started.
     */
    public void setBottomToTopAnimationDuration(int duration) {
        this.BOTTOM_TO_TOP_ANIMATION_DURATION = duration;

    }

    //用于定义statusbar的行为，布局类型、状态栏颜色不变
    protected FrameLayout mBaseLayout;
    //statuesbar占位view，用于模拟状态栏颜色
    private View mStatusBar;
    //默认为 statuesbar 不透明模式
    private int mLayoutType = LAYOUT_NORMAL;
    //子类实现，获取contentview的layoutId
    public abstract int getContentViewResId();

    /**
     * Static, so one value is shared by every BaseActivity instance and outlives any single one.
     */
    public static GroupDismissEvent restoreGroupDismissEvent=null;

    //子类实现，初始化view
    public abstract void initView();

    //子类实现，给各View设置事件监听
    public abstract void setListener();

    //子类实现，初始化需要加载的数据
    public abstract void initData();

    //初始化view之后绘制完成时调用, 在这里做一些view相关的事情，如动画移动
    public void initDataAfterDrawView(){
        Logger2.debug("cjf---","BaseActivity initDataAfterDrawView");
    }

    /**
     * Taken from the "activityId" intent extra in onCreate; when non-empty it keys LaunchTracker
     * notifications, and it is carried by the ActivityDestroyEvent posted in onDestroy.
     */
    public String launchId;

    /**
     * Created in onCreate on the thread running it; onDestroy removes all its pending work, which
     * drops a posted initDataAfterDrawView or recordReportPageId that has not run yet.
     */
    protected Handler mHandler;
    /**
     * From the "from_page" intent extra, -1 when the extra is absent.
     */
    public int fromPage = -1;

    /**
     * The same reference object is passed to ActivityStack add in onCreate, moveToTop in onResume
     * and remove in onDestroy.
     */
    private WeakReference<FragmentActivity> mWeakReference;
    /**
     * Only takes effect if true when onCreate reaches the animation branch; then the init tasks
     * wait for the slide-up to end.
     */
    private boolean fromBottomToTop = false;
    /**
     * When true, finish slides animateView down before the activity really finishes.
     */
    private boolean fromTopToBottom = false;
    /**
     * Selects the fixed bottom-in and top-out animation pair instead of the overridable open and
     * close getters.
     */
    private boolean isOverridePaddingTransition = false;
    /**
     * When true, neither onCreate nor finish calls overridePendingTransition.
     */
    private boolean ignoreTransition = false;
    /**
     * Set when the slide-down starts so further finish calls during it do not start a second
     * animation.
     */
    private boolean finishing = false;
    //app前后台使用
    private boolean mSaveInstanceOrStop = false;
    /**
     * Cleared at the end of the first onResume; calculateInsetHeight also reads it to ignore a
     * visible IME before that point.
     */
    private boolean isFirstResume = true;
    /**
     * Set by onResume when a page view is due but isDataReady is false, and consumed by
     * onDataLoaded.
     */
    private boolean pageViewPending = false;

    /** A page whose report fields need loaded data returns false until it has them. */
    public boolean isDataReady() {
        return true;
    }

    /** Sends the page view that onResume held back while isDataReady() was false. */
    public void onDataLoaded() {
        // Clearing the flag before reporting makes a second call a no-op; if onResume never
        // deferred, nothing is sent.
        if (pageViewPending) {
            pageViewPending = false;
            this.reportPageViewLog();
        }
    }
    /**
     * Returned by getReportPageViewEnable.
     */
    public boolean reportEnable = true; //页面是否可以上报
    private ConfigurationChangedListener configureChangedListener;

    protected static final int LAYOUT_TOP = 1;//statusbar颜色透明 这种模式下底色 就是 content最外层布局的底色 也就是base_layout 的底色
    protected static final int LAYOUT_NORMAL = 2;//statusbar原有颜色，nstatuesbar高度的 view作为padding

    /**
     * The view finish slides when fromTopToBottom is set; finish reads its top, so it must be
     * non-null in that mode.
     */
    private View animateView;

    //高度改变是键盘打开和关闭的一个反向选择，true 键盘被打开了,false键盘被关闭了
    public boolean isKeyboardOpen = false;

    //键盘显隐事件，需要手动注册，否则监听不了
    public VisibilityListener2 keyBoardlistener = null;

    /**
     * Receives onActivityResult before any fragment does.
     */
    public LaunchCallback launcherCallBack=null;

    public void setConfigurationChangedListener(ConfigurationChangedListener configListener){
    }

    public void setLaunchCallBack(LaunchCallback launcherCallBack) {
        this.launcherCallBack = launcherCallBack;
    }

    /**
     * No-op when launchId is null or empty, that is when the activity was started without an
     * "activityId" extra.
     */
    public void notifyLaunchData(Object data) {
        if (!TextUtils.isEmpty(launchId)) {
            LaunchTracker.INSTANCE.notifyData(launchId, data);
        }
    }

    /**
     * Same launchId guard as notifyLaunchData.
     */
    public void notifyLaunchCancel() {
        if (!TextUtils.isEmpty(launchId)) {
            LaunchTracker.INSTANCE.notifyCancel(launchId);
        }
    }

    /**
     * These static forwarders let the anonymous listeners and lambdas below reach this instance's
     * private state and methods through an explicit activity argument.
     */
    public static void setFinishing(BaseActivity activity, boolean finishing) {
        activity.finishing = finishing;
    }

    public static int computeInsetHeight(BaseActivity activity, WindowInsetsCompat windowInsetsCompat, boolean isMultiWindow) {
        return activity.calculateInsetHeight(windowInsetsCompat, isMultiWindow);
    }

    public static void invokeInitTasks(BaseActivity activity) {
        activity.runInitTasks();
    }

    public static void invokeCompleteFinish(BaseActivity activity) {
        activity.completeFinish();
    }

    /**
     * Calls the fragment's onActivityResult directly, in addition to whatever
     * super.onActivityResult has already delivered.
     */
    public final void dispatchActivityResultToFragment(Fragment fragment, int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true only when every bit of the 1024 mask is set in the window's layout flags.
     */
    public final boolean isFullscreen(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        if ((attrs.flags & 1024) == 1024) {
            return true;
        }
        return false;
    }

    /**
     * Reads the platform's internal Window styleable array by reflection, resolves it against this
     * activity's theme and passes the resulting TypedArray to
     * ActivityInfo.isTranslucentOrFloating. Any reflection failure is printed and yields false,
     * which leaves the API 26 orientation handling in onCreate and setRequestedOrientation
     * switched off.
     */
    public final boolean hasTranslucentOrFloatingWindow() {
        boolean result = false;
        try {
            Class styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleableClass.getField("Window");
            int[] windowAttrs = (int[]) windowField.get((Object) null);
            Object[] args = new Object[]{obtainStyledAttributes(windowAttrs)};

            Class[] paramTypes = new Class[]{TypedArray.class};

            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", (Class[]) paramTypes);
            method.setAccessible(true);
            Object returnObj = method.invoke(null, args);
            result = ((Boolean) returnObj).booleanValue();
            ((TypedArray) args[0]).recycle();
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * These wrappers return a null Unit so each can be the result of the lambda handed to
     * DiagnosticsHelper.traceBlock, which wraps each hook call by name.
     */
    public final Unit callInitData() {
        this.initData();
        return null;
    }

    public final Unit callSetListener() {
        this.setListener();
        return null;
    }

    public final Unit callInitView() {
        this.initView();
        return null;
    }

    /**
     * Writes this page's id into the shared StaticMemory.counter; onResume of any later activity
     * compares it with -1. Example: if the last resumed page stored -1, a later non-first resume
     * of this page sends no page view.
     */
    public final void recordReportPageId() {
        StaticMemory.counter = this.getReportPageEnumId();
    }

    /**
     * Hands the root to DiagnosticsHelper with a depth limit of 60, tagged with the runtime class
     * name.
     */
    public final void logViewHierarchy(View rootView) {
        String target = ((Class) this.getClass()).getSimpleName();
        DiagnosticsHelper.checkViewTreeDepth(target, rootView, 60);
    }

    /**
     * Kept as one instance so setKeyboardVisible can cancel exactly the open that it posted.
     */
    private final Runnable keyboardOpenRunnable = this::onKeyboardOpened;

    /**
     * The guard means the listener hears true at most once per opening, even if the insets
     * runnable already flipped the state.
     */
    public final void onKeyboardOpened() {
        if (!this.isKeyboardOpen) {
            this.isKeyboardOpen = true;
            VisibilityListener2 listener = this.keyBoardlistener;
            if (listener != null) {
                listener.onVisibilityChanged(true);
            }
        }

    }

    /**
     * A hidden report first cancels any pending open; an open is acted on 250 ms later. Example:
     * shown then hidden within 200 ms, the open never runs and the listener is not called. Needs
     * mRootView, so it only works after onCreate.
     */
    public final void setKeyboardVisible(boolean isVisible) {
        if (!isVisible) {
            this.mRootView.removeCallbacks(this.keyboardOpenRunnable);
        }
        if (this.isKeyboardOpen != isVisible) {
            if (isVisible) {
                UnlockNotifyManager.blockShow("keyboard");
                BaseActivity activity = this;
                View rootView = this.mRootView;
                rootView.postDelayed(activity.keyboardOpenRunnable, 250L);
            } else {
                UnlockNotifyManager.releaseBlock("keyboard");
                if (this.isKeyboardOpen) {
                    this.isKeyboardOpen = false;
                    VisibilityListener2 listener = this.keyBoardlistener;
                    if (listener != null) {
                        listener.onVisibilityChanged(false);
                    }
                }
            }
        }

    }

    /**
     * Queued on mHandler, so it runs after messages already in the queue.
     */
    public final void postInitDataAfterDrawView() {
        Handler handler = this.mHandler;
        handler.post(() -> {
            this.initDataAfterDrawView();
        });
    }

    /**
     * initData runs before setListener, each traced by name; initView has already run in onCreate.
     * The draw-time hook is then scheduled last.
     */
    public final void runInitTasks() {
        BaseActivity activity = this;
        String blockName = "initData";
        DiagnosticsHelper.traceBlock(blockName, () -> {
            return activity.callInitData();
        });
        blockName = "setListener";
        DiagnosticsHelper.traceBlock(blockName, () -> {
            return activity.callSetListener();
        });
        activity.postInitDataAfterLayout();
    }

    /**
     * Calls super.finish so this class's own finish override, which started the slide-down, is not
     * entered again; the 0,0 transition suppresses the window animation since the view has already
     * slid away.
     */
    public final void completeFinish() {
        this.onQuitAnimEnd();
        super.finish();
        this.overridePendingTransition(0, 0);
    }


    /**
     * Two hops: the base layout's post, then a handler post, so initDataAfterDrawView runs after
     * both queues; nothing is scheduled if mBaseLayout or mHandler is null.
     */
    public final void postInitDataAfterLayout() {
        View baseLayout = this.mBaseLayout;
        if (baseLayout != null) {
            if (this.mHandler != null) {
                BaseActivity activity = this;
                //布局完成后，再执行绘制完成后的初始化逻辑
                baseLayout.post(() -> {
                    activity.postInitDataAfterDrawView();
                });
            }
        }
    }

    /**
     * Trims the stack to 10 entries, keeping MainActivity, then clears it down to MainActivity
     * when the heap in use exceeds 70% of HyApp.maxMemory. Example: maxMemory of 512 MB gives a
     * threshold near 358 MB, so 400 MB in use triggers the clear.
     */
    public void checkStackSizeAndMemory() {
        ActivityStack.getInstance().trimStack(10, MainActivity.class);
        long totalMemory = Runtime.getRuntime().totalMemory();
        if (HyApp.maxMemory * 0.7 < totalMemory) {
            ActivityStack.getInstance().clearStack(MainActivity.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, only on API level 26 and only for translucent or floating
        // windows, clearing the declared orientation before the platform handles it.
        if ((Build.VERSION.SDK_INT == 26) && hasTranslucentOrFloatingWindow()) {
            clearFixedOrientation();
        }

        super.onCreate(savedInstanceState);
        registerSplashAdObserver();
        //预置因为恢复导致的stopassigned
        mSaveInstanceOrStop = false;
        // Both extras are read from the launching intent on every create, including recreation.
        launchId = getIntent().getStringExtra("activityId");
        Logger2.debug("cjf---", "BaseActivity onCreate : " + getIntent().toString());
        fromPage = getIntent().getIntExtra("from_page", -1);
        // The weak reference lets the shared stack hold this activity without keeping it alive.
        mWeakReference = new WeakReference<>(this);
        ActivityStack.getInstance().add(mWeakReference);
        this.mContext = this;
        this.TAG_LOG = this.getClass().getSimpleName();
        // Needs a Looper on the calling thread, which onCreate's thread has.
        mHandler = new Handler();

        // The subclass layout is inflated into mRootView and wrapped in a new FrameLayout, and the
        // layout type is read before setContentView installs the wrapper.
        mBaseLayout = new FrameLayout(this);
        mRootView = getBaseRootView();
        mBaseLayout.addView(mRootView);
        mLayoutType = getLayoutType();
        setContentView(mBaseLayout);
        // Fields annotated with @BindView in subclasses are bound from their generated _ViewBinding.
        ButterKnife.bind(this);

        // setLayoutType must come before setStatusBarColor, because the latter colors the
        // mStatusBar view that setLayoutType creates and returns early for LAYOUT_TOP.
        findViewsGenerateByTool();
        setLayoutType(mLayoutType);
        setStatusBarColor(getStatusBarColorId());

        // 配置透明状态栏（沉浸式布局）
        setTransparentStatusBarByVendorApi(this, true);

        //根据系统栏与键盘的insets调整底部padding
        setEdgeToEdge(getEdgeView());

        VideoLog.log("video_custom", "onCreate_" + getClass().getSimpleName());

        // onReInit only runs on recreation, and before initView, so restored state is in place
        // when views are set up.
        if (savedInstanceState != null) {
            onReInit(savedInstanceState);
            VideoLog.log("video_custom", getClass().getSimpleName() + "_onCreate savedInstanceState not null");
        }

        // initView runs before the animation and the init tasks, so subclass views exist when
        // initData and the listeners run.
        BaseActivity activity = this;
        String blockName = "initView";
        DiagnosticsHelper.traceBlock(blockName, () -> {
            return activity.callInitView();
        });
        if (fromBottomToTop) {
            // Moves the base layout's Y from the full screen height to 0; on a 2400 px tall screen
            // it starts 2400 px down.
            final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mBaseLayout, "Y", DensityUtils.getScreenHeight(this), 0);
            objectAnimator.setDuration(BOTTOM_TO_TOP_ANIMATION_DURATION);
            objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            ValueAnimator.AnimatorUpdateListener toTopAnimListener = getToTopAnimListener();
            if (toTopAnimListener != null) {
                objectAnimator.addUpdateListener(toTopAnimListener);
            }
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The decor turns transparent while the layout slides, so whatever is behind
                    // the window shows through the uncovered area.
                    mBaseLayout.setVisibility(View.VISIBLE);
                    getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The decor is white only while the init tasks run, then goes back to
                    // transparent.
                    getWindow().getDecorView().setBackgroundColor(Color.WHITE);
                    invokeInitTasks(BaseActivity.this);
                    getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            objectAnimator.start();
        } else {
            // The non-animated path applies the chosen transition and runs the init tasks
            // immediately.
            if (!ignoreTransition) {
                if (isOverridePaddingTransition) {
                    overridePendingTransition(R.anim.in_from_bottom, R.anim.anim_no);
                } else {
                    overridePendingTransition(getOpenEnterAnim(), getOpenExitAnim());
                }
            }
            runInitTasks();
        }

    }

    /**
     * Replaces any earlier listener; both this observer and the insets listener from setEdgeToEdge
     * update isKeyboardOpen.
     */
    public void registerKeyBoardListener(VisibilityListener2 listener) {
        keyBoardlistener = listener;
        unregistrar = KeyboardUtils.observeKeyboard(this, (visible) -> setKeyboardVisible(visible));
    }

    public void onReInit(Bundle savedInstanceState) {
        //子类可重写此方法进行恢复与初始化

    }


    /**
     * Each inset dispatch recomputes the bottom padding with calculateInsetHeight. When the
     * keyboard newly appears, padding and the open notification wait 250 ms and every further
     * dispatch restarts the wait; when it disappears, the close is announced and the padding
     * applied at once; otherwise the padding is applied at once.
     */
    public void setEdgeToEdge(View edgeView) {
        ViewCompat.setOnApplyWindowInsetsListener(edgeView, new OnApplyWindowInsetsListener() {

            // Last computed value, read by the delayed runnable when it fires so it uses the
            // newest dispatch.
            public int insetHeight = 0;

            public Runnable paddingRunnable = () -> {
                BaseActivity activity;
                if (!isKeyboardOpen) {
                    activity = BaseActivity.this;
                    activity.isKeyboardOpen = true;
                    VisibilityListener2 listener = BaseActivity.this.keyBoardlistener;
                    if (listener != null) {
                        listener.onVisibilityChanged(true);
                    }
                }
                Logger2.debug("zf***", BaseActivity.this.mContext + " : finalInsetHeight =  " + insetHeight + " , " + edgeView);
                edgeView.setPadding(edgeView.getPaddingLeft(), edgeView.getPaddingTop(), edgeView.getPaddingRight(), insetHeight);
            };

            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                insetHeight = BaseActivity.computeInsetHeight(BaseActivity.this, insets, BaseActivity.this.isInMultiWindowMode());
                boolean keyboardOpen = BaseActivity.this.isKeyboardOpen;
                // True only when the state says closed and the IME is now visible.
                if (!keyboardOpen && keyboardOpen != insets.isVisible(WindowInsetsCompat.Type.ime())) {
                    //键盘弹出时延迟处理，等待insets稳定
                    v.removeCallbacks(paddingRunnable);
                    v.postDelayed(paddingRunnable, 250L);
                } else {
                    // Any other dispatch cancels a pending delayed open.
                    v.removeCallbacks(paddingRunnable);
                    boolean stillOpen = BaseActivity.this.isKeyboardOpen;
                    // True only when the state says open but the IME is no longer visible.
                    if (stillOpen && stillOpen != insets.isVisible(WindowInsetsCompat.Type.ime())) {
                        BaseActivity activity = BaseActivity.this;
                        activity.isKeyboardOpen = false;
                        VisibilityListener2 listener = BaseActivity.this.keyBoardlistener;
                        if (listener != null) {
                            listener.onVisibilityChanged(false);
                        }

                        Logger2.debug("zf***", BaseActivity.this.mContext + " :insetHeight =  " + insetHeight + " , " + edgeView);
                        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), insetHeight);

                        return insets;
                    }
                    Logger2.debug("zf***", BaseActivity.this.mContext + " :insetHeight =  " + insetHeight + " , " + edgeView);
                    v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), insetHeight);
                }
                return insets;
            }
        });
    }

    /**
     * Subclasses may return another view to receive the inset padding and the listener.
     */
    public View getEdgeView() {
        return mBaseLayout;
    }

    public int getLayoutType() {
        return LAYOUT_NORMAL;
    }

    /*
     *重写这个方法生成 baseLayout 的child
     */
    public View getBaseRootView() {
        // Inflated with no parent, so the child gets the FrameLayout's default layout params when
        // it is added.
        return LayoutInflater.from(this).inflate(getContentViewResId(), (ViewGroup) null);
    }

    /**
     * 设置是否保存activity状态
     * 部分情况下，activity被回收后，重现rebuild无法成功，不需要保存其状态即是此时
     */
    public boolean needSaveInstance() {
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Returning false from needSaveInstance skips super entirely, so no activity or fragment
        // state is saved.
        if (needSaveInstance()) {
            super.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        // Only this persistable variant sets the flag that blocks back handling.
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
        mSaveInstanceOrStop = true;
    }

    public void onActivityBackPressed() {
        // Default back handling is skipped between onStop or a persistable state save and the next
        // onStart.
        if (!mSaveInstanceOrStop) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go first to launcherCallBack, then to every non-null fragment, then to ShareUtil
        // only for request code 10103 with non-null data.
        Logger2.debug("yh_test", "ac onActivityResult, req = " + requestCode + ", res = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        LaunchCallback callBack = this.launcherCallBack;
        if (callBack != null) {
            callBack.onResult(requestCode, resultCode, data);
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                dispatchActivityResultToFragment(fragment, requestCode, resultCode, data);
            }
        }
        if (requestCode == 10103 && data != null) {
            ShareUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The first visible BaseFragment2, in fragment manager order, whose onBackPressed returns
        // true consumes the press; otherwise activity back handling runs.
        List<Fragment> frags = getSupportFragmentManager().getFragments();
        if (frags != null) {
            for (Fragment frag : frags) {
                if (frag != null && frag instanceof BaseFragment2) {
                    BaseFragment2 baseFrag = (BaseFragment2) frag;
                    if (baseFrag.isVisible && baseFrag.onBackPressed()) {
                        return;
                    }
                }
            }
        }
        onActivityBackPressed();
    }

    /**
     * Stops any running animation, loads the composition synchronously on the calling thread, then
     * plays it.
     */
    public void playLottieAnim(LottieAnimationView view, String filePath, String imageAssetsDir) {
        if (view.isAnimating()) {
            view.pauseAnimation();
            view.cancelAnimation();
        }
        loadLottieComposition(view, filePath, imageAssetsDir);
        view.playAnimation();
    }

    /**
     * Same loading as playLottieAnim but leaves the view without playing.
     */
    public void setLottieAnim(LottieAnimationView view, String filePath, String imageAssetsDir) {
        if (view.isAnimating()) {
            view.pauseAnimation();
            view.cancelAnimation();
        }
        loadLottieComposition(view, filePath, imageAssetsDir);
    }

    private void loadLottieComposition(final LottieAnimationView view, String filePath, String imageAssetsDir) {
        // Reads and parses the file synchronously, so a large file blocks the caller.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(mContext, filePath);
        applyLottieComposition(view, composition, imageAssetsDir);
    }

    private void applyLottieComposition(final LottieAnimationView view, LottieComposition composition, String imageAssetsDir) {
        // The image assets folder is set only for a non-empty directory name.
        if (!TextUtils.isEmpty(imageAssetsDir)){
            view.setImageAssetsFolder(imageAssetsDir);
        }
        view.setComposition(composition);
    }

    /**
     * In slide-down mode the real finish is deferred to completeFinish when the 500 ms animation
     * ends, and calls made while it runs are ignored; otherwise super.finish runs and a close
     * transition is chosen unless transitions are ignored.
     */
    @Override
    public void finish() {
        //从顶部到底部返回
        if (fromTopToBottom) {
            if (!finishing) {
                // Animates from the view's current top to the full screen height.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(animateView, "Y", animateView.getTop(), DensityUtils.getScreenHeight(this));
                objectAnimator.setDuration(500);
                objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                objectAnimator.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        setFinishing(BaseActivity.this, true);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        invokeCompleteFinish(BaseActivity.this);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                objectAnimator.start();
            }
        } else {
            super.finish();
            if (!ignoreTransition) {
                if (isOverridePaddingTransition) {
                    overridePendingTransition(R.anim.anim_no, R.anim.out_from_top);
                } else {
                    overridePendingTransition(getCloseEnterAnim(), getCloseExitAnim());
                }
            }
        }
    }

    /**
     * By default a new page slides in from the right over a still one, and on close the still page
     * stays while the leaving one slides out to the right.
     */
    public int getOpenEnterAnim() {
        return R.anim.in_from_right;
    }

    public int getOpenExitAnim() {
        return R.anim.anim_no;
    }

    public int getCloseEnterAnim() {
        return R.anim.anim_no;
    }

    public int getCloseExitAnim() {
        return R.anim.out_to_right;
    }

    public void setFromBottomToTop(boolean fromBottomToTop) {
        // Cancels the pending default transition so only the slide-up shows; must be called before
        // onCreate checks the flag.
        overridePendingTransition(0, 0);
        this.fromBottomToTop = fromBottomToTop;
    }

    public void setFromTopToBottom(boolean fromTopToBottom, View animateView) {
        // animateView must be a laid-out view, since finish starts from its top.
        overridePendingTransition(0, 0);
        this.fromTopToBottom = fromTopToBottom;
        this.animateView = animateView;
    }

    public void setIsOverridePaddingTransition(boolean isOverridePaddingTransition) {
        this.isOverridePaddingTransition = isOverridePaddingTransition;
    }

    public void setIsIgnoreTransition(boolean ignoreTransition) {
        this.ignoreTransition = ignoreTransition;
    }


    @Override
    public void onResume() {
        Logger2.debug("cjf---", "BaseActivity onResume");
        isForegroud = true;
        // An exception from super.onResume is printed and the platform's mCalled field is set
        // true, which the framework checks to confirm super was called.
        try {
            super.onResume();
        } catch (Exception e) {
            this.markActivityCalled();
            e.printStackTrace();
        }
        // A page view is considered on the first resume, or later when the shared counter is not
        // -1, and only for page ids above 0; it is deferred when data is not ready.
        if (isFirstResume || StaticMemory.counter != -1) {
            if (this.getReportPageEnumId() > 0) {
                //只有大于0的页面才上报
                if (isDataReady()) {
                    this.reportPageViewLog();
                } else {
                    pageViewPending = true;
                }
            }
        }
        BaseActivity activity = this;
        // Posted so the page id is recorded after this resume pass finishes.
        mHandler.post(() -> {
            activity.recordReportPageId();
        });
        isFirstResume = false;
        Logger2.debug("zf", "activity pageId = " + this.getReportPageEnumId());
        Logger2.debug("chao-----", "onResume " + this.toString());
        // Marks this activity as the most recent in the shared stack.
        ActivityStack.getInstance().moveToTop(mWeakReference);
        final View decorView = this.getWindow().getDecorView();
        // Posted on the decor view so the tree is checked once it is attached.
        decorView.post(() -> {
            activity.logViewHierarchy(decorView);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger2.debug("chao-----", "onStart " + this.toString());
        // Re-enables back handling after the activity becomes visible again.
        mSaveInstanceOrStop = false;
    }


    @Override
    public void onTopResumedActivityChanged(boolean isTopResumedActivity) {
        super.onTopResumedActivityChanged(isTopResumedActivity);
        Logger2.debug("chao-----", "onTopResumedActivityChanged " + isTopResumedActivity + " " + this.toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.debug("chao-----", "onPause " + this.toString());
        isForegroud = false;
    }

    //预置activity中执行前后台切换的一些逻辑
    @Override
    public void onStop() {
        super.onStop();
        Logger2.debug("chao-----", "onStop " + this.toString());
        mSaveInstanceOrStop = true;
    }

    //activity销毁的时候调用的方法
    @Override
    public void onDestroy() {
        // Cleanup drops the keyboard observer, the stack entry and every pending handler task,
        // announces the destroy with launchId, unregisters event bus subscribers, and releases the
        // captcha and the keyboard notification block.
        super.onDestroy();
        Logger2.debug("chao-----", "onDestroy " + this.toString());
        Logger2.debug("cjf---", "BaseActivity onDestroy : ");
        if (this.unregistrar != null) {
            this.unregistrar.unregister();
        }
        if (mWeakReference != null) {
            ActivityStack.getInstance().remove(mWeakReference);
        }
        // A null token removes every pending callback and message on this handler.
        mHandler.removeCallbacksAndMessages((Object) null);
        RxBus.getInstance().post(new ActivityDestroyEvent(launchId));
        //取消activity及其fragment的事件注册
        unregisterEventBus((BaseActivity) this);
        CaptChaManager.INSTANCE.destroyCaptcha();
        // Releases the keyboard block in case the activity is destroyed with the keyboard still
        // counted as open.
        UnlockNotifyManager.releaseBlock("keyboard");
    }

    /**
     * 父类监听动画结束回调
     */
    public void onQuitAnimEnd() {
    }


    //在设置layout type之前这里去初始化一些需要加载的view
    public void findViewsGenerateByTool() {

    }

    public int getStatusBarColorId() {
        // A color resource id, passed to getColor by setStatusBarColor.
        return com.sohu.scad.R.color.white;
    }

    @Override
    public boolean getReportPageViewEnable() {
        return reportEnable;
    }

    /**
     * Creates the placeholder once, at status bar height, inside android.R.id.content after the
     * base layout, so it overlays the top. LAYOUT_NORMAL shows it and pads the base layout down by
     * the same height; LAYOUT_TOP hides it and removes the top padding so content draws under the
     * status bar. Bottom padding is kept because the inset listener owns it.
     */
    public void setLayoutType(int type) {
        mLayoutType = type;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            //禁止系统导航栏背景加深遮罩
            getWindow().setNavigationBarContrastEnforced(false);
        }
        getWindow().setNavigationBarColor(getResources().getColor(R.color.transparent));
        WindowCompat.getInsetsController(getWindow(), mBaseLayout).setAppearanceLightStatusBars(true);//设置状态栏字体颜色为黑色
        WindowCompat.getInsetsController(getWindow(), mBaseLayout).setAppearanceLightNavigationBars(true);//导航栏图标颜色
        if (mStatusBar == null) {
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            mStatusBar = new View(mContext);
            ViewGroup.LayoutParams statusBarLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(mContext));
            contentView.addView(mStatusBar, statusBarLayoutParams);
            mStatusBar.setFitsSystemWindows(false);
        }
        if (mLayoutType == LAYOUT_TOP) {
            if (mStatusBar != null) {
                mStatusBar.setVisibility(View.GONE);
            }
            mBaseLayout.setPadding(0, 0, 0, mBaseLayout.getPaddingBottom());
        } else if (mLayoutType == LAYOUT_NORMAL) {
            mStatusBar.setVisibility(View.VISIBLE);
            mBaseLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(mContext), 0, mBaseLayout.getPaddingBottom());
        }
    }

    public void setStatusBarColor(int colorId) {
        // Colors nothing in fullscreen or LAYOUT_TOP, where the placeholder is hidden or unused.
        StatusBarUtils.initStatusBar(this);
        if (isFullscreen((Activity) mContext)) {
            return;
        }
        if (mLayoutType == LAYOUT_TOP) {
            return;
        }
        mStatusBar.setBackgroundColor(getResources().getColor(colorId));
    }

    public void setContentBg(int decorColor) {
        this.decorColor = decorColor;
    }

    /**
     * Empty hook called right after super.onCreate.
     */
    public void registerSplashAdObserver() {
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 with a translucent or floating window, orientation requests are dropped.
        if ((Build.VERSION.SDK_INT == 26) && hasTranslucentOrFloatingWindow()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Sets the activity's stored ActivityInfo orientation to unspecified by reflection and returns
     * false, after printing, if the field cannot be reached.
     */
    public final boolean clearFixedOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 深色模式下按页面类型使用对应的强制深色主题
     */
    @Override
    public void setTheme(int resid) {
        // In dark mode the requested theme is ignored and one of three fixed themes is chosen by
        // activity type.
        if (ClickGuard.isDarkMode(this)) {
            if (this instanceof MainActivity) {
                super.setTheme(R.style.WhiteThemeForceDark);
            } else if (this instanceof SplashActivity) {
                super.setTheme(R.style.ThemeAppStarting);
            } else {
                super.setTheme(R.style.TranslucentThemeForceDark);
            }
        } else {
            super.setTheme(resid);
        }
    }

    /**
     * 透明状态栏 + 配置文字颜色，针对厂商API
     */

    public void setTransparentStatusBarByVendorApi(Activity context, boolean forceDarkIcons) {
        // Does nothing unless DeviceInfo4 reports a vendor device; there it calls the window's
        // setStatusBarIconForceDark with 1 or 0 by reflection, and if that fails it sets or clears
        // the 0x00002000 bit of the decor's system UI visibility.
        Window window = context.getWindow();

        if (DeviceInfo4.isVendorDevice()) {
            try {
                Class startWindowClz = Class.forName("android.view.Window");
                Method forceDarkMethod = startWindowClz.getMethod("setStatusBarIconForceDark", int.class);

                forceDarkMethod.invoke(window, forceDarkIcons ? 1 : 0);
            } catch (Exception e) {
                int flags = window.getDecorView().getSystemUiVisibility();
                if (forceDarkIcons) {
                    flags |= 0x00002000;
                } else {
                    flags &= ~0x00002000;
                }
                window.getDecorView().setSystemUiVisibility(flags);
            }
        }
    }

    /**
     * Uses reflection on Activity's mCalled field; a missing field or blocked access is printed
     * and ignored.
     */
    public final void markActivityCalled() {
        try {
            Field field = Activity.class.getDeclaredField("mCalled");
            field.setAccessible(true);
            field.setBoolean(this, true);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

    }

    /**
     * 在当前activity中逐层找到并取消所有fragment注册
     */
    public final void unregisterEventBus(FragmentActivity host) {

        // Each object is checked with isRegistered before unregistering, so objects never
        // registered are skipped; the host goes first, then its fragment manager's fragments.
        if (RxBus.getInstance().isRegistered(host)) {
            RxBus.getInstance().unregister(host);
        }

        List fragments = host.getSupportFragmentManager().getFragments();
        Iterator iterator = fragments.iterator();

        while (iterator.hasNext()) {
            Fragment fragment = (Fragment) iterator.next();
            if (RxBus.getInstance().isRegistered(fragment)) {
                RxBus.getInstance().unregister(fragment);
            }
        }
    }

    /**
     * Returns the bottom padding for the edge view and also sets the base layout background.
     * Multi-window gives 0. In resize mode outside LoginMobileActivity it is the IME bottom with a
     * dimmed background when the IME is visible after the first resume, else the system bar
     * bottom. Unspecified or pan mode with a visible IME gives 0; all else gives the system bar
     * bottom. Example: resize, IME 900 px, nav bar 48 px gives 900, then 48 when hidden.
     */
    public final int calculateInsetHeight(WindowInsetsCompat insetsCompat, boolean isMultiWindow) {
        if (isMultiWindow) {
            return 0;
        } else {
            Insets systemBarsInsets = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
            // Only the bits kept by the 0xf0 mask are compared with the named constants below.
            int softInputMode = getWindow().getAttributes().softInputMode & 0xf0;
            boolean isSoftInputStateResize = (softInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            boolean isSoftInputStateNothing = (softInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            boolean isSoftInputAdjustPan = (softInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            boolean isSoftInputStateUnSpecified = (softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
            Logger2.info("zf***", this + " ---resize = " + isSoftInputStateResize + ",noting = " + isSoftInputStateNothing + ",ajust = " + isSoftInputAdjustPan + ",unspcified = " + isSoftInputStateUnSpecified);
            if (!(this instanceof LoginMobileActivity) && isSoftInputStateResize) {
                Insets imeInsets = insetsCompat.getInsets(WindowInsetsCompat.Type.ime());
                int insetHeight = 0;
                if (insetsCompat.isVisible(WindowInsetsCompat.Type.ime()) && !isFirstResume) {
                    insetHeight = imeInsets.bottom;
                    mBaseLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.Blk_12));
                } else {
                    insetHeight = systemBarsInsets.bottom;
                    mBaseLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
                }
                Logger2.info("zf***", getClass().getName() + ",windowSoftInputMode value is_1: " + softInputMode + ", insetHeight = " + insetHeight);
                return insetHeight;
            } else if ((isSoftInputStateUnSpecified || isSoftInputAdjustPan) && insetsCompat.isVisible(WindowInsetsCompat.Type.ime())) {
                return 0;
            } else {
                int insetHeight = systemBarsInsets.bottom;
                mBaseLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
                Logger2.info("zf***", getClass().getName() + ",windowSoftInputMode value is_1: " + softInputMode + ", insetHeight = " + insetHeight);
                return insetHeight;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the captcha dialog re-layout for the new configuration.
        CaptChaManager.INSTANCE.updateDialogLayout();
    }

    /**
     * 返回键优先交给视频预览处理
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key events go to the video preview while it is showing and count as handled; an
        // IllegalStateException from normal dispatch is swallowed and also reported as handled.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && VideoPreview.isPreviewShowing(this)) {
            VideoPreview.Companion.findPreviewInActivity(this).onBackPressed(event.getKeyCode());
            return true;
        } else {
            try {
                return super.dispatchKeyEvent(event);
            } catch (IllegalStateException e) {
                return true;
            }
        }

    }

}
