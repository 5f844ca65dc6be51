/*
 * Public-field holder for session event data; fields left null are dropped when Gson serializes
 * it.
 */
package com.sohu.kan.sns_bi.sns_mixpanel_bi.model;

/**
 * 会话开始/结束事件的数据
 */
public class MixPanelSession {
    public String session_id;
    public String network;
    public String ip;
    public String loc;
    public String mac;
    public String imei;
    public String imsi;
    public String uuid;
    public String android_id;
}
