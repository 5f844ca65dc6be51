/*
 * Tells whether any headset-type output is connected, and whether a broadcast action is
 * headset-related. isHeadSetConnected combines three separate checks: the default Bluetooth
 * adapter's A2DP state, its HEADSET profile state, and AudioManager.isWiredHeadsetOn.
 * isHeadsetChange compares an action with the same three actions HeadsetPlugReceiver registers
 * for. Both functions log each partial result under AudioManagerCompat.TAG.
 */
package com.sohu.framework.systemservice.volume.outputchannel

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import com.sohu.framework.systemservice.volume.AudioManagerCompat
import com.sohu.framework.utils.SohuLogUtils

internal object OutputChannelUtils {

    /**
     * 判断蓝牙耳机是否连接
     *
     * @return true 已连接 false 未连接
     */
    private fun isBTA2dpConnected(): Boolean {
        try {
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            // A device without Bluetooth has a null adapter, and the resulting exception, like any
            // other thrown here, ends in false. A disabled adapter short-circuits to false without
            // querying the profile.
            return bluetoothAdapter.isEnabled && bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun isBTHeadsetConnected(): Boolean {
        try {
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            // Works the same way as the A2DP check, but for the HEADSET profile.
            return bluetoothAdapter.isEnabled && bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun isWiredHeadSetConnected(context: Context): Boolean {
        // A null AudioManager counts as no wired headset.
        return AudioManagerCompat.getAudioManager(context)?.isWiredHeadsetOn ?: false
    }

    /**
     * 判断是否有耳机连接（蓝牙或有线）
     */
    fun isHeadSetConnected(context: Context): Boolean {
        val isBTA2dpConnected: Boolean = isBTA2dpConnected()
        val isBTHeadsetConnected: Boolean = isBTHeadsetConnected()
        val isWiredHeadSetConnected = isWiredHeadSetConnected(context)
        SohuLogUtils.i(AudioManagerCompat.TAG,
            ("onHeadsetPlug: isHeadSetConnected() = ${isBTA2dpConnected || isBTHeadsetConnected || isWiredHeadSetConnected}" +
                    "\n                    isBTHeadsetConnected= $isBTHeadsetConnected" +
                    "; \n                    isBTA2dpConnected= $isBTA2dpConnected" +
                    "; \n                    isWiredHeadSetConnected= $isWiredHeadSetConnected)").trimIndent())
        // All three checks run before the results are combined, so each one is logged even when an
        // earlier one is true. Example: A2DP connected with no wired headset gives true.
        return isBTHeadsetConnected || isBTA2dpConnected || isWiredHeadSetConnected
    }

    fun isHeadsetChange(action: String): Boolean {
        val isBTHeadset = BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED == action
        val isBTA2dp = BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED == action
        val isWiredHeadSet = Intent.ACTION_HEADSET_PLUG == action
        SohuLogUtils.i(AudioManagerCompat.TAG,
            ("onHeadsetPlug: isHeadsetChange() = ${isBTHeadset || isBTA2dp || isWiredHeadSet}" +
                    "\n            |isBTHeadset $isBTHeadset" +
                    "; \n            |isBTA2dp $isBTA2dp" +
                    "; \n            |isWiredHeadSet $isWiredHeadSet").trimMargin())
        // Any other action returns false, and HeadsetPlugReceiver then schedules nothing.
        return isBTHeadset || isBTA2dp || isWiredHeadSet
    }

}
