package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import hy.sohu.com.app.ad.bean.AdPosition;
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

import unnamed.HyAdManager;

/**
 * A61: the operation config names the ad slots (materials); the cold-start work that a signed-in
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
        AppAFlow.await(() -> work().getState().isFinished());
        assertEquals(WorkInfo.State.SUCCEEDED, work().getState());
        assertEquals("9002", HyAdManager.INSTANCE.findAdPosId(AdPosition.AdSplash.getPosition()));
        assertEquals("9001", HyAdManager.INSTANCE.findAdPosId(AdPosition.Timeline.getPosition()));
        assertEquals("", HyAdManager.INSTANCE.findAdPosId(99));
    }

    private static WorkInfo work() {
        try {
            return WorkManager.getInstance(AppAFlow.app()).getWorkInfosForUniqueWork("cold_start_work_chain").get()
                    .stream().filter(w -> w.getTags().contains(OperationConfWorker.class.getName())).findFirst().get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
