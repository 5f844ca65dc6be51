// Stand-in for the live room's chat socket client: JSON requests, responses and pushes over one WebSocket to the room's chat server.
package com.valsaro.qfsdkpomelo.pomelo;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valsaro.qfsdkpomelo.interfaces.IDataEventListener;
import com.valsaro.qfsdkpomelo.interfaces.IErrorMsg;
import com.valsaro.qfsdkpomelo.interfaces.IRequestResult;
import com.valsaro.qfsdkpomelo.manager.PomeloConstants;
import com.valsaro.qfsdkpomelo.model.GroupMsg;
import com.valsaro.qfsdkpomelo.model.GuestMsg;
import com.valsaro.qfsdkpomelo.model.PrivateMsg;
import com.valsaro.qfsdkpomelo.model.RoomInfo;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connection to one chat server of a live room: enter the room, send chat, receive its pushes.
 * A request is {id, route, body}; its response {id, body} succeeds with body.code 200; a push is
 * {route, body}, handed to the listener method named after the route's event. Callbacks run on
 * the main thread.
 */
public class PomeloClient {
    private static final String TAG = "PomeloClient";

    private final String host;
    private final int port;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, Pending> pending = new ConcurrentHashMap<>();
    private volatile IDataEventListener dataEventListener;
    private WebSocketClient socket;

    private static final class Pending {
        final IRequestResult result;
        final IErrorMsg errorMsg;

        Pending(IRequestResult result, IErrorMsg errorMsg) {
            this.result = result;
            this.errorMsg = errorMsg;
        }
    }

    public PomeloClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void setDataEventListener(IDataEventListener listener) {
        dataEventListener = listener;
    }

    public boolean isConnected() {
        return socket != null && socket.isOpen();
    }

