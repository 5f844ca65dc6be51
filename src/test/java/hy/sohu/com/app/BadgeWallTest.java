package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;

import java.util.Arrays;

import hy.sohu.com.app.badge.bean.BadgeBean;
import hy.sohu.com.app.badge.bean.BadgeDetailBean;
import hy.sohu.com.app.badge.bean.BadgeGroup;
import hy.sohu.com.app.badge.view.BadgeDetailActivity;
import hy.sohu.com.app.badge.view.BadgeListActivity;

import localserver.Envelope;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The badge wall link lists the user's badges by topic; a badge's detail wears an unlocked badge, a locked one can't be worn. */
@RunWith(RobolectricTestRunner.class)
public class BadgeWallTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void wearUnlockedBadge() {
        String me = CircleFlow.userId("13500000251");
        String earlyBird = addBadge("Early Bird", "t1", "Activity", "g1", me);
        addBadge("Night Owl", "t1", "Activity", "g1");
        addBadge("Founder", "t2", "Circles", "g2", me);
        MainActivity main = MiscFlow.signedIn("13500000251");
        BadgeListActivity wall = (BadgeListActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/badgeWall");
        View root = wall.getWindow().getDecorView();
        CircleFlow.awaitText(root, "Night Owl");
        // Two of the three badges are unlocked: Founder (its topic's row is below the screen) counts too.
        assertEquals("2", ((TextView) root.findViewById(R.id.tv_count)).getText().toString());
        CircleFlow.clickItem(root, "Night Owl");

        BadgeDetailActivity locked = AppAFlow.followTo(wall, BadgeDetailActivity.class);
        TextView button = locked.findViewById(R.id.btn_ok);
        AppAFlow.await(() -> locked.getString(R.string.badge_btn_lock).contentEquals(button.getText()));
        // A locked badge's button asks nothing of the server (its refusal would turn the button to "wear").
        MiscFlow.settleTaps();
        button.performClick();
        long until = System.currentTimeMillis() + 1000;
        AppAFlow.await(() -> System.currentTimeMillis() > until);
        assertEquals(locked.getString(R.string.badge_btn_lock), button.getText().toString());
        locked.finish();

        MiscFlow.settleTaps();
        CircleFlow.clickItem(root, "Early Bird");
        BadgeDetailActivity detail = AppAFlow.followTo(wall, BadgeDetailActivity.class);
        TextView wear = detail.findViewById(R.id.btn_ok);
        AppAFlow.await(() -> detail.getString(R.string.badge_btn_wear).contentEquals(wear.getText()));
        MiscFlow.settleTaps();
        wear.performClick();
        AppAFlow.await(() -> detail.getString(R.string.badge_btn_wearing).contentEquals(wear.getText()));
        assertEquals(earlyBird, CircleFlow.store().userById(me).get("wornBadgeId").getAsString());
    }

    /** Giving the group score to a detail's badges keeps each badge's locked image and user id. */
    @Test
    public void detailInitKeepsLockedImage() {
        BadgeBean badge = new BadgeBean();
        badge.setBadgeImageLock("https://img.example/locked.png");
        badge.setUserId("u251");
        BadgeDetailBean detail = new BadgeDetailBean(new BadgeGroup(Arrays.asList(badge), "g1", "g1", 5), badge, null, null);
        detail.init(true);
        BadgeBean scored = detail.getBadgeGroup().getBadges().get(0);
        assertEquals(5, scored.getScore());
        assertEquals("https://img.example/locked.png", scored.getBadgeImageLock());
        assertEquals("u251", scored.getUserId());
    }

    /** A badge kept the way the badge routes read it, unlocked by the given users. */
    private static String addBadge(String name, String topicId, String topicName, String groupId, String... unlockedBy) {
        String id = CircleFlow.store().nextId("b");
        JsonArray users = new JsonArray();
        for (String user : unlockedBy) {
            users.add(user);
        }
        CircleFlow.store().add("badges", Envelope.obj("badgeId", id, "badgeName", name, "badgeImage", "",
                "topicId", topicId, "topicName", topicName, "groupId", groupId, "groupName", groupId, "unlockedBy", users));
        return id;
    }
}
