// Stand-in for app B's new-user guide endpoints: nickname check, avatar upload and the interest tags.
package localserver.kan;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import localserver.Envelope;
import localserver.LocalServer;

/**
 * The interest tags are the records of the store list "interestTags" ({id, name}); the texts
 * around them come from the record "interestGuide" ({title, desc, maxSelection, questionUrl}) when
 * one was stored.
 */
public final class GuideRoutes {
    private static final String AVATARS = "/330000/files/avatar/";

    private GuideRoutes() {
    }

    public static void register(LocalServer s) {
        // ApiBeans.UserNameUniqueData: 1 when no other user has the name.
        s.route("/330000/v7/userapi/uname/uniq", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String name = c.param("user_name");
            boolean unique = true;
            for (JsonObject other : s.store.users()) {
                if (!other.get("userId").equals(u.get("userId")) && name.equals(other.get("userName").getAsString())) {
                    unique = false;
                }
            }
            return Envelope.kan(Envelope.obj("nameIsUnique", unique ? 1 : 0));
        });
        // UploadThread (guide page 1; UserSettingActivity and ProfileSettingActivity under v5's
        // users/update/avatar): the picture under "avatar_image" becomes the caller's avatar;
        // ApiBeans.ApiAvatarUploaded answers its URL.
        LocalServer.Handler avatar = c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            if (c.files.isEmpty()) {
                return Envelope.kanError(400, "no file");
            }
            byte[] bytes = c.files.get(0).bytes;
            String path = AVATARS + s.store.nextId("a") + ".jpg";
            s.route(path, call -> new LocalServer.Binary(bytes, "image/jpeg"));
            String url = s.url() + path;
            u.addProperty("avatar", url);
            return Envelope.kan(Envelope.obj("userId", u.get("userId"), "avatar", url, "avatar_hd", url));
        };
        s.route("/330000/v7/users/avatar/upload", avatar);
        s.route("/330000/v5/users/update/avatar", avatar);
        // ApiBeans.InttOptions: the tags to choose from on the tag-cloud guide page.
        s.route("/330000/v7/userapi/guide/intt/options", c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            JsonArray tags = new JsonArray();
            s.store.list("interestTags").forEach(tags::add);
            JsonObject data = Envelope.obj("interestList", tags, "maxSelection", Math.min(3, tags.size()));
            for (JsonObject guide : s.store.list("interestGuide")) {
                for (String key : guide.keySet()) {
                    data.add(key, guide.get(key));
                }
            }
            return Envelope.kan(data);
        });
    }
}
