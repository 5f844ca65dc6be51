// Stand-in for the newer Tencent LBS search SDK (the served tencent-map-vector-sdk 4.3.9.9 has an older, different lbssearch API): the places found by id.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

import java.util.List;

public class SearchDetailResultObject extends BaseObject {

    public List<SearchResultObject.SearchResultData> data;
}
