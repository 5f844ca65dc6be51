/*
 * Builds one pipe-delimited line that describes an app error and posts it to the log address from
 * ApiAddress. The public appLogRecord collects a timestamp, device and app details, the user id
 * and the network class, then adds the caller's fields. The private overload puts the line in a
 * form map under error_msg and sends it through RequestAgent with no listener, so the outcome is
 * never checked.
 */
package com.sohu.kan.sns_bi.snslogrecorder;

import android.text.TextUtils;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.request.RequestAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class LogRecordAgent {
    public enum ErrorType{
        EXCEPTION,ERROR;
    }
    public enum LogFunction{
        Picture,Video;
    }

    /**
     * Fields go in this fixed order: time, Android version, version name, manufacturer, user id,
     * network class, page, function, line info, error type and extra. Null or empty text becomes
     * an empty field, but logFunction and errorType must not be null. For example, a null page,
     * Picture, an empty lineInfo, EXCEPTION and extra "x" end the line with
     * "||Picture||EXCEPTION|x".
     */
    public static void appLogRecord(String pageName,LogFunction logFunction,String lineInfo,ErrorType errorType,String extraInfo) {
        StringBuilder logBu=new StringBuilder();
        logBu.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
        logBu.append("|");
        logBu.append(DeviceInfoDataManager.getInstance().getAndroidVersion());
        logBu.append("|");
        logBu.append(DeviceInfoDataManager.getInstance().getVersionName(SnsApplication.getInstance()));
        logBu.append("|");
        logBu.append(DeviceInfoDataManager.getInstance().getDeviceManufactuer());
        logBu.append("|");
        logBu.append(Global.getUserId());
        logBu.append("|");
        logBu.append(DeviceInfoDataManager.getInstance().getNetworkClass(SnsApplication.getInstance()));
        logBu.append("|");
        logBu.append(TextUtils.isEmpty(pageName)?"":pageName);
        logBu.append("|");
        logBu.append(logFunction.toString());
        logBu.append("|");
        logBu.append(TextUtils.isEmpty(lineInfo)?"":lineInfo);
        logBu.append("|");
        logBu.append(errorType.toString());
        logBu.append("|");
        logBu.append(TextUtils.isEmpty(extraInfo)?"":extraInfo);
        appLogRecord(logBu.toString());
    }


    private static void appLogRecord(String error_msg){
        // Skips the post for empty text, though the line built above always contains separators.
        if(!TextUtils.isEmpty(error_msg)) {
            HashMap<String,String> appLog=new HashMap<String,String>();
            appLog.put("error_msg",error_msg);
            RequestAgent.post(ApiAddress.getLogRecord(), null, appLog, String.class, null);
        }
    }
}
