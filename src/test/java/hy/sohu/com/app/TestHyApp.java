package hy.sohu.com.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * App A as the tests start it (robolectric.properties): on a device that is online over WIFI,
 * whose network reports its type name as a real one does (Robolectric's default network has none),
 * whose app holds the network-state permission that the manifest names, as a device grants it at install
 * (screens check it before they ask), and whose clock has run a while since boot, as a real one has (the tap
 * guard counts from boot). At the end of a test its windows close, as Robolectric leaves them open: an answer of the
 * app's own threads that reaches the main looper after the test would otherwise lay them out during the next test's
 * set-up, before its application exists.
 */
public class TestHyApp extends HyApp {
    @Override
    public void onCreate() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        shadowOf(this).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            // A window the closing of another one closed is gone already.
            View root = windows.getRootView(name);
            if (root != null) {
                windows.removeView(root, true);
            }
        }
    }
}
