// Stand-in for the apps' server-side storage: users, named record lists and follow relations, kept in memory.
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public final class Store {
    private final Map<String, JsonObject> usersByPassport = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> lists = new LinkedHashMap<>();
    /** "follower>followed" pairs in the order they were made. */
    private final Set<String> follows = new LinkedHashSet<>();
    private final AtomicLong ids = new AtomicLong(1000);
    /** What the user ids this store makes start with. */
    public volatile String userIdPrefix = "u";
    private long lastScore;

    public String nextId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    /** A millisecond time stamp that never repeats, used as the sort score of new records. */
    public synchronized long nextScore() {
        lastScore = Math.max(System.currentTimeMillis(), lastScore + 1);
        return lastScore;
    }

    /** The user record of a passport, made on first sight with the passport's nick and avatar. */
    public synchronized JsonObject user(String passport) {
        JsonObject u = usersByPassport.get(passport);
        if (u == null) {
            Passport.Account a = Passport.account(passport);
            u = new JsonObject();
            u.addProperty("userId", nextId(userIdPrefix));
            u.addProperty("passportId", passport);
            u.addProperty("userName", a == null ? passport : a.nick);
            u.addProperty("avatar", a == null ? "" : a.avatar);
            usersByPassport.put(passport, u);
        }
        return u;
    }

    /** Every user record, in the order they were made. */
    public synchronized List<JsonObject> users() {
        return new ArrayList<>(usersByPassport.values());
    }

    public synchronized JsonObject userById(String userId) {
        for (JsonObject u : usersByPassport.values()) {
            if (u.get("userId").getAsString().equals(userId)) {
                return u;
            }
        }
        return null;
    }

    /** A copy of a named list of records, e.g. "feeds", oldest first. */
    public synchronized List<JsonObject> list(String name) {
        return new ArrayList<>(records(name));
    }

    /** The first record of a named list whose string field key equals value; records without the field are skipped. */
    public synchronized JsonObject find(String list, String key, String value) {
        for (JsonObject r : records(list)) {
            JsonElement e = r.get(key);
            if (e != null && !e.isJsonNull() && e.getAsString().equals(value)) {
                return r;
            }
        }
        return null;
    }

    public synchronized void add(String list, JsonObject record) {
        records(list).add(record);
    }

    public synchronized boolean removeIf(String list, Predicate<JsonObject> which) {
        return records(list).removeIf(which);
    }

    private List<JsonObject> records(String name) {
        return lists.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /**
     * Records of list "feeds" that a viewer sees: own and followed users' (by top-level "userId"),
     * newest first (by "score"), those scored below {@code before} when it is above 0, at most count.
     */
    public synchronized List<JsonObject> timeline(String viewerId, double before, int count) {
        return feedsBelow(before, count, f -> {
            String author = f.get("userId").getAsString();
            return author.equals(viewerId) || follows(viewerId, author);
        });
    }

    /** Records of list "feeds" that keep takes, newest first, those scored below {@code before} when it is above 0, at most count. */
    public synchronized List<JsonObject> feedsBelow(double before, int count, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> feeds = records("feeds");
        for (int i = feeds.size() - 1; i >= 0 && out.size() < count; i--) {
            JsonObject f = feeds.get(i);
            if (keep.test(f) && (before <= 0 || f.get("score").getAsDouble() < before)) {
                out.add(f);
            }
        }
        return out;
    }

    public synchronized void follow(String follower, String followed, boolean on) {
        if (on) {
            follows.add(follower + ">" + followed);
        } else {
            follows.remove(follower + ">" + followed);
        }
    }

    public synchronized boolean follows(String follower, String followed) {
        return follows.contains(follower + ">" + followed);
    }

    /** Users that userId follows (following=true) or that follow userId, newest first. */
    public synchronized List<String> relations(String userId, boolean following) {
        List<String> out = new ArrayList<>();
        for (String pair : follows) {
            String[] p = pair.split(">");
            if (following && p[0].equals(userId)) {
                out.add(0, p[1]);
            } else if (!following && p[1].equals(userId)) {
                out.add(0, p[0]);
            }
        }
        return out;
    }
}
