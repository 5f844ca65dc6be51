/*
 * Splits the raw text on ';' and keeps the value of the part whose trimmed key is resultStatus.
 * One pair of surrounding braces is removed, so "resultStatus={123};memo={}" gives "123". A null
 * or empty input, or no such key, leaves it null; if the key appears twice, the last one wins.
 */
package com.sohu.kan.sns_pay.common;

import android.text.TextUtils;

/**
 * 支付宝返回的结果串：resultStatus={9000};memo={...};result={...}，取其中的resultStatus。
 */
public class AlipayResult {

    private String resultStatus;

    public AlipayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int eq = part.indexOf('=');
            if (eq >= 0 && "resultStatus".equals(part.substring(0, eq).trim())) {
                String value = part.substring(eq + 1).trim();
                // Unbraced values are kept as they are after trimming.
                if (value.startsWith("{") && value.endsWith("}")) {
                    value = value.substring(1, value.length() - 1);
                }
                resultStatus = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
