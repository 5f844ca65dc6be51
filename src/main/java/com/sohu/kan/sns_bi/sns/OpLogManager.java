/*
 * Singleton that decides when stored log records are uploaded and performs the upload. A periodic
 * caller such as LogTimerTask checks hasNext and isToUpload, then calls uploadGeneralLog. That
 * method reads the stored records and posts them as one JSON string. On an OK response it records
 * the upload time, removes the sent records and deletes expired ones. The class also builds a
 * filtered JSON view of error-type records for display and a preview list of up to three records.
 */
package com.sohu.kan.sns_bi.sns;

import android.content.Context;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.sns_bi.snsbi.SnsBiMqttAgent;
import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.request.RequestAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.sns_requests.request.RequestParams;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.JsonUtils;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

@Deprecated
public class OpLogManager {


    //常量
    private static final int sOneSecond = 1 * 1000;
    /**
     * 60000 ms; isToUpload uses this and twice this as its waiting thresholds.
     */
    private static final int sOneMinute = 60 * sOneSecond;
    private static final String TAG = "OpLogManager";
    //属性
    private Context sAppContext;
    private CustomLog mCustomLog;
    //单例
    private static OpLogManager mOpLogManager;

    /**
     * 构造方法
     */
    private OpLogManager(Context context) {
        // Stores the application context so the singleton never keeps a passed Activity alive.
        this.sAppContext = context.getApplicationContext();
        this.mCustomLog = CustomLog.getInstance();
    }

    public CustomLog getCustomLog() {
        return this.mCustomLog;
    }

    /**
     * 单例模式
     */
    public static synchronized OpLogManager getInstance(Context context) {
        if (mOpLogManager == null) {
            mOpLogManager = new OpLogManager(context);
        }
        return mOpLogManager;
    }

    //======以下为核心业务======

    /**
     * 核心业务: 判断有没有更多数据日志
     */
    public boolean hasNext() {
        if (Repo.getInstance().getLog().hasRecord()) {//查询是否有数据
            return true;
        }
        return false;
    }

    /**
     * 核心业务: 判断是否上传数据日志
     */
    public boolean isToUpload() {
        // Upload is allowed at once when the upload-now flag is set or no upload has been recorded
        // yet. Otherwise it is refused if no write was recorded. If a write was recorded, the time
        // since it must exceed 60000 ms on Wi-Fi or Ethernet, or 120000 ms on other networks. For
        // example, a last write 90 s ago passes on Wi-Fi (90000 > 60000) but not on mobile (90000
        // < 120000).
        boolean result = true;// 判断最终结果
        boolean timePermit;// 间隔时间是否允许
        if (!Repo.getInstance().getAppConfig().getLogUploadNow()
                && Repo.getInstance().getAppConfig().getLastLogUpload() != 0) {//未标记立即上传且已有上传记录
            if (Repo.getInstance().getAppConfig().getLastLogWrite(0) == 0) {//写入
                result = false;
            } else {
                // 距上次写入的间隔: WIFI 下超过1分钟，其他网络下超过2分钟才上传
                long deltaWriteTime = System.currentTimeMillis() - Repo.getInstance().getAppConfig().getLastLogWrite(0);
                if (NetworkUtils.isWifiEthernetConnect(SnsApplication.getInstance())) {//WIFI
                    timePermit = deltaWriteTime > sOneMinute;
                } else {//2G/3G
                    timePermit = deltaWriteTime > 2 * 60 * sOneSecond;
                }
                result = timePermit;
            }
        }
        return result;
    }

    /**
     * 核心业务: 上传一般日志
     */
    public void uploadGeneralLog() {
        final ArrayList<LogData> arrayList = Repo.getInstance().getLog().getList();
        // Nothing is sent when the store returns an empty list.
        if (CollectionUtils.isNotEmpty(arrayList)) {
            upload(Utils.array2String(arrayList), new RequestCallBackListener<ApiStatus>() {

                @Override
                public void onResponse(ApiStatus response, String paramString) {
                    if (response != null && response.isStatusOk()) {
                        // Only the records in the list that was sent are passed on for removal, so
                        // records written during the request stay for the next run.
                        updateUploadStatus(arrayList);
                    }
                }

                @Override
                public void onErrorResponse(Exception error) {
                }
            });
        }

    }

