/*
 * Keeps a fixed page size and the timestamp to page back from.
 */
package com.sohu.kan.bussinessmodels.common.beans;

import com.sohu.snsbridge.StringUtils;

/**
 * 基于时间戳的分页
 */
public class TimeBasedPageBean {

    private String timeSince;//标识需要之前的时间戳，传入为空时保持原值

    private int pageSize;//分页大小

    public TimeBasedPageBean(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTimeSince(String timeSince) {
        // Because empty input is ignored, timeSince stays null until the first non-empty value
        // arrives and can never be reset to null afterwards.
        if (StringUtils.isEmpty(timeSince)) {
            return;
        }
        this.timeSince = timeSince;
    }

    public String getTimeSince() {
        return timeSince;
    }

    public int getPageSize() {
        return pageSize;
    }
}
