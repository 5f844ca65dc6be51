package com.valsaro.player.statistic;

import java.io.Serializable;

/**
 * Counters of LogService, broadcast with BROADCAST_LOG_STATISTICS: why they were sent, logs
 * received, sent at once, saved, sent from files, failed to save, and log files waiting.
 */
public class StatisticsResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String cause;
    public final int receivedLogNum;
    public final int realtimeSendNum;
    public final int savedLogNum;
    public final int sendLogNum;
    public final int savedFailLogNum;
    public final int logFileNum;

    public StatisticsResult(String cause, int receivedLogNum, int realtimeSendNum, int savedLogNum, int sendLogNum,
                            int savedFailLogNum, int logFileNum) {
        this.cause = cause;
        this.receivedLogNum = receivedLogNum;
        this.realtimeSendNum = realtimeSendNum;
        this.savedLogNum = savedLogNum;
        this.sendLogNum = sendLogNum;
        this.savedFailLogNum = savedFailLogNum;
        this.logFileNum = logFileNum;
    }
}
