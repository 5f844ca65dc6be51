package com.valsaro.player.net;

import com.sohu.uploadsdk.netlib.HttpUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpUtil {

    /**
     * Posts a play-error report as a form; returns 0 on success, -1 on failure or the HTTP status.
     */
    public static int doPostPlayError(String url, Map<String, String> params) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
        }
        return HttpUtils.doPost(url, -1, pairs, false);
    }
}
