package com.sohu.kan.bussinessmodels.secure;

import android.os.Build;

import java.io.File;

/**
 * root检查器
 */

public class RootCheckerImpl implements Checker<Integer> {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"};

    /**
     * ERROR when an su binary is found, SEEM when the system is signed with test keys, DEFAULT
     * otherwise.
     */
    @Override
    public Integer onCheck() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return ERROR;
            }
        }
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return SEEM;
        }
        return DEFAULT;
    }
}
