// Stand-in for the live rooms' chat server: lets viewers into a room over a WebSocket and pushes the room's broadcasts to them.
package localserver.kan;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsaro.qfsdkpomelo.manager.PomeloConstants;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

import localserver.Envelope;
import localserver.LocalServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * The messages of the live SDK's chat client (PomeloClient): a request {id, route, body} gets
 * {id, body} with body.code 200 on success; a push is {route, body}. Entering needs a room of
 * "qfRooms" and the token the host list issued ("qfChatTokens"); who entered is kept in "qfRoomMembers".
 */
final class LiveChatServer extends WebSocketServer {
    private final LocalServer kan;
    private final CountDownLatch started = new CountDownLatch(1);

    LiveChatServer(LocalServer kan) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.kan = kan;
    }

    LiveChatServer begin() throws InterruptedException {
        start();
        started.await();
        return this;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject request = JsonParser.parseString(text).getAsJsonObject();
        JsonObject body = request.getAsJsonObject("body");
        JsonObject answer;
        if (!PomeloConstants.ROUTE_GATE_ENTER.equals(request.get("route").getAsString())) {
            answer = Envelope.obj("code", 404, "msg", "no such route");
        } else if (kan.store.find("qfRooms", "roomId", body.get("roomId").getAsString()) == null) {
            answer = Envelope.obj("code", 404, "msg", "no such room");
        } else if (kan.store.find("qfChatTokens", "token", body.get("token").getAsString()) == null) {
            answer = Envelope.obj("code", 403, "msg", "bad token");
        } else {
            conn.setAttachment(body.get("roomId").getAsString());
            kan.store.add("qfRoomMembers", Envelope.obj("roomId", body.get("roomId"), "token", body.get("token")));
            answer = Envelope.obj("code", 200);
        }
        conn.send(Envelope.obj("id", request.get("id"), "body", answer).toString());
    }

    /** Pushes a broadcast to everyone in the room. */
    void push(String roomId, String route, JsonObject body) {
        for (WebSocket conn : getConnections()) {
            if (roomId.equals(conn.getAttachment())) {
                conn.send(Envelope.obj("route", route, "body", body).toString());
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        System.out.println("localserver live chat: " + e);
    }
}
