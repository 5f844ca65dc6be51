/*
 * Connects the app to NetMntCollector's network-monitor log. addBiNetMntCallback installs an
 * upload listener that serializes a batch of entries with Gson and posts it to the BI endpoint.
 * checkUpload and upload forward straight to the collector. message_receive is the write side: it
 * fills missing fields with "-", and save_BiNetMnt attaches device version, IP, network class and
 * operator before storing the entry.
 */
package com.sohu.kan.sns_bi.snsbi;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.request.RequestAgent;
import com.sohu.kan.sns_requests.request.RequestParams;
import com.sohu.sns.lib.netwokmonitor.NetMntCollector;
import com.sohu.sns.lib.netwokmonitor.cache.models.NetMntLogData;

import java.util.HashMap;
import java.util.List;

public class SnsBiNetMntAgent {

    private static final String TAG = "SnsBiNetMntAgent";

    public static void addBiNetMntCallback(){
        // Sets the collector's upload listener. onUpload posts with postBI_Sync and returns true
        // or false from the response.
        NetMntCollector.setNetMntUploadListener(new NetMntCollector.OnNetMntUploadListener() {
            @Override
            public boolean onUpload(List<NetMntLogData> dataList) {
                LogUtils.d(TAG, "-----onUpload NetMnt-----");
                LogUtils.d(TAG, "dataList: " + dataList);
                // A null or empty batch returns false without any request.
                if(dataList == null || dataList.size()==0)
                    return false;
                String json = new Gson().toJson(dataList);
                LogUtils.d(TAG, "json: " + json);
                ApiStatus data;
                try {
                    // The whole batch goes as one JSON array body, with headers from
                    // RequestParams.getBiMD1BiHeaders.
                    data = RequestAgent.postBI_Sync(
                            ApiAddress.BI_NEt_MNT, RequestParams.getBiMD1BiHeaders(), json, ApiStatus.class);
                    LogUtils.d(TAG, "data: " + data);
                    // True when either status check passes. A null response makes this line throw,
                    // and the catch turns that into false like any other failure.
                    return data.isStatusOk() || data.isOkForOtherTeamCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    public static void checkUpload(Context context){
        NetMntCollector.checkUpload(context);
    }

    public static void upload(Context context){
        NetMntCollector.upload_Async(context);
    }

    /**
     * A null context stores nothing. Otherwise the device fields are read from
     * DeviceInfoDataManager at save time, not when the event happened.
     */
    private static void save_BiNetMnt(Context context, String p_id, String a_id, HashMap<String, String> map){
        if(context == null)
            return;
        NetMntCollector.save(
                context, DeviceInfoDataManager.getInstance().getVersionName(context),
                DeviceInfoDataManager.getInstance().getIpAddress(context),
                DeviceInfoDataManager.getInstance().getNetworkClass(context),
                DeviceInfoDataManager.getInstance().getNetworkOperators(context),
                p_id, a_id, map);
    }

    public static void message_receive(
            Context context
            , String p_id
            , String m_id
            , String ms_time
            , String s_time
            , String mr_time
            , String ms_type
            , String s_version
            , String mqtt_status){
        // Any field TextUtils.isEmpty flags (null or zero length) becomes "-", so all seven keys
        // are always present. p_id passes through unchanged, and a_id is fixed to message_receive.
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("m_id", TextUtils.isEmpty(m_id) ? "-" : m_id);
        data.put("ms_time", TextUtils.isEmpty(ms_time) ? "-" : ms_time);
        data.put("s_time", TextUtils.isEmpty(s_time) ? "-" : s_time);
        data.put("mr_time", TextUtils.isEmpty(mr_time) ? "-" : mr_time);
        data.put("ms_type", TextUtils.isEmpty(ms_type) ? "-" : ms_type);
        data.put("s_version", TextUtils.isEmpty(s_version) ? "-" : s_version);
        data.put("mqtt_status", TextUtils.isEmpty(mqtt_status) ? "-" : mqtt_status);
        save_BiNetMnt(context, p_id, "message_receive", data);
    }

}
