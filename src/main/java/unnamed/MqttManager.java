/*
 * Keeps one shared MQTT connection for the app: callers set credentials and a listener through
 * chained setters, then call initClient, which builds the Paho client and options and starts a
 * connect. On each completed connect the client publishes the echo payload and subscribes to three
 * topics, and incoming JSON messages on two of them go to the listener. Lost connections and
 * failed connects or subscribes all go through scheduleRestart, which posts one delayed message
 * that the handler turns into another connect. The connecting flag, set by disconnect and cleared
 * by initClient, stops those restarts from reconnecting after a deliberate disconnect.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.report_module.ReportManager;
import hy.sohu.com.app.common.bean.MqttFailedReportBean;
import hy.sohu.com.app.common.bean.MqttSuccessReportBean;

import java.io.UnsupportedEncodingException;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MqttManager {

  // set after a requested disconnect; while true, connect() does nothing
  public boolean connecting = false;

  public MqttAndroidClient client;

  public String serverUri = "tcp://mqtt.broker.example:80";

  public String clientId = "";

  public String userName = "";

  public String password = "";

  public MqttConnectOptions connectOptions;

  public String echoPayload = "";

  public int keepAlive = 90;

  /**
   * Lazy holder: the instance is built on the first getInstance call, and class initialization
   * keeps it to a single object.
   */
  public static class SingletonHolder {
    public static final MqttManager instance = new MqttManager();
  }

  public long connectStartTime = 0;

  public long connectEndTime = 0;

  /**
   * True until a connect fails; it lets only the first failure in a run of failures be reported,
   * and a successful connect sets it back to true.
   */
  public boolean autoReconnect = true;

  public static class RestartHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      // What 1 is the restart request posted by scheduleRestart; other codes are ignored.
      switch (msg.what) {
        case 1:
          MqttManager.getInstance().connect();
          Logger2.log("cx_handleno", "restart");
          break;
      }
    }
  }

  /**
   * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
   * creates the singleton.
   */
  public RestartHandler handler = new RestartHandler();

  public static MqttManager getInstance() {
    return SingletonHolder.instance;
  }

  public MqttManager() {

  }

  public interface ConnectionListener {
    void onNotification(String payload, String messageId);

    void onConnectionLost(Throwable throwable);

    void onConnectResult(boolean result);

    void onDirectMessage(String payload, String messageId);
  }

  public ConnectionListener listener;

  /**
   * Setters return this for chaining; the values are read only when initClient builds the client
   * and options, so they must be set before calling it.
   */
  public MqttManager setListener(ConnectionListener listener) {
    this.listener = listener;
    return this;
  }

  public MqttManager setClientId(String clientId) {
    this.clientId = clientId;
    return this;
  }

  public MqttManager setUserName(String userName) {
    this.userName = userName;
    return this;
  }

  public MqttManager setPassword(String password) {
    this.password = password;
    return this;
  }

  public MqttManager setServerUri(String serverUri) {
    this.serverUri = serverUri;
    return this;
  }

  public MqttManager setEchoPayload(String echoPayload) {
    this.echoPayload = echoPayload;
    return this;
  }

  public final void closeClient() {
    // Releases the service binding and closes the client; any exception here is swallowed.
    try {
      client.unregisterResources();
      client.close();
    } catch (Exception e) {

    }
  }

  public void disconnect() {
    try {
      // The pending restart is dropped and the callback cleared first, so neither a queued message
      // nor connectionLost brings the connection back.
      handler.removeMessages(1);
      client.setCallback(null);
      client.disconnect().setActionCallback(new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
          closeClient();
          // Either outcome closes the client and sets the flag, so later connect calls return at
          // once until initClient runs again.
          connecting = true;
          Logger2.log("cx_handleno", "disconnect onSuccess");
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
          closeClient();
          connecting = true;
        }
      });
      Logger2.log("cx_handleno", "disconnect");
    } catch (Exception e) {
      e.printStackTrace();
      closeClient();
    }

  }

  public void initClient() {
    // Cleared first so that the connect at the end of this method, and later restarts, can
    // proceed.
    connecting = false;
    try {
      // A hy.mqtt system property, when present, takes the place of serverUri.
      client = new MqttAndroidClient(HyApp.getContext(), System.getProperty("hy.mqtt", serverUri), clientId);
      connectOptions = new MqttConnectOptions();
      // Clean session with a 90-second keep-alive; the keep-alive interval is in seconds.
      connectOptions.setCleanSession(true);
      connectOptions.setKeepAliveInterval(keepAlive);
      connectOptions.setUserName(userName);
      connectOptions.setPassword(password.toCharArray());

      client.setCallback(new MqttCallbackExtended() {
        @Override
        public void connectionLost(Throwable cause) {
          if (listener != null) {
            // The listener hears both the loss and a false connect result.
            listener.onConnectionLost(cause);
            listener.onConnectResult(false);
          }
          MqttFailedReportBean bean = new MqttFailedReportBean();
          bean.setNetworkType(NetworkUtil2.INSTANCE.getNetType());
          // The report carries the message of the cause's own cause when it is non-empty,
          // otherwise a fixed text.
          if (cause != null && cause.getCause() != null && !TextUtils.isEmpty(cause.getCause().getMessage())) {
            bean.setPersistentConnectionExceptionLog(cause.getCause().getMessage() == null ? "" : cause.getCause().getMessage());
          } else {
            bean.setPersistentConnectionExceptionLog("connection lost");
          }
          ReportManager.getInstance().report("long_connection", GsonUtils.toJson(bean));
          scheduleRestart();
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
          // Payloads that are not a UTF-8 JSON object yield null and are dropped.
          JSONObject object = parseJson(message);
          if (object != null) {
            Logger2.log("cx_mqtt_raw", "payload=" + object.toString());
            // optString gives an empty string when messageId is absent.
            String messageId = object.optString("messageId");
            switch (topic) {
              case "direct_message":
                if (listener != null) {
                  listener.onDirectMessage(object.optString("data"), messageId);
                }
                break;
              case "sns_notification":
                if (listener != null) {
                  listener.onNotification(object.optString("data"), messageId);
                }
                break;
              // Other topics, including the echo topic this client also subscribes to, are
              // ignored.
              default:

                break;
            }
          }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {

        }

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
          // Runs after first connects and reconnects alike, so the echo and subscriptions are
          // repeated on each one.
          subscribe();
        }

      });
    } catch (Exception e) {
    }
    connect();
  }

  public final void connect() {
    try {
      if (connecting) {
        return;
      }
      // Epoch milliseconds; the reported cost is end minus start, e.g. start 1000 and end 1350
      // gives 350.
      connectStartTime = System.currentTimeMillis();
      client.connect(connectOptions, null, new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
          autoReconnect = true;
          Logger2.log("cx_handleno", "connect success");
          connectEndTime = System.currentTimeMillis();
          Logger2.log("mqtt_onSuccess", "time = " + (connectEndTime - connectStartTime));
          MqttSuccessReportBean bean = new MqttSuccessReportBean();
          bean.setEstablishConnectionCost(connectEndTime - connectStartTime);
          bean.setNetworkType(NetworkUtil2.INSTANCE.getNetType());
          bean.setStartConnectTime(connectStartTime);
          bean.setEndConnectTime(connectEndTime);
          ReportManager.getInstance().report("long_connection", GsonUtils.toJson(bean));
          // The listener gets true here and again once the subscribe succeeds.
          if (listener != null) {
            listener.onConnectResult(true);
          }
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
          if (listener != null) {
            listener.onConnectResult(false);
          }
          // Example: three failures in a row send one report, since the first clears
          // autoReconnect; a restart is still scheduled after every failure.
          if (autoReconnect) {
            MqttFailedReportBean bean = new MqttFailedReportBean();
            bean.setNetworkType(NetworkUtil2.INSTANCE.getNetType());
            if (exception != null && exception.getCause() != null && !TextUtils.isEmpty(exception.getCause().getMessage())) {
              bean.setPersistentConnectionExceptionLog(exception.getCause().getMessage());
            } else {
              bean.setPersistentConnectionExceptionLog("connect on fail");
            }
            ReportManager.getInstance().report("long_connection", GsonUtils.toJson(bean));
            autoReconnect = false;
          }

          scheduleRestart();
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public boolean isConnected() {
    // False when no client exists yet or the client throws.
    if (client == null) {
      return false;
    }
    try {
      return client.isConnected();
    } catch (Exception e) {
      return false;
    }
  }

  public final void subscribe() {
    try {
      // Publishes echoPayload at QoS 1, not retained, before subscribing; getBytes uses the
      // platform default charset.
      client.publish("sns_log_echo", echoPayload.getBytes(), 1, false);
      // Topic and QoS arrays pair by index, so all three topics are subscribed at QoS 1.
      client.subscribe(new String[]{"sns_log_echo", "direct_message", "sns_notification"}, new int[]{1, 1, 1})
              .setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                  Logger2.log("cx_handleno", "subscribe success");
                  if (listener != null) {
                    listener.onConnectResult(true);
                  }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                  if (listener != null) {
                    listener.onConnectResult(false);
                  }
                  // A failed subscribe retries the whole connect through the same restart path.
                  scheduleRestart();
                }
              });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void scheduleRestart() {
    Logger2.log("cx_handleno", "tryRestart");
    // Removing the pending message first makes repeated calls collapse into one restart, 10000 ms
    // after the latest call.
    handler.removeMessages(1);
    handler.sendEmptyMessageDelayed(1, 10 * 1000);
  }

  /**
   * 尝试把byte[] payload解析成JSONObject
   *
   * @param message
   * @return JSONObject or null
   */
  public final JSONObject parseJson(MqttMessage message) {
    try {
      // UTF-8 is a standard charset, so a failure here comes from the JSON step; a top-level array
      // or plain string also returns null.
      String content = new String(message.getPayload(), "UTF-8");
      Object object = new JSONTokener(content).nextValue();
      if (object instanceof JSONObject) {
        return (JSONObject) object;
      }
    } catch (UnsupportedEncodingException | JSONException ignored) {
    }
    return null;
  }
}
