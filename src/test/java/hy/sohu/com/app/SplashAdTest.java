package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import hy.sohu.com.app.ad.bean.AdPosition;
import hy.sohu.com.app.login.view.SplashActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import localserver.Envelope;
import localserver.LocalServers;
import localserver.Store;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import unnamed.HyAdManager;

/**
 * A61: on a start after the operation config named a splash ad slot, the splash screen asks the ad
 * server for that slot; with no ad for it the app goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SplashAdTest.ShadowWXAPIFactory.class)
public class SplashAdTest {
    /**
     * The WeChat SDK's classes carry no stack map frames, which a JVM refuses to verify; under the
     * test its factory hands out the API of a phone without WeChat (every call answers false).
     */
    @Implements(WXAPIFactory.class)
    public static class ShadowWXAPIFactory {
        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class},
                    (proxy, method, args) -> method.getReturnType() == boolean.class ? false
                            : method.getReturnType() == int.class ? 0 : null);
        }
    }

    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @After
    public void withdrawMaterials() {
        LocalServers.hy().store.removeIf("ad_materials", m -> true);
        LocalServers.hy().store.removeIf("ad_requests", m -> true);
        HyAdManager.INSTANCE.setAdMaterials(new ArrayList<>());
    }

    @Test
    public void nextStartAsksForTheSplashSlot() {
        Store store = LocalServers.hy().store;
        store.add("ad_materials", Envelope.obj("id", 1, "posId", 9001, "postSpace", AdPosition.Timeline.getPosition(), "canAccess", true));
        store.add("ad_materials", Envelope.obj("id", 2, "posId", 9002, "postSpace", AdPosition.AdSplash.getPosition(), "canAccess", true));
        // A phone names its network operator; the ad SDK's setup requires one.
        shadowOf((TelephonyManager) AppAFlow.app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("operator");
        // ...and is on line: the ad SDK asks for ads only then.
        ConnectivityManager net = (ConnectivityManager) AppAFlow.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(net).setNetworkCapabilities(net.getActiveNetwork(), online);
        // A device names the app's process after its package; WorkManager runs no work without it.
        AppAFlow.app().getApplicationInfo().processName = AppAFlow.app().getPackageName();
        MiscFlow.signedIn("13500000062");
        assertEquals(0, store.list("ad_requests").size());
        AppAFlow.await(() -> !HyAdManager.INSTANCE.findAdPosId(AdPosition.AdSplash.getPosition()).isEmpty());

        // The next start, in a new process.
        HyApp.setLaunched(false);
        SplashActivity splash = AppAFlow.launch();
        AppAFlow.await(() -> store.list("ad_requests").size() == 1);
        assertEquals("9002", store.list("ad_requests").get(0).get("itemspaceid").getAsString());
        // The ad SDK's setup posts the device report.
        AppAFlow.await(() -> !store.list("ad_device_reports").isEmpty());
        assertFalse(store.list("ad_device_reports").get(0).get("data").getAsString().isEmpty());
        AppAFlow.followTo(splash, MainActivity.class);
    }
}
