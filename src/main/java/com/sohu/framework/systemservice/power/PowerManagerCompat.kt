package com.sohu.framework.systemservice.power

import android.Manifest.permission
import android.content.Context
import android.os.Build
import android.os.PowerManager
import androidx.annotation.RequiresApi
import androidx.annotation.RequiresPermission
import com.sohu.framework.Framework
import com.sohu.framework.loggroupuploader.Log
import com.sohu.framework.systemservice.power.observer.ScreenChangeEngine
import com.sohu.framework.systemservice.power.observer.ScreenChangeEngine.OnScreenChangeListener
import androidx.lifecycle.LifecycleOwner

/**
 * @Title:PowerManagerCompat
 * @Description: 提供 PowerManager 相关 API 的兼容方法
 */
@Suppress("DEPRECATION")
object PowerManagerCompat {

    /**
     * Shared with ScreenChangeEngine, which logs under this tag too, so renaming it moves both
     * classes' log lines.
     */
    const val TAG = "PowerManagerCompat"


    /**
     * Acquires the wake lock.
     *
     * @param wakeLock 唤醒锁。
     */
    fun acquireWakeLock(wakeLock: PowerManager.WakeLock?) {
        // A null lock is ignored. Without a timeout the lock stays held until a matching
        // releaseWakeLock call.
        if (wakeLock == null) return
        wakeLock.acquire()
    }


    /**
     * Acquires the wake lock with a specified timeout.
     *
     * @param wakeLock 唤醒锁。
     * @param timeout wake lock 持有时长。
     */
    fun acquireWakeLock(wakeLock: PowerManager.WakeLock?, timeout: Long?) {
        // Both arguments must be non-null. A null timeout skips acquiring entirely rather than
        // falling back to an untimed acquire. The timeout is in milliseconds: 10_000L holds the
        // lock for about 10 s, then it is released automatically.
        if (wakeLock == null || timeout == null) return
        wakeLock.acquire(timeout)
    }


    /**
     * 添加屏幕状态切换监听。
     *
     * @param listener 监听器。
     */
    fun addScreenChangeListener(listener: OnScreenChangeListener?) {
        if (listener == null) return
        // init runs on every add, but it registers the receiver only the first time. It always
        // uses Framework.getContext(), not a caller context.
        ScreenChangeEngine.init(Framework.getContext())
        ScreenChangeEngine.addListener(listener)
    }

    /**
     * 添加设备温度过高告警回调。
     *
     * @param context 当前 Context.
     * @param listener 回调。
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    @RequiresPermission(permission.HARDWARE_TEST)
    fun addThermalStatusListener(context: Context?, listener: PowerManager.OnThermalStatusChangedListener?) {
        if (context == null || listener == null) return
        // A null context, a null listener or an unobtainable service makes this a silent no-op.
        getPowerManager(context)?.addThermalStatusListener(listener)
    }


    /**
     * 添加屏幕状态切换监听。
     *
     * @param lifecycleOwner 生命周期。
     * @param listener 监听器。
     */
    fun addScreenChangeListener(lifecycleOwner: LifecycleOwner?, listener: OnScreenChangeListener?) {
        if (lifecycleOwner == null || listener == null) return
        // Same as the single-argument overload, except the listener is removed when the owner
        // reaches ON_DESTROY.
        ScreenChangeEngine.init(Framework.getContext())
        ScreenChangeEngine.addListener(lifecycleOwner, listener)
    }


    /**
     * Creates a wake lock instance.
     *
     * @param context 当前 context.
     * @param tag 锁的标签。
     * @return 唤醒锁，可能为空。
     */
    @Deprecated("Deprecated: FULL_WAKE_LOCK")
    @RequiresPermission(permission.WAKE_LOCK)
    fun createFullWakeLock(context: Context?, tag: String?): PowerManager.WakeLock? {
        // Returns null when either argument is null or the service cannot be obtained, so callers
        // must null-check before acquiring.
        if (context != null && tag != null) {
            return getPowerManager(context)?.newWakeLock(
                PowerManager.FULL_WAKE_LOCK, tag)
        }
        return null
    }


