package unnamed;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.ChatMsgResponse;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.mqtt.MqttDataEvent;
import hy.sohu.com.app.common.net.mqtt.NewMsgMqttDataEvent;
import hy.sohu.com.app.timeline.bean.MqttMessageBean;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;

/**
 * The long connection of the logged-in user. The unread counts the server pushes on the
 * notification topic are kept per type, in memory and in the preferences of that user; chat
 * messages pushed on the direct-message topic are stored and shown at once. The cid is the index
 * of the last pushed item this device has, told to the server so that it pushes from there.
 */
public final class MqttDataManager {
    public static final int MQTT_INITIAL_POLL_INDEX = 0;
    public static final int INITIAL_POLL_INDEX = MQTT_INITIAL_POLL_INDEX;
    /** cid update types: 0 the device keeps receiving, 1 the user logged out. */
    public static final int cidTypeDefault = 0;
    public static final int UPDATE_CID_TYPE_LOGIN_OUT = 1;

    private static final int RECENT_IDS = 200;
    private static final Map<Integer, MqttMessageBean.Message> messages = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> recentMsgIds = new LinkedHashMap<String, Boolean>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
            return size() > RECENT_IDS;
        }
    };
    private static String loadedUser;
    private static boolean connected;

    private MqttDataManager() {
    }

    private static String countsKey() {
        return "mqtt_counts_" + UserManager2.getInstance().getUserIdOrAlternative();
    }

    private static String cidKey() {
        return "mqtt_cid_" + UserManager2.getInstance().getUserIdOrAlternative();
    }

    /** Reads the stored counts the first time they are needed for the current user. */
    private static synchronized void ensureLoaded() {
        String user = UserManager2.getInstance().getUserIdOrAlternative();
        if (TextUtils.equals(user, loadedUser)) {
            return;
        }
        loadedUser = user;
        messages.clear();
        String json = SpUtilMigrations.getInstance().getString(countsKey(), "");
        if (!TextUtils.isEmpty(json)) {
            Map<Integer, MqttMessageBean.Message> stored = GsonUtils.fromJsonType(json,
                    new TypeToken<Map<Integer, MqttMessageBean.Message>>() {}.getType());
            if (stored != null) {
                messages.putAll(stored);
            }
        }
    }

    private static void save() {
        SpUtilMigrations.getInstance().putString(countsKey(), GsonUtils.toJson(messages));
    }

    private static void changed(int type) {
        save();
        MqttDataEvent event = new MqttDataEvent();
        event.type = type;
        LiveDataBus.post(event);
        RxBus.getDefault().post(event);
        if (type == MqttMessageBean.USER_MESSAGE) {
            MqttMessageBean.Message message = getMessageOrDefault(type);
            NewMsgMqttDataEvent msgEvent = new NewMsgMqttDataEvent();
            msgEvent.type = type;
            msgEvent.followMsgCount = message.followMsgCount;
            msgEvent.otherMsgCount = message.otherMsgCount;
            LiveDataBus.post(msgEvent);
        }
    }

    /** The counts of a type; a type nothing was pushed for gives an empty entry, which is kept. */
    /** True from a started heartbeat (the chat login succeeded) until it is stopped. */
    public static boolean isConnected() {
        return connected;
    }

    public static MqttMessageBean.Message getMessageOrDefault(int type) {
        ensureLoaded();
        MqttMessageBean.Message message = messages.get(type);
        if (message == null) {
            message = new MqttMessageBean.Message();
            message.type = type;
            messages.put(type, message);
        }
        return message;
    }

    public static void clearUnread(int type) {
        getMessageOrDefault(type).msg_unread_count = 0;
        changed(type);
    }

    /**
     * Marking read posts no event: the page that marks it (MainActivity on the me tab) hides the
     * badge itself, and on hearing its own event it would mark it again, endlessly.
     */
    public static void setRead(int type, boolean read) {
        getMessageOrDefault(type).isRead = read;
        save();
    }

    public static void clearAllCounts(int type) {
        MqttMessageBean.Message message = getMessageOrDefault(type);
        message.msg_unread_count = 0;
        message.followMsgCount = 0;
        message.otherMsgCount = 0;
        message.errandMsgCount = 0;
        message.notificationMsgCount = 0;
        changed(type);
    }

    /** The inbox was opened: the follow, other and errand counts are read. */
    public static void clearAllMsgCount(int type) {
        MqttMessageBean.Message message = getMessageOrDefault(type);
        message.followMsgCount = 0;
        message.otherMsgCount = 0;
        message.errandMsgCount = 0;
        changed(type);
    }

    public static void clearOtherMsgCount(int type) {
        getMessageOrDefault(type).otherMsgCount = 0;
        changed(type);
    }

    public static void clearErrandCount(int type) {
        getMessageOrDefault(type).errandMsgCount = 0;
        changed(type);
    }

    public static void clearFollowCount(int type) {
        getMessageOrDefault(type).followMsgCount = 0;
        changed(type);
    }

    public static void clearHyNoticeCount(int type) {
        getMessageOrDefault(type).notificationMsgCount = 0;
        changed(type);
    }

    /** Tells the badges to read the notification counts again. */
    public static void refreshHyNoticeCount(int type) {
        changed(type);
    }

    /** How many notifications the user has seen before they were counted as read on the server. */
    public static void setFakeHasReadHyNoticeNum(int type, int count) {
        getMessageOrDefault(type).fakeHasReadHyNoticeNum = count;
        save();
    }

    public static void setFakeHasReadErrandNum(int type, int count) {
        getMessageOrDefault(type).fakeHasReadErrandNum = count;
        save();
    }

    /** Logging out: every count of this user is forgotten. */
    public static synchronized void clearAllCaches() {
        messages.clear();
        SpUtilMigrations.getInstance().remove(countsKey());
        synchronized (recentMsgIds) {
            recentMsgIds.clear();
        }
        loadedUser = null;
    }

    /** Whether this message was already delivered, by push or by poll. */
    public static boolean isDuplicateMsg(ChatMsgBean msg) {
        if (msg == null || TextUtils.isEmpty(msg.msgId)) {
            return false;
        }
        synchronized (recentMsgIds) {
            return recentMsgIds.put(msg.msgId, Boolean.TRUE) != null;
        }
    }

    public static int getCid() {
        return SpUtilMigrations.getInstance().getInt(cidKey(), MQTT_INITIAL_POLL_INDEX);
    }

    public static void updateCid(int index) {
        SpUtilMigrations.getInstance().putInt(cidKey(), index);
    }

    /** Tells the server this device's cid; the consumer gets the answer, or a failed one. */
    public static void updateCidByType(int type, Consumer<BaseResponse> consumer) {
        DeviceRequestParams request = new DeviceRequestParams();
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("cid", getCid());
        fields.put("type", type);
        Pair pair = RequestSignUtil.COMPANION.signWithParams(request, fields);
        ApiServiceLocator.getChatApi().updateCid((Map) pair.getFirst(), (Map) pair.getSecond())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> consumer.accept((BaseResponse) response), error -> {
                    BaseResponse failed = new BaseResponse();
                    failed.setStatus(-1);
                    consumer.accept(failed);
                });
    }

    public static void updateCidInternal(int type, Consumer consumer) {
        updateCidByType(type, response -> consumer.accept(response));
    }

    /** Logged in: the long connection is opened and messages missed meanwhile are polled. */
    public static synchronized void startHeartbeat() {
        if (!UserManager2.getInstance().isLoggedIn()) {
            return;
        }
        if (!connected) {
            connected = true;
            MqttManager.getInstance()
                    .setClientId("hy_" + UserManager2.getInstance().getUserIdOrAlternative())
                    .setUserName(UserManager2.getInstance().getUserIdOrAlternative())
                    .setPassword(UserManager2.getInstance().getAccessToken() == null ? "" : UserManager2.getInstance().getAccessToken())
                    .setListener(LISTENER)
                    .initClient();
        }
        ChatPollManager.startPoll();
    }

    public static synchronized void stopHeartbeat() {
        ChatPollManager.stopPolling();
        if (connected) {
            connected = false;
            MqttManager.getInstance().disconnect();
        }
    }

    public static void restartMqtt() {
        stopHeartbeat();
        startHeartbeat();
    }

    /** Logging out: no conversation is open and nothing is polled any more. */
    public static void removeAllPoll() {
        ChatPollManager.stopPolling();
        ChatPollManager.activeConversations.clear();
    }

    /** Pushed counts: {"type": .., counts..} or a list of them. */
    static void onNotification(String payload) {
        try {
            Object json = new org.json.JSONTokener(payload).nextValue();
            JSONArray items = json instanceof JSONArray ? (JSONArray) json : new JSONArray().put(json);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                MqttMessageBean.Message pushed = GsonUtils.fromJsonClass(item.toString(), MqttMessageBean.Message.class);
                MqttMessageBean.Message kept = getMessageOrDefault(pushed.type);
                pushed.fakeHasReadHyNoticeNum = kept.fakeHasReadHyNoticeNum;
                pushed.fakeHasReadErrandNum = kept.fakeHasReadErrandNum;
                messages.put(pushed.type, pushed);
                if (item.has("cid")) {
                    updateCid(item.optInt("cid"));
                }
                changed(pushed.type);
                // The badges of the message entry, the me tab and the discover cards listen for the pushed type.
                LiveDataBus.post(new IntValueHolder(pushed.type));
            }
        } catch (Exception e) {
            Logger2.e("mqtt", "bad notification " + payload);
        }
    }

    /** A pushed chat message; stored off the main thread, one at a time in the order pushed. */
    static void onDirectMessage(String payload) {
        HyApp.getExecutors().mAppSingleExecutor.execute(() -> {
            try {
                ChatMsgResponse response = GsonUtils.fromJsonClass(payload, ChatMsgResponse.class);
                if (response == null) {
                    return;
                }
                ChatMsgBean msg = ChatMsgHelper.toChatMsgBean(response);
                if (!isDuplicateMsg(msg)) {
                    ChatMsgReceiver.onReceiveMsg(msg);
                }
            } catch (Exception e) {
                Logger2.e("mqtt", "bad message " + payload);
            }
        });
    }

    private static final MqttManager.ConnectionListener LISTENER = new MqttManager.ConnectionListener() {
        @Override
        public void onNotification(String payload, String messageId) {
            MqttDataManager.onNotification(payload);
        }

        @Override
        public void onConnectionLost(Throwable throwable) {
        }

        @Override
        public void onConnectResult(boolean result) {
        }

        @Override
        public void onDirectMessage(String payload, String messageId) {
            MqttDataManager.onDirectMessage(payload);
        }
    };
}
