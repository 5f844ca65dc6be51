package com.valsaro.player.statistic;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A statistics log item: its type (which picks its server address), its parameters and how it is
 * sent. Items travel to LogService in intents, hence Serializable.
 */
public abstract class StatisticAble implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 0 user action, 1 video play, 2 play quality, 3 append users, 6 live user action, 7 live view, 8 play error */
    protected int mItemType;

    public int getItemType() {
        return mItemType;
    }

    /** sent as soon as it is logged, instead of being cached in a file first */
    public abstract boolean needSendRealtime();

    /** sent with the periodic heartbeat */
    public abstract boolean needSendByHeartbeat();

    /** the parameters, in the order they are sent */
    public abstract Map<String, String> fillParams();

    public String getUrl() {
        return StatisticHelper.buildUrlByType(mItemType);
    }

    /**
     * The address with the URL-encoded parameters appended.
     */
    public String toUrl() {
        StringBuilder url = new StringBuilder(getUrl());
        boolean first = url.length() == 0 || url.charAt(url.length() - 1) == '?' || url.charAt(url.length() - 1) == '&';
        if (!first && url.indexOf("?") < 0) {
            url.append('?');
            first = true;
        }
        for (Map.Entry<String, String> param : fillParams().entrySet()) {
            if (!first) {
                url.append('&');
            }
            first = false;
            url.append(param.getKey()).append('=').append(encode(param.getValue()));
        }
        return url.toString();
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
