// Stand-in for the vendor Volley fork com.android.sohuolley (not in the tree and not served; com.android.volley has another package): makes the request queue an app sends its requests through.
package com.android.sohuolley.toolbox;

import android.content.Context;

import com.android.sohuolley.RequestQueue;

public final class Volley {

    private Volley() {
    }

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
