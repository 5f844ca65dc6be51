/*
 * Finds the current process name and compares it with WorkManager's configured default process. On
 * Android P and later it delegates to ProcessNameProvider. On older versions it first calls
 * ActivityThread.currentProcessName by reflection. If that fails, it searches ActivityManager's
 * running processes for this pid and returns null when no entry matches.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import java.lang.reflect.Method;
import java.util.List;

public abstract class ProcessNameUtils {
    public static final String TAG = Logger3.formatTag("ProcessUtils");

    public static final String getProcessName(Context context) {
        String processName = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return ProcessNameProvider.INSTANCE.getProcessName();
        }

        // Try to get the ActivityThread
        try {
            Method mCurrentProcessName;
            {
                // initialize=false loads the class without running its static initializers, using
                // WorkManager's class loader.
                Class clazz = Class.forName("android.app.ActivityThread", false,
                    WorkManager.class.getClassLoader());
                mCurrentProcessName = clazz.getDeclaredMethod("currentProcessName");
            }
            mCurrentProcessName.setAccessible(true);

            // currentProcessName is static, so the receiver is null, and a null argument array
            // means no arguments are passed.
            Object entryObj = mCurrentProcessName.invoke(null, (Object[]) null);
            if (entryObj instanceof String) { // Just in case, should be a String
                return (String) entryObj;
            }
        } catch (Throwable t) {
            // Any failure, such as a missing method or an access error, is only logged; control
            // then falls through to the ActivityManager lookup.
            Logger3.getInstance().debugThrowable(TAG, "Unable to check ActivityThread for processName", t);
        }

        // Try to get the ActivityManager
        int pid = android.os.Process.myPid();
        Object obj = context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager actManager = (ActivityManager) obj;

        List<ActivityManager.RunningAppProcessInfo> procList = actManager.getRunningAppProcesses();

        // getRunningAppProcesses may return null, and that case skips straight to returning null.
        if (procList != null) {
            ActivityManager.RunningAppProcessInfo process = null;
            for (ActivityManager.RunningAppProcessInfo info : procList) {
                // The first entry whose pid equals this process's pid is used.
                if (info.pid == pid) {
                    process = info;
                    break;
                }
            }

            if (process != null) {
                processName = process.processName;
                return processName;
            }
        }

        return processName;
    }

    public static final boolean isDefaultProcess(Context context,
                                                 Configuration configuration) {
        String currentProcName = getProcessName(context);
        CharSequence defaultProcessName = configuration.getDefaultProcessName();
        // A null or empty configured name falls back to the application's own processName.
        if (defaultProcessName == null || defaultProcessName.length() == 0) {
            defaultProcessName = context.getApplicationInfo().processName;
        }

        return ObjectUtils.areEqual(currentProcName, defaultProcessName);
    }
}
