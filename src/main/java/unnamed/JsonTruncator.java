/*
 * Pretty-prints JSON text with four-space indentation and can first shorten long strings.
 * formatJson parses arrays or objects, and the two truncate methods recurse into each other
 * through nested containers, replacing each over-long string in place. Numbers, booleans and nulls
 * are left untouched.
 */
package unnamed;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonTruncator {

    public static void truncateJsonArray(JSONArray jsonArray, int maxK) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);
            if (value instanceof String) {
                jsonArray.put(i, truncateString((String) value,maxK));
            } else if (value instanceof JSONArray) {
                truncateJsonArray((JSONArray) value,maxK);
            } else if (value instanceof JSONObject) {
                truncateJsonObject((JSONObject) value,maxK);
            }
        }
    }

    public static void truncateJsonObject(JSONObject jsonObject, int maxK) throws JSONException {
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.opt(key);
            if (value instanceof String) {
                jsonObject.put(key, truncateString((String) value,maxK));
            } else if (value instanceof JSONArray) {
                truncateJsonArray((JSONArray) value,maxK);
            } else if (value instanceof JSONObject) {
                truncateJsonObject((JSONObject) value,maxK);
            }
        }
    }

    /**
     * Keeps maxK/2 characters from each end and inserts the omitted count. For example, with maxK
     * 10 a 25-character string keeps 5 + 5 characters with "15omitted" between them; an odd maxK
     * such as 7 keeps only 3 + 3.
     */
    public static Object truncateString(String value,int maxK){
        if (value.length() > maxK) {
            int startIndex = maxK / 2;
            int endIndex = maxK / 2;
            value = value.substring(0, startIndex) +
                    "....." + (value.length() - startIndex - endIndex) +
                    "omitted........." +
                    value.substring(value.length() - endIndex);
        }
        return value;
    }

    /**
     * Trimmed input that starts with neither "[" nor "{" is returned unchanged; malformed JSON
     * throws JSONException. With cutOut false, the input is only reformatted.
     */
    public static String formatJson(String json,boolean cutOut,int maxK) throws JSONException {
        String jsonString=json.trim();
        if (jsonString.startsWith("[")) {
            JSONArray jsonArray = new JSONArray(jsonString);
            if(cutOut) truncateJsonArray(jsonArray,maxK);

            jsonString=jsonArray.toString(4);
        } else if (jsonString.startsWith("{")) {
            JSONObject jsonObject = new JSONObject(jsonString);
            if(cutOut) truncateJsonObject(jsonObject,maxK);
            jsonString=jsonObject.toString(4);
        }
        return jsonString;
    }


}
