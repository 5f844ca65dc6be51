package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.sohu.scad.loadpage.ui.AdFullScreenWebActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import hy.sohu.com.app.ad.bean.AdPosition;
import hy.sohu.com.app.login.view.SplashActivity;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;

import localserver.Envelope;
import localserver.LocalServer;
import localserver.LocalServers;
import localserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AdMaterialDialog;
import unnamed.HyAdManager;
import unnamed.WorkScheduler;

/**
 * On a start after the operation config named a splash ad slot, the splash screen asks the ad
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

    /** Each test's app is a new process, whose start enqueues the cold-start work again (once a process). */
    @Before
    public void newProcess() {
        ReflectionHelpers.setField(WorkScheduler.getInstance(), "initialWorksStarted", false);
    }

    @After
    public void withdrawMaterials() {
        LocalServers.hy().store.removeIf("ad_materials", m -> true);
        LocalServers.hy().store.removeIf("ad_requests", m -> true);
        LocalServers.hy().store.removeIf("ads", m -> true);
        HyAdManager.INSTANCE.setAdMaterials(new ArrayList<>());
    }

    @Test
    public void nextStartAsksForTheSplashSlot() {
        Store store = LocalServers.hy().store;
        splashSlotConfigured("13500000062");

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

    /**
     * The ad the server keeps for the splash slot reaches the splash screen through the ad SDK, which fetches its
     * picture first (over WIFI); the splash shows it with its skip button, which goes on to the main screen.
     */
    @Test
    public void splashShowsTheSlotsAd() throws Exception {
        Store store = LocalServers.hy().store;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        LocalServers.hy().route("/ad/splash.png", c -> new LocalServer.Binary(png.toByteArray(), "image/png"));
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(png.toByteArray())));
        // The slot's full-screen picture ad, on offer for a day; its picture is named in its dictionary.
        store.add("ads", Envelope.obj("itemspaceid", "9002", "form", "hy_apploading_fullscreen", "adid", "a1",
                "impressionid", "i1", "error", "0", "offline", System.currentTimeMillis() / 1000 + 86400,
                "special", Envelope.obj("dict", Envelope.obj("loading_pic", "pic")),
                "pic", Envelope.obj("adcode", LocalServers.hy().url() + "/ad/splash.png", "md5", md5)));
        splashSlotConfigured("13500000063");

        HyApp.setLaunched(false);
        SplashActivity splash = AppAFlow.launch();
        // The next start shows the ad over the splash...
        AppAFlow.await(() -> splash.findViewById(R.id.scad_splash_progress) != null);
        // ...whose skip button takes the user on.
        View skip = splash.findViewById(R.id.scad_splash_progress);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        AppAFlow.followTo(splash, MainActivity.class);
    }

    /**
     * The picture ad the server keeps for the timeline slot shows in the main screen's ad dialog once the user
     * comes back to the timeline; a tap on it opens its landing page, which loads the ad's link.
     */
    @Test
    public void timelineAdOpensItsLandingPage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        LocalServers.hy().route("/ad/float.png", c -> new LocalServer.Binary(png.toByteArray(), "image/png"));
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(png.toByteArray())));
        LocalServers.hy().store.add("ads", Envelope.obj("itemspaceid", "9001", "form", "picture_floating", "adid", "a2",
                "impressionid", "i2", "error", "0", "offline", System.currentTimeMillis() / 1000 + 86400,
                "special", Envelope.obj("dict", Envelope.obj("picture", "pic")),
                "pic", Envelope.obj("adcode", LocalServers.hy().url() + "/ad/float.png", "md5", md5),
                "resource", Envelope.obj("click", "https://landing.app.example/sale")));
        // Notifications allowed before: the start asks nothing before the ad.
        AppAFlow.grant(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = splashSlotConfigured("13500000064");
        FeedsFlow.timelinePage(main);
        // The user leaves the app and comes back.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof AdMaterialDialog
                && FeedsFlow.find(((AdMaterialDialog) ShadowDialog.getLatestDialog()).mRootView, ImageView.class) != null);
        // A device starts only the pages the manifest declares.
        shadowOf(AppAFlow.app()).checkActivities(true);
        FeedsFlow.find(((AdMaterialDialog) ShadowDialog.getLatestDialog()).mRootView, ImageView.class).performClick();
        Intent landing = AppAFlow.nextStarted(main);
        assertEquals(AdFullScreenWebActivity.class.getName(), landing.getComponent().getClassName());
        Activity page = AppAFlow.open(landing);
        assertEquals("https://landing.app.example/sale", FeedsFlow.find(page.getWindow().getDecorView(), WebView.class).getUrl());
    }

    /** The operation config names slot 9002 for the splash and 9001 for the timeline; the user signs in on a phone that can show ads. */
    private static MainActivity splashSlotConfigured(String phone) {
        Store store = LocalServers.hy().store;
        store.add("ad_materials", Envelope.obj("id", 1, "posId", 9001, "postSpace", AdPosition.Timeline.getPosition(), "canAccess", true));
        store.add("ad_materials", Envelope.obj("id", 2, "posId", 9002, "postSpace", AdPosition.AdSplash.getPosition(), "canAccess", true));
        // A phone names its network operator; the ad SDK's setup requires one.
        shadowOf((TelephonyManager) AppAFlow.app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("operator");
        // ...and is on line (over WIFI, as TestHyApp's device is): the ad SDK asks for ads only then, and fetches their
        // pictures only over WIFI.
        ConnectivityManager net = (ConnectivityManager) AppAFlow.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(net).setNetworkCapabilities(net.getActiveNetwork(), online);
        // A device names the app's process after its package; WorkManager runs no work without it.
        AppAFlow.app().getApplicationInfo().processName = AppAFlow.app().getPackageName();
        MainActivity main = MiscFlow.signedIn(phone);
        assertEquals(0, store.list("ad_requests").size());
        AppAFlow.await(() -> !HyAdManager.INSTANCE.findAdPosId(AdPosition.AdSplash.getPosition()).isEmpty());
        return main;
    }
}
