/*
 * Holds a static log sink and a disable flag, and turns them into a setup passed to ErrorLogger.
 * setLogger stores the sink and reapplies the setup at once, while a change to disableFileLogging
 * takes effect only at the next applyLogConfig call.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

public abstract class LogConfigHolder {
   public static boolean disableFileLogging;
   public static LogSink logger;

   public static LogSink getLogger() {
      return logger;
   }

   /**
    * Returns true only when the manifest requests WRITE_EXTERNAL_STORAGE, which says nothing about
    * whether it was granted; any lookup failure yields false.
    */
   public static boolean hasWriteStoragePermission(Context context) {
      try {
         // 4096 = PackageManager.GET_PERMISSIONS
         PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 4096);
         String[] requestedPermissions = packageInfo.requestedPermissions;
         if (requestedPermissions != null) {
            for (String perm : requestedPermissions) {
               if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(perm)) {
                  return true;
               }
            }
         }
      } catch (Exception e) {
      }

      return false;
   }

   public static void setLogger(Context context, LogSink logger) {
      LogConfigHolder.logger = logger;
      applyLogConfig(context);
   }

   public static void applyLogConfig(Context context) {
      boolean enableLogger;
      boolean enableLocalFile;
      // when the flag is set, neither the logger nor the local file is used
      if (disableFileLogging) {
         enableLogger = false;
         enableLocalFile = false;
      } else {
         enableLogger = logger != null;
         // The local file depends on the declared permission alone, even when no sink is set.
         enableLocalFile = hasWriteStoragePermission(context);
      }

      ErrorLogger.configure(new LogSetup(enableLogger ? logger : null, enableLocalFile ? FileLoggerFactory.create(context) : null));
   }
}
