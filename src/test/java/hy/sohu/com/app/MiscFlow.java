package hy.sohu.com.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import localserver.LocalServers;

import unnamed.CircleRouter;
import unnamed.ClickGuard;
import unnamed.MqttDataManager;

/** Steps shared by the settings, web, upgrade and other app-wide job tests. */
final class MiscFlow {
    private MiscFlow() {
    }

    /** A signed-in user on the main screen. */
    static MainActivity signedIn(String mobile) {
        AppAFlow.loggedIn(mobile, 90);
        return AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
    }

    /** Opens an app link (sohuhy://w.sohu.com/<action>) the way a menu row or push does, and follows to the page it starts. */
    static Activity route(Activity from, String link) {
        CircleRouter.route(from, link, null);
        return AppAFlow.follow(from);
    }

    /**
     * Lets the app's tap guard (ClickGuard) pass the next tap: Robolectric restarts the clock for
     * each test while the guard keeps the time of the last tap of an earlier one, so a tap is
     * recorded now and the guard's interval is let run out.
     */
    static void settleTaps() {
        ClickGuard.isFastClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ClickGuard.INTERVAL_MS + 100));
    }

    /** A finger's tap on the middle of the view, through its window. */
    static void touch(View view) {
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A finger's tap on the point (x, y) of the view, through its window. */
    static void touch(View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        x += at[0];
        y += at[1];
        long t = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger's pull down a list from near its top: down, ten moves of 60 px, up. */
    static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, 50 + i * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, 100, 650, 0));
    }

    /** Taps the list row that shows the given text (the row, not the text view, holds the click). */
    static void tapRow(Activity activity, String text) {
        settleTaps();
        AppAFlow.await(() -> AppAFlow.findText(activity.getWindow().getDecorView(), text) != null);
        View view = AppAFlow.findText(activity.getWindow().getDecorView(), text);
        ViewParent parent = view.getParent();
        while (!(parent instanceof RecyclerView)) {
            view = (View) parent;
            parent = view.getParent();
        }
        view.performClick();
    }

    /** The long connection, as a sign-in opens it, once the app's client has subscribed to the server's pushes. */
    static void longConnection() {
        MqttDataManager.startHeartbeat();
        byte[] push = "{\"messageId\":\"subscribed\",\"data\":{\"type\":9999,\"msg_unread_count\":1}}".getBytes(StandardCharsets.UTF_8);
        int[] tries = {0};
        // A count of a type no page shows, pushed again now and then until the client hears it.
        AppAFlow.await(() -> {
            if (tries[0]++ % 25 == 0) {
                LocalServers.mqtt().publish("sns_notification", push, 1);
            }
            return MqttDataManager.getMessageOrDefault(9999).msg_unread_count == 1;
        });
    }
}
