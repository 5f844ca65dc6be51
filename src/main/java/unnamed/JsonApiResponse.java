/*
 * Parses a raw JSON response string into a status code, a message and a JSON data object. The is*
 * methods compare the status with fixed codes.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonApiResponse<T> {

    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_ERROR_SERVER = 40500;
    /**
     * image code errors
     */
    public static final int STATUS_IMAGE_CODE_ERROR = 40105;

    /**
     * need image code verify
     */
    public static final int STATUS_NEED_IMAGE_CODE = 40108;

    public int status;

    public String message;

    public JSONObject jsonObj;

    public T data;

    public JsonApiResponse(String rawResponse) throws JSONException {
        JSONObject obj = new JSONObject(rawResponse);
        // A missing or non-numeric status makes getInt throw JSONException, and the constructor
        // fails.
        status = obj.getInt("status");
        // optString yields an empty string when message is absent.
        message = obj.optString("message");
        final Object rawData = obj.opt("data");
        // decodeData is a virtual call made during construction. The constructor never assigns the
        // typed data field, so it stays null unless it is set elsewhere.
        jsonObj = decodeData(rawData);
    }

    public T getData() {
        return data;
    }

    public JSONObject getJsonObj() {
        return jsonObj;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public boolean isImageCodeError() {
        return status == STATUS_IMAGE_CODE_ERROR;
    }

    public boolean isNeedImageCode() {
        return status == STATUS_NEED_IMAGE_CODE;
    }

    public boolean isServerError() {
        return status == STATUS_ERROR_SERVER;
    }

    public boolean isSuccessful() {
        return status == STATUS_SUCCESS;
    }

    public JSONObject decodeData(Object rawData) {
        // Only a JSON object is kept. An array, a primitive or an absent value gives null.
        if (rawData instanceof JSONObject) {
            return (JSONObject) rawData;
        }
        return null;
    }

}
