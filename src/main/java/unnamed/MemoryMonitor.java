/*
 * Singleton that, only on Honor devices running API level 35, checks Java heap usage every 10
 * seconds on the main thread and requests garbage collection when usage exceeds 70%. start checks
 * the device, then posts a self-rescheduling task. Each run calls checkMemory and posts itself
 * again while isRunning holds. stop clears the flag and removes the pending task. checkMemory
 * stops the loop itself if the weakly held app context is gone.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import hy.sohu.com.app.HyApp;

import java.lang.ref.WeakReference;

public class MemoryMonitor {
    private static final String TAG = "MemoryMonitor";
    /**
     * In milliseconds.
     */
    private static final long CHECK_INTERVAL = 10000;
    /**
     * A percent value. It is divided by 100 before being compared with the usage fraction.
     */
    private static final double MEMORY_THRESHOLD = 70.0;

    public static MemoryMonitor instance;
    public Handler handler;
    public Runnable monitorTask;
    public boolean isRunning = false;
    public WeakReference<Context> contextRef;

    public MemoryMonitor() {
        handler = new Handler(Looper.getMainLooper());
        contextRef = new WeakReference<>(HyApp.getAppContext());
    }

    /**
     * Lazy and synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized MemoryMonitor getInstance() {
        if (instance == null) {
            instance = new MemoryMonitor();
        }
        return instance;
    }

    public void start() {
        // Stops a second call from creating a second self-posting task.
        if (isRunning) {
            Logger2.debug(TAG, "内存监测已在运行中");
            return;
        }

        if (!isHonorAndroid15()) {
            Logger2.debug(TAG, "非荣耀Android 15设备，跳过内存监测启动");
            return;
        }

        isRunning = true;
        Logger2.debug(TAG, "荣耀Android 15设备 - 开始内存监测，间隔: " + CHECK_INTERVAL + "ms，阈值: " + MEMORY_THRESHOLD + "%");

        monitorTask = new Runnable() {
            @Override
            public void run() {
                checkMemory();
                if (isRunning) {
                    // The flag is checked after each run, so a stop made during checkMemory ends
                    // the loop without another post.
                    handler.postDelayed(this, CHECK_INTERVAL);
                }
            }
        };

        // The first check runs as soon as the main looper reaches it, with no initial 10-second
        // delay.
        handler.post(monitorTask);
    }

    public void stop() {
        if (!isRunning) {
            return;
        }

        isRunning = false;
        if (monitorTask != null) {
            // Removes a check that is queued but has not run yet. Without this, one more run would
            // still happen.
            handler.removeCallbacks(monitorTask);
        }
        Logger2.debug(TAG, "停止内存监测");
    }

    public final void checkMemory() {
        try {

            if (contextRef.get() == null) {
                Logger2.warn(TAG, "Context已释放，停止监测");
                stop();
                return;
            }

            Runtime runtime = Runtime.getRuntime();
            long maxMemory = runtime.maxMemory();
            long totalMemory = runtime.totalMemory();
            long freeMemory = runtime.freeMemory();
            long usedMemory = totalMemory - freeMemory;
            // Used memory is measured against the heap limit (maxMemory), not the currently
            // allocated size. Example: max 512 MB, allocated 400 MB, free 30 MB gives used 370 MB,
            // about 72.3%, which is above the threshold.
            double usagePercent = (double) usedMemory / maxMemory;

            // Integer division truncates, so 1.9 MB shows as 1 MB. This rounding affects only the
            // log text, not the threshold test.
            long maxMemMB = maxMemory / (1024 * 1024);
            long usedMemMB = usedMemory / (1024 * 1024);
            long freeMemMB = freeMemory / (1024 * 1024);
            long totalMemMB = totalMemory / (1024 * 1024);

            Logger2.debug(TAG, String.format("Java堆内存状态: 最大=%dMB, 已分配=%dMB, 已用=%dMB, 空闲=%dMB, 使用率=%.1f%%",
                    maxMemMB, totalMemMB, usedMemMB, freeMemMB, usagePercent * 100));

            // 70.0 / 100.0 makes the cutoff 0.7. Usage of exactly 70% does not trigger.
            if (usagePercent > MEMORY_THRESHOLD / 100.0) {
                Logger2.warn(TAG, String.format("Java堆内存使用率%.1f%%超过阈值%.1f%%，触发手动GC",
                        usagePercent * 100, MEMORY_THRESHOLD));

                DiagnosticsHelper.setTag(
                        String.format("Java堆内存使用率%.1f%%超过阈值%.1f%%，触发手动GC", usagePercent * 100, MEMORY_THRESHOLD),
                        "Honor GC"
                );

                System.gc();
            }

        } catch (Exception e) {
            Logger2.error(TAG, "Java堆内存监测异常", e);
        }
    }

    public final boolean isHonorAndroid15() {
        try {
            // API level 35 is Android 15. Any other level returns false before Build.BRAND and
            // Build.MANUFACTURER are read.
            if (Build.VERSION.SDK_INT != 35) {
                Logger2.debug(TAG, "Android版本: " + Build.VERSION.SDK_INT + "，不是Android 15");
                return false;
            }

            String brand = Build.BRAND.toLowerCase();
            String manufacturer = Build.MANUFACTURER.toLowerCase();

            Logger2.debug(TAG, "设备品牌: " + Build.BRAND + ", 制造商: " + Build.MANUFACTURER + ", 型号: " + Build.MODEL);

            // A case-insensitive substring match on either field is enough.
            boolean isHonor = brand.contains("honor") || manufacturer.contains("honor");

            if (isHonor) {
                String model = Build.MODEL;
                Logger2.debug(TAG, "检测到荣耀Android 15设备: " + model);
                return true;
            }

            Logger2.debug(TAG, "非荣耀设备，品牌: " + Build.BRAND + ", 制造商: " + Build.MANUFACTURER);
            return false;
        } catch (Exception e) {
            Logger2.error(TAG, "检查设备信息失败", e);
            return false;
        }
    }
}
