/*
 * Reports how likely the device is an emulator, as a status string built from Checker's constants.
 * Build properties that name an emulator rank above finding one of the emulator device files.
 */
package com.sohu.kan.bussinessmodels.secure;

import android.os.Build;

import java.io.File;

/**
 * 模拟器检查器
 */

public class EmulatorCheckerImpl implements Checker<String> {

    /**
     * Any one of these paths existing yields SEEM.
     */
    private static final String[] QEMU_FILES = {"/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so"};

    /**
     * ERROR when the device names itself an emulator, SEEM when only an emulator file is found,
     * DEFAULT otherwise.
     */
    @Override
    public String onCheck() {
        if (isEmulatorBuild()) {
            return String.valueOf(ERROR);
        }
        for (String path : QEMU_FILES) {
            if (new File(path).exists()) {
                return String.valueOf(SEEM);
            }
        }
        return String.valueOf(DEFAULT);
    }

    private boolean isEmulatorBuild() {
        // String.valueOf turns a null property into "null", so the string tests below never throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || model.contains("Emulator") || model.contains("Android SDK built for")
                || "goldfish".equals(hardware) || "ranchu".equals(hardware);
    }
}
