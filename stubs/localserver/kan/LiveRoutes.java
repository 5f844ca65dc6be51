// Stand-in for app B's live-room service (the live domain): which group is live and where its stream plays.
package localserver.kan;

import com.google.gson.JsonObject;

import localserver.Envelope;
import localserver.LocalServer;

/**
 * Records "liveRooms": groupId, roomId, streamerId, url (the stream), playType, likes, online.
 * This service answers with status 200 (ApiStatus.isOkForOtherTeamCode).
 */
public final class LiveRoutes {
    private LiveRoutes() {
    }

    public static void register(LocalServer s) {
        // ApiBeans.HasLive: the live room of group_id, empty when the group is not live.
        s.route("/v1/live/group", c -> {
            JsonObject room = find(s, "groupId", c.param("group_id"));
            return ok(Envelope.obj("live_room_id", room == null ? "" : room.get("roomId")));
        });
        // ApiBeans.LiveRoom: the stream of live_room_id with its counts.
        s.route("/v1/live/play", c -> {
            JsonObject room = find(s, "roomId", c.param("live_room_id"));
            if (room == null) {
                return Envelope.kanError(404, "no such live room");
            }
            return ok(Envelope.obj("like_num", room.has("likes") ? room.get("likes") : 0,
                    "online_num", room.has("online") ? room.get("online") : 0,
                    "urls", Envelope.obj("ORIGIN", room.get("url")),
                    "play_type", room.has("playType") ? room.get("playType") : 1,
                    "streamer_id", room.get("streamerId")));
        });
    }

    private static JsonObject ok(Object data) {
        return Envelope.obj("status", Envelope.PASSPORT_OK, "msg", "", "desc", "", "data", data);
    }

    private static JsonObject find(LocalServer s, String key, String value) {
        for (JsonObject room : s.store.list("liveRooms")) {
            if (room.has(key) && value.equals(room.get(key).getAsString())) {
                return room;
            }
        }
        return null;
    }
}
