/*
 * Records a splash response event: a request start time, an end time and a report scene, all zero
 * until set. toParamMap turns these into the response_time and report_scene parameters, in that
 * insertion order.
 */
package com.sohu.scad.native_.splash.bean.event;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

//开屏响应事件
public final class SplashResEvent extends BaseEventBo {

    public SplashResEvent(@Nullable String eventId) {
        setEventId(eventId);
    }

    private long startRequestTm = 0L;

    private long endTm = 0L;

    private int reportScene = 0;

    public final long getStartRequestTm() {
        return startRequestTm;
    }

    public final void setStartRequestTm(long startRequestTm) {
        this.startRequestTm = startRequestTm;
    }

    public final long getEndTm() {
        return endTm;
    }

    public final void setEndTm(long endTm) {
        this.endTm = endTm;
    }

    public final int getReportScene() {
        return reportScene;
    }

    public final void setReportScene(int reportSene) {
        this.reportScene = reportSene;
    }

    @NotNull
    @Override
    public Map<String, String> toParamMap() {
        Map<String, String> tempMap = new LinkedHashMap<>();
        // Math.abs makes the result the same whichever timestamp is larger; for example, start
        // 1000 and end 1250 give "250". If endTm is never set, the value equals startRequestTm
        // itself.
        tempMap.put("response_time", String.valueOf(Math.abs(endTm - startRequestTm)));
        tempMap.put("report_scene", String.valueOf(reportScene));
        return tempMap;
    }
}
