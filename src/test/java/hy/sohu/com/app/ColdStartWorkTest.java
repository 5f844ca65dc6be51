package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.chat.init.ChatNetConfig;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews.TimeLineCommentView;
import hy.sohu.com.app.common.workmanager.workers.ChatInitWorker;
import hy.sohu.com.app.common.workmanager.workers.UpgradeWorker;
import hy.sohu.com.app.home.view.HomeFragment;
import hy.sohu.com.app.upgrade.bean.UpdateInfoBean;
import hy.sohu.com.app.upgrade.view.UpgradeActivity;

import java.util.List;

import localserver.Envelope;
import localserver.LocalServers;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import unnamed.WorkScheduler;

/**
 * A release is published before the app starts; signed in, the app's start opens the upgrade
 * page for it, and the cold-start work chain that the main screen enqueues (WorkManager, started
 * by the manifest's androidx.startup provider) runs its upgrade worker, which ends with "new version".
 * The chain's red-point worker brings the feature red dots the server keeps, which the Me tab's rows show; its operation
 * config worker the sticker groups, which a feed's comment panel offers.
 */
@RunWith(RobolectricTestRunner.class)
public class ColdStartWorkTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    /** The servers outlive the test: the published releases, red dots and menu rows are withdrawn, so that later starts find none. */
    @After
    public void withdrawReleases() {
        LocalServers.hy().store.removeIf("app_releases", r -> true);
        LocalServers.hy().store.removeIf("reddots", r -> true);
        LocalServers.hy().store.removeIf("home_menu", r -> true);
        LocalServers.hy().store.removeIf("sticker_groups", r -> true);
    }

    @Test
    public void chainFindsTheRelease() {
        LocalServers.hy().store.add("app_releases", Envelope.obj("versionName", "9.8.0", "versionCode", 9800,
                "url", LocalServers.hy().url() + "/apk/9.8.0.apk", "comment", "new", "force", false));
        // A device names the app's process after its package; Robolectric leaves the name unset,
        // and WorkManager then takes the app for a secondary process and runs no work in it.
        AppAFlow.app().getApplicationInfo().processName = AppAFlow.app().getPackageName();
        MiscFlow.signedIn("13500000060");
        Intent[] started = new Intent[1];
        AppAFlow.await(() -> (started[0] = shadowOf(AppAFlow.app()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(UpgradeActivity.class.getName()));
        assertEquals("9.8.0", ((UpdateInfoBean) started[0].getSerializableExtra("extra")).versionName);
        AppAFlow.await(() -> upgradeWork().getState().isFinished());
        WorkInfo upgrade = upgradeWork();
        assertEquals(WorkInfo.State.SUCCEEDED, upgrade.getState());
        assertTrue(upgrade.getOutputData().getBoolean(WorkScheduler.upgradeWorkName, false));
        // The chain ends with the chat-init worker: the chat server's group limits reach ChatNetConfig.
        AppAFlow.await(() -> chatInitWork().getState().isFinished());
        assertEquals(WorkInfo.State.SUCCEEDED, chatInitWork().getState());
        assertEquals(List.of(500, 40), List.of(ChatNetConfig.INSTANCE.getGroupMenberCountMax(),
                ChatNetConfig.INSTANCE.getGroupAddMemberOnceCountMax()));
    }

    @Test
    public void keptRedDotShowsOnItsMenuRow() {
        LocalServers.hy().store.add("home_menu", Envelope.obj("group_id", 1, "group_title", "", "title", "设置",
                "intent", "sohuhy://w.sohu.com/settings", "feature_id", 108));
        LocalServers.hy().store.add("reddots", Envelope.obj("featureId", 108, "version", 1, "isShow", 1, "count", 0));
        AppAFlow.app().getApplicationInfo().processName = AppAFlow.app().getPackageName();
        MainActivity main = MiscFlow.signedIn("13500000062");
        // The chain runs to its end (work left running in one test stalls the chain of the next one in this class).
        AppAFlow.await(() -> chain().stream().anyMatch(w -> w.getTags().contains(ChatInitWorker.class.getName())
                && w.getState().isFinished()));
        main.findViewById(R.id.hometab_me).performClick();
        AppAFlow.await(() -> {
            if (!(main.tabManager.mLastTab.fragment instanceof HomeFragment)) {
                return false;
            }
            View title = AppAFlow.findText(((HomeFragment) main.tabManager.mLastTab.fragment).recyclerView, "设置");
            return title != null && ((View) title.getParent()).findViewById(R.id.red_point_home_list).getVisibility() == View.VISIBLE;
        });
    }

    /**
     * The sticker groups the server keeps reach the app with the start work's operation config and show in a feed's
     * comment panel; once downloaded, a sticker picked there is sent as the comment, and the feed's detail lists the
     * comment with its sticker, which opens the sticker's preview.
     */
    @Test
    public void commentWithASticker() throws Exception {
        String pic = CircleFlow.picture();
        CircleFlow.store().add("sticker_groups", Envelope.obj("id", 71, "name", "Cats 71", "url", pic, "smallUrl", pic, "priority", 1));
        CircleFlow.store().add("stickers", Envelope.obj("stickerId", 7101, "packageId", 71, "name", "wave", "url", pic,
                "smallUrl", pic, "w", 64, "h", 40));
        String feedId = FeedsFlow.post("13500000064", "a feed to answer with a sticker");
        AppAFlow.app().getApplicationInfo().processName = AppAFlow.app().getPackageName();
        // A new process starts its work again (the scheduler's flag outlives the earlier tests' starts in this JVM).
        ReflectionHelpers.setField(WorkScheduler.getInstance(), "initialWorksStarted", false);
        MainActivity main = MiscFlow.signedIn("13500000063");
        // The start's work keeps the server's sticker groups.
        AppAFlow.await(() -> !AppAFlow.offMain(() -> HyDatabase.getInstance(main).stickerGroupDao().getAll()).isEmpty());
        ActivityModel.toFeedDetailActivity(main, feedId, feedId, 0);
        Activity detail = AppAFlow.follow(main);
        View root = detail.getWindow().getDecorView();
        CircleFlow.awaitText(root, "a feed to answer with a sticker");
        detail.findViewById(R.id.rl_comment).performClick();
        FragmentActivity panel = (FragmentActivity) AppAFlow.follow(detail);
        AppAFlow.await(() -> panel.findViewById(R.id.fl_sticker) != null && panel.findViewById(R.id.fl_sticker).getVisibility() == View.VISIBLE);
        MiscFlow.settleTaps();
        panel.findViewById(R.id.iv_sticker).performClick();
        AppAFlow.await(() -> panel.findViewById(R.id.btn_download) != null && panel.findViewById(R.id.btn_download).isShown());
        MiscFlow.settleTaps();
        panel.findViewById(R.id.btn_download).performClick();
        // The downloaded group's page shows its stickers.
        RecyclerView[] grid = new RecyclerView[1];
        AppAFlow.await(() -> (grid[0] = panel.findViewById(R.id.rv_sticker_recycleview)).isShown() && AppAFlow.findText(grid[0], "wave") != null);
        MiscFlow.settleTaps();
        CircleFlow.clickItem(grid[0], "wave");
        AppAFlow.await(() -> panel.findViewById(R.id.btn_send).isEnabled());
        MiscFlow.settleTaps();
        panel.findViewById(R.id.btn_send).performClick();
        TimeLineCommentView comments = FeedsFlow.commentTab(root);
        AppAFlow.await(() -> comments.findViewById(R.id.ivPhoto) != null && comments.findViewById(R.id.ivPhoto).isShown());
        MiscFlow.settleTaps();
        comments.findViewById(R.id.ivPhoto).performClick();
        assertEquals(pic, AppAFlow.nextStarted(detail).getStringExtra("url"));
        // The chain runs to its end (work left running in one test stalls the chain of the next one in this class).
        AppAFlow.await(() -> chatInitWork().getState().isFinished());
    }

    private static WorkInfo chatInitWork() {
        return chain().stream().filter(w -> w.getTags().contains(ChatInitWorker.class.getName())).findFirst().get();
    }

    private static WorkInfo upgradeWork() {
        return chain().stream().filter(w -> w.getTags().contains(UpgradeWorker.class.getName())).findFirst().get();
    }

    private static List<WorkInfo> chain() {
        try {
            return WorkManager.getInstance(AppAFlow.app()).getWorkInfosForUniqueWork("cold_start_work_chain").get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
