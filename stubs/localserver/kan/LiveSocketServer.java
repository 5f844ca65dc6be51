// Stand-in for app B's live socket (ws://…/ws): viewers of a group's live room learn its kept likes and viewer count.
package localserver.kan;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

import localserver.Envelope;
import localserver.LocalServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * The messages of WebSocketRequest: {code, pcode 103, data: {bcmd, bdata: {room_id, ...}}}, sent with code 100001 and
 * answered with 100000 as MessageResolver reads them. A viewer coming in (bcmd 2) or going (3) changes the room's
 * "online" in "liveRooms", a like (1) its "likes"; everyone in the room is told the new count (5 online_num, 4
 * like_num), and one coming in is told both.
 */
final class LiveSocketServer extends WebSocketServer {
    private final LocalServer kan;
    private final CountDownLatch started = new CountDownLatch(1);

    LiveSocketServer(LocalServer kan) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.kan = kan;
    }

    LiveSocketServer begin() throws InterruptedException {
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

    /** The app sends its messages as binary frames of the JSON text. */
    @Override
    public void onMessage(WebSocket conn, java.nio.ByteBuffer bytes) {
        onMessage(conn, java.nio.charset.StandardCharsets.UTF_8.decode(bytes).toString());
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject data = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("data");
        String roomId = Envelope.str(data.getAsJsonObject("bdata"), "room_id");
        synchronized (kan.store) {
            JsonObject room = kan.store.find("liveRooms", "roomId", roomId);
            if (room == null) {
                return;
            }
            int bcmd = data.get("bcmd").getAsInt();
            if (bcmd == 1) {
                room.addProperty("likes", count(room, "likes") + 1);
                tell(roomId, 4, Envelope.obj("room_id", roomId, "like_num", room.get("likes")));
            } else if (bcmd == 2 || bcmd == 3) {
                conn.setAttachment(bcmd == 2 ? roomId : null);
                room.addProperty("online", Math.max(0, count(room, "online") + (bcmd == 2 ? 1 : -1)));
                tell(roomId, 5, Envelope.obj("room_id", roomId, "online_num", room.get("online")));
                if (bcmd == 2) {
                    conn.send(message(4, Envelope.obj("room_id", roomId, "like_num", count(room, "likes"))));
                }
            }
        }
    }

    private static int count(JsonObject room, String key) {
        return room.has(key) ? room.get(key).getAsInt() : 0;
    }

    private static String message(int bcmd, JsonObject bdata) {
        return Envelope.obj("code", 100000, "pcode", 103, "data", Envelope.obj("bcmd", bcmd, "bdata", bdata)).toString();
    }

    private void tell(String roomId, int bcmd, JsonObject bdata) {
        for (WebSocket conn : getConnections()) {
            if (roomId.equals(conn.getAttachment())) {
                conn.send(message(bcmd, bdata));
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        System.out.println("localserver live socket: " + e);
    }
}
