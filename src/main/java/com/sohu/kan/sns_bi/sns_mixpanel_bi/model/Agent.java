/*
 * Turns an event's payload into a property map and hands it, with the event name, to the
 * application's Mixpanel instance through trackMap, then logs the map at debug level. A null
 * payload becomes an empty map and a Map is copied into a new HashMap. Any other object goes
 * through Gson to JSON and back, so only its serialized fields become properties. processStr lets
 * subclasses put "-" in place of empty values before tracking.
 */
package com.sohu.kan.sns_bi.sns_mixpanel_bi.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Mixpanel 埋点的公共部分：事件数据转成属性表后交给 Mixpanel
 */
public class Agent {

    private static final String TAG = "MixPanelAgent";

    /**
     * Tracks eventName with data's fields (a Map is taken as it is). Failures are logged and never
     * reach the caller.
     */
    @SuppressWarnings("unchecked")
    protected static void track(String eventName, Object data) {
        try {
            Map<String, Object> properties;
            if (data == null) {
                properties = new HashMap<String, Object>();
            } else if (data instanceof Map) {
                properties = new HashMap<String, Object>((Map<String, Object>) data);
            } else {
                Gson gson = new Gson();
                // Gson fills an Object-typed map with Doubles for JSON numbers, so an int field 3
                // arrives as 3.0.
                properties = gson.fromJson(gson.toJson(data), new TypeToken<HashMap<String, Object>>() {
                }.getType());
            }
            SnsApplication.getInstance().getMixpanel().trackMap(eventName, properties);
            LogUtils.d(TAG, eventName + " " + properties);
        } catch (Exception e) {
            LogUtils.e(TAG, "track " + eventName + ": " + e);
        }
    }

    /** "-" stands for a missing value. */
    protected static String processStr(String value) {
        return TextUtils.isEmpty(value) ? "-" : value;
    }
}
