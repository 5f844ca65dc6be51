// Stand-in for the newer Tencent LBS search SDK (the served tencent-map-vector-sdk 4.3.9.9 has an older, different lbssearch API): the administrative area of a place.
package com.tencent.lbssearch.httpresponse;

public class AdInfo {

    public String adcode;
    public String province;
    public String city;
    public String city_code;
    public String district;
}
