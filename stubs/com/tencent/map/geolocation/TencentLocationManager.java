// Stand-in for the Tencent location SDK's TencentLocationManager (the served 7.2.8 lacks setUserAgreePrivacy): hands requests on to the platform's LocationManager and Geocoder; nothing is located until the user agreed to the privacy terms (kept across starts, as the app gives it once on first run).
package com.tencent.map.geolocation;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public final class TencentLocationManager {

    private static final int ERROR_NO_PERMISSION = 1;
    private static final int ERROR_NO_PROVIDER = 2;
    private static final int ERROR_PRIVACY_NOT_AGREED = 4;

    private static volatile boolean userAgreedPrivacy;
    private static TencentLocationManager instance;

    private final Context context;

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    public static void setUserAgreePrivacy(boolean agreed) {
        userAgreedPrivacy = agreed;
    }

    private boolean agreedPrivacy() {
        SharedPreferences kept = context.getSharedPreferences("tencent_location", Context.MODE_PRIVATE);
        if (userAgreedPrivacy) {
            kept.edit().putBoolean("agreed_privacy", true).apply();
        } else {
            userAgreedPrivacy = kept.getBoolean("agreed_privacy", false);
        }
        return userAgreedPrivacy;
    }

    /**
     * Asks for one fix and reports it, or the error, once to the listener on the given looper.
     * Returns 0: the request was taken.
     */
    @SuppressWarnings({"MissingPermission", "deprecation"})
    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        if (!agreedPrivacy()) {
            fail(handler, listener, ERROR_PRIVACY_NOT_AGREED, "privacy terms not agreed");
            return 0;
        }
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            fail(handler, listener, ERROR_NO_PERMISSION, "location permission not granted");
            return 0;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String[] order = request.gpsFirst
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        String provider = null;
        for (String candidate : order) {
            if (manager != null && manager.isProviderEnabled(candidate)) {
                provider = candidate;
                break;
            }
        }
        if (provider == null) {
            fail(handler, listener, ERROR_NO_PROVIDER, "no location provider enabled");
            return 0;
        }
        Location cached = request.allowCache ? manager.getLastKnownLocation(provider) : null;
        if (cached != null) {
            deliver(handler, listener, request, cached);
        } else {
            manager.requestSingleUpdate(provider, location -> deliver(handler, listener, request, location),
                    handler.getLooper());
        }
        return 0;
    }

    /** Looks the address up off the caller's thread when the request level asks for it. */
    private void deliver(final Handler handler, final TencentLocationListener listener,
            final TencentLocationRequest request, final Location location) {
        new Thread(() -> {
            Address address = null;
            if (request.requestLevel > 0 && Geocoder.isPresent()) {
                try {
                    List<Address> found = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    address = found == null || found.isEmpty() ? null : found.get(0);
                } catch (Exception e) {
                    address = null;
                }
            }
            final TencentLocation fix = new TencentLocation(location, address);
            handler.post(() -> listener.onLocationChanged(fix, 0, "OK"));
        }, "TencentLocation-geocode").start();
    }

    private static void fail(Handler handler, final TencentLocationListener listener, final int error, final String reason) {
        handler.post(() -> listener.onLocationChanged(null, error, reason));
    }
}
