package com.sohu.kan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServers;

import org.eclipse.paho.android.service.MqttService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/**
 * Drives app B under Robolectric the way a user does: starts activities from their intents, lets
 * the main looper's clock run (the launch page waits two seconds) while the app's worker threads
 * talk to the local servers, and follows the activities the app starts.
 */
final class AppBFlow {
    static final long WAIT_MS = 20_000;

    private AppBFlow() {
    }

    /**
     * For a test class's @BeforeClass, so that both hold before SnsApplication starts: the local
     * servers run (the app reads their address once, when its server settings are first loaded),
     * and the process has a real id (SnsApplication runs its set-up only in the process whose name
     * it reads from /proc/&lt;pid&gt;/cmdline; Robolectric's pid is 0 until set, and again after each test).
     */
    static void startServers() throws Exception {
        LocalServers.startAll();
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
    }

    static SnsApplication app() {
        return (SnsApplication) RuntimeEnvironment.getApplication();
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
        intent.setClassName(app(), MainActivity.class.getName());
        return intent;
    }

    static MainActivity launch() {
        // Screens with endless animations (loading dots) would otherwise keep an idle main looper
        // drawing frames forever: frames now come only as the looper's clock moves (await).
        ShadowChoreographer.setPaused(true);
        onWifi();
        bindMqttService();
        return Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
    }

    /**
     * The device is on Wi-Fi. Robolectric's default network carries no type name, which the player
     * SDK reads.
     */
    static void onWifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        try {
            Field typeName = NetworkInfo.class.getDeclaredField("mTypeName");
            typeName.setAccessible(true);
            typeName.set(wifi, "WIFI");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /** The device has no network. */
    static void offline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Robolectric starts no service when an app binds to one: the MQTT client's service (paho's
     * MqttService) is created here and handed to the app's bindService calls, as the system would: only when
     * the manifest declares it.
     */
    static void bindMqttService() {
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
     * Runs the main looper, 50 ms of its clock at a time, until the condition holds; the app's own
     * threads keep running meanwhile.
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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

    /** The first view of the given type under root, depth first. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next activity the app starts from the given one. */
    static Intent nextStarted(Activity from) {
        Intent[] found = new Intent[1];
        await(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
        return found[0];
    }

    /**
     * The next activity of the given class that the app starts for a result; activities the app
     * started before it are passed over (the list Robolectric keeps is the whole app's).
     */
    static ShadowActivity.IntentForResult nextStartedForResult(Activity from, Class<? extends Activity> target) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        await(() -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() != null
                        && next.intent.getComponent().getClassName().equals(target.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Creates, starts and resumes the activity an intent names (frames paused, as in launch). */
    static Activity open(Intent intent) {
        ShadowChoreographer.setPaused(true);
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

    /**
     * Follows the app from this activity to the next activity of the given class it starts, passing
     * over the ones it started before (such as the screens it asked for results).
     */
    static <T extends Activity> T followTo(Activity from, Class<T> target) {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(target.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return target.cast(open(found[0]));
    }

    /**
     * Clicks the view showing text under root, as a finger would: the nearest clickable view from
     * the text view up.
     */
    static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\" in " + visibleTexts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View findText(View view, String text) {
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

    /** The texts of the app's own toasts (SnsToast) now on screen. */
    static List<String> toastTexts() {
        List<String> texts = new ArrayList<>();
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_TOAST) {
                texts.addAll(visibleTexts(view));
            }
        }
        return texts;
    }

    /**
     * The texts of every row a RecyclerView's adapter holds, each row built and bound as the list
     * would on scrolling to it (a list squeezed by the plain test layouts shows no rows itself).
     */
    @SuppressWarnings("unchecked")
    static List<String> rowTexts(android.support.v7.widget.RecyclerView list) {
        android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> adapter =
                (android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder>) list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            texts.addAll(visibleTexts(row.itemView));
        }
        return texts;
    }

    /** The texts of every row a list's adapter holds (header rows included), each row built as the list would. */
    static List<String> rowTexts(android.widget.ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.addAll(visibleTexts(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }

    /** Scrolls a pull-to-refresh list to its last row on a laid-out screen, where a user's scroll stops. */
    static void scrollToEnd(Activity activity, com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView pull) {
        android.widget.ListView list = pull.getRefreshableView();
        list.setSelection(list.getAdapter().getCount() - 1);
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        pull.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The texts of the visible text views under a view, in layout order. */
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
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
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
