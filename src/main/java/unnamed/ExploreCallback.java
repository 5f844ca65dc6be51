/*
 * Converts a nearby-explore response into LocationData items for a PoiResultCallback, keeping the
 * response order. The search center given at construction becomes an item's coordinates when its
 * entry has no latLng. Success and failure both deliver a list, empty when there is nothing to
 * show, so the callback is never given null.
 */
package unnamed;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.result.ExploreResultObject;

import hy.sohu.com.comm_lib.utils.map.LocationData;

import java.util.ArrayList;
import java.util.List;

public final class ExploreCallback implements HttpResponseListener {
    public final PoiResultCallback callback;
    /**
     * Center of the explore query; latitude and longitude serve as the coordinates of any entry
     * without latLng.
     */
    public final double latitude;
    public final double longitude;

    public ExploreCallback(final PoiResultCallback callback, final double latitude, final double longitude) {
        this.callback = callback;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onSuccess(int i, Object o) {
        handleExplore(i, (ExploreResultObject) o);
    }

    public void handleExplore(final int status, final ExploreResultObject explore){
        final ArrayList<LocationData> dataList = new ArrayList<>();
        if (explore != null) {
            List<ExploreResultObject.SearchResultData> data = explore.data;
            if(data != null){
                for (final ExploreResultObject.SearchResultData info : data) {

                    // Example: center (39.9, 116.4) and an entry without latLng gives an item at
                    // (39.9, 116.4), unlike SearchCallback, which uses 0.0 there.
                    double lat = latitude;
                    double lng = longitude;
                    if (info.latLng != null) {
                        lat = info.latLng.latitude;
                        lng = info.latLng.longitude;
                    }
                    LocationData item = new LocationData("", "", "", "", "", "",
                    "", "", "", lat, lng, "", null);
                    final LocationSearchHelper helper = LocationSearchHelper.INSTANCE;
                    // Caption, address and type go straight through emptyIfNull, so a null title
                    // becomes an empty string, while poiId and the area fields below stay null
                    // when their source is null.
                    item.setCaption(helper.emptyIfNull(info.title));
                    item.setAddress(helper.emptyIfNull(info.address));
                    item.setPoiId((info.id != null) ? helper.emptyIfNull(info.id) : null);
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
        // A failed request yields an empty list rather than null.
        callback.onResult(new ArrayList<>());
    }
}
