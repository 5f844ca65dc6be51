// Stand-in for the vendor Volley fork com.android.sohuolley (not in the tree and not served; com.android.volley has another package): the server did not answer in time.
package com.android.sohuolley;

public class TimeoutError extends VolleyError {

    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
