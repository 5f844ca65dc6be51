/*
 * Turns message-arrival timings into message_receive network-monitor records. Each public method
 * marks the delivery path with an ms_type code (MQTT 0, pull 1, long poll 2) and converts its long
 * timestamps to strings. All three funnel into biMsgReceive, which adds page "-" and server
 * version "4", then calls SnsBiNetMntAgent.message_receive with the application context.
 */
package com.sohu.kan.sns_bi.snsbi;

import com.sohu.kan.SnsApplication;

public class SnsBiMsgReceiveAgent {

    private static final String BI_SERVER_VERSION = "4";

    private static final String BI_EMPTY_KEY = "-";

    private static final String BI_STATUS_ONLINE = "0";
    private static final String BI_STATUS_OFFLINE = "1";

    private static final String BI_TYPE_KEY_MQTT = "0";
    private static final String BI_TYPE_KEY_PULL = "1";
    private static final String BI_TYPE_KEY_LONGPOLL = "2";

    private static final String BI_MQTT_STATUS_ONLINE = "0";
    private static final String BI_MQTT_STATUS_OFFLINE = "1";

    private static void biMsgReceive(
            String m_id,
            String ms_time,
            String s_time,
            String mr_time,
            String ms_type,
            String mqtt_status){
        // The page value travels as message_receive's p_id argument.
        String page = BI_EMPTY_KEY;
        String s_version = BI_SERVER_VERSION;
        SnsBiNetMntAgent.message_receive(SnsApplication.getInstance(), page, m_id,
                ms_time, s_time, mr_time, ms_type, s_version, mqtt_status);
    }

    /**
     * MQTT arrivals always report mqtt_status 0, and only this path carries an s_time.
     */
    public static void saveMQTTReceiveEvent(String m_id, long ms_time, String s_time, long mr_time){
        biMsgReceive(m_id, String.valueOf(ms_time),
                s_time, String.valueOf(mr_time), BI_TYPE_KEY_MQTT, BI_MQTT_STATUS_ONLINE);
    }

    /**
     * Long-poll arrivals pass a null s_time, which message_receive stores as "-". Example: ("m",
     * 1000, 1200, false) records ms_time "1000", mr_time "1200", ms_type "2" and mqtt_status "1".
     */
    public static void saveLongPollReceiveEvent(String m_id, long ms_time, long mr_time, boolean isOnline){
        biMsgReceive(m_id, String.valueOf(ms_time),
                null, String.valueOf(mr_time), BI_TYPE_KEY_LONGPOLL,
                isOnline ? BI_MQTT_STATUS_ONLINE : BI_MQTT_STATUS_OFFLINE);
    }

    public static void savePullReceiveEvent(String m_id, long ms_time, long mr_time, boolean isOnline){
        biMsgReceive(m_id, String.valueOf(ms_time),
                null, String.valueOf(mr_time), BI_TYPE_KEY_PULL,
                isOnline ? BI_MQTT_STATUS_ONLINE : BI_MQTT_STATUS_OFFLINE);
    }

}
