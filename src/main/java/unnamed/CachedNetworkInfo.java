/*
 * Wraps an Android NetworkInfo and memoizes its getter results by method name, so later calls get
 * the first non-null answer without asking the wrapped object again. Every typed accessor funnels
 * through callCached, which looks the name up in a shared ConcurrentHashMap and, on a miss,
 * dispatches by string comparison to the matching NetworkInfo call. Nothing in this class removes
 * an entry, so cached values describe the network as it was when each getter was first asked.
 */
package unnamed;

import android.net.NetworkInfo;

import java.util.concurrent.ConcurrentHashMap;

public class CachedNetworkInfo {
    public final NetworkInfo info;
    /**
     * Keyed by getter name, holding boxed results such as an Integer for getType or a Boolean for
     * isConnected; null is never stored.
     */
    public final ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();

    public CachedNetworkInfo(NetworkInfo info) {
        this.info = info;
    }

    public int getType() {
        return ((Integer)this.callCached("getType")).intValue();
    }

    public NetworkInfo.State getState() {
        return (NetworkInfo.State)this.callCached("getState");
    }

    public NetworkInfo.DetailedState getDetailedState() {
        return (NetworkInfo.DetailedState)this.callCached("getDetailedState");
    }

    /**
     * Returns the cached value for methodName, or calls the matching NetworkInfo getter and stores
     * its result. A name matching none of the fourteen branches yields null without touching the
     * wrapped object.
     */
    public final Object callCached(String methodName) {
        if (this.cache.containsKey(methodName)) {
            return this.cache.get(methodName);
        } else {
            // Locks on the name string itself. The accessors pass string literals, which are
            // interned, so calls for the same getter share one lock, and the re-read below lets a
            // thread that waited pick up the value another thread stored.
            synchronized(methodName) {
                Object value = this.cache.get(methodName);
                if (value == null) {
                    if (methodName.equals("toString")) {
                        value = this.info.toString();
                    } else if (methodName.equals("getSubtype")) {
                        value = this.info.getSubtype();
                    } else if (methodName.equals("getExtraInfo")) {
                        value = this.info.getExtraInfo();
                    } else if (methodName.equals("isFailover")) {
                        value = this.info.isFailover();
                    } else if (methodName.equals("getType")) {
                        value = this.info.getType();
                    } else if (methodName.equals("getSubtypeName")) {
                        value = this.info.getSubtypeName();
                    } else if (methodName.equals("isAvailable")) {
                        value = this.info.isAvailable();
                    } else if (methodName.equals("isConnected")) {
                        value = this.info.isConnected();
                    } else if (methodName.equals("getDetailedState")) {
                        value = this.info.getDetailedState();
                    } else if (methodName.equals("getReason")) {
                        value = this.info.getReason();
                    } else if (methodName.equals("isRoaming")) {
                        value = this.info.isRoaming();
                    } else if (methodName.equals("getTypeName")) {
                        value = this.info.getTypeName();
                    } else if (methodName.equals("isConnectedOrConnecting")) {
                        value = this.info.isConnectedOrConnecting();
                    } else if (methodName.equals("getState")) {
                        value = this.info.getState();
                    }

                    // A getter that returns null is not cached, so it is asked of NetworkInfo
                    // again on every later call.
                    if (value != null) {
                        this.cache.put(methodName, value);
                    }
                }

                return value;
            }
        }
    }

    public String getTypeName() {
        return (String)this.callCached("getTypeName");
    }

    public boolean isConnected() {
        return (Boolean)this.callCached("isConnected");
    }

    public int getSubtype() {
        return ((Integer)this.callCached("getSubtype")).intValue();
    }

    public String getSubtypeName() {
        return (String)this.callCached("getSubtypeName");
    }

    public String getExtraInfo() {
        return (String)this.callCached("getExtraInfo");
    }

    @Override
    public String toString() {
        return (String)this.callCached("toString");
    }
}
