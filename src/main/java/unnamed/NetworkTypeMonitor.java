/*
 * Keeps one int network-type code current and pushes changes to listeners. A connectivity
 * broadcast receiver, registered in the constructor, computes the code from the active network. On
 * API 31 and up, a code of 5 is handed to TelephonyRegistrar, whose display-info callback maps it
 * to 10 or 5. Every path ends in updateNetworkType, which stores the code under lock and notifies
 * listeners that are held by weak reference.
 */
package unnamed;

import android.os.Build;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyCallback.DisplayInfoListener;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkTypeMonitor {

    /**
     * Created lazily by getInstance, which is synchronized on the class. Calls made through it
     * share one receiver, and the context passed to any later call is ignored.
     */
    public static NetworkTypeMonitor instance;

    /**
     * Only addListener uses this handler, so its initial callback runs on the main looper;
     * updateNetworkType notifies on whatever thread calls it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Listeners are held weakly, so a listener with no other strong reference may be collected;
     * pruneListeners and updateNetworkType remove the dead entries.
     */
    public final CopyOnWriteArrayList<WeakReference<NetworkTypeListener>> listeners = new CopyOnWriteArrayList<>();
    public final Object lock = new Object();
    /**
     * Stays 0 until the first update; it is read and written under lock.
     */
    public int networkType = 0;

    public NetworkTypeMonitor(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        BroadcastReceiver receiver = new NetworkChangeReceiver();
        context.registerReceiver(receiver, filter);
    }

    public static int getNetworkType(Context context) {
        return computeNetworkType(context);
    }

    public static void setNetworkType(NetworkTypeMonitor observer, int type) {
        observer.updateNetworkType(type);
    }

    public static synchronized NetworkTypeMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkTypeMonitor(context);
        }
        return instance;
    }

    public interface NetworkTypeListener {
        void onNetworkTypeChanged(int type);
    }

    public final class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = NetworkTypeMonitor.getNetworkType(context);
            // On API 31 and up, a code of 5 is not stored here; TelephonyRegistrar's callback
            // stores 10 or 5, and its failure path stores 5.
            if (Build.VERSION.SDK_INT >= 31 && type == 5) {
                TelephonyRegistrar.registerCallback(context, NetworkTypeMonitor.this);
            } else {
                setNetworkType(NetworkTypeMonitor.this, type);
            }
        }
    }

    public abstract static class TelephonyRegistrar {
        public static void registerCallback(Context context, NetworkTypeMonitor observer) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) Preconditions2.requireObject(
                        (TelephonyManager) context.getSystemService("phone"));
                DisplayInfoCallback callback = new DisplayInfoCallback(observer);
                telephonyManager.registerTelephonyCallback(context.getMainExecutor(), callback);
                telephonyManager.unregisterTelephonyCallback(callback);
            } catch (RuntimeException e) {
                // If getting the service or registering throws a RuntimeException, the plain code
                // 5 is stored so the change still reaches listeners.
                NetworkTypeMonitor.setNetworkType(observer, 5);
            }
        }

        public static final class DisplayInfoCallback extends TelephonyCallback
                implements DisplayInfoListener {

            public final NetworkTypeMonitor owner;

            public DisplayInfoCallback(NetworkTypeMonitor owner) {
                this.owner = owner;
            }

            @Override
            public void onDisplayInfoChanged(TelephonyDisplayInfo info) {
                int overrideType = info.getOverrideNetworkType();
                // Override types 3, 4 and 5 store 10; any other override type stores 5.
                boolean is5G = overrideType == 3 ||
                        overrideType == 4 ||
                        overrideType == 5;
                NetworkTypeMonitor.setNetworkType(owner,
                        is5G ? 10 : 5);
            }
        }
    }


    /**
     * Maps the mobile subtype to a code. GPRS and EDGE give 3, and the thirteen subtypes listed
     * next, from UMTS to TD_SCDMA, give 4. LTE gives 5 and IWLAN 2. NR gives 9 on API 29 and up
     * but 0 below, and any other subtype gives 6.
     */
    public static int toNetworkType(NetworkInfo info) {
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return 3;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 4;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 5;
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_NR:
                if (Build.VERSION.SDK_INT >= 29) {
                    return 9;
                }
                return 0;
            default:
                return 6;
        }
    }

    /**
     * Returns 0 when there is no ConnectivityManager or when reading the active network throws
     * SecurityException. Returns 1 when there is no active network or it is not connected.
     * Otherwise WiFi gives 2, the mobile types go through toNetworkType, WiMAX gives 5, Ethernet 7
     * and any other type 8.
     */
    public static int computeNetworkType(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return 0;
        }

        NetworkInfo activeNetwork;
        try {
            activeNetwork = cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return 0;
        }

        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return 1;
        }

        switch (activeNetwork.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                return toNetworkType(activeNetwork);
            case ConnectivityManager.TYPE_WIMAX:
                return 5;
            case ConnectivityManager.TYPE_ETHERNET:
                return 7;
            default:
                return 8;

        }

    }
    public int getCurrentNetworkType() {
        // Reading under the same lock as updateNetworkType makes the latest stored value visible
        // across threads.
        synchronized (lock) {
            return networkType;
        }
    }

    public void addListener(NetworkTypeListener listener) {
        pruneListeners();
        WeakReference<NetworkTypeListener> listenerRef = new WeakReference<>(listener);
        listeners.add(listenerRef);

        // The posted task reads the code when it runs, not when the listener is added, and it
        // holds the listener strongly until then. Adding the same listener twice gives two entries
        // and two calls per change.
        handler.post(() -> {
            int currentType = getCurrentNetworkType();
            listener.onNetworkTypeChanged(currentType);
        });
    }

    public void pruneListeners() {
        // Removing while iterating is allowed because the CopyOnWriteArrayList iterator walks a
        // snapshot.
        for (WeakReference<NetworkTypeListener> listener : listeners) {
            if (listener.get() == null) {
                listeners.remove(listener);
            }
        }
    }

    public void updateNetworkType(int newType) {
        synchronized (lock) {
            // An unchanged code returns early, so listeners hear only real changes: storing 5 and
            // then 5 again notifies once.
            if (this.networkType == newType) {
                return;
            }
            this.networkType = newType;
        }

        // Listeners are called after the lock is released, so a slow listener does not block
        // readers of the code.
        for (WeakReference<NetworkTypeListener> listenerRef : listeners) {
            NetworkTypeListener listener = listenerRef.get();
            if (listener != null) {
                listener.onNetworkTypeChanged(newType);
            } else {
                listeners.remove(listenerRef);
            }
        }
    }

}
