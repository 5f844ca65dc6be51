/*
 * Tracks the device's connection state and writes it into NetworkUtil2. It uses a default-network
 * callback when NetworkUtil2 reports capability support, and a connectivity-change broadcast
 * receiver otherwise. register() and unregister() attach and detach whichever listener the
 * constructor created, guarded by the registered flag under the instance lock. Callback events set
 * the wifi and mobile flags, the network type and the IPv4 address in NetworkUtil2, then notify
 * HttpClientManager or post a NetworkEvent on LiveDataBus. The receiver path instead reloads all
 * state with initNetworkInfo().
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.upgrade.bean.NetworkEvent;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Iterator;

public final class NetworkMonitor {
    public final String tag;

    /**
     * Used only to register and unregister the broadcast receiver; the connectivity service itself
     * is obtained from the application context instead.
     */
    public Context context = null;

    public ConnectivityManager connectivityManager = null;

    /**
     * After construction exactly one of networkCallback and receiver is non-null, and unregister()
     * relies on this to pick which registration to undo.
     */
    public NetworkMonitorCallback networkCallback = null;

    public ConnectivityReceiver receiver = null;

    /**
     * True only after a registration call returned without throwing; it prevents double
     * registration and unregistering something never registered.
     */
    public boolean registered = false;

    public NetworkMonitor(Context context) {
        this.tag = NetworkMonitor.class.getSimpleName();
        this.context = context;
        Object systemService = HyApp.getContext().getSystemService("connectivity");
        this.connectivityManager = (ConnectivityManager) systemService;
        // Newer platforms use the default network callback, older ones the connectivity broadcast
        if (NetworkUtil2.INSTANCE.supportsNetworkCapabilities()) {
            this.networkCallback = new NetworkMonitorCallback();
        } else {
            this.receiver = new ConnectivityReceiver();
        }
    }

    public final String getTag() {
        return this.tag;
    }

    /**
     * Repeated calls only log. If the platform call throws, the exception is swallowed and
     * registered stays false, so a later call tries again.
     */
    public final synchronized void register() {
        if (this.registered) {
            Logger2.c("vexo", "NetWorkMonitor:registered");
            return;
        }
        try {
            if (NetworkUtil2.INSTANCE.supportsNetworkCapabilities()) {
                ConnectivityManager connectivityManager = this.connectivityManager;
                NetworkMonitorCallback networkMonitorCallback = this.networkCallback;
                connectivityManager.registerDefaultNetworkCallback(networkMonitorCallback);
            } else {
                Context context = this.context;
                ConnectivityReceiver connectivityReceiver = this.receiver;
                context.registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            }
            this.registered = true;
        } catch (Exception unused) {
        }
    }

    /** Stops listening; register() may start again later. */
    public final synchronized void unregister() {
        if (!this.registered) {
            return;
        }
        try {
            if (this.networkCallback != null) {
                this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
            } else {
                this.context.unregisterReceiver(this.receiver);
            }
        } catch (Exception unused) {
        }
        // Cleared even when the platform call threw, so afterwards the monitor is always treated
        // as unregistered and register() will attach again.
        this.registered = false;
    }

    public final class NetworkMonitorCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
            Logger2.c(NetworkMonitor.this.getTag(), "onLinkPropertiesChanged");
            // Each IPv4 address is written in turn, so when there are several, the last one in
            // list order remains in NetworkUtil2; other addresses are skipped.
            Iterator<LinkAddress> it = linkProperties.getLinkAddresses().iterator();
            while (it.hasNext()) {
                InetAddress address = it.next().getAddress();
                if (address instanceof Inet4Address) {
                    String hostAddress = ((Inet4Address) address).getHostAddress();
                    Logger2.c(NetworkMonitor.this.getTag(), "onLinkPropertiesChanged1:" + hostAddress);
                    NetworkUtil2.INSTANCE.setIpAddress(hostAddress);
                }
            }
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            Logger2.c(NetworkMonitor.this.getTag(), "onLost");
            // Losing the network clears both flags and sets the none type; unlike the capability
            // path, HttpClientManager is not notified here.
            NetworkUtil2.INSTANCE.setWifiConnected(false);
            NetworkUtil2.INSTANCE.setMobileConnected(false);
            NetworkUtil2.INSTANCE.setNetType(NetworkUtil2.INSTANCE.getNoneType());
        }

        @Override
        public void onCapabilitiesChanged(
        Network network,
        NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            // Only capability 12 decides whether state is updated; capability 16 is read just for
            // the log line.
            boolean hasCapability = networkCapabilities.hasCapability(12);
            boolean hasCapability2 = networkCapabilities.hasCapability(16);
            Logger2.c(NetworkMonitor.this.getTag(), "onCapabilitiesChanged：" + hasCapability + " isNetworkValidated:" + hasCapability2);
            // Transports are checked in order: 1 (logged as wifi), then 0 (logged as mobile), then
            // anything else, which is recorded with the mobile type and the mobile flag set.
            if (hasCapability) {
                if (networkCapabilities.hasTransport(1)) {
                    Logger2.c(NetworkMonitor.this.getTag(), "onCapabilitiesChanged:wifi");
                    NetworkUtil2.INSTANCE.setNetType(NetworkUtil2.INSTANCE.getWifiType());
                    NetworkUtil2.INSTANCE.setWifiConnected(true);
                    NetworkUtil2.INSTANCE.setMobileConnected(false);
                    HttpClientManager.getInstance().onNetworkChanged();
                    // Returning right after notifying keeps the notification at the end from
                    // firing a second time, so each path notifies HttpClientManager once.
                    return;
                }
                if (networkCapabilities.hasTransport(0)) {
                    Logger2.c(NetworkMonitor.this.getTag(), "onCapabilitiesChanged mobile");
                    NetworkUtil2.INSTANCE.setNetType(NetworkUtil2.INSTANCE.getMobileSubNetType());
                    NetworkUtil2.INSTANCE.setWifiConnected(false);
                    NetworkUtil2.INSTANCE.setMobileConnected(true);
                } else {
                    Logger2.c(NetworkMonitor.this.getTag(), "onCapabilitiesChanged:other");
                    NetworkUtil2.INSTANCE.setNetType(NetworkUtil2.INSTANCE.getMobileType());
                    NetworkUtil2.INSTANCE.setWifiConnected(false);
                    NetworkUtil2.INSTANCE.setMobileConnected(true);
                }
            }
            // Also reached when capability 12 is absent; NetworkUtil2 is then left unchanged, but
            // the client is still notified.
            HttpClientManager.getInstance().onNetworkChanged();
        }

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            Logger2.c(NetworkMonitor.this.getTag(), "onAvailable");
            // Only announces availability on the bus; the flags and type themselves are set in
            // onCapabilitiesChanged.
            LiveDataBus.INSTANCE.post(new NetworkEvent());
        }
    }

    public final class ConnectivityReceiver extends BroadcastReceiver {
        public ConnectivityReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action, including a null one, is ignored before any work is done.
            if (intent.getAction() == null || !intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                return;
            }
            // Unlike the callback path, the whole state is re-read in one call, then the HTTP
            // client and the bus are notified.
            NetworkUtil2.INSTANCE.initNetworkInfo();
            HttpClientManager.getInstance().onNetworkChanged();
            LiveDataBus.INSTANCE.send(new NetworkEvent());
            Logger2.c(NetworkMonitor.this.getTag(), "onReceive");
        }
    }
}
