/*
 * Drives the Xiaomi pass-through receiver directly with chat messages and reads what Robolectric's
 * NotificationManager then holds. Before each delivery, `importance` sets the app's process to
 * foreground or cached. `text` reads a notification's body so that its count prefix can be
 * checked.
 */
package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.sohu.kan.push.xiaomi.XiaoMiReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A push that reaches the app while it is in the background becomes a notification that
 * opens the pushed link; the messages of one chat share one notification and count up. In the
 * foreground the app shows none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class PushNotificationTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void backgroundPushesBecomeOneNotificationPerChat() {
        KanSession.signIn("13600003101");
        SnsApplication app = AppBFlow.app();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String chat = "{\"protocolUrl\":\"sns://chatList/{\\\"id\\\":\\\"t-31\\\",\\\"type\\\":\\\"0\\\"}\"}";

        importance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        new XiaoMiReceiver().onReceivePassThroughMessage(app, new MiPushMessage("Ann", "hello", chat));
        // The condition is already true, so this call only lets queued work take its turn before
        // the zero count is read.
        AppBFlow.await(() -> true);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        importance(app, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        new XiaoMiReceiver().onReceivePassThroughMessage(app, new MiPushMessage("Ann", "hello", chat));
        new XiaoMiReceiver().onReceivePassThroughMessage(app, new MiPushMessage("Ann", "are you there", chat));
        // Two messages to one chat give a single notification whose text is the count followed by
        // the latest message, for example count 2 and "are you there" give "[2条]are you there".
        // Waiting for the "[2" prefix stops the test from reading the notification before the
        // second message has updated it.
        AppBFlow.await(() -> shadowOf(notifications).getAllNotifications().size() == 1
                && text(shadowOf(notifications).getAllNotifications().get(0)).startsWith("[2"));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Ann", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("[2条]are you there", text(shown));
    }

    private static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /**
     * Replaces Robolectric's process list with one entry named after the app's package. A lookup
     * by process name then sees the given importance, and each call overwrites the previous one.
     */
    private static void importance(SnsApplication app, int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        info.importance = importance;
        List<ActivityManager.RunningAppProcessInfo> list = Collections.singletonList(info);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
    }
}
