// Stand-in for app A's card matching (cp) endpoints: card pages, likes, the card wall, the match conditions, the own card data and personality tags, kept in the store.
package localserver.hy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import localserver.Envelope;
import localserver.LocalServer;

public final class CpRoutes {
    private CpRoutes() {
    }

    public static void register(LocalServer s) {
        // RecommendCardList: every other user as a card (no read limit here), with the likes the caller got and has not seen yet.
        s.route("/330000/v8/userapi/cp/card/list", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = u.get("userId").getAsString();
            JsonArray cards = new JsonArray();
            if (c.param("score") == null || Double.parseDouble(c.param("score")) == 0.0) {
                for (JsonObject other : s.store.users()) {
                    String id = other.get("userId").getAsString();
                    if (!id.equals(me)) {
                        cards.add(card(s, other, me));
                    }
                }
            }
            return Envelope.hy(Envelope.obj("userList", cards, "isUnLocked", true, "canReadCountBeforeUnLock", cards.size(),
                    "canReadCountEveryDay", cards.size(), "addNum", newLikes(s, u), "readCount", 0,
                    "pageInfo", Envelope.obj("hasMore", false, "score", 0), "currentUser", card(s, u, me)));
        });
        // LikeMeCardList: the users whose latest answer to the caller's card was "like"; the caller has seen them from
        // then on (kept as "cpLikesSeen": the card list's addNum counts the others).
        s.route("/330000/v8/userapi/cp/card/likeme", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = u.get("userId").getAsString();
            JsonArray cards = new JsonArray();
            JsonArray seen = new JsonArray();
            for (String id : likesOf(s, me)) {
                JsonObject other = s.store.userById(id);
                if (other != null) {
                    cards.add(card(s, other, me));
                }
                seen.add(id);
            }
            u.add("cpLikesSeen", seen);
            return Envelope.hy(Envelope.obj("userList", cards, "isUnLocked", true, "addNum", 0, "totalNum", cards.size(),
                    "pageInfo", Envelope.obj("hasMore", false, "score", 0), "currentUser", card(s, u, me)));
        });
        // CpAttitudeRequest: the caller's like / unlike of another user's card replaces the earlier one.
        s.route("/330000/v8/userapi/cp/card/attitude", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = u.get("userId").getAsString();
            String other = c.param("other_user_id");
            s.store.removeIf("cp_attitudes", a -> a.get("from").getAsString().equals(me) && a.get("to").getAsString().equals(other));
            s.store.add("cp_attitudes", Envelope.obj("from", me, "to", other, "attitude", c.param("attitude")));
            return Envelope.hy(Envelope.obj());
        });
        s.route("/330000/v8/userapi/cp/card/score", c -> c.user() == null ? UserRoutes.signedOut() : Envelope.hy(Envelope.obj()));
        // WallOperationRequest: "1" puts the user on the caller's wall, "2" takes it off.
        s.route("/330000/v8/userapi/cp/wall/operation", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String me = u.get("userId").getAsString();
            String other = c.param("wall_user_id");
            s.store.removeIf("cp_wall", w -> w.get("owner").getAsString().equals(me) && w.get("user").getAsString().equals(other));
            if ("1".equals(c.param("operation"))) {
                s.store.add("cp_wall", Envelope.obj("owner", me, "user", other, "wallId", c.param("wall_id")));
            }
            return Envelope.hy(Envelope.obj());
        });
        // CpConditionBean: the caller's saved match conditions (none saved: no limits), with the education steps kept (list "cpEducations").
        s.route("/330000/v8/userapi/cp/condition", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject saved = u.has("cpCondition") ? u.getAsJsonObject("cpCondition").deepCopy() : Envelope.obj("gender", 4);
            JsonArray educations = new JsonArray();
            s.store.list("cpEducations").forEach(educations::add);
            saved.add("educations", educations);
            // The saved tag ids (featureTags) as the tags of list "cpCategories" name them.
            JsonArray tags = new JsonArray();
            forTags(s, saved.has("featureTags") ? saved.getAsJsonArray("featureTags") : new JsonArray(), (id, cat, tag) -> tags.add(tag));
            saved.add("selectedTagList", tags);
            return Envelope.hy(saved);
        });
        // CpUpdateConditionRequest: stored on the caller's record in the bean's field names (feature_tags, comma-joined ids: featureTags).
        s.route("/330000/v8/userapi/cp/condition/update", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            u.add("cpCondition", Envelope.obj(
                    "ageSelected", Boolean.parseBoolean(c.param("age_selected")), "ageStart", c.intParam("age_start", 0),
                    "ageEnd", c.intParam("age_end", 0), "heightSelected", Boolean.parseBoolean(c.param("height_selected")),
                    "heightStart", c.intParam("height_start", 0), "heightEnd", c.intParam("height_end", 0),
                    "educationSelected", Boolean.parseBoolean(c.param("education_selected")),
                    "educationStart", c.intParam("education_start", 0), "educationEnd", c.intParam("education_end", 0),
                    "sameCity", c.intParam("same_city", 0), "gender", c.intParam("gender", 4),
                    "featureTags", Envelope.tree(c.param("feature_tags") == null || c.param("feature_tags").isEmpty()
                            ? java.util.List.of() : java.util.List.of(c.param("feature_tags").split(",")))));
            return Envelope.hy(Envelope.obj());
        });
        // V8AreaRequest (inf_vs: the version the app cached) -> AreaInfoListBean (areaList).
        LocalServer.Handler areaList = c -> {
            if (c.user() == null) {
                return UserRoutes.signedOut();
            }
            return Envelope.hy(areaList(s));
        };
        s.route("/330000/v8/userapi/get/area", areaList);
        // AreaInfoRequest of the profile's location and hometown pages (AreaInfoManager) -> the same AreaInfoListBean.
        s.route("/330000/v6/get/area", areaList);
        // UserFeatureBean: the caller's own card data as last saved (kept on the user record as "cpFeature").
        s.route("/330000/v8/userapi/cp/feature/show", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonObject f = u.has("cpFeature") ? u.getAsJsonObject("cpFeature").deepCopy() : Envelope.obj("gender", -1, "height", 0, "education", 0);
            f.add("userId", u.get("userId"));
            f.add("userName", u.get("userName"));
            f.add("avatar", u.get("avatar"));
            return Envelope.hy(f);
        });
        // UserFeatureRequest: picture_list is the photo list as JSON, selected_tag_list the chosen tag ids, comma-joined.
        s.route("/330000/v8/userapi/cp/feature/update", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            JsonArray pictures = new JsonArray();
            String pictureJson = c.param("picture_list");
            if (pictureJson != null && pictureJson.startsWith("[")) {
                pictures = JsonParser.parseString(pictureJson).getAsJsonArray();
            }
            JsonArray tags = new JsonArray();
            String tagIds = c.param("selected_tag_list");
            if (tagIds != null) {
                for (String id : tagIds.split(",")) {
                    if (!id.trim().isEmpty()) {
                        tags.add(Envelope.obj("tagId", id.trim()));
                    }
                }
            }
            u.add("cpFeature", Envelope.obj("gender", c.intParam("gender", -1), "height", c.intParam("height", 0),
                    "birthday", c.param("birthday") == null ? "" : c.param("birthday"), "city", c.param("city") == null ? "" : c.param("city"),
                    "areaId", c.param("area_id") == null ? "" : c.param("area_id"), "education", c.intParam("education", 0),
                    "pictureList", pictures, "selectedTagList", tags));
            return Envelope.hy(Envelope.obj());
        });
        // CpCategoryListRequest (position: feature / match / personality) -> CpCategoryList: the tag categories of that
        // position that the operators keep in list "cpCategories" ({categoryId, categoryName, position, tagList}), and the
        // caller's tags saved for it (personality tags, or the card's tags for "feature").
        s.route("/330000/v8/userapi/cp/category/list", c -> {
            JsonObject u = c.user();
            if (u == null) {
                return UserRoutes.signedOut();
            }
            String position = c.param("position");
            JsonArray all = new JsonArray();
            for (JsonObject cat : s.store.list("cpCategories")) {
                if (position.isEmpty() || Envelope.str(cat, "position").isEmpty() || position.equals(Envelope.str(cat, "position"))) {
                    JsonObject copy = cat.deepCopy();
                    copy.remove("position");
                    all.add(copy);
                }
            }
            java.util.List<String> saved = new java.util.ArrayList<>();
            if ("personality".equals(position) && u.has("cpPersonality")) {
                u.getAsJsonArray("cpPersonality").forEach(e -> saved.add(e.getAsString()));
            } else if ("feature".equals(position) && u.has("cpFeature")) {
                u.getAsJsonObject("cpFeature").getAsJsonArray("selectedTagList").forEach(e -> saved.add(Envelope.str(e.getAsJsonObject(), "tagId")));
            }
            JsonArray selected = new JsonArray();
            for (String id : saved) {
                for (JsonElement cat : all) {
                    for (JsonElement tag : cat.getAsJsonObject().getAsJsonArray("tagList")) {
                        if (id.equals(Envelope.str(tag.getAsJsonObject(), "tagId"))) {
                            selected.add(Envelope.obj("tagId", id, "tagName", tag.getAsJsonObject().get("tagName"),
                                    "categoryId", cat.getAsJsonObject().get("categoryId"), "categoryName", cat.getAsJsonObject().get("categoryName")));
                        }
                    }
                }
            }
            return Envelope.hy(Envelope.obj("selectedTagList", selected, "allTagList", all));
        });
        // UpdatePersonalityRequest: selected_tag_list, the chosen personality tag ids, kept on the caller's record.
        UserRoutes.AsUser personality = (c, u) -> {
            JsonArray tags = new JsonArray();
            String tagIds = c.param("selected_tag_list");
            for (String id : tagIds == null ? new String[0] : tagIds.replaceAll("[\\[\\]\"]", "").split(",")) {
                if (!id.trim().isEmpty()) {
                    tags.add(id.trim());
                }
            }
            u.add("cpPersonality", tags);
            return Envelope.hy(Envelope.obj());
        };
        s.route("/330000/v8/userapi/cp/personality/update", UserRoutes.caller(personality));
        s.route("/330000/v8/userapi/cp/personality/update/bump", BumpRoutes.bump(s, personality));
    }

    /** What forTags hands on: a kept tag id, the category of list "cpCategories" holding it, and its tag there. */
    interface TagVisitor {
        void visit(JsonElement id, JsonObject category, JsonObject tag);
    }

    /** Each of the tag ids as the tags of list "cpCategories" name them. */
    static void forTags(LocalServer s, JsonArray ids, TagVisitor visitor) {
        for (JsonElement id : ids) {
            for (JsonObject cat : s.store.list("cpCategories")) {
                for (JsonElement tag : cat.getAsJsonArray("tagList")) {
                    if (id.getAsString().equals(Envelope.str(tag.getAsJsonObject(), "tagId"))) {
                        visitor.visit(id, cat, tag.getAsJsonObject());
                    }
                }
            }
        }
    }

    /** AreaInfoListBean (app B: ApiBeans.AreaData's data): the kept areas (list "areas"), versioned by their content. */
    public static JsonObject areaList(LocalServer s) {
        JsonArray areas = new JsonArray();
        s.store.list("areas").forEach(areas::add);
        return Envelope.obj("infVs", Integer.toHexString(areas.toString().hashCode()), "areaInfoList", areas);
    }

    private static JsonObject card(LocalServer s, JsonObject user, String me) {
        String id = user.get("userId").getAsString();
        boolean likesMe = likesOf(s, me).contains(id);
        return Envelope.obj("userId", id, "userName", user.get("userName"), "avatar", user.get("avatar"), "likeYou", likesMe);
    }

    /** How many of the likes the user got came after the user last opened the like-me list. */
    private static int newLikes(LocalServer s, JsonObject u) {
        JsonArray seen = u.has("cpLikesSeen") ? u.getAsJsonArray("cpLikesSeen") : new JsonArray();
        return (int) likesOf(s, u.get("userId").getAsString()).stream().filter(id -> !seen.contains(new com.google.gson.JsonPrimitive(id))).count();
    }

    private static java.util.List<String> likesOf(LocalServer s, String me) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (JsonObject a : s.store.list("cp_attitudes")) {
            if (a.get("to").getAsString().equals(me) && "like".equals(a.get("attitude").getAsString())) {
                ids.add(a.get("from").getAsString());
            }
        }
        return ids;
    }
}