    /**
     * Returns at most the first three stored records, and never null. A trimmed result is a
     * subList view of the fetched list.
     */
    public List<LogData> getLogListThird() {
        List<LogData> datas = Repo.getInstance().getLog().getList();
        if (datas == null) {
            datas = new ArrayList<>();
        }
        if(datas.size()>3){
            datas = datas.subList(0, 3);
        }
        return datas;
    }

    /**
     * The cleanup runs on the log executor: it stamps the upload time, removes the sent records,
     * then deletes records past the store's expiry.
     */
    private void updateUploadStatus(final ArrayList<LogData> uploaded) {
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                Repo.getInstance().getAppConfig().setLastLogUpload(System.currentTimeMillis());//更新时间戳
                Repo.getInstance().getLog().remove(uploaded);//删除已上传的数据
                Repo.getInstance().getLog().deleteOld();//删除超时未上传数据
                return null;
            }
        }, Task.LOG_UPLOAD_EXECUTOR);
    }

    /**
     * 核心业务: 上传数据JSON串
     */
    public void upload(String jsonStr, RequestCallBackListener<ApiStatus> callBackListener) {
        // Each run of whitespace becomes one space, so "a\n  b" is sent as "a b". A null or empty
        // string is posted unchanged.
        if (StringUtils.isNotEmpty(jsonStr)) {//防空
            jsonStr = jsonStr.replaceAll("\\s+", " ");
        }
        RequestAgent.postBI(ApiAddress.BI_NEt_MNT, RequestParams.getBiMD1BiHeaders(), jsonStr, ApiStatus.class, callBackListener);
    }


    /******************** 以下为缓冲区显示  **********/
    public String getSpecShowInfo() {
        // Returns "" when the store is empty or nothing matches; otherwise it returns the JSON of
        // the converted matches.
        String result = "";
        ArrayList<LogData> dataList = getSpecLogInfo();
        if (dataList != null && dataList.size() > 0) {
            result = JsonUtils.objToStr(dataList);
        }
        return result;
    }

    /**
     * Returns null when the store has no records, and an empty list when records exist but none
     * match. getSpecShowInfo handles both cases.
     */
    private ArrayList<LogData> getSpecLogInfo() {
        ArrayList<LogData> temp = null;
        final ArrayList<LogData> arrayList = Repo.getInstance().getLog().getList();
        if (arrayList != null) {
            int size = arrayList.size();
            if (size > 0) {
                temp = new ArrayList<LogData>(size);
                for (int i = 0; i < size; i++) {
                    LogData ld = arrayList.get(i);
                    if (ld != null && isMatch(ld)) {
                        LogData tempLogData = getConvertData(ld);
                        temp.add(tempLogData);
                    }
                }
            }
        }
        return temp;
    }

    //用于匹配
    private boolean isMatch(LogData ld) {
        // An mqtt_status record matches only when its data is a JSON string whose "status"
        // SnsBiMqttAgent reports as a failure. Non-string data never matches. A parse error is
        // swallowed, which leaves the map null, so the record does not match.
        if ("mqtt_status".equals(ld.getEvent())) {
            if (ld.getData() != null && ld.getData() instanceof String) {
                String dataStr = (String) ld.getData();
                HashMap<String, String> mqMap = null;
                try {
                    mqMap = com.sohu.kan.common.utils.JsonUtils.json2HashMap(dataStr);
                } catch (Exception e) {

                } finally {
                    if (mqMap != null) {
                        String code = mqMap.get("status");
                        if (SnsBiMqttAgent.isMQTTFail(code)) {
                            return true;
                        }
                    }
                }

            }
        } else {
            if (isMatch(ld.getEvent())){
                return true;
            }
        }
        return false;
    }

    /**
     * Any other record matches by event name alone, against these three error-type names.
     */
    private boolean isMatch(String event) {
        return "httpError".equals(event) || "exception_monitor".equals(event) || "pic_loadFail".equals(event);
    }

    /**
     * The copy keeps only time, event, app version and data. IP, network, operator, page and
     * sequence stay unset in the displayed JSON.
     */
    private LogData getConvertData(LogData ld) {
        LogData temp = new LogData();
        temp.setCTime(ld.getTimeStamp());
        temp.setEvent(ld.getEvent());
        temp.setApp_version(ld.getApp_version());
        temp.setData(ld.getData());
        return temp;
    }
}
