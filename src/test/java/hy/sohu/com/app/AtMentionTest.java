/*
 * Robolectric tests drive the app's post screen and its @ list against servers started once for
 * the class, then check what was sent by reading the stored feeds back. The first test goes from a
 * signed-in main screen to the post activity, opens the @ list twice, picks and unpicks rows
 * through tapRow, publishes, and then opens a second post to see the recent users. The second test
 * builds the at payload itself, posts it straight to the server, and reads the timeline after a
 * fresh launch.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.relation.at.view.HalfAtListActivity;
import hy.sohu.com.app.ugc.share.bean.FakeAtIndexUserBean;
import hy.sohu.com.app.ugc.share.bean.FakeUserBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.GsonUtils;
import unnamed.TimelineFragment;

/**
 * On the post page, the @ button lists the followed users; 完成 with nobody picked closes the
 * list; a user tapped by mistake is tapped again to unpick it; the one picked goes into the text as "@name " and is published with the
 * feed (its id in the post's "at" list, the unpicked one's not).
 */
@RunWith(RobolectricTestRunner.class)
public class AtMentionTest {
    @BeforeClass
    public static void servers() throws Exception {
        // Runs once for the whole class, so both tests share these servers; each test signs in
        // with its own phone numbers.
        AppAFlow.startServers();
    }

    @Test
    public void mentionFollowedUser() throws Exception {
        AppAFlow.loggedIn("13500003801", 90);
        FeedsFlow.follow("13500003801", "13500003802");
        FeedsFlow.follow("13500003801", "13500003803");
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        ActivityModel.toInnerShareFeedActivity(main, 68, new ArrayList<>());
        Activity post = AppAFlow.follow(main);
        FeedsFlow.later();
        List<String> tools = AppAFlow.visibleTexts(post.getWindow().getDecorView());
        // All four tool labels must be on screen before the @ button is used.
        assertTrue(tools.toString(), tools.containsAll(List.of("Mention", "Emoji", "Photo", "Video")));
        post.findViewById(R.id.ll_at).performClick();
        Activity none = AppAFlow.follow(post);
        AppAFlow.await(() -> AppAFlow.visibleTexts(none.findViewById(R.id.recyclerView)).contains("user3803"));
        // The first opening is closed while nothing is picked; the isFinishing wait shows that 完成
        // alone closes the list.
        AppAFlow.clickText(none.getWindow().getDecorView(), "完成");
        AppAFlow.await(none::isFinishing);
        MiscFlow.settleTaps();
        post.findViewById(R.id.ll_at).performClick();
        Activity at = AppAFlow.follow(post);
        assertTrue(at instanceof HalfAtListActivity);
        RecyclerView list = at.findViewById(R.id.recyclerView);
        AppAFlow.await(() -> list.getAdapter() != null && AppAFlow.visibleTexts(list).contains("user3803"));
        // Two taps on the same row pick and then unpick user3803, which brings the button back to
        // plain 完成 with no count.
        tapRow(list, "user3803");
        tapRow(list, "user3803");
        assertTrue(AppAFlow.visibleTexts(at.getWindow().getDecorView()).contains("完成"));
        tapRow(list, "user3802");
        // The label now carries the pick count, so one pick gives 完成(1).
        AppAFlow.clickText(at.getWindow().getDecorView(), "完成(1)");
        AppAFlow.await(at::isFinishing);
        HyAtFaceEditText input = post.findViewById(R.id.et_sharefeed_input);
        // The exact match includes the trailing space and rules out any leftover text for
        // user3803.
        AppAFlow.await(() -> input.getText().toString().equals("@user3802 "));

        FeedsFlow.later();
        // The send button is the right button inside the navigation bar.
        post.findViewById(R.id.hy_navigation).findViewById(R.id.navRightNormalButton).performClick();
        AppAFlow.await(() -> !FeedsFlow.feedsOf("13500003801").isEmpty());
        JsonObject sent = FeedsFlow.feedsOf("13500003801").get(0).getAsJsonObject("sourceFeed");
        // The checks search the JSON text of the at list, so 3802 present and 3803 absent show
        // that the unpick reached the server.
        assertTrue(sent.get("at").toString().contains(CircleFlow.userId("13500003802")));
        assertFalse(sent.get("at").toString().contains(CircleFlow.userId("13500003803")));

        // The @ list of the next post offers the mentioned user among the recent ones.
        ActivityModel.toInnerShareFeedActivity(main, 68, new ArrayList<>());
        android.content.Intent intent;
        // Other intents may be started before the share screen's, so the loop skips them until the
        // InnerShareFeedActivity intent comes up.
        do {
            intent = AppAFlow.nextStarted(main);
        } while (!intent.getComponent().getClassName().endsWith(".InnerShareFeedActivity"));
        Activity next = AppAFlow.open(intent);
        MiscFlow.settleTaps();
        next.findViewById(R.id.ll_at).performClick();
        Activity again = AppAFlow.follow(next);
        // Recent users are read from the fragment's adapter, not from the views.
        hy.sohu.com.app.relation.at.view.AtListAdapter adapter = CircleFlow.fragment((androidx.fragment.app.FragmentActivity) again, unnamed.AtListFragment.class).adapter;
        AppAFlow.await(() -> adapter.getRecentUsers().stream().anyMatch(r -> "user3802".equals(r.getUser_name())));
    }

    /**
     * A mention as the app sends it (the user's id; FakeUserBean leaves the name out) shows the user's name in the
     * timeline after a restart.
     */
    @Test
    public void mentionNamedAfterRestart() throws Exception {
        AppAFlow.loggedIn("13500003811", 90);
        FakeUserBean user = new FakeUserBean();
        user.id = CircleFlow.userId("13500003812");
        user.type = 1;
        user.username = "user3812";
        FakeAtIndexUserBean index = new FakeAtIndexUserBean();
        // The at payload is a list of index beans, each holding its users in o; here there is one
        // index with one user.
        index.o = List.of(user);
        String at = GsonUtils.toJson(List.of(index));
        // The JSON is URL-encoded because it is appended to the post as a form parameter.
        FeedsFlow.post("13500003811", "look here", "&at=" + java.net.URLEncoder.encode(at, "UTF-8"));
        TimelineFragment page = FeedsFlow.timelinePage(AppAFlow.followTo(AppAFlow.launch(), MainActivity.class));
        AppAFlow.await(() -> AppAFlow.visibleTexts(page.recyclerView).contains("@user3812 look here"));
    }

    /** Scrolls the list to the user's row and taps it. */
    private static void tapRow(RecyclerView list, String name) {
        // Positions are walked in order, and each is scrolled into view, because the RecyclerView
        // holds children only for rows on screen.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            FeedsFlow.later();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppAFlow.visibleTexts(list.getChildAt(i)).contains(name)) {
                    View row = list.getChildAt(i).findViewById(R.id.container);
                    // A match in a row with no height, or without the name in its container, fails
                    // here instead of being tapped.
                    assertTrue(row.getHeight() > 0 && AppAFlow.visibleTexts(row).contains(name));
                    list.getChildAt(i).findViewById(R.id.holder_view).performClick();
                    FeedsFlow.later();
                    return;
                }
            }
        }
        // Reached only when no position in the adapter showed the name.
        throw new AssertionError("no row shows " + name);
    }
}
