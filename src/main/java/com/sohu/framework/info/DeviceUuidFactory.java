/*
 * Produces one UUID per install and keeps it in a static field and in Setting.System under "uuid".
 * A stored value is used first. Otherwise, when the user setting "isshow_privacy" is true, the
 * UUID is name-based on the ANDROID_ID; if the ANDROID_ID equals the rejected constant it is based
 * on the IMEI, or is random when there is no IMEI. Without that flag the UUID is random. A newly
 * made value is saved before it is returned.
 */
package com.sohu.framework.info;

import com.sohu.framework.storage.Setting;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import unnamed.ExceptionLogger;

public class DeviceUuidFactory {
    protected static final String PREFS_FILE = "device_id.xml";
    protected static final String KEY_UUID = "uuid";

    protected static UUID uuid;

    public static UUID getDeviceUuid() {
        if (uuid == null) {
            String id = Setting.System.getString(KEY_UUID, null);
            if (id != null) {
                uuid = UUID.fromString(id);
            } else {
                if (Setting.User.getBoolean("isshow_privacy", false)) {
                    // get ANDROID_ID
                    String androidId = DeviceInfo.getAndroidId();
                    try {
                        if (!"9774d56d682e549c".equals(androidId)) {
                            // nameUUIDFromBytes is deterministic, so the same ANDROID_ID yields
                            // the same UUID again even if the stored value is lost.
                            uuid = java.util.UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                        } else {
                            // on some of the devices, ANDROID_ID is 9774d56d682e549c
                            String deviceId = DeviceInfo.getDeviceIMEI();
                            uuid = deviceId != null ? java.util.UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : java.util.UUID.randomUUID();
                        }
                    } catch (UnsupportedEncodingException e) {
                        ExceptionLogger.log(e);
                        // Returns null without caching or saving anything, so a later call tries
                        // again from the start.
                        return null;
                    }
                } else {
                    uuid = java.util.UUID.randomUUID();
                }
                // save uuid
                Setting.System.putString(KEY_UUID, uuid.toString());
            }
        }
        return uuid;
    }
}
