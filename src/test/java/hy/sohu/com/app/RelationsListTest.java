package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.RenderNode;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.common.base.view.ContainActivity;
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterHeaderDecoration;
import hy.sohu.com.app.relation.user_relations.view.UserRelationsAdapter;
import hy.sohu.com.app.relation.user_relations.view.UserRelationsFragment;
import hy.sohu.com.app.user.bean.UserDataBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServers;
import localserver.Passport;
import localserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import unnamed.StartUpSpMigrationProvider;

/**
 * On the "me" tab the header's follow and fan buttons open the relation lists
 * (ActivityModel.toUserRelationsListActivity, a ContainActivity holding UserRelationsFragment),
 * which hold the users the server keeps as followed by, or following, the signed-in user. With the
 * app's dark mode on, the letter list's sticky headers are drawn through their own render node.
 */
@RunWith(RobolectricTestRunner.class)
public class RelationsListTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void followingAndFans() {
        ShadowChoreographer.setPaused(true);
        AppAFlow.loggedIn("13500000461", 90);
        Store store = LocalServers.hy().store;
        String me = store.user(Passport.addAccount("13500000461", null)).get("userId").getAsString();
        String b = store.user(Passport.addAccount("13500000462", null)).get("userId").getAsString();
        String c = store.user(Passport.addAccount("13500000463", null)).get("userId").getAsString();
        store.follow(me, b, true);
        store.follow(me, c, true);
        store.follow(b, me, true);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        main.findViewById(R.id.hometab_me).performClick();
        AppAFlow.await(() -> main.findViewById(R.id.bt_home_care) != null);

        MiscFlow.settleTaps();
        main.findViewById(R.id.bt_home_care).performClick();
        // A second tap within the click guard's interval (no time passes: the list's answer may take longer) opens
        // nothing; one after it does.
        main.findViewById(R.id.bt_home_fans).performClick();
        // Newest first: c was followed last.
        assertEquals(List.of("user0463", "user0462"), names(AppAFlow.follow(main)));
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.findViewById(R.id.bt_home_fans).performClick();
        assertEquals(List.of("user0462"), names(AppAFlow.follow(main)));
    }

    /** A fan who then blocked the user cannot be followed back from the fans list: the server refuses and the list says why. */
    @Test
    public void blockingFanIsNotFollowedBack() throws Exception {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        String me = CircleFlow.userId("13500000465");
        String fan = CircleFlow.userId("13500000466");
        store.follow(fan, me, true);
        CircleFlow.postAs("13500000466", "/330000/v7/userapi/privacy/set", "b_list=" + me + "&op_type=1");
        MainActivity main = MiscFlow.signedIn("13500000465");
        main.findViewById(R.id.hometab_me).performClick();
        AppAFlow.await(() -> main.findViewById(R.id.bt_home_fans) != null);
        MiscFlow.settleTaps();
        main.findViewById(R.id.bt_home_fans).performClick();
        Activity fans = AppAFlow.follow(main);
        assertEquals(List.of("user0466"), names(fans));
        // The row's follow button, as the list binds it (the skeleton layout lays out no rows).
        RecyclerView.Adapter adapter = ((UserRelationsFragment) ((ContainActivity) fans).fragment).recyclerView.getRealAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(fans), adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.btn_operation).performClick();
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView())
                .contains(fans.getString(R.string.in_black_list_cannot_follow)));
        assertFalse(store.follows(me, fan));
    }

    /**
     * The user names the relation list holds once loaded (read from its adapter: the skeleton
     * layout lays out no rows under Robolectric).
     */
    private static List<String> names(Activity page) {
        UserRelationsFragment fragment = (UserRelationsFragment) ((ContainActivity) page).fragment;
        AppAFlow.await(() -> !fragment.isLoading && fragment.viewModel.relationsLiveData.getValue() != null);
        List<String> names = new ArrayList<>();
        for (UserDataBean user : ((UserRelationsAdapter) fragment.recyclerView.getRealAdapter()).getDatas()) {
            names.add(user.getUser_name());
        }
        return names;
    }

    @Test
    public void darkModeHeadersKeepTheirColours() {
        // What the dark mode page stores once the user confirms it.
        StartUpSpMigrationProvider.INSTANCE.putBoolean("sp_key_dark_mode", true);
        RenderNode[] drawn = new RenderNode[1];
        Canvas hardware = new Canvas() {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public void drawRenderNode(RenderNode node) {
                drawn[0] = node;
            }
        };
        new LetterHeaderDecoration(null, null).drawHeaderWithRenderNode(hardware, new View(AppAFlow.app()));
        assertNotNull(drawn[0]);
    }
}
