// Stand-in for the vendor Volley fork com.android.sohuolley (not in the tree and not served; com.android.volley has another package): how long one attempt may take and how often a failed request is tried again.
package com.android.sohuolley;

public interface RetryPolicy {

    int getCurrentTimeout();

    int getCurrentRetryCount();

    /** Called before each retry; throwing the error ends the retries. */
    void retry(VolleyError error) throws VolleyError;
}
