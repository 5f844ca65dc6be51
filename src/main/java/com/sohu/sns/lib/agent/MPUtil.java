/*
 * Sends a response string, or "empty" when it is null or empty, under the key "response" to the
 * bridge's listener, along with the caller's stack frame.
 */
package com.sohu.sns.lib.agent;

import android.text.TextUtils;

import com.sohu.kan.sns_lib_bridge.MixpanelBridge;

import java.util.HashMap;
import java.util.Map;

public class MPUtil {
    public static void responseResult(String out, StackTraceElement stackTraceElement) {
        Map<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(out)) {
            map.put("response", "empty");
        } else {
            map.put("response", out);
        }
        MixpanelBridge.MPListener mpListener = MixpanelBridge.getMpListener();
        mpListener.addMPCustomData(map, stackTraceElement);
    }
}