    /** Enters the room (connecting first when needed); the server answers whether it let the user in. */
    public void enter(RoomInfo roomInfo, IRequestResult result, IErrorMsg errorMsg) {
        JSONObject body = new JSONObject();
        try {
            body.put("roomId", roomInfo.rid).put("uid", roomInfo.uid).put("token", roomInfo.token)
                    .put("aq", roomInfo.aq).put("ip", roomInfo.ip).put("userName", roomInfo.userName);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        request(PomeloConstants.ROUTE_GATE_ENTER, body, result, errorMsg);
    }

    public void reconnect() {
        if (socket != null && !socket.isOpen()) {
            socket.reconnect();
        }
    }

    public void sendGroupMsg(GroupMsg msg, IRequestResult result, IErrorMsg errorMsg) {
        request(PomeloConstants.ROUTE_CHAT_GROUP, body("msg", msg.send, "tuserId", msg.tuid, "tuserName", msg.tuserName,
                "roomId", msg.rid), result, errorMsg);
    }

    public void sendPrivateMsg(PrivateMsg msg, IRequestResult result, IErrorMsg errorMsg) {
        request(PomeloConstants.ROUTE_CHAT_PRIVATE, body("tuserId", msg.tuid, "userName", msg.fuserName,
                "tuserName", msg.tuname, "msg", msg.send), result, errorMsg);
    }

    public void sendMsgGuest(GuestMsg msg, IRequestResult result) {
        request(PomeloConstants.ROUTE_CHAT_GUEST, body("tuserId", msg.tuid, "userId", msg.uid, "userName", msg.userName,
                "msg", msg.send), result, null);
    }

    public void disconnect() {
        dataEventListener = null;
        if (socket != null) {
            socket.close();
        }
    }

    private static JSONObject body(String... kv) {
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                body.put(kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return body;
    }

    private void request(final String route, final JSONObject body, final IRequestResult result, final IErrorMsg errorMsg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int id = ids.incrementAndGet();
                pending.put(id, new Pending(result, errorMsg));
                try {
                    if (!isConnected() && !connect()) {
                        throw new IllegalStateException("chat server " + host + ":" + port + " not reachable");
                    }
                    socket.send(new JSONObject().put("id", id).put("route", route).put("body", body).toString());
                } catch (Exception e) {
                    Log.w(TAG, route + " failed: " + e);
                    pending.remove(id);
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            result.requestFailure();
                            if (dataEventListener != null) {
                                dataEventListener.receiveDataOnError();
                            }
                        }
                    });
                }
            }
        }, TAG).start();
    }

    private synchronized boolean connect() throws InterruptedException {
        if (isConnected()) {
            return true;
        }
        socket = new WebSocketClient(URI.create("ws://" + host + ":" + port)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String text) {
                try {
                    received(new JSONObject(text));
                } catch (JSONException e) {
                    Log.w(TAG, "bad message " + text);
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception e) {
                Log.w(TAG, "chat socket: " + e);
            }
        };
        return socket.connectBlocking();
    }

    private void received(final JSONObject message) {
        if (message.has("id")) {
            final Pending p = pending.remove(message.optInt("id"));
            final JSONObject body = message.optJSONObject("body");
            if (p != null) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (body != null && body.optInt("code") == 200) {
                            p.result.requestSucess();
                        } else {
                            if (p.errorMsg != null) {
                                p.errorMsg.OnPostErrorMsg(body);
                            }
                            p.result.requestFailure();
                        }
                    }
                });
            }
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                IDataEventListener l = dataEventListener;
                if (l != null) {
                    push(l, message.optString("route"), new DataEvent(PomeloClient.this, message));
                }
            }
        });
    }

    /** The listener method named after the pushed event. */
    private static void push(IDataEventListener l, String route, DataEvent e) {
        switch (route) {
            case PomeloConstants.EVENT_USER_LOGIN: l.receiveDataUserLogin(e); break;
            case PomeloConstants.EVENT_USER_LOGOUT: l.receiveDataUserLogout(e); break;
            case PomeloConstants.EVENT_GUEST_CHAT: l.receiveDataGuestChat(e); break;
            case PomeloConstants.EVENT_GROUP_CHAT: l.receiveDataGroupChat(e); break;
            case PomeloConstants.EVENT_PRIVATE_CHAT: l.receiveDataPrivateChat(e); break;
            case PomeloConstants.EVENT_BROADCAST: l.receiveDataBroadcast(e); break;
            case PomeloConstants.EVENT_FLASH_SCREEN: l.receiveDataFlashScreen(e); break;
            case PomeloConstants.EVENT_FORBIT_USER: l.receiveDataForbitUser(e); break;
            case PomeloConstants.EVENT_KICK_OUT: l.receiveDataKickOut(e); break;
            case PomeloConstants.EVENT_ARCHOR_SHOW: l.receiveDataArchorShow(e); break;
            case PomeloConstants.EVENT_ARCHOR_GUARD: l.receiveDataAnchorGuard(e); break;
            case PomeloConstants.EVENT_ARCHOR_ADMIN: l.receiveDataAnchorAdmin(e); break;
            case PomeloConstants.EVENT_GIFT: l.receiveDataGift(e); break;
            case PomeloConstants.EVENT_VIEWS_NUM: l.receiveDataViewsNum(e); break;
            case PomeloConstants.EVENT_FOCUS_NUM: l.receiveDataFocusNum(e); break;
            case PomeloConstants.EVENT_EXPLOSION_LIGHT: l.receiveDataExplosionLight(e); break;
            case PomeloConstants.EVENT_COMMON_BROADCAST: l.receiveDataCommonBroadcast(e); break;
            case PomeloConstants.EVENT_COMMON_ROOM_BROADCAST: l.receiveDataCommonRoomBroadcast(e); break;
            case PomeloConstants.EVENT_COMMON_PERSON_BROADCAST: l.receiveDataCommonPersonBroadcast(e); break;
            case PomeloConstants.EVENT_HEAD_LINE: l.receiveDataHeadLine(e); break;
            case PomeloConstants.EVENT_LINK_SHOW: l.receiveDataLinkShow(e); break;
            case PomeloConstants.EVENT_LINK_SHOW_AU: l.receiveDataLinkShowAu(e); break;
            case PomeloConstants.EVENT_LINK_SHOW_USER: l.receiveDataLinkShowUser(e); break;
            case PomeloConstants.EVENT_LINK_SHOW_USER_ANCHOR: l.receiveDataLinkShowUserAnchor(e); break;
            case PomeloConstants.EVENT_BUBBLE_HIT: l.receiveBubbleHit(e); break;
            default: Log.w(TAG, "no listener for " + route); break;
        }
    }

    private void onMain(Runnable r) {
        mainHandler.post(r);
    }
}
