/*
 * Checks app B's people endpoints over plain HTTP against the local server, with no Robolectric
 * runner. user creates a passport account, signs it in for a token and reads its userId from the
 * server store. User.get and User.post send that token as a header: get puts the parameters into
 * the query string and post into a form body. read parses the JSON answer from the input stream,
 * or from the error stream for codes of 400 and up, so refusals still yield a status to assert on.
 */
package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServers;
import localserver.Passport;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules of app B's people endpoints on the local server: follows make friends, fans and new
 * fans; the lists page by their cursors; profile edits, the me page, the QR code and user search
 * answer from what was sent.
 */
public class PeopleServerTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Starts the servers once; each test makes its own accounts with distinct phone numbers,
        // so the tests do not see each other's follows.
        LocalServers.startAll();
    }

    @Test
    public void followsMakeFriendsFansAndNewFans() throws Exception {
        User ann = user("13700001001");
        User bob = user("13700001002");
        User cat = user("13700001003");
        User dan = user("13700001004");
        ann.follow(bob);
        bob.follow(ann);
        ann.follow(cat);
        cat.follow(ann);
        // After these, ann is friends with bob and cat, while dan only follows her. The order
        // matters because lists come back newest first.
        dan.follow(ann);

        // Following oneself is refused and changes nothing.
        assertEquals(400, ann.get("/330000/v6/user_relations/create", "follow_user_id", ann.id).get("status").getAsInt());

        // Friends (mutual follows), newest first, as the relations tab loads them.
        JsonObject friends = ann.get("/330000/v6/user_relations/mutalfollow_batch", "since_time", "3014-10-8 10:10:57.000");
        JsonArray friendList = friends.getAsJsonObject("data").getAsJsonArray("userList");
        // cat comes before bob because cat's follow-back came after bob's.
        assertEquals(List.of(cat.id, bob.id), ids(friendList));
        // The client asks again below the last one until a page comes back empty.
        assertEquals(1, friends.getAsJsonObject("data").get("hasMore").getAsInt());
        // The cursor is the createTime of the last row shown, so the next batch starts below it.
        JsonObject end = ann.get("/330000/v6/user_relations/mutalfollow_batch", "since_time",
                friendList.get(1).getAsJsonObject().get("createTime").getAsString());
        assertEquals(0, end.getAsJsonObject("data").get("hasMore").getAsInt());
        assertEquals(0, end.getAsJsonObject("data").getAsJsonArray("userList").size());

        // The second page starts below the last one shown.
        JsonArray page1 = ann.get("/330000/v6/user_relations/mutalfollow", "profile_user_id", ann.id, "count", "1")
                .getAsJsonObject("data").getAsJsonArray("userList");
        assertEquals(List.of(cat.id), ids(page1));
        // count 1 gives one friend per page, and time_since carries the first page's last
        // createTime.
        JsonObject page2 = ann.get("/330000/v6/user_relations/mutalfollow", "profile_user_id", ann.id, "count", "1",
                "time_since", page1.get(0).getAsJsonObject().get("createTime").getAsString());
        assertEquals(List.of(bob.id), ids(page2.getAsJsonObject("data").getAsJsonArray("userList")));

        // Fans carry how ann stands with each: dan only follows her (3), bob and cat are friends (2).
        JsonArray fans = ann.get("/330000/v5/user_relations/followers", "time_since", "0")
                .getAsJsonObject("data").getAsJsonArray("userList");
        // dan's follow is the newest, so he leads the fans.
        assertEquals(List.of(dan.id, cat.id, bob.id), ids(fans));
        assertEquals(3, fans.get(0).getAsJsonObject().get("bilateral").getAsInt());
        assertEquals(2, fans.get(1).getAsJsonObject().get("bilateral").getAsInt());

        // The friend version moves when the friends change; dan's follow-back makes him a friend.
        long before = ann.get("/330000/v6/user_relations/mutalfollow", "since_time", "x").getAsJsonObject("data")
                .get("mutualFollow").getAsLong();
        ann.follow(dan);
        long after = ann.get("/330000/v6/user_relations/mutalfollow", "since_time", "x").getAsJsonObject("data")
                .get("mutualFollow").getAsLong();
        assertNotEquals(before, after);

        // New fans leave the list once dismissed.
        JsonArray newFans = ann.get("/330000/v7/userapi/req/mutualfollow/list", "score", "0", "type", "1")
                .getAsJsonObject("data").getAsJsonArray("userList");
        assertEquals(List.of(dan.id, cat.id, bob.id), ids(newFans));
        // Removing cat takes only cat out; dan and bob keep their order.
        ann.post("/330000/v7/userapi/req/mutualfollow/user/rm", "otherUserId", cat.id);
        newFans = ann.get("/330000/v7/userapi/req/mutualfollow/list", "score", "0", "type", "1")
                .getAsJsonObject("data").getAsJsonArray("userList");
        assertEquals(List.of(dan.id, bob.id), ids(newFans));

        // Friends ann shares with bob: bob is friends with ann and cat.
        bob.follow(cat);
        cat.follow(bob);
        // dan is ann's friend by now but not bob's, so cat is the only friend ann and bob share.
        JsonObject common = ann.get("/330000/v7/user/common/list", "profile_user_id", bob.id, "since_time", "0");
        assertEquals(List.of(cat.id), ids(common.getAsJsonObject("data").getAsJsonArray("list")));
    }

    @Test
    public void profileEditsShowOnThePagesThatReadThem() throws Exception {
        User eve = user("13700002001");
        User fay = user("13700002002");
        eve.follow(fay);

        // 100000 is the success status; follow asserts the same code.
        assertEquals(100000, eve.post("/330000/v5/users/update", "user_name", "Eve Wong").get("status").getAsInt());
        eve.post("/330000/v5/users/update", "description", "runner");
        // A name someone has is refused with the code UserNameActivity checks for.
        assertEquals(304015, fay.post("/330000/v5/users/update", "user_name", "Eve Wong").get("status").getAsInt());
        // A name of only a space is refused with its own code, 304014, unlike the taken name.
        assertEquals(304014, fay.post("/330000/v5/users/update", "user_name", " ").get("status").getAsInt());

        JsonObject seen = fay.get("/330000/v5/users/show", "profile_user_id", eve.id).getAsJsonObject("data");
        assertEquals("Eve Wong", seen.get("userName").getAsString());
        assertEquals("runner", seen.get("description").getAsString());
        // eve follows fay but not the other way, which gives 3, the same value dan has in ann's
        // fans.
        assertEquals(3, seen.get("bilateral").getAsInt());
        assertEquals(1, seen.get("followCount").getAsInt());

        eve.post("/330000/v6/users/ex/update", "birth_date", "1990-03-07");
        JsonObject ex = eve.get("/330000/v6/users/ex/show", "profile_user_id", eve.id).getAsJsonObject("data");
        // The birth date comes back wrapped in a birthDate object under resultData.
        assertEquals("1990-03-07", ex.getAsJsonObject("birthDate").get("resultData").getAsString());

        JsonObject home = eve.get("/hy/v3/user/").getAsJsonObject("data");
        assertEquals("Eve Wong", home.getAsJsonObject("user_profile").get("userName").getAsString());
        // Setting a birth date adds nothing to user_extend of the me page.
        assertEquals(0, home.getAsJsonArray("user_extend").size());
        assertEquals(1, home.getAsJsonObject("user_profile").get("followCount").getAsInt());

        // The QR code names the user's profile and its image is served.
        JsonObject qr = eve.get("/v4/user/QRcode", "profile_user_id", eve.id).getAsJsonObject("data");
        // The QR text carries the user id, and the image URL serves a PNG.
        assertTrue(qr.get("QRcode_text").getAsString().contains(eve.id));
        HttpURLConnection image = (HttpURLConnection) new URL(qr.get("QRcode_url").getAsString()).openConnection();
        assertEquals("image/png", image.getContentType());

        // Backgrounds: an unknown one is refused, a listed one is kept on the user.
        JsonArray bgs = eve.get("/330000/v5/bg/list").getAsJsonObject("data").getAsJsonArray("list");
        // At least two backgrounds, so index 1 exists below.
        assertTrue(bgs.size() > 1);
        assertEquals(404, eve.post("/330000/v5/bg/update", "bg_id", "999").get("status").getAsInt());
        String url = eve.post("/330000/v5/bg/update", "bg_id", bgs.get(1).getAsJsonObject().get("id").getAsString())
                .getAsJsonObject("data").get("url").getAsString();
        // The kept background shows on the profile as the same URL the update returned.
        assertEquals(url, eve.get("/330000/v5/users/show", "profile_user_id", eve.id).getAsJsonObject("data")
                .get("profileBgs").getAsString());

        // Signed out, the server answers with the token failure the app logs out on.
        assertEquals(40110, get("/330000/v5/users/show", "", "profile_user_id", eve.id).get("status").getAsInt());
    }

    @Test
    public void searchFindsNamesBeforeDescriptionsAndFriendsOnlyAmongFriends() throws Exception {
        User gus = user("13700003001");
        User hal = user("13700003002");
        User ian = user("13700003003");
        hal.post("/330000/v5/users/update", "user_name", "Hal Searcher");
        ian.post("/330000/v5/users/update", "user_name", "Ian", "description", "a searcher too");

        // The keyword is upper case yet matches, so search ignores case. hal matches by name and
        // comes before ian, who matches only by description.
        JsonObject found = gus.get("/330000/v7/sns/search/user", "keyword", "SEARCHER", "page_index", "1", "count", "10");
        assertEquals(List.of(hal.id, ian.id), ids(found.getAsJsonObject("data").getAsJsonArray("infoList")));
        // With count 1, page 2 holds the second match, ian.
        JsonObject second = gus.get("/330000/v7/sns/search/user", "keyword", "searcher", "page_index", "2", "count", "1");
        assertEquals(List.of(ian.id), ids(second.getAsJsonObject("data").getAsJsonArray("infoList")));
        assertEquals(400, gus.get("/330000/v7/sns/search/user", "keyword", " ").get("status").getAsInt());

        // Among friends only once they follow each other.
        assertEquals(0, gus.get("/330000/v7/mutual/follow/user/search", "keyword", "hal").getAsJsonObject("data")
                .getAsJsonArray("infoList").size());
        gus.follow(hal);
        hal.follow(gus);
        assertEquals(List.of(hal.id), ids(gus.get("/330000/v7/mutual/follow/user/search", "keyword", "hal")
                .getAsJsonObject("data").getAsJsonArray("infoList")));

        // The local search rows: whom gus follows, then whom gus opened from results.
        gus.follow(ian);
        // Records that gus opened ian from search results.
        gus.post("/v6/timeline/search/select", "click_user_id", ian.id);
        // version -1 asks for the full set of rows.
        JsonObject rows = gus.get("/v6/timeline/search/top", "version", "-1").getAsJsonObject("data");
        JsonArray follows = rows.getAsJsonArray("followList");
        assertEquals(ian.id, follows.get(0).getAsJsonObject().get("uid").getAsString());
        // gus follows only hal and ian, so row 0 is ian with relation 0.5 and row 1 is hal with 1.
        assertEquals(0.5f, follows.get(0).getAsJsonObject().get("relation").getAsFloat(), 0.001);
        assertEquals(1f, follows.get(1).getAsJsonObject().get("relation").getAsFloat(), 0.001);
        assertEquals(ian.id, rows.getAsJsonArray("focusIntensity").get(0).getAsJsonObject().get("uid").getAsString());
        // A client at the current version gets nothing new.
        JsonObject again = gus.get("/v6/timeline/search/top", "version", rows.get("version").getAsString())
                .getAsJsonObject("data");
        // The version from the previous answer brings an empty followList.
        assertEquals(0, again.getAsJsonArray("followList").size());
    }

    /**
     * Keeps the server's order, so comparing to a List checks the order as well as the members.
     */
    private static List<String> ids(JsonArray list) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : list) {
            ids.add(e.getAsJsonObject().get("userId").getAsString());
        }
        return ids;
    }

    private static User user(String mobile) {
        // The account is added to the passport server, and the userId is read from the kan store
        // by its passport id.
        String passport = Passport.addAccount(mobile, null);
        User u = new User();
        u.token = Passport.signIn(mobile);
        u.id = LocalServers.kan().store.user(passport).get("userId").getAsString();
        return u;
    }

    private static final class User {
        String id;
        String token;

        JsonObject get(String path, String... params) throws Exception {
            return PeopleServerTest.get(path, token, params);
        }

        /**
         * The token goes as a header and the parameters as a UTF-8 form body; the request is sent
         * when read asks for the response code.
         */
        JsonObject post(String path, String... params) throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL(LocalServers.kan().url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("token", token);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(query(params).getBytes(StandardCharsets.UTF_8));
            return read(c);
        }

        void follow(User other) throws Exception {
            // Fails the calling test at once if a follow is refused.
            assertEquals(100000, post("/330000/v6/user_relations/create", "follow_user_id", other.id).get("status").getAsInt());
        }
    }

    private static JsonObject get(String path, String token, String... params) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(LocalServers.kan().url() + path + "?" + query(params)).openConnection();
        // An empty token sends the header with no value, which the server answers with 40110.
        c.setRequestProperty("token", token);
        return read(c);
    }

    /**
     * The parameters are name-value pairs, and an odd count runs past the array at params[i + 1].
     * Only values are encoded, so ("keyword", "a b") gives "keyword=a+b". No parameters give an
     * empty string, and the GET URL then ends in "?".
     */
    private static String query(String... params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            sb.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        return sb.toString();
    }

    private static JsonObject read(HttpURLConnection c) throws Exception {
        // Statuses under 400 read the body, others the error stream, so the 400 and 404 answers
        // above still parse. try-with-resources closes the stream.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