    /**
     * 创建 [PowerManager.PARTIAL_WAKE_LOCK] 类型的唤醒锁。
     *
     * @param context 当前 context.
     * @param tag 锁的标签。
     * @return 唤醒锁，可能为空。
     */
    @RequiresPermission(permission.WAKE_LOCK)
    fun createPartialWakeLock(context: Context?, tag: String?): PowerManager.WakeLock? {
        if (context != null && tag != null) {
            // PARTIAL_WAKE_LOCK keeps the CPU running but lets the screen turn off.
            return getPowerManager(context)?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag)
        }
        return null
    }


    /**
     * 创建 [PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK] 类型的唤醒锁。
     *
     * @param context 当前 context.
     * @param tag 锁的标签。
     * @return 唤醒锁，可能为空。
     */
    @RequiresPermission(permission.WAKE_LOCK)
    fun createProximityScreenOffWakeLock(context: Context?, tag: String?): PowerManager.WakeLock? {
        if (context != null && tag != null) {
            return getPowerManager(context)?.newWakeLock(
                PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, tag)
        }
        return null
    }


    /**
     * Creates a wake lock instance.
     *
     * @see .createFullWakeLock
     *
     * @param context 当前 context。
     * @param tag 屏幕唤醒的标志。
     * @return 唤醒锁。
     */
    @Deprecated("Deprecated: SCREEN_DIM_WAKE_LOCK")
    @RequiresPermission(permission.WAKE_LOCK)
    fun createScreenDimWakeLock(context: Context?, tag: String?): PowerManager.WakeLock? {
        if (context != null && tag != null) {
            return getPowerManager(context)?.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, tag
            )
        }
        return null
    }


    /**
     * 获取当前设备的温度状态。
     *
     * @param context 当前 Context.
     * @return 当前设备温度状态。
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    @RequiresPermission(permission.HARDWARE_TEST)
    fun getCurrentThermalStatus(context: Context?): Int? {
        // A null context yields THERMAL_STATUS_NONE, but an unobtainable service yields null.
        // Callers may see either value when the status is unknown.
        if (context == null) return PowerManager.THERMAL_STATUS_NONE
        return getPowerManager(context)?.currentThermalStatus
    }



    /**
     * Returns true if the device is in power save idle mode.
     *
     * @param context 当前 Context.
     * @return true 如果设备处于省电空闲模式。
     */
    @RequiresApi(Build.VERSION_CODES.M)
    @RequiresPermission(permission.HARDWARE_TEST)
    fun isDeviceIdleMode(context: Context?): Boolean {
        if (context == null) return false
        // false means either "not idle" or "service unavailable"; the two cannot be told apart.
        return getPowerManager(context)?.isDeviceIdleMode ?: false
    }


    /**
     * Returns true if the given package is currently on the power save white list.
     *
     * @param context 当前 Context.
     * @param packageName 待判断是否处于省电白名单中的应用包名。
     * @return true 如果应用处于省电白名单中。
     */
    @RequiresApi(Build.VERSION_CODES.M)
    @RequiresPermission(permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
    fun isIgnoringBatteryOptimizations(context: Context?, packageName: String?): Boolean {
        if (context == null || packageName == null) return false
        // A null packageName or an unavailable service also reports false, the same as "not
        // whitelisted".
        return getPowerManager(context)?.isIgnoringBatteryOptimizations(packageName) ?: false
    }


    /**
     * 手机屏幕是否点亮。
     *
     * @param context 当前 Context.
     * @return true 如果屏幕点量
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT_WATCH)
    fun isInteractive(context: Context?): Boolean {
        if (context == null) return false
        return getPowerManager(context)?.isInteractive ?: false
    }


    /**
     * Returns true if the device is currently in power save mode.  When in this mode,
     * applications should reduce their functionality in order to conserve battery as
     * much as possible.  You can monitor for changes to this state with
     * {@link PowerManager#ACTION_POWER_SAVE_MODE_CHANGED}.
     *
     * @param context 当前 Context.
     * @return true 如果手机在省电模式中。
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun isPowerSaveMode(context: Context?): Boolean {
        if (context == null) return false
        return getPowerManager(context)?.isPowerSaveMode ?: false
    }


    /**
     * Returns whether sustainable performance mode is supported on the device.
     *
     * @param context 当前 Context.
     * @return true 如果设备支持持续高性能模式。
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun isSustainedPerformanceModeSupported(context: Context?): Boolean {
        if (context == null) return false
        return getPowerManager(context)?.isSustainedPerformanceModeSupported ?: false
    }


    /**
     * Returns true if the specified wake lock level is supported. If {@code false}, then
     * attempts to acquire the wake lock at that level using
     * {@link PowerManager.WakeLock#acquire()} will result in an {@link UnsupportedOperationException}.
     *
     * @param context 当前 Context.
     * @param level 指定的唤醒锁类型。
     *
     * 可以是: [PowerManager.PARTIAL_WAKE_LOCK],
     * [PowerManager.SCREEN_DIM_WAKE_LOCK],
     * [PowerManager.SCREEN_BRIGHT_WAKE_LOCK],
     * [PowerManager.FULL_WAKE_LOCK],
     * [PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK].
     * @return true 如果 wake lock level 被支持。
     */
    @RequiresPermission(permission.WAKE_LOCK)
    fun isWakeLockLevelSupported(context: Context?, level: Int?): Boolean {
        if (context == null || level == null) return false
        // false also covers null inputs and an unavailable service. Acquiring an unsupported level
        // throws UnsupportedOperationException, so check this first.
        return getPowerManager(context)?.isWakeLockLevelSupported(level) ?: false
    }


    /**
     * Reboot the device.
     *
     * @param context 当前 Context.
     * @param reason 引起重启的原因。
     */
    @RequiresPermission(permission.REBOOT)
    fun reboot(context: Context?, reason: String?) {
        if (context == null || reason == null) return
        // A null reason makes this a no-op instead of passing null to PowerManager.reboot.
        getPowerManager(context)?.reboot(reason)
    }


    /**
     * Releases the wake lock.
     *
     * @param wakeLock 唤醒锁。
     */
    fun releaseWakeLock(wakeLock: PowerManager.WakeLock?) {
        if (wakeLock == null) return
        // Wake locks are reference-counted by default: each acquire needs its own release.
        // Releasing a lock that is not held throws.
        wakeLock.release()
    }


    /**
     * 移除屏幕状态切换监听。
     *
     * @param listener 监听器。
     */
    fun removeScreenChangeListener(listener: OnScreenChangeListener?) {
        if (listener == null) return
        // No init is needed here. The receiver stays registered even when the list becomes empty.
        ScreenChangeEngine.removeListener(listener)
    }


    /**
     * 移除设备温度过高告警回调。
     *
     * @param context 当前 Context.
     * @param listener 回调。
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun removeThermalStatusListener(context: Context?, listener: PowerManager.OnThermalStatusChangedListener?) {
        if (context == null || listener == null) return
        getPowerManager(context)?.removeThermalStatusListener(listener)
    }


    /**
     * Get powerManager.
     *
     * @param context 当前 Context.
     */
    private fun getPowerManager(context: Context?): PowerManager? {
        if (context == null) return null
        try {
            // The unchecked cast throws if getSystemService returns null or another type. The
            // exception is caught, logged, and turned into a null result.
            return context.getSystemService(Context.POWER_SERVICE) as PowerManager
        } catch (exception: Exception) {
            Log.e(TAG, Log.getStackTraceString(exception))
        }
        return null
    }

}
