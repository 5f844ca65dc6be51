// Stand-in for the newer Tencent LBS search SDK (the served tencent-map-vector-sdk 4.3.9.9 has an older, different lbssearch API): a keyword search within a region.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class SearchParam {

    public final String keyword;
    public final Region region;
    public int pageSize = 10;
    public int pageIndex = 1;
    public boolean orderByDistance;

    public SearchParam(String keyword, Region region) {
        this.keyword = keyword;
        this.region = region;
    }

    public SearchParam pageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public SearchParam pageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public SearchParam orderby(boolean byDistance) {
        this.orderByDistance = byDistance;
        return this;
    }

    /** A city to search in, optionally widened past it and centred on a point. */
    public static class Region {

        public final String city;
        public boolean autoExtend;
        public LatLng center;

        public Region(String city) {
            this.city = city;
        }

        public Region autoExtend(boolean autoExtend) {
            this.autoExtend = autoExtend;
            return this;
        }

        public Region center(LatLng center) {
            this.center = center;
            return this;
        }
    }
}
