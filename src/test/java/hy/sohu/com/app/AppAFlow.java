package hy.sohu.com.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.startup.InitializationProvider;

import hy.sohu.com.app.login.view.SplashActivity;
import hy.sohu.com.app.user.bean.PassportUserInfoBean;
import hy.sohu.com.app.userguide.bean.GuideStep;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.LocalServers;
import localserver.Passport;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ActivityStack;
import unnamed.ClickGuard;
import unnamed.JsEvaluator;
import unnamed.SpUtilMigrations;
import unnamed.UserIdHolder;
import unnamed.UserManager2;

/**
 * Drives app A under Robolectric the way a user does: starts activities from their intents, lets
 * the main looper and the app's worker threads run, and follows the activities the app starts.
 */
final class AppAFlow {
    static final long WAIT_MS = 30_000;

    private AppAFlow() {
    }

    static void startServers() throws Exception {
        LocalServers.startAll();
    }

    static HyApp app() {
        return (HyApp) RuntimeEnvironment.getApplication();
    }

    /**
     * The user allows the permissions in the system's dialog. A device grants only those the manifest declares
     * (it denies any other without asking), and so does this.
     */
    static void grant(String... permissions) {
        List<String> declared;
        try {
            declared = Arrays.asList(app().getPackageManager().getPackageInfo(app().getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        shadowOf(app()).grantPermissions(Arrays.stream(permissions).filter(declared::contains).toArray(String[]::new));
    }

    /** The intent the launcher sends. */
    static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(app(), SplashActivity.class.getName());
        return intent;
    }

    static SplashActivity launch() {
        newProcess();
        // Robolectric creates no content provider of the manifest: the one that starts WorkManager
        // (androidx.startup) is created here, as the system does at process start.
        Robolectric.setupContentProvider(InitializationProvider.class);
        bindMqttService();
        return Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
    }

    /**
     * Starts the app, in a new process, from another app's intent (a link) to the given activity,
     * as launch() does from the launcher: the process has not reached its main screen yet.
     */
    static <T extends Activity> T launchFrom(Class<T> target, Intent intent) {
        newProcess();
        ReflectionHelpers.setStaticField(HyApp.class, "mainCreated", false);
        Robolectric.setupContentProvider(InitializationProvider.class);
        bindMqttService();
        return Robolectric.buildActivity(target, intent).setup().get();
    }

    /** Signs in on the login page as the user does: the phone number, the agreement ticked, the SMS code sent typed in. */
    static void signInOnPage(Activity login, String phone) {
        ((android.widget.EditText) login.findViewById(R.id.et_bind_phone)).setText(phone);
        ((android.widget.CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
        login.findViewById(R.id.bt_login).performClick();
        await(() -> Passport.lastCode(phone) != null);
        ((android.widget.EditText) login.findViewById(R.id.et_login_vercode)).setText(Passport.lastCode(phone));
    }

    /** What the read gives, run on a thread of its own (Room refuses reads on the main thread). */
    static <T> T offMain(java.util.function.Supplier<T> read) {
        List<T> result = new ArrayList<>();
        Thread reader = new Thread(() -> result.add(read.get()));
        reader.start();
        try {
            reader.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return result.get(0);
    }

    /**
     * Runs the main looper until the condition holds, moving its clock on with real time so that
     * delayed posts run; the app's own threads keep running.
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            runPassportScript();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Robolectric starts no service when an app binds to one: the MQTT client's service (paho's
     * MqttService) is created here and handed to the app's bindService calls, as the system would: only when
     * the manifest declares it.
     */
    private static void bindMqttService() {
        Intent bind = new Intent(app(), MqttService.class);
        if (app().getPackageManager().resolveService(bind, 0) == null) {
            shadowOf(app()).declareComponentUnbindable(new ComponentName(app(), MqttService.class));
            return;
        }
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app(), MqttService.class), service.onBind(bind));
    }

    /**
     * Static state as a new app process has it, where an earlier test's app leaves it behind in the
     * test JVM: the main screen's shown tab (a later MainActivity skips the switch to a tab this
     * static already names), and the tap guard's last taps (times of the earlier test's clock,
     * which starts again at each test), and the open pages (ActivityStack: an earlier test's pages, never destroyed
     * here, count towards the app's trim to ten pages, which then finishes the page just opened).
     */
    private static void newProcess() {
        ((List<?>) ReflectionHelpers.getField(ActivityStack.getInstance(), "stack")).clear();
        ReflectionHelpers.setField(ActivityStack.getInstance(), "current", null);
        MainActivity.currentTab = MainActivity.CIRCLE_TAG;
        ReflectionHelpers.setStaticField(ClickGuard.class, "lastClick", 0L);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(ClickGuard.class, "lastClickByKey")).clear();
    }

    private static ValueCallback<String> answered;

    /**
     * Plays the browser engine for the passport SDK's WebView (unnamed.JsEvaluator): the script the
     * passport stand-in serves assigns document._jv, and the value of that assignment goes back to
     * the evaluateJavascript callback as a JS string.
     */
    private static void runPassportScript() {
        if (JsEvaluator.instance == null || JsEvaluator.instance.webView == null) {
            return;
        }
        ShadowWebView web = shadowOf(JsEvaluator.instance.webView);
        ValueCallback<String> callback = web.getLastEvaluatedJavascriptCallback();
        if (callback == null || callback == answered) {
            return;
        }
        answered = callback;
        Matcher m = Pattern.compile("_jv\\s*=\\s*\"([^\"]*)\"").matcher(web.getLastEvaluatedJavascript());
        callback.onReceiveValue(m.find() ? "\"" + m.group(1) + "\"" : "null");
    }

    /** The next activity the app starts after (or from) the given one. */
    static Intent nextStarted(Activity from) {
        Intent[] found = new Intent[1];
        await(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Creates, starts and resumes the activity an intent names. */
    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Follows the app from this activity to the next one it starts. */
    static Activity follow(Activity from) {
        return open(nextStarted(from));
    }

    /** Follows started activities until one of the given class is reached. */
    static <T extends Activity> T followTo(Activity from, Class<T> target) {
        Activity current = from;
        for (int i = 0; i < 6 && !target.isInstance(current); i++) {
            current = follow(current);
        }
        return target.cast(current);
    }

    /** A first run that already agreed to the privacy agreement. */
    static void agreedBefore() {
        app().onFirstRunDone();
    }

    /**
     * A user who logged in before with this phone number, stored the way a login stores it, with
     * the guide step the app last cached.
     */
    static void loggedIn(String mobile, int guideStep) {
        agreedBefore();
        String passport = Passport.addAccount(mobile, null);
        String token = Passport.signIn(mobile);
        PassportUserInfoBean info = new PassportUserInfoBean();
        info.token = token;
        info.user_id = passport;
        info.user_name = "user" + mobile.substring(mobile.length() - 4);
        info.loginType = 0;
        UserManager2.getInstance().saveUserInfo(info);
        UserManager2.getInstance().setSessionId(token);
        UserManager2.getInstance().setToken(token);
        UserManager2.getInstance().setUserId(passport);
        UserManager2.getInstance().commit();
        // The user names the database the app opens (HyDatabase keeps one per user), as a login and
        // the Application's start do; the test's Application started before this user was stored.
        UserIdHolder.userId = UserManager2.getInstance().getUserIdOrAlternative();
        SpUtilMigrations.getInstance().putInt(GuideStep.getGuideCacheKey(), guideStep);
        if (guideStep >= 0) {
            // The server's record holds the step the app cached.
            LocalServers.hy().store.user(passport).addProperty("guideStep", guideStep);
        }
    }

    static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        T[] found = (T[]) new DialogFragment[1];
        try {
            await(() -> {
                for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                    if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null) {
                        found[0] = type.cast(f);
                        return true;
                    }
                }
                return false;
            });
        } catch (AssertionError e) {
            // The app's dialogs skip showing on a finishing or stopped page: the report tells which.
            throw new AssertionError("no " + type.getSimpleName() + " on " + activity.getClass().getSimpleName() + " ("
                    + activity.getLifecycle().getCurrentState() + ", finishing " + activity.isFinishing() + ", fragments "
                    + activity.getSupportFragmentManager().getFragments() + ")", e);
        }
        return found[0];
    }

    static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** Clicks the first shown view whose text is the given one. */
    static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\"; shown: " + visibleTexts(root));
        }
        view.performClick();
    }

    static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The non-empty texts of the shown views, in layout order. */
    static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
