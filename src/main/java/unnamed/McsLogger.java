/*
 * Static switches that gate logcat output. A message is written only when its level flag and
 * allEnabled are both true. It uses the tag "mcssdk---" unless debugWithTag supplies one, and its
 * text is prefixed by tagPrefix and separator, so "hi" logs as "MCS-->hi" by default.
 */
package unnamed;

import android.util.Log;

public abstract class McsLogger {
    public static String tagPrefix = "MCS";
    public static boolean saveLogEnabled = false;
    public static boolean debugEnabled = true;
    public static boolean printEnabled = false;
    public static  boolean infoEnabled = true;
    public static  boolean errorEnabled = true;
    public static  String separator = "-->";
    public static  boolean allEnabled = true;
    /**
     * Sets every per-level flag to the same value, overwriting any earlier individual settings.
     */
    public static void setAllEnabled (boolean allEnabled){
        McsLogger.allEnabled = allEnabled;
        if(allEnabled){
            saveLogEnabled = true;
            debugEnabled = true;
            printEnabled = true;
            infoEnabled = true;
            errorEnabled = true;
        }else{
            saveLogEnabled = false;
            debugEnabled = false;
            printEnabled = false;
            infoEnabled = false;
            errorEnabled = false;
        }
    }
    public static void error (String msg){
        if(errorEnabled && allEnabled)
            Log.e("mcssdk---", tagPrefix + separator + msg);
    }
    public static void debug (String message) {
        if (debugEnabled && allEnabled)
            Log.d("mcssdk---", tagPrefix + separator + message);
    }
    public static void debugWithTag (String customTagName, String message) {
        if (debugEnabled && allEnabled)
            Log.d(customTagName, tagPrefix + separator + message);
    }
}
