// Stand-in for the vendor Volley fork com.android.sohuolley (not in the tree and not served; com.android.volley has another package): a failed request; networkResponse holds the server's answer when there was one.
package com.android.sohuolley;

public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        super("HTTP " + response.statusCode);
        networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
