// Stand-in for the newer Tencent LBS search SDK (the served tencent-map-vector-sdk 4.3.9.9 has an older, different lbssearch API): looks places up by their ids.
package com.tencent.lbssearch.object.param;

public class SearchIDParam {

    String[] ids = new String[0];

    public SearchIDParam searchIds(String... ids) {
        this.ids = ids;
        return this;
    }
}
