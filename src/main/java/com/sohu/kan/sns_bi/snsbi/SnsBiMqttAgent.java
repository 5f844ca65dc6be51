/*
 * Tracks how long the MQTT connection stays up on each calendar day and reports it as
 * "monitor-mqtt" events. The figures are kept in user fields reached through Repo: the first
 * connect time of the day, the last connect and disconnect times, and a running total. The connect
 * handler records the connect time, and once the day of the first connect has passed, it reports
 * each elapsed day and then starts a new day. The disconnect handler adds the session length to
 * the total. Both run as Callables on Task.LOG_UPLOAD_EXECUTOR, and the code relies on that for a
 * connect being recorded before the matching disconnect is counted.
 */
package com.sohu.kan.sns_bi.snsbi;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.sns.lib.bi.config.BiConfig;
import com.sohu.sns.lib.bolts.Task;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Callable;

public class SnsBiMqttAgent {

    private static final String BI_EVENT_KEY_MQTT_STATUS = "mqtt_status";
    private static final String BI_STATUS_KEY_CONNECT = "1";
    private static final String BI_STATUS_KEY_DISCONNECT = "2";
    private static final String BI_STATUS_KEY_RECONNECT = "3";
    private static final String BI_STATUS_KEY_FAIL = "4";
    private static final String BI_EMPTY_KEY = "-";

    private static long CONNECT_TIME = 0;
    private static long RECONNECT_TIME = 0;
    private static long DISCONNECT_TIME = 0;
    private static long FAILCONNECT_TIME = 0;

    private SnsBiMqttAgent() {
    }

    /**
     * True only for the disconnect ("2") and fail ("4") status keys; connect and reconnect return
     * false.
     */
    public static boolean isMQTTFail(String status) {
        return BI_STATUS_KEY_DISCONNECT.equals(status) || BI_STATUS_KEY_FAIL.equals(status);
    }

    public static void saveMQTTConnectEvent(String status) {
        checkMqttConnnectEvent();
    }

    public static void saveMQTTDisConnectEvent(String status) {
        checkMqttDisconnectEvent();
    }


    public static void saveMQTTReConnectEvent(String status) {
    }

    public static void saveMQTTFailEvent(String status) {
    }


