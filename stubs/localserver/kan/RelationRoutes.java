// Stand-in for app B's follow endpoints and the relation lists built from them (friends, fans, follows, new fans).
package localserver.kan;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import localserver.Envelope;
import localserver.LocalServer;

public final class RelationRoutes {
    /** bilateral / relation values of app B (RelationEnum): seen from the caller. */
    static final int CLEAN = 0;
    static final int I_FOLLOW = 1;
    static final int FRIENDS = 2;
    static final int FOLLOWS_ME = 3;
    static final int ME = 4;

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    private RelationRoutes() {
    }

    public static void register(LocalServer s) {
        // ApiRelation.careOther / unCareOther: follow_user_id by the signed-in user.
        s.route("/330000/v6/user_relations/create", c -> follow(s, c, true));
        s.route("/330000/v5/user_relations/delete", c -> follow(s, c, false));
        // New fans (MutualFollowModel type 1, ApiRequest.getNewFriendList type 2): users who follow the
        // caller and were not dismissed, newest first, paged by "score" = index of the last one shown.
        s.route("/330000/v7/userapi/req/mutualfollow/list", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = id(u);
            long after = c.longParam("score", c.longParam("time_since", 0));
            int count = c.intParam("count", 20);
            JsonArray page = new JsonArray();
            int index = 0;
            boolean more = false;
            for (String other : s.store.relations(me, false)) {
                if (dismissed(s, "fans_dismissed", me, other) || ++index <= after) {
                    continue;
                }
                if (page.size() == count) {
                    more = true;
                    break;
                }
                JsonObject o = briefing(s, me, other);
                o.addProperty("index", index);
                o.addProperty("timeId", index);
                page.add(o);
            }
            return Envelope.kan(Envelope.obj("userList", page, "hasMore", more ? 1 : 0));
        });
        // MutualFollowDeleteModel: the caller takes a user off the new-fans list, or (reco/feedback) off the users
        // recommended to him.
        s.route("/330000/v7/userapi/req/mutualfollow/user/rm", c -> dismiss(s, c, "fans_dismissed", c.param("otherUserId")));
        s.route("/330000/v7/userapi/reco/feedback", c -> dismiss(s, c, "reco_dismissed", c.param("userId")));
        // MutualFollowModel type 2 (ApiBeanMutualFollow "list"): users the caller does not follow yet and did not take
        // off, paged by "index" = position of the last one shown.
        s.route("/330000/v7/userapi/reco/addf/users", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = id(u);
            long after = c.longParam("index", 0);
            int count = c.intParam("count", 20);
            JsonArray page = new JsonArray();
            int index = 0;
            boolean more = false;
            for (JsonObject o : s.store.users()) {
                String other = id(o);
                if (other.equals(me) || s.store.follows(me, other) || dismissed(s, "reco_dismissed", me, other) || ++index <= after) {
                    continue;
                }
                if (page.size() == count) {
                    more = true;
                    break;
                }
                JsonObject b = briefing(s, me, other);
                b.addProperty("index", index);
                page.add(b);
            }
            return Envelope.kan(Envelope.obj("list", page, "hasMore", more ? 1 : 0));
        });
        // One path, two beans: ApiRequest.getFriendsVersions reads data.{followers, follows,
        // mutualFollow, ats} (versions that change with the lists), getMutalCareList reads
        // data.{infoCount, hasMore, userList} (the mutual follows of profile_user_id).
        s.route("/330000/v6/user_relations/mutalfollow", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = id(u);
            String owner = owner(c, me);
            JsonObject data = page(s, me, mutual(s, owner), owner, c.param("time_since"), c.intParam("count", 20));
            data.addProperty("followers", s.store.relations(me, false).hashCode());
            data.addProperty("follows", s.store.relations(me, true).hashCode());
            data.addProperty("mutualFollow", mutual(s, me).hashCode());
            data.addProperty("ats", mutual(s, me).hashCode());
            return Envelope.kan(data);
        });
        // IFriendsModelImpl: the caller's friends (mutual follows) as ChatFriendBean, paged by
        // since_time = createTime of the last one shown. The client keeps the pages marked hasMore
        // and stops at the first page that is not, so hasMore stays 1 until a page comes back empty.
        s.route("/330000/v6/user_relations/mutalfollow_batch", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = id(u);
            JsonObject page = page(s, me, mutual(s, me), me, c.param("since_time"), c.intParam("count", 50));
            page.addProperty("hasMore", page.get("infoCount").getAsInt() > 0 ? 1 : 0);
            page.getAsJsonArray("userList").forEach(f -> f.getAsJsonObject().addProperty("userPinyin",
                    pinyin(f.getAsJsonObject().get("userName").getAsString())));
            return Envelope.kan(page);
        });
        // FansActivity (ApiBeans.Followers2) and ICareActivity (ApiBeans.ICarePerson): the fans and
        // the follows of profile_user_id (the caller when empty), newest first, paged by time_since.
        s.route("/330000/v5/user_relations/followers", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String owner = owner(c, id(u));
            return Envelope.kan(page(s, id(u), s.store.relations(owner, false), owner, c.param("time_since"), c.intParam("count", 20)));
        });
        s.route("/330000/v5/user_relations/follows", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String owner = owner(c, id(u));
            return Envelope.kan(page(s, id(u), s.store.relations(owner, true), owner, c.param("time_since"), c.intParam("count", 20)));
        });
        // UpdateUsersICareThread (ApiBeans.ICarePerson): the caller's contacts, the users he follows,
        // newest first, paged by since_time.
        s.route("/330000/v5/user_relations/new_follows", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            return Envelope.kan(page(s, id(u), s.store.relations(id(u), true), id(u), c.param("since_time"), c.intParam("count", 20)));
        });
        // UpdateUsersICareThread (ApiBeans.ApiUserVersion): the caller's fans and follows counted, and
        // his comments that @ someone (SnsBiz then loads the users he @-ed).
        s.route("/330000/v5/users/versions", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            int ats = 0;
            for (JsonObject comment : s.store.list("comments")) {
                ats += comment.get("userId").equals(u.get("userId")) && Envelope.str(comment, "atSent").startsWith("[") ? 1 : 0;
            }
            return Envelope.kan(Envelope.obj("followers", s.store.relations(id(u), false).size(),
                    "follows", s.store.relations(id(u), true).size(), "ats", ats));
        });
        // CommonFriendActivity (ApiBeans.CommonFriend): friends the caller and profile_user_id share,
        // paged by since_time = score of the last one shown.
        s.route("/330000/v7/user/common/list", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = id(u);
            String other = c.param("profile_user_id");
            if (s.store.userById(other) == null) {
                return Envelope.kanError(404, "user not found");
            }
            List<String> common = new ArrayList<>(mutual(s, me));
            common.retainAll(mutual(s, other));
            int after = c.intParam("since_time", 0);
            int count = c.intParam("count", 20);
            JsonArray list = new JsonArray();
            for (int i = after; i < common.size() && list.size() < count; i++) {
                JsonObject o = briefing(s, me, common.get(i));
                o.addProperty("score", String.valueOf(i + 1));
                list.add(o);
            }
            return Envelope.kan(Envelope.obj("list", list, "hasMore", after + list.size() < common.size() ? 1 : 0,
                    "totalCount", common.size(), "userId", other));
        });
    }

    private static Object follow(LocalServer s, LocalServer.Call c, boolean on) {
        JsonObject u = c.user();
        if (u == null) {
            return UserRoutes.signedOut();
        }
        String target = c.param("follow_user_id");
        if (s.store.userById(target) == null) {
            return Envelope.kanError(404, "user not found");
        }
        String me = id(u);
        if (target.equals(me)) {
            return Envelope.kanError(400, "cannot follow yourself");
        }
        s.store.follow(me, target, on);
        String pair = me + ">" + target;
        s.store.removeIf("follow_times", t -> t.get("pair").getAsString().equals(pair));
        if (on) {
            s.store.add("follow_times", Envelope.obj("pair", pair, "time", s.store.nextScore(), "fromType", c.param("from_type")));
        }
        return Envelope.kan(Envelope.obj("relation", relation(s, me, target)));
    }

    static String id(JsonObject user) {
        return user.get("userId").getAsString();
    }

    private static String owner(LocalServer.Call c, String me) {
        String owner = c.param("profile_user_id");
        return owner.isEmpty() ? me : owner;
    }

    /** The relation of other to viewer, as bilateral / relation fields carry it. */
    static int relation(LocalServer s, String viewer, String other) {
        if (viewer.equals(other)) {
            return ME;
        }
        boolean iFollow = s.store.follows(viewer, other);
        boolean followsMe = s.store.follows(other, viewer);
        return iFollow && followsMe ? FRIENDS : iFollow ? I_FOLLOW : followsMe ? FOLLOWS_ME : CLEAN;
    }

    /** Users that userId follows and that follow userId back, newest follow first. */
    static List<String> mutual(LocalServer s, String userId) {
        List<String> out = new ArrayList<>();
        for (String other : s.store.relations(userId, true)) {
            if (s.store.follows(other, userId)) {
                out.add(other);
            }
        }
        return out;
    }

    /** Keeps in list that the caller took other off one of his lists; answers other's id. */
    private static Object dismiss(LocalServer s, LocalServer.Call c, String list, String other) {
        JsonObject u = c.user();
        if (u == null) {
            return UserRoutes.signedOut();
        }
        if (s.store.userById(other) == null) {
            return Envelope.kanError(404, "user not found");
        }
        s.store.add(list, Envelope.obj("userId", id(u), "otherUserId", other));
        return Envelope.kan(other);
    }

    private static boolean dismissed(LocalServer s, String list, String me, String other) {
        for (JsonObject d : s.store.list(list)) {
            if (d.get("userId").getAsString().equals(me) && d.get("otherUserId").getAsString().equals(other)) {
                return true;
            }
        }
        return false;
    }

    /** A name in pinyin, as the friend lists sort by it (ChatFriendBean.userPinyin): "#" first when no letter starts it. */
    static String pinyin(String name) {
        StringBuilder out = new StringBuilder();
        for (char ch : name.toCharArray()) {
            String[] syllables = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(ch);
            out.append(syllables != null && syllables.length > 0 ? syllables[0].replaceAll("[0-9]", "")
                    : String.valueOf(Character.toLowerCase(ch)));
        }
        String p = out.toString();
        return !p.isEmpty() && p.charAt(0) >= 'a' && p.charAt(0) <= 'z' ? p : "#" + p;
    }

    /** UserBriefing of other as the viewer sees it. */
    static JsonObject briefing(LocalServer s, String viewer, String other) {
        JsonObject o = s.store.userById(other);
        int bilateral = relation(s, viewer, other);
        return Envelope.obj("userId", other, "passportId", o.get("passportId"), "userName", o.get("userName"),
                "avatar", o.get("avatar"), "avatar_hd", o.get("avatar"), "description",
                o.has("description") ? o.get("description") : "", "bilateral", bilateral, "relation", bilateral);
    }

    /** When owner's relation with other was made ("yyyy-MM-dd HH:mm:ss.SSS"), either way round. */
    private static long followTime(LocalServer s, String owner, String other) {
        long time = 0;
        for (JsonObject t : s.store.list("follow_times")) {
            String pair = t.get("pair").getAsString();
            if (pair.equals(owner + ">" + other) || pair.equals(other + ">" + owner)) {
                time = Math.max(time, t.get("time").getAsLong());
            }
        }
        return time;
    }

    /**
     * One page of a relation list ({infoCount, hasMore, userList}): the users made after the cursor's
     * time are skipped; an empty or unreadable cursor starts at the newest.
     */
    private static JsonObject page(LocalServer s, String viewer, List<String> users, String owner, String cursor, int count) {
        long before = Long.MAX_VALUE;
        if (!cursor.isEmpty() && !cursor.equals("0")) {
            try {
                before = new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(cursor).getTime();
            } catch (ParseException e) {
                before = Long.MAX_VALUE;
            }
        }
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        JsonArray list = new JsonArray();
        boolean more = false;
        for (String other : users) {
            long time = followTime(s, owner, other);
            if (time >= before) {
                continue;
            }
            if (list.size() == count) {
                more = true;
                break;
            }
            JsonObject o = briefing(s, viewer, other);
            o.addProperty("createTime", format.format(new java.util.Date(time)));
            list.add(o);
        }
        return Envelope.obj("infoCount", list.size(), "hasMore", more ? 1 : 0, "userList", list);
    }
}
