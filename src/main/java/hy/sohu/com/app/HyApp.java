package hy.sohu.com.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.sohu.passport.sdk.PassportSDKUtil;
import com.valsaro.api.SohuPlayerSDK;

import hy.sohu.com.app.common.net.TokenErrInterceptor;
import hy.sohu.com.app.push.AppPushCallback;
import hy.sohu.com.comm_lib.AppExecutors;
import hy.sohu.com.comm_lib.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import unnamed.AppGlobals;
import unnamed.AppLifecycleCallbacks;
import unnamed.BaseApplication;
import unnamed.FairMemoryReceiver;
import unnamed.HttpClientManager;
import unnamed.Logger2;
import unnamed.SpUtilMigrations;
import unnamed.UserIdHolder;
import unnamed.UserManager2;

/**
 * The application of app A: holds the application context, the executors, the launch and
 * first-run state and the activity tracker.
 */
public class HyApp extends BaseApplication {
    private static final String TAG = "HyApp";
    /** Written false by the first-run flow once the privacy agreement is confirmed. */
    public static final String KEY_FIRST_RUN_ON_DEVICE = "hy_first_run_on_device";
    public static final String PASSPORT_APP_ID = "hy.passport.appid";
    public static final String PASSPORT_APP_KEY = "hy.passport.appkey";

    private static HyApp instance;
    public static Context context;

    /** True until the privacy agreement has been confirmed once on this device. */
    public static boolean isNewDevice;
    /** True while the first-run flow of this process has not completed. */
    public static boolean isFirstRun;
    public static boolean isBasicMode;
    /** Hides the in-app upgrade entry. */
    public static boolean x;
    public static String sessionId = UUID.randomUUID().toString();
    public static long maxMemory = Runtime.getRuntime().maxMemory();
    /** User ids the server marks for debug logging (operation config). */
    public static ArrayList<String> debugIds;

    private static volatile boolean launched;
    private static volatile boolean mainCreated;

    public final long startTime = System.currentTimeMillis();
    /** Set by SplashActivity; MainActivity tells a normal start from a restore by it. */
    public boolean launchedFromSplash;
    private final AppLifecycleCallbacks activityTracker = new AppLifecycleCallbacks();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        AppGlobals.application = this;
        AppGlobals.appConfig = new AppPushCallback();
        registerActivityLifecycleCallbacks(activityTracker);
        SpUtilMigrations.initMmkv(this);
        // A user signed in before names the database the app opens (HyDatabase), as a login does.
        if (UserManager2.getInstance().isLoggedIn()) {
            UserIdHolder.userId = UserManager2.getInstance().getUserIdOrAlternative();
        }
        // The shared clients get the app-wide status handling (token expired, account banned).
        HttpClientManager.getInstance().setAppInterceptors(Collections.singletonList(new TokenErrInterceptor()));
        isNewDevice = SpUtilMigrations.getInstance().getBooleanOrDefault(KEY_FIRST_RUN_ON_DEVICE, true);
        isFirstRun = isNewDevice;
        FairMemoryReceiver.init(this);
        // The player SDK must be set up once before any ValsaRoPlayer is built.
        SohuPlayerSDK.init(this);
        // The passport service issues the app id and key; the settings hy.passport.appid and
        // hy.passport.appkey hold them. Without them the passport calls refuse to run.
        String passportAppId = System.getProperty(PASSPORT_APP_ID);
        if (passportAppId != null) {
            PassportSDKUtil.getInstance().registerAppIdAndKey(this, passportAppId,
                    System.getProperty(PASSPORT_APP_KEY), DeviceUtil.getInstance().getAppVersionName());
        }
        Logger2.i(TAG, "created, newDevice=" + isNewDevice);
    }

    // ---- context ----

    public static HyApp getInstance() {
        return instance;
    }

    public static Application getApplication() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() { return context; }
    public static Context context() { return context; }
    public static Context appContext() { return context; }
    public static Context n() { return context; }
    public static Context p() { return context; }
    public static Context f() { return context; }
    public static Context c() { return context; }
    public static Context d() { return context; }

    /** The resumed activity, or the application context when none is. */
    public static Context getCurrentContext() {
        Activity top = getTopActivity();
        return top != null ? top : context;
    }

    public static Activity getTopActivity() {
        return instance == null ? null : instance.activityTracker.getCurrentActivity();
    }

    // ---- executors: one set behind every holder name ----

    public static AppExecutors getExecutors() {
        return AppExecutors.getInstance();
    }

    public static AppExecutors getAppExecutors() { return getExecutors(); }
    public static AppExecutors getThreadPool() { return getExecutors(); }
    public static AppExecutors getThreadPools() { return getExecutors(); }
    public static AppExecutors getExecutorHolder() { return getExecutors(); }
    public static AppExecutors getAppComponent() { return getExecutors(); }

    // ---- launch and first-run state ----

    public static void setLaunched(boolean value) {
        launched = value;
    }

    public static boolean isLaunched() {
        return launched;
    }

    /** Whether the app has gone through its start to the main screen in this process (links opened before go through the splash). */
    public static boolean isInitialized() {
        return mainCreated;
    }

    /** Called when the privacy agreement is confirmed on a new device. */
    public void onFirstRunDone() {
        isNewDevice = false;
        isFirstRun = false;
        SpUtilMigrations.getInstance().putBoolean(KEY_FIRST_RUN_ON_DEVICE, false);
    }

    /** Called once the main screen exists. */
    public static void initOnMainCreated() {
        if (mainCreated) {
            return;
        }
        mainCreated = true;
        Logger2.i(TAG, "main created after " + (System.currentTimeMillis() - instance.startTime) + " ms");
    }

    /** A page that finished by itself; the app returns to the page below. */
    public void notifyPageClosed() {
        Logger2.d(TAG, "page closed, now on " + getTopActivity());
    }

    // ---- session ----

    public static HyApp getSessionManager() {
        return instance;
    }

    /** Starts a new session id, e.g. after logout. */
    public void clearSession() {
        sessionId = UUID.randomUUID().toString();
    }

    // ---- foreground and memory ----

    /** The app came back to the foreground after at least one stop. */
    public static void onBackToForeground() {
        Logger2.i(TAG, "back to foreground, session " + sessionId);
    }

    /**
     * Frees memory on a system request: image caches always, and the whole Glide memory cache when
     * the level is at least {@link ComponentCallbacks2#TRIM_MEMORY_COMPLETE}.
     */
    public static void trimMemory(Context ctx, int level, boolean fromSystem, boolean clearImages) {
        Logger2.i(TAG, "trimMemory level=" + level + " fromSystem=" + fromSystem);
        if (!clearImages) {
            return;
        }
        Context app = ctx != null ? ctx.getApplicationContext() : context;
        getExecutors().mainThread().execute(() -> {
            if (level >= ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                Glide.get(app).clearMemory();
            } else {
                Glide.get(app).trimMemory(level);
            }
        });
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        trimMemory(this, level, true, level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
    }
}
