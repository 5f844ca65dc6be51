/*
 * Does float arithmetic through BigDecimal built from each float's shortest decimal string, so
 * 0.1f times 3f gives 0.3f rather than a binary rounding artefact. It also formats amounts with
 * two decimals, cut off toward zero.
 */
package com.sohu.kan.controllers.newchat.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额计算（按十进制精确计算，避免float误差）和两位小数显示。
 */
public class Arith {

    /**
     * Digits kept after the point in divFloat before converting back: 1 divided by 3 gives
     * 0.3333333333, which becomes 0.33333334 as a float.
     */
    private static final int DIV_SCALE = 10;

    private Arith() {
    }

    public static float mulFloat(float v1, float v2) {
        return new BigDecimal(Float.toString(v1)).multiply(new BigDecimal(Float.toString(v2))).floatValue();
    }

    /**
     * v2为0时返回0
     */
    public static float divFloat(float v1, float v2) {
        if (v2 == 0) {
            return 0;
        }
        return new BigDecimal(Float.toString(v1))
                .divide(new BigDecimal(Float.toString(v2)), DIV_SCALE, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * 保留两位小数（多余位舍去），如 1.5 得 "1.50"，0.129 得 "0.12"
     */
    public static String getTwoValidDigitsString(float value) {
        return getTwoValidDigitsString(Float.toString(value));
    }

    /**
     * 空串或不是数字时得 "0.00"
     */
    public static String getTwoValidDigitsString(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0.00";
        }
        try {
            // Scientific forms such as "1.0E-5" parse too and give "0.00". DOWN truncates toward
            // zero, so -1.239 gives "-1.23".
            return new BigDecimal(value.trim()).setScale(2, RoundingMode.DOWN).toPlainString();
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }
}
