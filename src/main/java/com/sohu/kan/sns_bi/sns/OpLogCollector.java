/*
 * Singleton that turns app events into LogData records and persists them. changeBackgroundOnClick
 * and networkAnalysis each fill a LogData with time, app version, IP, network class, operator and
 * page from DeviceInfoDataManager, then attach a payload. setUploadNow marks the store so that
 * OpLogManager.isToUpload skips its waiting period. Persisting and marking both run asynchronously
 * on Task.LOG_UPLOAD_EXECUTOR.
 */
package com.sohu.kan.sns_bi.sns;

import android.content.Context;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.sns.lib.bolts.Task;

import java.util.HashMap;
import java.util.concurrent.Callable;

@Deprecated
public class OpLogCollector {

    private static OpLogCollector instance;
    private Context appContext;


    /**
     * Throws IllegalArgumentException when SnsApplication has no instance, so getInstance must not
     * run before the application object exists.
     */
    private OpLogCollector() {
        if (SnsApplication.getInstance() != null) {
            appContext = SnsApplication.getInstance().getApplicationContext();
        } else if (SnsApplication.getInstance() != null) {
            appContext = SnsApplication.getInstance();
        } else if (SnsApplication.getInstance() != null) {
            appContext = SnsApplication.getInstance();
        } else {
            throw new IllegalArgumentException("can not get context");
        }
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized OpLogCollector getInstance() {
        if (instance == null) {
            instance = new OpLogCollector();
        }
        return instance;
    }

    /**
     * click 替换时的点击情况
     *
     * @param click
     */
    public void changeBackgroundOnClick(int click) {
        LogData ld = new LogData();

        ld.setCtime(System.currentTimeMillis());
        ld.setApp_version(DeviceInfoDataManager.getInstance().getVersionName(SnsApplication.getInstance()));
        ld.setEvent("cover");
        ld.setIp(DeviceInfoDataManager.getInstance().getIpAddress(SnsApplication.getInstance()));
        ld.setNetwork(DeviceInfoDataManager.getInstance().getNetworkClass(SnsApplication.getInstance()));
        ld.setOperator(DeviceInfoDataManager.getInstance().getNetworkOperators(SnsApplication.getInstance()));
        ld.setPos(SnsBiPages.HomeLine);

        HashMap<String, String> dataInfo = new HashMap<String, String>();
        // The click value is stored as decimal text under "click", in a "cover" event on the
        // HomeLine page.
        dataInfo.put("click", click + "");//当前点击的设置

        ld.setData(dataInfo);
        ld.persist();

    }

    /**
     * 网络状况监控
     */
    public void networkAnalysis(final NetworkAnalysis networkAnalysis) {
        LogData ld = new LogData();

        // The record time is the moment the error was stamped in setUrl, not the time this runs on
        // the background thread. errorTime must therefore be set, or this line throws.
        ld.setCtime(networkAnalysis.errorTime.getTime());
        ld.setApp_version(DeviceInfoDataManager.getInstance().getVersionName(SnsApplication.getInstance()));
        ld.setEvent("httpError");//固定
        ld.setIp(DeviceInfoDataManager.getInstance().getIpAddress(SnsApplication.getInstance()));
        ld.setNetwork(DeviceInfoDataManager.getInstance().getNetworkClass(SnsApplication.getInstance()));
        ld.setOperator(DeviceInfoDataManager.getInstance().getNetworkOperators(SnsApplication.getInstance()));
        ld.setPos(SnsBiPages.EVERYWHERE);

        // The whole NetworkAnalysis object becomes the record's data payload.
        ld.setData(networkAnalysis);
        ld.persist();
    }

    /**
     * 标记立即上传
     */
    public void setUploadNow() {
        // The flag is written asynchronously, so this returns before the store changes.
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                Repo.getInstance().getAppConfig().setLogUploadNow();
                return null;
            }
        }, Task.LOG_UPLOAD_EXECUTOR);
    }


}
