// Stand-in for the China Mobile SSO SDK's TokenListener (not served by any registry): receives the JSON result of a phone-info or login-auth request.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject result);
}
