/*
 * Wraps LocationManager so callers can pass a null Context, or run where the location service
 * lookup fails, without handling exceptions. Each public method first rejects null arguments, then
 * fetches the manager through getLocationManager and chains the platform call with safe calls. A
 * missing manager therefore becomes a neutral result: an empty list, null, 0.0 or false. No state
 * is kept, and the manager is looked up afresh on every call.
 */
package com.sohu.framework.systemservice

import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.location.LocationProvider
import android.os.Build
import com.sohu.framework.loggroupuploader.Log
import java.util.ArrayList

object LocationManagerCompat {
    private const val TAG = "LocationManagerCompat"

    /**
     * Returns null both for a null context and when getSystemService or the cast throws; the
     * failure is logged with its stack trace rather than rethrown.
     */
    private fun getLocationManager(context: Context?): LocationManager? {
        return if (context == null) {
            null
        } else try {
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        } catch (e: Exception) {
            Log.e(TAG, Log.getStackTraceString(e))
            null
        }
    }

    fun getAllProviders(context: Context?): List<String?> {
        if (context == null) {
            return ArrayList()
        }
        val locationManager = getLocationManager(context)
        // run returns whatever list the manager gave back, and a fresh empty ArrayList is returned
        // only when the manager or its list is missing.
        locationManager?.allProviders?.run {
            return this
        }
        return ArrayList()
    }

    fun getEnableProviders(context: Context?): List<String?> {
        if (context == null) {
            return ArrayList()
        }
        val locationManager = getLocationManager(context)
        // Passing true asks only for providers that are currently enabled.
        locationManager?.getProviders(true)?.run {
            return this
        }
        return ArrayList()
    }

    fun getEnableProviders(context: Context?, criteria: Criteria?): List<String?> {
        if (context == null || criteria == null) {
            return ArrayList()
        }
        val locationManager = getLocationManager(context)
        // The criteria filter the providers and true keeps only enabled ones; a null criteria
        // yields an empty list before any lookup happens.
        locationManager?.getProviders(criteria, true)?.run {
            return this
        }
        return ArrayList()
    }

    fun getLastKnownLocationByGPS(context: Context?): Location? {
        if (context == null) {
            return null
        }
        val locationManager = getLocationManager(context)
        // The result is null when the provider has no cached fix as well as when the manager is
        // missing, so callers must handle null either way.
        return locationManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
    }

    fun getLastKnownLocationByNetwork(context: Context?): Location? {
        if (context == null) {
            return null
        }
        val locationManager = getLocationManager(context)
        return locationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
    }

    fun getLatitude(location: Location?): Double {
        // A null location maps to 0.0, which cannot be told apart from a real fix on the equator.
        return location?.latitude ?: 0.0
    }

    fun getLongitude(location: Location?): Double {
        return location?.longitude ?: 0.0
    }

    fun getProviders(context: Context?, name: String?): LocationProvider? {
        if (context == null || name == null) {
            return null
        }
        val locationManager = getLocationManager(context)
        return locationManager?.getProvider(name)
    }

    fun isGpsProviderEnabled(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val locationManager = getLocationManager(context)
        locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER)?.run {
            return this
        }
        return false
    }

    fun isLocationEnabled(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        var isGps = false
        var isNetwork = false
        val locationManager = getLocationManager(context)
        // From Android 9 the single isLocationEnabled switch is read; if the manager is missing,
        // this branch falls through to the final false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            locationManager?.isLocationEnabled?.run {
                return this
            }
        } else {
            // Before Android 9 location counts as on when either provider is enabled, e.g. network
            // on and GPS off gives true.
            locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER)?.run {
                isNetwork = this
            }
            locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER)?.run {
                isGps = this
            }
            return isNetwork || isGps
        }
        return false
    }

    fun isNetworkProviderEnabled(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        val locationManager = getLocationManager(context)
        locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER)?.run {
            return this
        }
        return false
    }

    fun requestLocationUpdates(
        context: Context?,
        provider: String?,
        minTime: Long?,
        minDistance: Float?,
        listener: LocationListener?
    ) {
        // Any null argument makes the call a silent no-op: no listener is registered and the
        // caller is not told.
        if (context == null || provider == null || minTime == null || minDistance == null || listener == null) {
            return
        }
        val locationManager = getLocationManager(context)
        // minTime is in milliseconds and minDistance in metres; this overload delivers callbacks
        // on the calling thread's Looper, so that thread needs one.
        locationManager?.requestLocationUpdates(provider, minTime, minDistance, listener)
    }
}
