package hy.sohu.com.app;

import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import localserver.Envelope;
import localserver.LocalServers;
import localserver.Passport;
import localserver.Store;
import localserver.hy.CircleRoutes;

/** Circle records of the local server, put in place the way its create and join routes keep them. */
final class CircleFlow {
    private CircleFlow() {
    }

    static Store store() {
        return LocalServers.hy().store;
    }


    /** A server with no circles yet. */
    static void noCircles() {
        store().removeIf("circles", circle -> true);
    }

    /** The server's user id of an account that signed up with this phone number. */
    static String userId(String mobile) {
        return store().user(Passport.addAccount(mobile, null)).get("userId").getAsString();
    }

    static String userName(String userId) {
        return store().userById(userId).get("userName").getAsString();
    }

    /** A circle the master made, with the given members joined; returns its id. */
    static String addCircle(String name, String masterId, String... memberIds) {
        String id = store().nextId("c");
        JsonArray members = new JsonArray();
        members.add(masterId);
        for (String member : memberIds) {
            members.add(member);
        }
        store().add("circles", Envelope.obj("circleId", id, "circleName", name,
                "circleLogo", Envelope.obj("url", "", "width", 0, "height", 0), "categoryId", "1",
                "masterId", masterId, "admins", new JsonArray(), "members", members,
                "createTime", store().nextScore()));
        return id;
    }

    /** Waits until a shown view under root shows the text. */
    static void awaitText(View root, String text) {
        try {
            AppAFlow.await(() -> AppAFlow.findText(root, text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no view shows \"" + text + "\"; shown: " + AppAFlow.visibleTexts(root));
        }
    }

    /**
     * Waits until the main screen's circle drawer is open (or closed); Robolectric draws no
     * frames, so the drawer's slide is moved on here as each frame would.
     */
    static void awaitDrawer(MainActivity main, boolean open) {
        AppAFlow.await(() -> {
            main.drawerLayout.computeScroll();
            return main.drawerLayout.isDrawerOpen(Gravity.START) == open && (open || !main.drawerLayout.isDrawerVisible(Gravity.START));
        });
    }

    /** Taps the list item that shows the text: the nearest view around it that takes clicks. */
    static void clickItem(View root, String text) {
        View view = AppAFlow.findText(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no item shows \"" + text + "\"; shown: " + AppAFlow.visibleTexts(root));
        }
        view.performClick();
    }

    /** Taps the view with this id in the list item that shows the text. */
    static void clickInItem(View root, String text, int id) {
        View view = AppAFlow.findText(root, text);
        while (view != null && view.findViewById(id) == null) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("no item shows \"" + text + "\"; shown: " + AppAFlow.visibleTexts(root));
        }
        view.findViewById(id).performClick();
    }

    /** A text post to a circle, kept the way the publish route keeps it; the stored feed. */
    static JsonObject addFeed(String circleId, String userId, String content) {
        JsonObject author = store().userById(userId);
        String id = store().nextId("f");
        long score = store().nextScore();
        JsonObject source = Envelope.obj("feedId", id, "userId", userId, "userName", author.get("userName"),
                "avatar", author.get("avatar"), "content", content, "stpl", 1, "score", score, "status", 1,
                "likeCount", 0, "commentCount", 0, "repostCount", 0, "circle_id", circleId);
        CircleRoutes.markIn(LocalServers.hy(), source, circleId);
        JsonObject feed = Envelope.obj("feedId", id, "tpl", 1, "score", score, "userId", userId, "sourceFeed", source);
        store().add("feeds", feed);
        return feed;
    }

    /** The first fragment of the type the activity holds, at any depth, once it is there. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        Object[] found = new Object[1];
        try {
            AppAFlow.await(() -> (found[0] = find(activity.getSupportFragmentManager(), type)) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no " + type.getSimpleName() + "; shown: " + AppAFlow.visibleTexts(activity.getWindow().getDecorView()), e);
        }
        return type.cast(found[0]);
    }

    private static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment f : manager.getFragments()) {
            Fragment hit = type.isInstance(f) ? f : find(f.getChildFragmentManager(), type);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** A form the app of the user with this phone number posts to the local server (a second user beside the signed-in one). */
    static void postAs(String mobile, String path, String form) throws java.io.IOException {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(LocalServers.hy().url() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("token", Passport.signIn(mobile));
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (java.io.OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        if (http.getResponseCode() != 200) {
            throw new AssertionError(path + " answered " + http.getResponseCode());
        }
        http.getInputStream().close();
    }

    /** The list item that shows the text: the view around it that is a child of the RecyclerView. */
    static View listItem(View root, String text) {
        View item = AppAFlow.findText(root, text);
        while (!(item.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            item = (View) item.getParent();
        }
        return item;
    }

    static JsonObject circle(String id) {
        for (JsonObject circle : store().list("circles")) {
            if (circle.get("circleId").getAsString().equals(id)) {
                return circle;
            }
        }
        return null;
    }

    /** The address of a small picture the server keeps (an avatar, a cover). */
    static String picture() throws java.io.IOException {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        return LocalServers.hy().url() + "/pictures/" + LocalServers.hy().keep("/pictures/", "pic", "p.png", png.toByteArray(), null);
    }
}
