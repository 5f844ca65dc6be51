/*
 * Turns an address-to-coordinates response into a list of at most one LocationData for a
 * GeocodeCallback2. A response of another type, one without a result or without latLng, and a
 * failed request all yield an empty list.
 */
package unnamed;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;

import hy.sohu.com.comm_lib.utils.map.LocationData;

import java.util.ArrayList;
import java.util.List;

public final class GeocodeCallback implements HttpResponseListener {

    public final GeocodeCallback2 callback;

    public GeocodeCallback(final GeocodeCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int i, Object o) {
        handleGeocode(i, (BaseObject) o);
    }

    public void handleGeocode(final int status, final BaseObject o) {
        final List<LocationData> dataList = new ArrayList<>();
        // The instanceof check treats an unexpected response type as no result instead of failing
        // on a cast.
        final Address2GeoResultObject resultObject = (o instanceof Address2GeoResultObject) ? (Address2GeoResultObject) o : null;
        Address2GeoResultObject.Address2GeoResult result = (resultObject != null) ? resultObject.result : null;
        if ((result != null) && result.latLng != null) {
            // Only the coordinates and the city, province, district and adcode come from the
            // result; no caption, address or poi id is set here.
            LocationData item = new LocationData("", "", "", "", "", "",
                    "", "", "", result.latLng.latitude, result.latLng.longitude, "", null);
            final LocationSearchHelper helper = LocationSearchHelper.INSTANCE;
            item.setCity((result.ad_info != null && result.ad_info.city != null) ? helper.emptyIfNull(result.ad_info.city) : null);
            item.setProvince((result.ad_info != null && result.ad_info.province != null) ? helper.emptyIfNull(result.ad_info.province) : null);
            item.setDistrict((result.ad_info != null && result.ad_info.district != null) ? helper.emptyIfNull(result.ad_info.district) : null);
            item.setAdcode((result.ad_info != null && result.ad_info.adcode != null) ? helper.emptyIfNull(result.ad_info.adcode) : null);
            dataList.add(item);
        }
        callback.onResult(dataList);
    }

    @Override
    public void onFailure(int i, String s, Throwable throwable) {
        // Failure gives the same empty list as a response with no position.
        callback.onResult(new ArrayList<>());
        Logger2.log("tencentmap", i + "==" + s);
    }
}
