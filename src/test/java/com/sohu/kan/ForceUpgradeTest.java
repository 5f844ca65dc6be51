/*
 * Drives UpGradeManager against the appConfig row of the server's store. The test sets the lowest
 * allowed version, asks for an upgrade check and waits for the reply. A minimum below the client's
 * version gives update 0 and starts nothing. A minimum above it starts ForceUpgradeActivity from
 * the top activity, where back is consumed and the page stays open.
 */
package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.sohu.kan.bussinessmodels.update.ForceUpgradeActivity;
import com.sohu.kan.bussinessmodels.update.UpGradeManager;
import com.sohu.kan.sns_requests.websocket.test.WebSocketTestActivity;

import localserver.Envelope;
import localserver.LocalServers;
import localserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The server names the lowest version allowed; a client below it is held on the upgrade
 * screen, which back does not close. A client at or above it goes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class ForceUpgradeTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void belowLowestVersionIsHeldOnUpgradeScreen() {
        KanSession.signIn("13600003201");
        Store store = LocalServers.kan().store;
        // A running activity is needed so that the upgrade screen's start can be seen through its
        // shadow.
        WebSocketTestActivity top = Robolectric.buildActivity(WebSocketTestActivity.class,
                new Intent(AppBFlow.app(), WebSocketTestActivity.class)).setup().get();

        // A minimum of 1.0.0 lies below the client's version.
        setLowestVersion(store, "1.0.0", "old");
        UpGradeManager upgrade = UpGradeManager.getInstance();
        upgrade.requestShouldUpgrade();
        // Waiting on this desc shows that this request's reply has arrived, not an earlier one.
        AppBFlow.await(() -> upgrade.getData() != null && upgrade.getData().data != null && "old".equals(upgrade.getData().data.desc));
        assertEquals(0, upgrade.getData().data.update);
        assertFalse(upgrade.isAppShouldUpdate());
        assertNull(shadowOf(top).getNextStartedActivity());

        // A minimum of 99.0.0 is above the client's version.
        setLowestVersion(store, "99.0.0", "A new version is out");
        upgrade.requestShouldUpgrade();
        Intent next = AppBFlow.nextStarted(top);
        assertEquals(ForceUpgradeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(upgrade.isAppShouldUpdate());

        ForceUpgradeActivity screen = Robolectric.buildActivity(ForceUpgradeActivity.class, next).setup().get();
        assertEquals("A new version is out", ((TextView) screen.findViewById(R.id.tv_upgrade)).getText().toString());
        // onKeyDown returning true means back was consumed, and the page stays open.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(screen.isFinishing());
    }

    private static void setLowestVersion(Store store, String version, String desc) {
        // Clears all config rows first, so the store holds exactly one.
        store.removeIf("appConfig", r -> true);
        store.add("appConfig", Envelope.obj("minVersion", version, "version", "99.0.0", "title", "Upgrade", "desc", desc));
    }
}
