/*
 * Sets up Bugly crash reporting and later tags reports with the user id and a version string. init
 * lets only the main process upload reports. It identifies that process by reading the running
 * process name from procfs and comparing it with the package name. updateUid reads the user id and
 * channel from Global at call time, so reports carry the values current when it was last called.
 */
package com.sohu.kan.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.SnsConfig;
import com.sohu.kan.common.constants.Global;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * bugly错误上报
 */
public class BuglyUtils {

    private static final String BUGLY_APPID = "YOUR_BUGLY_APP_ID";

    public static void init() {

        // Any failure during setup is swallowed without logging.
        try {
            // 获取当前包名
            Context context = SnsApplication.getInstance().getApplicationContext();
            String packageName = context.getPackageName();
            // 获取当前进程名
            String processName = getProcessName(android.os.Process.myPid());
            // 设置是否为上报进程
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            // Uploads are enabled when the names match or when the name cannot be read.
            strategy.setUploadProcess(processName == null || processName.equals(packageName));
            // 初始化Bugly
            CrashReport.initCrashReport(context, BUGLY_APPID, true, strategy);
        }catch (Exception e){
        }
    }


    public static void updateUid() {
        CrashReport.setUserId(Global.getUserId());
        // The version is the passport app version and the channel joined by an underscore.
        CrashReport.setAppVersion(SnsApplication.getInstance(), SnsConfig.PASSPORT_APP_VS + "_" + Global.getChannel());
    }

    /**
     * 获取进程号对应的进程名
     *
     * @param pid 进程号
     * @return 进程名
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds the process name padded with NUL characters and no newline, so
            // readLine returns it whole and trim strips the NULs, since trim removes every
            // character up to U+0020.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Null is returned after any read failure; the reader is closed in either case.
        return null;
    }
}
