// Stand-in for the Tencent location SDK's TencentLocationRequest (the served 7.2.8 lacks setAllowCache/setGpsFirst): what one location request asks for.
package com.tencent.map.geolocation;

public final class TencentLocationRequest {

    /** Level 0 asks for coordinates only; a higher level also asks for the address. */
    int requestLevel;
    boolean allowCache = true;
    boolean gpsFirst;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setRequestLevel(int level) {
        this.requestLevel = level;
        return this;
    }

    public TencentLocationRequest setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
        return this;
    }

    public TencentLocationRequest setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
        return this;
    }
}
