// Stand-in for the newer Tencent LBS search SDK (the served tencent-map-vector-sdk 4.3.9.9 has an older, different lbssearch API): turns an address into coordinates.
package com.tencent.lbssearch.object.param;

public class Address2GeoParam {

    final String address;
    String region;

    public Address2GeoParam(String address) {
        this.address = address;
    }

    public Address2GeoParam region(String region) {
        this.region = region;
        return this;
    }
}
