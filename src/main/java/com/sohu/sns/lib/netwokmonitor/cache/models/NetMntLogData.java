package com.sohu.sns.lib.netwokmonitor.cache.models;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One network-monitor event as it is kept on the device and uploaded (as json).
 */
public class NetMntLogData implements Serializable {
    private static final long serialVersionUID = 1L;

    public long time;
    public String app_version;
    public String ip;
    public String network;
    public String operator;
    public String p_id;
    public String a_id;
    public HashMap<String, String> data;
}
