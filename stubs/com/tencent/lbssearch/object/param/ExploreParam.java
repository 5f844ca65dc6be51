// Stand-in for the newer Tencent LBS search SDK (the served tencent-map-vector-sdk 4.3.9.9 has an older, different lbssearch API): lists the places around a point.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class ExploreParam {

    public final Nearby nearby;
    public int pageSize = 10;
    public int pageIndex = 1;
    public String filter;

    public ExploreParam(Nearby nearby) {
        this.nearby = nearby;
    }

    public ExploreParam pageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public ExploreParam pageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public ExploreParam filter(String filter) {
        this.filter = filter;
        return this;
    }

    /** A circle: its centre and radius in metres. */
    public static class Nearby {

        public final LatLng center;
        public final int radius;

        public Nearby(LatLng center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }
}
