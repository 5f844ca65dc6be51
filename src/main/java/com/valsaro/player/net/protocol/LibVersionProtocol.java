/*
 * Asks the upgrade service whether a newer native library version is available. makeRequest builds
 * the check URL from fixed platform arguments, the Android release and a device description, and
 * handleResponse copies the fields of the reply's "data" object into a LibVersion, or returns null
 * when parsing fails.
 */
package com.valsaro.player.net.protocol;

import android.content.Context;
import android.os.Build;

import com.valsaro.player.base.DeviceConstants;
import com.valsaro.player.net.entity.LibVersion;
import com.valsaro.player.util.LogManager;

import org.json.JSONObject;

public class LibVersionProtocol extends BaseProtocol<LibVersion>{
    
    private static final String TAG = "LibVersionProtocol";
    
    private static final String URL = "http://api.tv.video.example/mobile_upgrade/soversion/checkver.json";
    private static final String TEST_URL = "http://10.10.53.60:8574/soversion/checkver.json";
    
    /**
     * Static, so a value set through setDebug is shared by every instance in the process.
     */
    private static boolean isDebug = false;

    public LibVersionProtocol(Context context) {
        super(context);
    }
    
    public static void setDebug(boolean _isDebug) {
        isDebug = _isDebug;
    }

    @Override
    public LibVersion handleResponse(String response) {
        LogManager.d(TAG, "response "+response);
        // Created before parsing but returned only when the whole try completes; any exception
        // returns null instead.
        LibVersion data = new LibVersion();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getJSONObject throws when "data" is missing, so a reply without it yields null
            // rather than an empty LibVersion.
            JSONObject jsObj = jsonObject.getJSONObject("data");
            
            data.setLatestVer(jsObj.optString("latestVer"));
            data.setUpdateTip(jsObj.optString("updateTip"));
            // The key is the lowercase "updateurl"; keys must match the server's spelling exactly
            // or the field stays empty.
            data.setUpdateUrl(jsObj.optString("updateurl"));
            // upgrade defaults to 0 when missing; the text fields default to an empty string.
            data.setUpgrade(jsObj.optInt("upgrade"));
            data.setLatestsover(jsObj.optString("latestsover"));
            
        } catch (Exception e) {
            LogManager.d(TAG, "json resolve error"+e.getMessage());
            return null;
        }

        return data;
    }

    @Override
    public void handleError(int errorCode) {
        
    }

    @Override
    public String makeRequest() {
        // partner is a fixed literal here rather than a value read from Constants, and the device
        // description is taken from DeviceConstants each time the URL is built.
        String libVersionRequestUrl = URL + "?"
                + "plat" + "=" + "6" + "&"
                + "poid" + "=" + "16" + "&"
                + "api_key" + "=" + "YOUR_API_KEY" + "&"
                + "sver" + "=" + "5.1.40" + "&"
                + "sysver" + "=" + formatParamUnder(Build.VERSION.RELEASE) + "&"
                + "partner" + "=" + "1016034132" + "&"
                + "sdksver" + "=" + "9" + "&"
                + "sosver" + "=" + "1" + "&"
                + "phone_type" + "="+ DeviceConstants.getInstance().getDeviceInfomation();
        
        // Logs the full URL with all its query arguments on every call.
        LogManager.d(TAG, "libVersionRequestUrl = " + libVersionRequestUrl);
        
        return libVersionRequestUrl;
    }

    
    
}
