package com.sohu.kan.push.rom;

import com.sohu.kan.push.PushManager;

public class RomManager {
    public static String S_PUSH = "";

    public static void init () {
        // EMUI devices use Huawei push as type 2; all other devices fall back to Xiaomi push as
        // type 1.
        if (HuaweiSysUtils.isEmuiAvailable ()) {
            S_PUSH = "huawei";
            PushManager.pushType = 2;
        } else {
            PushManager.pushType = 1;
            S_PUSH = "xiaomi";
        }
    }
}
