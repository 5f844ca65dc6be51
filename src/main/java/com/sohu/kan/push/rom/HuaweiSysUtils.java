package com.sohu.kan.push.rom;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Facts about Huawei's EMUI system.
 */
public class HuaweiSysUtils {

    /**
     * @return whether the device runs EMUI, which announces its version in the system property
     * ro.build.version.emui
     */
    public static boolean isEmuiAvailable() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return !TextUtils.isEmpty((String) get.invoke(null, "ro.build.version.emui"));
        } catch (Exception e) {
            return false;
        }
    }
}
