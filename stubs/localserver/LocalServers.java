// Stand-in for the apps' server side as a whole: starts the local servers and points the apps' settings at them.
package localserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.UUID;

import localserver.mqtt.MqttBroker;

/**
 * Used by the start commands and the tests: {@code LocalServers.startAll()} starts app A's and
 * app B's HTTP servers (the passport endpoints on both) and one MQTT broker on free ports of
 * 127.0.0.1, and sets the system properties that the apps build their base URLs from.
 * Each area adds its routes in its own class (localserver.hy.*, localserver.kan.*) and is
 * registered below.
 */
public final class LocalServers {
    public static final String HY_SERVER = "hy.server";
    public static final String KAN_SERVER = "kan.server";
    public static final String HY_MQTT = "hy.mqtt";
    public static final String KAN_MQTT = "kan.mqtt";
    /** Where app B's WebSocket addresses go (ApiEnvironment.WS_PROPERTY): the live socket. */
    public static final String KAN_WS = "kan.ws";
    /** The app id and key that the passport stand-in issues to app A (read by HyApp). */
    public static final String HY_PASSPORT_APP_ID = "hy.passport.appid";
    public static final String HY_PASSPORT_APP_KEY = "hy.passport.appkey";

    private static LocalServer hy;
    private static LocalServer kan;
    private static MqttBroker mqtt;

    private LocalServers() {
    }

    public static synchronized void startAll() throws IOException, InterruptedException {
        if (hy != null) {
            return;
        }
        mqtt = new MqttBroker().start();
        hy = new LocalServer("hy");
        Passport.register(hy);
        localserver.hy.UserRoutes.register(hy);
        localserver.hy.TimelineRoutes.register(hy);
        localserver.hy.FeedRoutes.register(hy);
        localserver.hy.CircleRoutes.register(hy);
        localserver.hy.CircleAdminRoutes.register(hy);
        localserver.hy.UgcRoutes.register(hy);
        localserver.hy.ChatRoutes.register(hy);
        localserver.hy.SearchRoutes.register(hy);
        localserver.hy.CpRoutes.register(hy);
        localserver.hy.ProfileRoutes.register(hy);
        localserver.hy.SettingRoutes.register(hy);
        localserver.hy.CampusRoutes.register(hy);
        localserver.hy.PlaceRoutes.register(hy);
        localserver.hy.CircleServiceRoutes.register(hy);
        localserver.hy.BumpRoutes.register(hy);
        localserver.hy.LogRoutes.register(hy);
        hy.start();
        kan = new LocalServer("kan");
        Passport.register(kan);
        localserver.kan.UserRoutes.register(kan);
        localserver.kan.GuideRoutes.register(kan);
        localserver.kan.RelationRoutes.register(kan);
        localserver.kan.ProfileRoutes.register(kan);
        localserver.kan.SearchRoutes.register(kan);
        localserver.kan.TimelineRoutes.register(kan);
        localserver.kan.ChatRoutes.register(kan);
        localserver.kan.FeedRoutes.register(kan);
        localserver.kan.DiaryRoutes.register(kan);
        localserver.kan.UploadRoutes.register(kan);
        localserver.kan.NoticeRoutes.register(kan);
        localserver.kan.AppRoutes.register(kan);
        localserver.kan.MpRoutes.register(kan);
        localserver.kan.LiveRoutes.register(kan);
        localserver.kan.PlayerLibRoutes.register(hy);
        kan.start();
        System.setProperty(HY_SERVER, hy.url());
        System.setProperty(KAN_SERVER, kan.url());
        System.setProperty(HY_MQTT, mqtt.uri());
        System.setProperty(KAN_MQTT, mqtt.uri());
        System.setProperty(KAN_WS, "127.0.0.1:" + localserver.kan.LiveRoutes.socketPort());
        System.setProperty(HY_PASSPORT_APP_ID, "local-" + hy.url().replaceAll("\\D", ""));
        System.setProperty(HY_PASSPORT_APP_KEY, UUID.randomUUID().toString().replace("-", ""));
        System.out.println("localserver: " + HY_SERVER + "=" + hy.url() + " " + KAN_SERVER + "=" + kan.url()
                + " mqtt=" + mqtt.uri());
    }

    public static synchronized void stopAll() {
        if (hy != null) {
            hy.stop();
            kan.stop();
            mqtt.stop();
            hy = null;
            kan = null;
            mqtt = null;
            System.clearProperty(HY_SERVER);
            System.clearProperty(KAN_SERVER);
            System.clearProperty(HY_MQTT);
            System.clearProperty(KAN_MQTT);
            System.clearProperty(KAN_WS);
        }
    }

    public static LocalServer hy() {
        return hy;
    }

    public static LocalServer kan() {
        return kan;
    }

    public static MqttBroker mqtt() {
        return mqtt;
    }

    /** MqttConfigBean / ApiBeans.WebSocketAddress: the broker as "host:port" (callers add "tcp://"). */
    public static JsonObject longConnection() {
        return Envelope.obj("mqttAddress", "127.0.0.1:" + mqtt.port(), "mqttHeartbeat", 25,
                "webSocketAddress", "", "webSocketAddressV2", "", "wsHeartbeat", 25);
    }
}
