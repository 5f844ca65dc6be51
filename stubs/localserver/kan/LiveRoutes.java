// Stand-in for app B's live-room service (the live domain) and the live SDK's room service: which room is live and where its stream plays.
package localserver.kan;

import com.google.gson.JsonObject;

import com.valsaro.qfsdkpomelo.manager.PomeloConstants;

import localserver.Envelope;
import localserver.LocalServer;

/**
 * Records "liveRooms": groupId, roomId, streamerId, url (the stream), playType, likes, online.
 * This service answers with status 200 (ApiStatus.isOkForOtherTeamCode).
 * The live SDK's rooms (QianfanSnsSDK) are "qfRooms": roomId, live (1 on air, 0 ended), push, stream.
 * The group live's counts change as viewers come, go and like over the live socket (LiveSocketServer).
 */
public final class LiveRoutes {
    private static LiveChatServer chat;
    private static LiveSocketServer socket;

    private LiveRoutes() {
    }

    public static void register(LocalServer s) throws InterruptedException {
        // The live socket of group chats (SnsWebSocketControl); LocalServers points the app's ws address at it.
        socket = new LiveSocketServer(s).begin();
        // ApiBeans.HasLive: the live room of group_id, empty when the group is not live.
        s.route("/v1/live/group", c -> {
            JsonObject room = s.store.find("liveRooms", "groupId", c.param("group_id"));
            return ok(Envelope.obj("live_room_id", room == null ? "" : room.get("roomId")));
        });
        // ApiBeans.LiveRoom: the stream of live_room_id with its counts.
        s.route("/v1/live/play", c -> {
            JsonObject room = s.store.find("liveRooms", "roomId", c.param("live_room_id"));
            if (room == null) {
                return Envelope.kanError(404, "no such live room");
            }
            return ok(Envelope.obj("like_num", room.has("likes") ? room.get("likes") : 0,
                    "online_num", room.has("online") ? room.get("online") : 0,
                    "urls", Envelope.obj("ORIGIN", room.get("url")),
                    "play_type", room.has("playType") ? room.get("playType") : 1,
                    "streamer_id", room.get("streamerId")));
        });
        // QianfanSnsSDK.getLiveInfo: the anchor room with the address (rUrl) its stream is asked at; none while off air.
        s.route("/play/v2/getRoomInfo.video.android", c -> {
            JsonObject room = s.store.find("qfRooms", "roomId", c.param("roomId"));
            if (room == null) {
                return Envelope.obj("status", 404, "message", new JsonObject());
            }
            boolean live = room.get("live").getAsInt() == 1;
            return Envelope.obj("status", 200, "message", Envelope.obj("anchorRoom", Envelope.obj("roomId", room.get("roomId"),
                    "live", room.get("live"), "push", room.get("push"),
                    "rUrl", live ? streamAddress(s, room.get("roomId").getAsString()) : "")));
        });
        // HostListDataModel: the chat server a viewer connects to, with a token for entering rooms.
        s.route("/audience/chat/getDomain.union.do", c -> {
            String token = s.store.nextId("qf-chat-");
            s.store.add("qfChatTokens", Envelope.obj("token", token));
            return Envelope.obj("status", 200, "message", Envelope.obj("ip", "127.0.0.1", "token", token,
                    "domain", Envelope.tree(new JsonObject[]{Envelope.obj("host", "127.0.0.1", "port", chat(s).getPort())})));
        });
        // The rUrl above: the stream's address while the room is on air.
        s.route("/play/v2/stream", c -> {
            JsonObject room = s.store.find("qfRooms", "roomId", c.param("roomId"));
            return room == null || room.get("live").getAsInt() != 1 ? Envelope.obj("status", 404) : Envelope.obj("url", room.get("stream"));
        });
    }

    /** The anchor of roomId goes on air (live 1) or leaves (0): the room record changes and its viewers are told. */
    public static void anchorStatus(LocalServer s, String roomId, int live) throws InterruptedException {
        JsonObject room = s.store.find("qfRooms", "roomId", roomId);
        room.addProperty("live", live);
        chat(s).push(roomId, PomeloConstants.EVENT_COMMON_ROOM_BROADCAST, Envelope.obj("acType", 28, "type", live,
                "pushType", room.get("push").getAsString(), "receive", live == 1 ? streamAddress(s, roomId) : ""));
    }

    /** The live socket's port (ws://127.0.0.1:port/ws). */
    public static int socketPort() {
        return socket.getPort();
    }

    private static String streamAddress(LocalServer s, String roomId) {
        return s.url() + "/play/v2/stream?roomId=" + roomId;
    }

    private static synchronized LiveChatServer chat(LocalServer s) throws InterruptedException {
        if (chat == null) {
            chat = new LiveChatServer(s).begin();
        }
        return chat;
    }

    private static JsonObject ok(Object data) {
        return Envelope.obj("status", Envelope.PASSPORT_OK, "msg", "", "desc", "", "data", data);
    }
}
