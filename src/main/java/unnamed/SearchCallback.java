/*
 * Converts a keyword-search response into LocationData items for a PoiResultCallback, in response
 * order. A response that is not a SearchResultObject or has no data yields an empty list, as does
 * a failed request, so both paths deliver a list.
 */
package unnamed;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.result.SearchResultObject;

import hy.sohu.com.comm_lib.utils.map.LocationData;

import java.util.ArrayList;
import java.util.List;

/**
 * 关键词搜索结果回调
 */
public final class SearchCallback implements HttpResponseListener {

    /**
     * Receives the result list on success and on failure.
     */
    public final PoiResultCallback callback;

    public SearchCallback(final PoiResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int i, Object o) {
        handleSearch(i, (BaseObject) o);
    }

    public void handleSearch(final int status, final BaseObject o){
        final ArrayList<LocationData> dataList = new ArrayList<>();
        SearchResultObject search = null;
        // The instanceof test turns an unexpected response type into an empty result rather than a
        // cast error.
        if (o instanceof SearchResultObject) {
            search = (SearchResultObject) o;
        }

        if (search != null) {
            List<SearchResultObject.SearchResultData> data = search.data;
            if(data != null){
                for (final SearchResultObject.SearchResultData info : data) {
                    // Entries without latLng get coordinates 0.0, 0.0, not the search center as in
                    // ExploreCallback.
                    LocationData item = new LocationData("", "", "", "", "", "",
                            "", "", "", (info.latLng != null) ? info.latLng.latitude : 0.0,
                            (info.latLng != null) ? info.latLng.longitude : 0.0, "", null);
                    final LocationSearchHelper helper = LocationSearchHelper.INSTANCE;
                    // Caption, address, poi id and type all go through emptyIfNull, so null
                    // becomes an empty string; the area fields below stay null when ad_info or the
                    // field is missing.
                    item.setCaption(helper.emptyIfNull(info.title));
                    item.setAddress(helper.emptyIfNull(info.address));
                    item.setPoiId(helper.emptyIfNull(info.id));
                    item.setType(helper.emptyIfNull(info.category));

                    item.setCity((info.ad_info != null && info.ad_info.city != null) ? helper.emptyIfNull(info.ad_info.city) : null);
                    item.setProvince((info.ad_info != null && info.ad_info.province != null) ? helper.emptyIfNull(info.ad_info.province) : null);
                    item.setDistrict((info.ad_info != null && info.ad_info.district != null) ? helper.emptyIfNull(info.ad_info.district) : null);
                    item.setAdcode((info.ad_info != null && info.ad_info.adcode != null) ? helper.emptyIfNull(info.ad_info.adcode) : null);
                    item.setCityCode((info.ad_info != null && info.ad_info.city_code != null) ? helper.emptyIfNull(info.ad_info.city_code) : null);

                    dataList.add(item);
                }
            }
        }
        Logger2.log("tencentmap", dataList.toString());
        callback.onResult(dataList);
    }

    @Override
    public void onFailure(int i, String s, Throwable throwable) {
        Logger2.log("tencentmap", i + "==" + s);
        // Failure is reported as an empty list, not null.
        callback.onResult(new ArrayList<>());
    }
}
