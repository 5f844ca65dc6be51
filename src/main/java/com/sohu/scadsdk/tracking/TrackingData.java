/*
 * Carries one tracking request between SDKTracking, TrackingRequest and SCDBHelper. The url,
 * third-party flag, extend and updateTimes are stored in the table, while headers live only in
 * memory and are sent by TrackingRequest. trackingId stays -1 until query reads the record back
 * from the database.
 */
package com.sohu.scadsdk.tracking;

import java.util.Map;

/**
 * url上报的数据实体类
 * 为了缓存第三方监测的情况，所以新建该类
 * 这里主要是为了标识，当前上报的数据是属于第三方监测还是自己的上报
 * 第三方监测有可能上报请求另加请求头
 */
public class TrackingData {
    /**
     * 数据库主键ID
     */
    int trackingId = -1;
    /**
     * 上报数据的次数，如果一个tracking，连续上报超过一定次数后，就从数据库删除了,避免无限期缓存
     */
    int updateTimes = 0;
    /**
     * 扩展字段，第三方监测时使用
     */
    private String extend = "";
    /**
     * 上报缓存数据的地址
     */
    public String url;
    /**
     * 是否是第三方监测
     */
    public boolean isThird = false;
    /**
     * 自定义请求头
     */
    Map<String, String> headers;

    public TrackingData() {

    }

    public TrackingData(String url) {
        this.url = url;
    }

    public String getExtend() {
        return extend;
    }

    /**
     * A null value is kept as given, and update then stores it as null. query turns a stored null
     * back into an empty string.
     */
    public void setExtend(String extend) {
        this.extend = extend;
    }

    @Override
    public String toString() {
        return "TrackingData{" +
                "trackingId=" + trackingId +
                ", updateTimes=" + updateTimes +
                ", url='" + url + '\'' +
                ", isThird=" + isThird +
                ", extend='" + extend + '\'' +
                ", headers=" + headers +
                '}';
    }
}
