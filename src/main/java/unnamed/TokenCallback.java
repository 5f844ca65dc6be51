/*
 * Callback that receives the JSON response when a token request completes.
 */
package unnamed;

import org.json.JSONObject;

public interface TokenCallback {
    public void onGetTokenComplete(JSONObject response);
}
