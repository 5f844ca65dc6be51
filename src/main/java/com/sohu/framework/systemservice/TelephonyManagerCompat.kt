/*
 * Reads SIM, network operator, voicemail and roaming details from TelephonyManager, turning a null
 * Context or a failed service lookup into an empty string, 0 or false instead of an exception.
 * Each getter fetches the manager anew through getTelephonyManager and returns the platform value
 * only when it is non-null. getNetworkType is the exception: it hands the context to
 * ConnectivityManagerCompat instead of reading telephony state.
 */
package com.sohu.framework.systemservice

import android.content.Context
import android.telephony.TelephonyManager
import com.sohu.framework.loggroupuploader.Log
import com.sohu.framework.systemservice.connection.ConnectivityManagerCompat

object TelephonyManagerCompat {
    private const val TAG = "TelephonyManagerCompat"

    /**
     * Unlike the lookups in the other wrappers, this one is public, so other code can obtain the
     * manager; a null context or a throwing lookup yields null after the stack trace is logged.
     */
    fun getTelephonyManager(context: Context?): TelephonyManager? {
        return if (context == null) {
            null
        } else try {
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        } catch (e: Exception) {
            Log.e(TAG, Log.getStackTraceString(e))
            null
        }
    }

    fun getDeviceSoftwareVersion(context: Context?): String {
        if (context == null) return ""
        // run returns the value only when both the manager and the property are non-null;
        // otherwise control reaches the empty-string fallback.
        getTelephonyManager(context)?.deviceSoftwareVersion?.run {
            return this
        }
        return ""
    }


    fun getNetworkCountryIso(context: Context?): String {
        if (context == null) return ""
        getTelephonyManager(context)?.networkCountryIso?.run {
            return this
        }
        return ""
    }

    fun getNetworkOperator(context: Context?): String {
        if (context == null) return ""
        getTelephonyManager(context)?.networkOperator?.run {
            return this
        }
        return ""
    }

    fun getNetworkOperatorName(context: Context?): String {
        if (context == null) return ""
        getTelephonyManager(context)?.networkOperatorName?.run {
            return this
        }
        return ""
    }

    fun getNetworkType(context: Context?): Int {
        // Delegates entirely, so the result follows ConnectivityManagerCompat.getNetType rather
        // than TelephonyManager.
        return ConnectivityManagerCompat.getNetType(context)
    }

    fun getPhoneType(context: Context?): Int {
        // The fallback 0 is the value of TelephonyManager.PHONE_TYPE_NONE, so a missing context
        // reads as having no phone radio.
        if (context == null) return 0
        getTelephonyManager(context)?.phoneType?.run {
            return this
        }
        return 0
    }

    fun getSimCountryIso(context: Context?): String {
        if (context == null) return ""
        getTelephonyManager(context)?.simCountryIso?.run {
            return this
        }
        return ""
    }

    fun getSimOperator(context: Context?): String {
        if (context == null) return ""
        getTelephonyManager(context)?.simOperator?.run {
            return this
        }
        return ""
    }

    fun getSimOperatorName(context: Context?): String {
        if (context == null) return ""
        getTelephonyManager(context)?.simOperatorName?.run {
            return this
        }
        return ""
    }

    fun getSimState(context: Context?): Int {
        // The fallback 0 matches TelephonyManager.SIM_STATE_UNKNOWN.
        if (context == null) return 0
        getTelephonyManager(context)?.simState?.run {
            return this
        }
        return 0
    }

    fun getVoiceMailAlphaTag(context: Context?): String {
        if (context == null) return ""
        getTelephonyManager(context)?.voiceMailAlphaTag?.run {
            return this
        }
        return ""
    }

    fun getVoiceMailNumber(context: Context?): String {
        if (context == null) return ""
        getTelephonyManager(context)?.voiceMailNumber?.run {
            return this
        }
        return ""
    }

    fun isNetworkRoaming(context: Context?): Boolean {
        // Roaming is reported as false whenever the manager cannot be obtained.
        if (context == null) return false
        getTelephonyManager(context)?.isNetworkRoaming?.run {
            return this
        }
        return false
    }


}
