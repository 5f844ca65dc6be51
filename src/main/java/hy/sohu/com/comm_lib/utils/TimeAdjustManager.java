/*
 * Returns the current time in milliseconds. It prefers a stored server timestamp plus the elapsed
 * realtime since that timestamp was stored. It falls back to the system clock when no timestamp is
 * stored, when the device has rebooted, or when the system clock's implied boot moment has drifted
 * too far.
 */
package hy.sohu.com.comm_lib.utils;

import unnamed.SpUtilMigrations;

import android.os.SystemClock;

public class TimeAdjustManager {

    public static final String SP_KEY_SERVER_TIMESTAMP = "key_server_timestamp";
    public static final String SP_KEY_POWERON_DURATION = "key_poweron_duration";

    /**
     * When true, the calibrated time is returned without checking it against the system clock.
     */
    public static boolean isTimeStampAlign = false;


    /**
     * 获取当前时间的毫秒数
     */
    public static long getCurrentTimeInMillis() {
        long lastServerTimestamp = SpUtilMigrations.getInstance().getLong(SP_KEY_SERVER_TIMESTAMP);
        // A stored value of zero or less counts as no server time.
        if (lastServerTimestamp > 0) {
            //服务器返回过时间戳
            long currentElapseTime = android.os.SystemClock.elapsedRealtime();
            long lastPowerOnTimeInRealTime = SpUtilMigrations.getInstance().getLong(SP_KEY_POWERON_DURATION);
            //开机时长比记录时小,说明设备重启过,记录的开机时长已无效,直接用系统时间
            if (currentElapseTime < lastPowerOnTimeInRealTime) {
                return System.currentTimeMillis();
            }
            // The offset is the time elapsed since the server timestamp was recorded. Example:
            // server 1,000,000 recorded at elapsed 5,000, now elapsed 65,000 gives 1,060,000.
            long calibratedCurrentTimeInMs = lastServerTimestamp + (currentElapseTime - lastPowerOnTimeInRealTime);
            //已经矫正过时间则直接用
            if (isTimeStampAlign) {
                return calibratedCurrentTimeInMs;
            }

            long currentTimeInMillis = System.currentTimeMillis();
            //系统时间早于服务器时间戳,直接用校准后的时间
            if (currentTimeInMillis < lastServerTimestamp) {
                return calibratedCurrentTimeInMs;
            } else {
                //开机时长比记录时小,说明设备重启过,直接用系统时间
                if (currentElapseTime < lastPowerOnTimeInRealTime) {
                    return currentTimeInMillis;
                } else {
                    //当前真实系统时间 - 当前系统流逝时间 比记录时多出1小时以上,直接用系统时间
                    if (currentTimeInMillis - currentElapseTime > lastServerTimestamp - lastPowerOnTimeInRealTime + 60 * 60 * 1000) {
                        return currentTimeInMillis;
                    } else {
                        return calibratedCurrentTimeInMs;
                    }
                }
            }
        } else  //服务器没有返回过正常时间
        {
            return System.currentTimeMillis();
        }
    }


}
