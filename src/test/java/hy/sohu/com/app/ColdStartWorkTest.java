package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import hy.sohu.com.app.chat.init.ChatNetConfig;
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

import unnamed.WorkScheduler;

/**
 * A60: a release is published before the app starts; signed in, the app's start opens the upgrade
 * page for it, and the cold-start work chain that the main screen enqueues (WorkManager, started
 * by the manifest's androidx.startup provider) runs its upgrade worker, which ends with "new version".
 * The chain's red-point worker brings the feature red dots the server keeps, which the Me tab's rows show.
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
