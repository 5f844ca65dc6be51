// Stand-in for the Sogou location SDK's SGLocClient (not served by any registry): hands the request on to the platform's LocationManager and names the city with the platform Geocoder.
package com.sogou.map.loc;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class SGLocClient {

    private static final int ERROR_NO_PERMISSION = 1;
    private static final int ERROR_NO_PROVIDER = 2;
    /** A last known fix younger than this is answered at once instead of waiting for a new one. */
    private static final long MAX_FIX_AGE_MS = 2 * 60 * 1000;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<SGLocListener> locListeners = new CopyOnWriteArrayList<>();
    private final List<SGErrorListener> errorListeners = new CopyOnWriteArrayList<>();

    public SGLocClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The key, strategy and extra flags configure Sogou's own service; the platform service needs none of them. */
    public void setKey(String key) {
    }

    public void setStrategy(int strategy) {
    }

    public void setExtra(int extra) {
    }

    public void addLocListener(SGLocListener listener) {
        locListeners.add(listener);
    }

    public void removeLocListener(SGLocListener listener) {
        locListeners.remove(listener);
    }

    public void clearLocListener() {
        locListeners.clear();
    }

    public void addErrorListener(SGErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeErrorListener(SGErrorListener listener) {
        errorListeners.remove(listener);
    }

    public void clearErrorListener() {
        errorListeners.clear();
    }

    @SuppressWarnings({"MissingPermission", "deprecation"})
    public void requestLocation() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            dispatchError(ERROR_NO_PERMISSION, "location permission not granted");
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            dispatchError(ERROR_NO_PROVIDER, "no location service");
            return;
        }
        Location best = null;
        String liveProvider = null;
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (!manager.isProviderEnabled(provider)) {
                continue;
            }
            if (liveProvider == null) {
                liveProvider = provider;
            }
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (best == null || last.getTime() > best.getTime())) {
                best = last;
            }
        }
        if (best != null && System.currentTimeMillis() - best.getTime() < MAX_FIX_AGE_MS) {
            deliver(best);
        } else if (liveProvider != null) {
            manager.requestSingleUpdate(liveProvider, this::deliver, Looper.getMainLooper());
        } else if (best != null) {
            deliver(best);
        } else {
            dispatchError(ERROR_NO_PROVIDER, "no location provider enabled");
        }
    }

    /** Names the city off the main thread, then reports the fix on the main thread. */
    private void deliver(final Location location) {
        new Thread(() -> {
            String city = null;
            if (Geocoder.isPresent()) {
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        city = addresses.get(0).getLocality();
                    }
                } catch (Exception e) {
                    city = null;
                }
            }
            final SGLocation fix = new SGLocation(location.getLatitude(), location.getLongitude(),
                    location.getAccuracy(), city);
            mainHandler.post(() -> {
                for (SGLocListener listener : locListeners) {
                    listener.onLocationUpdate(fix);
                }
            });
        }, "SGLocClient-geocode").start();
    }

    private void dispatchError(final int code, final String message) {
        mainHandler.post(() -> {
            for (SGErrorListener listener : errorListeners) {
                listener.onError(code, message);
            }
        });
    }
}
