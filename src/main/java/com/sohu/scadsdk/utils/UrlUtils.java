/*
 * Builds query strings from string maps and edits URL parameters with plain string work. Pairs are
 * joined as key=value with '&', in the map's iteration order, with no URL encoding.
 * replaceUrlParams finds a parameter by regex and swaps its value; on any exception it logs and
 * returns the input URL.
 */
package com.sohu.scadsdk.utils;

import android.text.TextUtils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {

    /**
     * 将参数串成String ex: A=B&C=D&E=F
     */
    public static String makeBodyString(Map<String, String> parameters) {
        // A null or empty map gives "", not null.
        if (EmptyUtils.isEmpty(parameters)) {
            return "";
        }

        // Each pair gets a leading '&', and the first one is dropped below, so {a=1, b=2} becomes
        // "&a=1&b=2" and then "a=1&b=2". A null value is appended as the text "null".
        StringBuilder paramBuilder = new StringBuilder();
        for (String key : parameters.keySet()) {
            String value = parameters.get(key);
            paramBuilder.append("&").append(key).append("=").append(value);
        }
        if (paramBuilder.length() > 0) {
            paramBuilder.deleteCharAt(0);
        }
        return paramBuilder + "";
    }

    /**
     * add map to curUrl
     */
    public static String makeUrlString(String curUrl, Map<String, String> parameters) {
        // An empty URL or map returns curUrl itself, with no separator added.
        if (EmptyUtils.isEmpty(curUrl) || EmptyUtils.isEmpty(parameters)) {
            return curUrl;
        }
        StringBuilder paramBuilder = new StringBuilder();
        for (String key : parameters.keySet()) {
            String value = parameters.get(key);
            paramBuilder.append("&").append(key).append("=").append(value);
        }
        if (paramBuilder.length() > 0) {
            paramBuilder.deleteCharAt(0);
        }
        StringBuilder url = new StringBuilder(curUrl);
        // Choosing the separator: "p?a=1" gets '&' ("p?a=1&b=2"), "p" gets '?' ("p?b=2"), and "p?"
        // gets nothing ("p?b=2").
        if (curUrl.contains("?") && curUrl.contains("=")) {
            url.append("&");
        } else if (!curUrl.endsWith("?")) {
            url.append("?");
        }
        url.append(paramBuilder);
        return url.toString();
    }

    // 将URL中名字为name的参数值替换为value，不存在时追加到末尾
    public static String replaceUrlParams(String oldUrl, String name, String value) {

        try {
            if (TextUtils.isEmpty(oldUrl) || TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
                return oldUrl;
            }

            String newUrl = oldUrl;
            // The lazy group stops at the next '&'. The match runs on the URL plus a trailing '&'
            // so that the last parameter is terminated too. Pattern.quote makes name match
            // literally. For "p?a=1&b=2" with name b and value 9, group 1 spans indexes 8 to 9,
            // giving "p?a=1&b=9". Only the first match is replaced.
            Pattern pattern = Pattern.compile("[?&]" + Pattern.quote(name) + "=(.*?)&");
            Matcher matcher = pattern.matcher(newUrl + "&");
            if (!matcher.find()) {
                newUrl = newUrl + "&" + name + "=" + value;
            } else {
                // The group never reaches the added '&', so its indexes are valid on newUrl as
                // well.
                newUrl = newUrl.substring(0, matcher.start(1)) + value
                        + newUrl.substring(matcher.end(1));
            }

            return newUrl;

        } catch (Exception e) {
            LogUtil.exception(e);

        }
        return oldUrl;
    }

}
