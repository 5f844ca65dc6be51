package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.sohu.kan.sns_bi.snsbi.SnsBiNetMntAgent;
import com.sohu.sns.lib.bi.BiCollector;
import com.sohu.sns.lib.netwokmonitor.NetMntCollector;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.FutureTask;

import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Network-monitor events are kept on the device until the upload sends them to the BI
 * server, which takes them off the device; missing values go as "-". BI events are kept in the
 * BI database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class AnalyticsTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void monitorEventsAreUploadedOnce() throws Exception {
        KanSession.signIn("13600003301");
        SnsApplication app = AppBFlow.app();
        SnsBiNetMntAgent.addBiNetMntCallback();
        SnsBiNetMntAgent.message_receive(app, "tl", "m-33", "100", "200", "300", "text", "1.12.0", "");
        SnsBiNetMntAgent.message_receive(app, "tl", "m-34", "", null, "301", "text", "1.12.0", "1");

        assertTrue(upload(app));
        List<JsonObject> sent = LocalServers.kan().store.list("biEvents");
        assertEquals(2, sent.size());
        JsonObject first = sent.get(0).getAsJsonObject("event");
        assertEquals(1, sent.get(0).get("md").getAsInt());
        assertEquals("message_receive", first.get("a_id").getAsString());
        assertEquals("m-33", first.getAsJsonObject("data").get("m_id").getAsString());
        assertEquals("-", first.getAsJsonObject("data").get("mqtt_status").getAsString());
        assertEquals("-", sent.get(1).getAsJsonObject("event").getAsJsonObject("data").get("s_time").getAsString());

        // Sent events are gone from the device, so a second upload has nothing to send.
        assertFalse(upload(app));
        assertEquals(2, LocalServers.kan().store.list("biEvents").size());

        HashMap<String, String> user = new HashMap<>();
        user.put("uid", "u-33");
        HashMap<String, String> data = new HashMap<>();
        data.put("chat_type", "1");
        assertTrue(BiCollector.saveBiData(app, user, "72", data));
        assertFalse(BiCollector.saveBiData(app, user, null, data));
    }

    /**
     * Uploads as the app does, off the main thread (SnsBiNetMntAgent uses upload_Async): the
     * synchronous post waits for its answer, which comes through the main looper.
     */
    private static boolean upload(SnsApplication app) throws Exception {
        FutureTask<Boolean> upload = new FutureTask<>(() -> NetMntCollector.upload(app));
        new Thread(upload).start();
        AppBFlow.await(upload::isDone);
        return upload.get();
    }
}