    /**
     * 连接时记录连接时刻；若当前时刻已超出首次连接所在的那一天，
     * 先上报之前各天的在线时长，再重置统计并以当前时刻作为新一天的首次连接时刻。
     */
    public static void checkMqttConnnectEvent() {
        // Runs on the log upload executor, so the Repo reads and writes and any resulting report
        // happen off the caller's thread.
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                long currentTimeMillis = System.currentTimeMillis();
                long mqttFirstConnectTimeInOneDay = Repo.getInstance().getUser().getMQTTFirstConnectTimeInOneDay();
                // A value of 0 means no day is being tracked, either on first use or after
                // resetAll, so the current time simply becomes the first connect.
                if (mqttFirstConnectTimeInOneDay > 0) {
                    // The code treats index 0 as the start and index 1 as the end of the day
                    // containing the first connect.
                    long[] dateRange = DateUtil.getDateRange(mqttFirstConnectTimeInOneDay);
                    if (isValid(dateRange)) {
                        if (currentTimeMillis > dateRange[1]) {
                            long mqttTotalOnlineTime = Repo.getInstance().getUser().getMQTTTotalOnlineTime();
                            // Reporting must come before resetAll, because reset clears the total
                            // and the disconnect time that addFullDayEvent reads.
                            addFullDayEvent(mqttFirstConnectTimeInOneDay, currentTimeMillis, mqttTotalOnlineTime, dateRange);
                            resetAll();
                            Repo.getInstance().getUser().setMQTTFirstConnectTimeInOneDay(currentTimeMillis);
                        }
                    } else {
                        // A day range that cannot be used restarts tracking from now, and nothing
                        // is reported.
                        resetAll();
                        Repo.getInstance().getUser().setMQTTFirstConnectTimeInOneDay(currentTimeMillis);
                    }
                } else {
                    Repo.getInstance().getUser().setMQTTFirstConnectTimeInOneDay(currentTimeMillis);
                }
                // Set on every connect, because the disconnect handler counts a session only while
                // this value is non-zero.
                Repo.getInstance().getUser().setMqttConnectTime(currentTimeMillis);
                return null;
            }
        }, Task.LOG_UPLOAD_EXECUTOR);
    }

    private static void resetAll() {
        Repo.getInstance().getUser().setMQTTFirstConnectTimeInOneDay(0);
        Repo.getInstance().getUser().setMqttDisconnectTime(0);
        Repo.getInstance().getUser().resetMQTTTotalOnlineTime();
    }

    public static void checkMqttDisconnectEvent() {
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                long currentTimeMillis = System.currentTimeMillis();
                long mqttFirstConnectTimeInOneDay = Repo.getInstance().getUser().getMQTTFirstConnectTimeInOneDay();
                if (mqttFirstConnectTimeInOneDay > 0) {
                    long[] dateRange = DateUtil.getDateRange(mqttFirstConnectTimeInOneDay);
                    if (isValid(dateRange)) {
                        long mqttConnectTime = Repo.getInstance().getUser().getMqttConnectTime();
                        if (mqttConnectTime > 0) {
                            Repo.getInstance().getUser().setMqttDisconnectTime(currentTimeMillis);
                            // 在线时长只统计到当天结束
                            long elapseTime = Math.min(currentTimeMillis, dateRange[1]) - mqttConnectTime;
                            Repo.getInstance().getUser().addMQTTTotalOnlineTime(elapseTime);
                            Repo.getInstance().getUser().setMqttConnectTime(0);
                        }
                    }
                }
                return null;
            }
        }, Task.LOG_UPLOAD_EXECUTOR);
    }


    /**
     * 按天上报在线时长：第一天上报累计的在线时长，
     * 之后各天若断开时刻早于当天开始，则按整天在线上报。
     */
    private static void addFullDayEvent(long firstTime, long currentTime, long totalTime, long[] dateRange) {

        long endTime = dateRange[1];
        long beginTime = dateRange[0];

        long[] currentDateRange = DateUtil.getDateRange(currentTime);

        // Nothing is reported if either range is unusable or the current time is still inside the
        // first day.
        if (!isValid(currentDateRange) || !isValid(dateRange) || currentTime <= endTime) {
            //do nothing
        } else {
            int i = 0;
            // Runs once for each day boundary passed. If the current time falls in the third day,
            // there are two iterations: the first day's stored total, then the second day. The
            // current day is left for later.
            while (currentTime > endTime) {
                long mqttDisconnectTime = Repo.getInstance().getUser().getMqttDisconnectTime();
                if (i == 0) {
                    Repo.getInstance().getUser().getMqttConnectTime();
                    add_monitor_mqtt(firstTime, totalTime);
                } else {
                    // A day counts as fully online only if the last disconnect came before it
                    // began; after resetAll the disconnect time is 0, which also passes this test.
                    if (mqttDisconnectTime < beginTime) {
                        // Each full-day report uses the start of the day being reported as its
                        // stat_time.
                        add_monitor_mqtt(beginTime, BiConfig.ONE_DAY_INMillS);
                    } else {
                        //do nothing
                    }
                }
                // Both bounds move forward by a fixed BiConfig.ONE_DAY_INMillS for each reported
                // day.
                endTime += BiConfig.ONE_DAY_INMillS;
                beginTime += BiConfig.ONE_DAY_INMillS;
                i++;
            }
        }
    }

    private static boolean isValid(long[] dateRange) {
        // Requires exactly two entries, with both bounds positive.
        return dateRange != null && dateRange.length == 2 && dateRange[0] > 0 && dateRange[1] > 0;
    }

    private static void add_monitor_mqtt(long currentDate, long onlineTime) {
        // Zero or negative online time produces no event.
        if (onlineTime > 0) {
            // Any exception from formatting or sending is printed and swallowed, so the loop in
            // addFullDayEvent carries on.
            try {
                long duration = onlineTime / 1000;
                HashMap<String, String> params = new HashMap<>();
                params.put("stat_time", DateUtil.formatDate(new Date(currentDate), DateUtil.DATETIMEFORMAT));
                // Integer division truncates to whole units, so 90500 becomes "90".
                params.put("online_duration", "" + onlineTime / 1000);
                SnsBiAgent.addSnsBiDnsData(SnsApplication.getInstance(), "monitor-mqtt", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
