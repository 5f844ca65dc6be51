package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import hy.sohu.com.app.ad.bean.AdPosition;
import hy.sohu.com.app.common.workmanager.workers.MaterialWorker;
import hy.sohu.com.app.common.workmanager.workers.OperationConfWorker;

import java.util.ArrayList;

import localserver.Envelope;
import localserver.LocalServers;
import localserver.Store;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.HyAdManager;
import unnamed.MaterialDialog;
import unnamed.MaterialDialogHelper;
import unnamed.WorkScheduler;

/**
 * The operation config names the ad slots (materials); the cold-start work that a signed-in
 * start enqueues keeps them, and the slots the splash and the timeline ask the ad SDK for are
 * theirs; a slot the config does not name has none.
 */
@RunWith(RobolectricTestRunner.class)
public class AdMaterialTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    /** The servers and the ad manager outlive the test: later starts find no ad slots. */
    @After
    public void withdrawMaterials() {
        LocalServers.hy().store.removeIf("ad_materials", m -> true);
        LocalServers.hy().store.removeIf("materials", m -> true);
        HyAdManager.INSTANCE.setAdMaterials(new ArrayList<>());
    }

    @Test
    public void adSlotsComeFromTheOperationConfig() {
        Store store = LocalServers.hy().store;
        store.add("ad_materials", Envelope.obj("id", 1, "posId", 9001, "postSpace", AdPosition.Timeline.getPosition(), "canAccess", true));
        store.add("ad_materials", Envelope.obj("id", 2, "posId", 9002, "postSpace", AdPosition.AdSplash.getPosition(), "canAccess", true));
        // A device names the app's process after its package; WorkManager runs no work without it.
        AppAFlow.app().getApplicationInfo().processName = AppAFlow.app().getPackageName();
        MiscFlow.signedIn("13500000061");
        AppAFlow.await(() -> work(OperationConfWorker.class).getState().isFinished());
        assertEquals(WorkInfo.State.SUCCEEDED, work(OperationConfWorker.class).getState());
        assertEquals("9002", HyAdManager.INSTANCE.findAdPosId(AdPosition.AdSplash.getPosition()));
        assertEquals("9001", HyAdManager.INSTANCE.findAdPosId(AdPosition.Timeline.getPosition()));
        assertEquals("", HyAdManager.INSTANCE.findAdPosId(99));
    }

    /**
     * The material the operators keep for the start (container 1) comes with the start's work; when the user then turns
     * from the timeline tab the main screen opens on to the circle tab, the start's steps show in turn and the material's
     * dialog among them, with the picture the work downloaded; a tap on it opens the material's link.
     */
    @Test
    public void keptMaterialShowsItsDialog() throws Exception {
        String pic = CircleFlow.picture();
        String link = LocalServers.hy().url() + "/activities/61";
        LocalServers.hy().store.add("materials", Envelope.obj("containerId", 1, "activityId", 61, "imgUrl", pic,
                "imgWidth", 64, "imgHeight", 40, "activityUrl", link));
        AppAFlow.app().getApplicationInfo().processName = AppAFlow.app().getPackageName();
        // A new process: no start work has run or been kept yet (the scheduler outlives the earlier starts in this JVM).
        WorkScheduler scheduler = WorkScheduler.getInstance();
        scheduler.initialWorksStarted = false;
        scheduler.showReady = false;
        scheduler.workHead = null;
        // The user allowed notifications before: the start's permission step has nothing to ask.
        AppAFlow.grant(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = MiscFlow.signedIn("13500000065");
        AppAFlow.await(() -> work(MaterialWorker.class).getState().isFinished()
                && !MaterialDialogHelper.Companion.getInstance().getLocalPath(pic).isEmpty());
        main.findViewById(R.id.hometab_circle).performClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).mIv.performClick();
        assertTrue(AppAFlow.nextStarted(main).getStringExtra("mRootUrl").startsWith(link));
    }

    private static WorkInfo work(Class<?> worker) {
        try {
            return WorkManager.getInstance(AppAFlow.app()).getWorkInfosForUniqueWork("cold_start_work_chain").get()
                    .stream().filter(w -> w.getTags().contains(worker.getName())).findFirst().get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
