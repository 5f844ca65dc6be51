// Stand-in for the vendor Volley fork com.android.sohuolley (not in the tree and not served; com.android.volley has another package): the caching facts an answer's headers carry (this stack keeps no cache itself).
package com.android.sohuolley;

import java.util.Map;

public final class Cache {

    private Cache() {
    }

    public static class Entry {

        public byte[] data;
        public String etag;
        public long serverDate;
        /** When the entry expires, in milliseconds since the epoch. */
        public long ttl;
        public Map<String, String> responseHeaders;
    }
}
