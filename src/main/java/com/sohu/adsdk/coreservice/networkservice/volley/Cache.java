package com.sohu.adsdk.coreservice.networkservice.volley;

import java.util.Collections;
import java.util.Map;

/**
 * Cache facts of a reply (the ad SDK does not cache replies; the entry only describes them).
 */
public interface Cache {
    class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        public long lastModified;
        public long ttl;
        public long softTtl;
        public Map<String, String> responseHeaders = Collections.emptyMap();

        public boolean isExpired() {
            return ttl < System.currentTimeMillis();
        }
    }
}
