package com.sohu.kan;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.sohu.kan.common.view.toast.SnsToast;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/**
 * App B as the tests start it: on a device that is online over WIFI when the app starts, whose network reports its
 * type name as a real one does (Robolectric's default network has none; the player SDK's set-up in
 * SnsApplication.onCreate reads it, and the ad SDK and the player libraries come after it), in a process with a real
 * id (as AppBFlow.startServers sets it, which Robolectric resets after each test), and with no toast on screen (a toast
 * an earlier test left showing, whose timed hide went with that test's looper, would throw as the next toast hides it;
 * nor its views, still in that test's window). At the end of a test its windows close, as Robolectric leaves them
 * open: an answer of the app's own threads that reaches the main looper after the test would otherwise lay them out
 * during the next test's set-up, before its application exists.
 */
public class TestSnsApplication extends SnsApplication {
    @Override
    public void onCreate() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        ReflectionHelpers.setField(SnsToast.getInstance(), "mExToast", null);
        ReflectionHelpers.setField(SnsToast.getInstance(), "mToastView", new SparseArray<>());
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
