// Stand-in for the newer Tencent LBS search SDK (the served tencent-map-vector-sdk 4.3.9.9 has an older, different lbssearch API): the places around a point.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

import java.util.List;

public class ExploreResultObject extends BaseObject {

    public List<SearchResultData> data;

    /** One place. */
    public static class SearchResultData extends SearchResultObject.SearchResultData {
    }
}
