package com.sohu.kan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives app B under Robolectric the way a user does: starts activities from their intents, lets
 * the main looper's clock run (the launch page waits two seconds) while the app's worker threads
 * talk to the local servers, and follows the activities the app starts.
 */
final class AppBFlow {
    static final long WAIT_MS = 20_000;

    private AppBFlow() {
    }

    static void startServers() throws Exception {
        LocalServers.startAll();
    }

    static SnsApplication app() {
        return (SnsApplication) RuntimeEnvironment.getApplication();
    }

    /** The intent the launcher sends. */
    static Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(app(), MainActivity.class.getName());
        return intent;
    }

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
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

    /** The next activity the app starts from the given one. */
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
