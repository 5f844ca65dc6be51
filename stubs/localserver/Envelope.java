// Stand-in for the response envelopes of the apps' servers and of the passport service.
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public final class Envelope {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** ServerErrorCode.SERVER_SUCCESS of app A and ApiStatus.Success of app B. */
    public static final int OK = 100000;
    /** JsonApiResponse.STATUS_SUCCESS of the passport SDK and ApiStatus.Success_200 of app B. */
    public static final int PASSPORT_OK = 200;
    /** Token expired (ServerErrorCode / ApiStatus.REQUEST_TOKEN_FAILED). */
    public static final int TOKEN_FAILED = 40110;

    private Envelope() {
    }

    /** A JSON object from key, value pairs; values go through Gson. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    /** The string field key of o, or "" when o, the field or its value is missing. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static JsonElement tree(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }

    /** App A: BaseResponse {status, msg|message, data}. */
    public static JsonObject hy(Object data) {
        return hyError(OK, "", data);
    }

    public static JsonObject hyError(int status, String msg) {
        return hyError(status, msg, null);
    }

    private static JsonObject hyError(int status, String msg, Object data) {
        return obj("status", status, "msg", msg, "message", msg, "data", data);
    }

    /** App B: ApiStatus {status, msg, desc} plus data. */
    public static JsonObject kan(Object data) {
        return obj("status", OK, "msg", "", "desc", "", "data", data);
    }

    public static JsonObject kanError(int status, String msg) {
        return obj("status", status, "msg", msg, "desc", msg);
    }

    /** Passport: JsonApiResponse {status, message, data}, success 200. */
    public static JsonObject passport(Object data) {
        return obj("status", PASSPORT_OK, "message", "", "data", data);
    }

    public static JsonObject passportError(int status, String message) {
        return obj("status", status, "message", message, "msg", message);
    }
}
