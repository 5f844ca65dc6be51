package unnamed;

import android.content.Context;
import android.os.PowerManager;

import androidx.annotation.Nullable;
import androidx.media3.common.util.Log;

/**
 * Manages a {@link PowerManager.WakeLock}.
 */
public final class WakeLockManager {

  @Nullable public PowerManager.WakeLock wakeLock;
  public final Context appContext;
  public boolean stayAwake;
  public boolean playWhenReady;


  public WakeLockManager(Context context) {
    // The application context is kept so the manager does not hold an Activity.
    appContext = context.getApplicationContext();
  }

  /** Enables or disables the usage of a {@link PowerManager.WakeLock} based on the given {@code stayAwake}. */
  public void setStayAwake(boolean stayAwake) {
    if (stayAwake && wakeLock == null) {
      PowerManager powerManager =
          (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
      if (powerManager == null) {
        Log.h("WakeLockManager", "PowerManager is null, therefore not creating the WakeLock.");
        return;
      }
      // The lock is created once and reused. A partial wake lock keeps the CPU running while the
      // screen may turn off.
      wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExoPlayer:WakeLockManager");
      // Not reference counted, so repeated acquire calls are undone by a single release.
      wakeLock.setReferenceCounted(false);
    }
    // When PowerManager is null the method returns before this line, and stayAwake keeps its old
    // value.
    this.stayAwake = stayAwake;
    updateWakeLock();
  }

  /**
   * Sets whether the player is set to start playing as soon as ready, which will cause the
   * WakeLock to be held if {@link #setStayAwake} is also true.
   */
  public void setPlayWhenReady(boolean playWhenReady) {
    this.playWhenReady = playWhenReady;
    updateWakeLock();
  }

  /**
   * Update the wake lock.
   */
  public void updateWakeLock() {
      // wakelock为null
    if (wakeLock == null) {
      return;
    }
    // The lock is held only while both flags are true.
    if (stayAwake && playWhenReady) {
      wakeLock.acquire();
    } else {
      wakeLock.release();
    }
  }

}
