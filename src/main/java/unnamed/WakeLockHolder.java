/*
 * Keeps the screen lit through one static wake lock shared by every instance. Acquiring replaces
 * any held lock with a new one and schedules its release on the main thread after timeoutMillis.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import java.lang.ref.WeakReference;

public class WakeLockHolder {
    // 亮屏 WakeLock 单例
    public static PowerManager.WakeLock wakeLock;
    public PowerManager powerManager;
    public Handler handler;
    /**
     * Overwritten by the constructor, so the one-minute value never applies.
     */
    public int timeoutMillis = 1000 * 60;

    public WakeLockHolder(int timeoutMillis) {
        handler = new Handler(Looper.getMainLooper());
        this.timeoutMillis = timeoutMillis;
    }

    public static PowerManager.WakeLock getWakeLock() {
        return wakeLock;
    }

    // 亮屏，超时后自动释放
    public void acquireWakeLock(Context context) {
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "cameraFace");
            wakeLock.acquire();
            // The releaser captures the lock current at this moment, so a later acquire does not
            // stop an earlier timer from releasing the lock it saw.
            handler.postDelayed(new WakeLockReleaser(), timeoutMillis);
        }
    }

    // 释放WakeLock
    public void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            // The reference is cleared only when the lock was held; an unheld lock stays in
            // wakeLock.
            wakeLock = null;
        }
        if (powerManager != null) {
            powerManager = null;
        }
    }

    public static class WakeLockReleaser implements Runnable {
        public WeakReference<PowerManager.WakeLock> wakeLockRef;

        public WakeLockReleaser() {
            this.wakeLockRef = new WeakReference<>(getWakeLock());
        }

        @Override
        public void run() {
            if (wakeLockRef.get() != null && wakeLockRef.get().isHeld()) {
                wakeLockRef.get().release();
            }
        }
    }
}
