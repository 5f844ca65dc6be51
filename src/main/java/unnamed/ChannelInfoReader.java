/*
 * Reads a JSON payload stored in an APK file under a fixed numeric ID and turns it into a channel
 * name plus the remaining key-value pairs. readChannelInfo calls readJsonMap, which calls
 * readFileText, and a missing payload or a JSON parse failure at any stage comes back as null
 * rather than as an exception.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChannelInfoReader {

    public static ChannelInfo readChannelInfo(File apkFile) {
        Map<String, String> jsonMap = readJsonMap(apkFile);
        if (jsonMap == null) {
            return null;
        }
        // The "channel" key is removed so the map handed to ChannelInfo holds only the other
        // entries; a missing key gives a null channel.
        String channel = jsonMap.get("channel");
        jsonMap.remove("channel");
        return new ChannelInfo(channel, jsonMap);
    }

    public static Map<String, String> readJsonMap(File apkFile) {
        try {
            String jsonString = readFileText(apkFile);
            if (jsonString == null) {
                return null;
            }

            JSONObject json = new JSONObject(jsonString);
            Iterator<?> iter = json.keys();
            Map<String, String> map = new HashMap<>();
            while (iter.hasNext()) {
                String key = iter.next().toString();
                map.put(key, json.getString(key));
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    public static String readFileText(File apkFile) {
        return ApkChannelReader.readPayloadString(apkFile, 1903654775);
    }
}
