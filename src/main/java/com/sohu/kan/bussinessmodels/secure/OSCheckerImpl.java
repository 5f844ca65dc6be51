/*
 * Captures the device brand and Android release once, at construction, as "brand,release", and
 * returns that same string on each check.
 */
package com.sohu.kan.bussinessmodels.secure;

import android.os.Build;

/**
 * 系统信息检查器
 */

public class OSCheckerImpl implements Checker<String> {

    private String osName;

    public OSCheckerImpl() {
        osName = Build.BRAND + "," + Build.VERSION.RELEASE;
    }


    @Override
    public String onCheck() {
        return osName;
    }
}
