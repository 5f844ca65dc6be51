/*
 * Estimates traffic in bytes by adding up string byte lengths, on-disk file sizes and bitmap pixel
 * memory. Request estimates cover the URL, headers, keyed files, form parameters, one extra file
 * and a bitmap. Response estimates cover either a body string or a downloaded file. No separators,
 * encoding overhead or protocol framing are counted.
 */
package com.sohu.sns.lib.netwokmonitor.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * @DESC 流量统计计算工具类
 */
public class NetRateUtils {

    private static final String SNS_TAG = "NetRateUtils: ";

    /**
     * 统计请求内容的大小
     */
    public static long getRequestRate(String url, Map<String, String> headers, Map<String, String> params) {
        // Delegates with no keyed files, single file or bitmap.
        return getRequestRate(url, headers, params, null, null, null);
    }

    /**
     * 统计请求内容的大小，URL为空时返回0
     */
    public static long getRequestRate(String url, Map<String, String> headers, Map<String, String> params, Map<String, File> files,
                                      File file, Bitmap bitmap) {
        long rate = 0;

        // 1. URL
        if (TextUtils.isEmpty(url)) {
            rate = 0;
        } else {
            // getBytes() uses the platform default charset, so non-ASCII text counts several bytes
            // per character; "ü" counts 2 under UTF-8.
            rate += url.getBytes().length;

            // 2. headers
            if (headers != null && headers.size() != 0) {
                Set<Map.Entry<String, String>> entrys = headers.entrySet();
                Iterator<Map.Entry<String, String>> ite = entrys.iterator();
                while (ite.hasNext()) {
                    Map.Entry<String, String> entry = ite.next();
                    // An entry with an empty key or value is skipped entirely, so a header with an
                    // empty value adds nothing, not even its name.
                    if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) continue;
                    rate += entry.getKey().getBytes().length;
                    rate += entry.getValue().getBytes().length;
                }
            }

            // 3. 文件上传
            if (files != null && files.size() != 0) {
                Set<Map.Entry<String, File>> entrys = files.entrySet();
                Iterator<Map.Entry<String, File>> ite = entrys.iterator();
                while (ite.hasNext()) {
                    Map.Entry<String, File> entry = ite.next();
                    // Null or missing files are skipped. For the rest, both the form key and the
                    // file's length on disk are added.
                    if (TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null || !entry.getValue().exists()) continue;
                    rate += entry.getKey().getBytes().length;
                    rate += entry.getValue().length();
                }
            }

            // 4. 表单
            if (params != null && params.size() != 0) {
                Set<Map.Entry<String, String>> entrys = params.entrySet();
                Iterator<Map.Entry<String, String>> ite = entrys.iterator();
                while (ite.hasNext()) {
                    Map.Entry<String, String> entry = ite.next();
                    if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) continue;
                    rate += entry.getKey().getBytes().length;
                    rate += entry.getValue().getBytes().length;
                }
            }

            // 5. 文件单独上传
            if (file != null && file.exists()) {
                rate += file.length();
            }

            // 6. bitmap
            if (bitmap != null) rate += bitmap.getByteCount();
        }

        return rate;
    }

    /**
     * 统计响应内容的大小
     */
    public static long getResponseRate(String responseStr) {
        if (TextUtils.isEmpty(responseStr)) {
            return 0;
        }

        // The same default-charset rule as the request side applies to the body text.
        return responseStr.getBytes().length;
    }

    /**
     * 统计下载内容的大小
     */
    public static long getResponseRate(File responseFile) {
        long rate = 0;

        // 1. 文件下载
        if (responseFile != null && responseFile.exists()) {
            rate += responseFile.length();
        }

        return rate;
    }
}
