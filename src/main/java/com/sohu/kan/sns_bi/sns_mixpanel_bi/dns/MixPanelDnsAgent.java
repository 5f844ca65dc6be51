package com.sohu.kan.sns_bi.sns_mixpanel_bi.dns;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.sns_bi.snsbi.SnsBiAgent;

/**
 * Reports how a picture or video address was loaded: the data type ("0" picture, "1" video), the
 * HTTP code, what was loaded, the error, the time it took and the URL.
 */
public class MixPanelDnsAgent {

    public static void monitorDns(String dataType, String code, String desc, String error, String duration, String url) {
        SnsBiAgent.monitor_dns(SnsApplication.getInstance(), dataType, code, desc, error, duration, url);
    }
}
