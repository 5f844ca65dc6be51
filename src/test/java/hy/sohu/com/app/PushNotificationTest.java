/*
 * Drives the push service directly under Robolectric: a signed-in user receives one empty message
 * and then two JSON messages. The posted notifications are read back from the shadow notification
 * manager. The first notification's tap intent is then opened, and whatever that activity starts
 * is followed to the page its protocolUrl names.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.huawei.hms.push.RemoteMessage;

import hy.sohu.com.app.actions.SnsBrowser;
import hy.sohu.com.app.home.view.SettingActivity;
import hy.sohuhy.push_module.huawei.HuaweiMessageService;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A message the vendor push service delivers is posted as a notification whose tap opens the
 * page the push names; an empty message posts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void pushBecomesANotificationThatOpensItsPage() {
        MiscFlow.signedIn("13500000057");
        HuaweiMessageService service = Robolectric.setupService(HuaweiMessageService.class);
        NotificationManager manager = (NotificationManager) AppAFlow.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // An empty payload must post nothing, so the count is checked before any real message
        // arrives.
        service.onMessageReceived(new RemoteMessage("m0", ""));
        assertEquals(0, shadowOf(manager).size());

        service.onMessageReceived(new RemoteMessage("m1", "{\"title\":\"新的关注\",\"content\":\"有人关注了你\","
                + "\"ext\":{\"protocolUrl\":\"sohuhy://w.sohu.com/settings\",\"pushId\":\"P-57\"}}"));
        // A second message with its own pushId is sent so that the count of two shows each push
        // gets its own notification.
        service.onMessageReceived(new RemoteMessage("m2", "{\"title\":\"评论\",\"content\":\"有人评论了你\","
                + "\"ext\":{\"protocolUrl\":\"sohuhy://w.sohu.com/settings\",\"pushId\":\"P-58\"}}"));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(2, shown.size());
        // The notification is picked by its title rather than by its position in the list.
        Notification first = shown.stream().filter(n -> "新的关注".equals(shadowOf(n).getContentTitle().toString())).findFirst().get();
        assertEquals("有人关注了你", shadowOf(first).getContentText().toString());

        // The saved intent is the one the pending intent wraps, and its data must be the payload's
        // ext.protocolUrl.
        Intent tap = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals("sohuhy://w.sohu.com/settings", tap.getDataString());
        SnsBrowser browser = (SnsBrowser) AppAFlow.open(tap);
        // Following the activity the browser starts must land on SettingActivity for the settings
        // URL.
        assertTrue(AppAFlow.follow(browser) instanceof SettingActivity);
    }
}
