// Stand-in for the newer Tencent LBS search SDK (the served tencent-map-vector-sdk 4.3.9.9 has an older, different lbssearch API): the base of every search result.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {

    public int status;
    public String message;
}
