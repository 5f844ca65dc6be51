/*
 * Fetches client configuration limits and maps the "data" object of the reply to a UserLimit.
 * makeRequest builds a fixed query plus the system version and partner, and handleResponse reads
 * three integer flags.
 */
package com.valsaro.player.net.protocol;

import android.content.Context;
import android.os.Build;

import com.valsaro.player.config.Constants;
import com.valsaro.player.net.entity.UserLimit;
import com.valsaro.player.util.LogManager;

import org.json.JSONObject;

public class UserLimitProtocol extends BaseProtocol<UserLimit> {
    
    private static final String TAG = "UserLimitProtocol";
    /** 测试URL */
    private static final String TEST_URL = "http://dev.api.example/open_tv/mobile_user/device/clientconf.json";
    /** 线上URL */
    private static final String URL = "http://api.tv.example/mobile_user/device/clientconf.json";
    
    public UserLimitProtocol(Context context) {
	super(context);
    }
    
    @Override
    public void handleError(int statusCode) {
    }
    
    @Override
    public UserLimit handleResponse(String response) {
	LogManager.d(TAG, "response " + response);
	try {
	    JSONObject object = new JSONObject(response);
	    // getJSONObject throws when "data" is absent, so that reply, like any text that is not
	    // JSON, makes the method return null rather than a UserLimit.
	    JSONObject data = object.getJSONObject("data");
	    // Each flag missing from "data" becomes 0.
	    int iplimit = data.optInt("iplimit", 0);
	    int thirdg = data.optInt("thirdg", 0);
	    int areacode = data.optInt("areacode", 0);
	    UserLimit limit = new UserLimit();
	    limit.setIplimit(iplimit);
	    limit.setAreacode(areacode);
	    limit.setThirdg(thirdg);
	    return limit;
	} catch (Exception e) {
	    LogManager.d(TAG, "json resolve error" + e.getMessage());
	    return null;
	}
    }
    
    @Override
    public String makeRequest() {
	StringBuilder builder = new StringBuilder(URL);
	builder.append("?plat=6");
	builder.append("&poid=16");
	builder.append("&api_key=YOUR_API_KEY");
	builder.append("&sver=5.1.40");
	// The release string goes through formatParamUnder but, unlike in the transcoder request, is
	// not URL-encoded here.
	builder.append("&sysver=" + formatParamUnder(android.os.Build.VERSION.RELEASE));
	builder.append("&partner=" + Constants.getRealPartner());
	return builder.toString();
    }
    
}
