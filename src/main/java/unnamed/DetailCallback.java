/*
 * Turns a place-detail lookup into one LocationData for a LocationCallback2. A response with data
 * is reduced to its last entry, and that entry's fields are copied through
 * LocationSearchHelper.emptyIfNull. A missing response, missing data or a failed request all end
 * in onLocation(null).
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.result.SearchDetailResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;

import hy.sohu.com.comm_lib.utils.map.LocationData;

public final class DetailCallback implements HttpResponseListener {
    public final LocationCallback2 callback;

    public DetailCallback(final LocationCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int i, Object o) {
        handleDetail(i, (SearchDetailResultObject) o);
    }

    /**
     * Only the last entry of detail.data is used, so if several entries come back the earlier ones
     * are dropped; an empty list makes lastOrNull return null and the callback gets null.
     */
    public void handleDetail(final int status, final SearchDetailResultObject detail) {
        SearchResultObject.SearchResultData lastDetailInfo = null;
        if (detail != null && detail.data != null) {
            lastDetailInfo = CollectionsKt.lastOrNull(detail.data);
        }
        if (lastDetailInfo != null) {
            // Coordinates fall back to 0.0, 0.0 when latLng is missing; the text fields are then
            // filled by the setters below.
            LocationData item = new LocationData("", "", "", "", "", "",
                    "", "", "", (lastDetailInfo.latLng != null) ? lastDetailInfo.latLng.latitude : 0.0,
                    (lastDetailInfo.latLng != null) ? lastDetailInfo.latLng.longitude : 0.0, "", null);
            final LocationSearchHelper helper = LocationSearchHelper.INSTANCE;
            // Each field is copied only when its source is non-null, so a null title leaves the
            // caption null, while a non-null one passes through emptyIfNull and blank text becomes
            // an empty string.
            item.setCaption(lastDetailInfo.title != null ? helper.emptyIfNull(lastDetailInfo.title) : null);
            item.setAddress(lastDetailInfo.address != null ? helper.emptyIfNull(lastDetailInfo.address) : null);
            item.setCity((lastDetailInfo.ad_info != null && lastDetailInfo.ad_info.city != null) ? helper.emptyIfNull(lastDetailInfo.ad_info.city) : null);
            item.setProvince((lastDetailInfo.ad_info != null && lastDetailInfo.ad_info.province != null) ? helper.emptyIfNull(lastDetailInfo.ad_info.province) : null);
            item.setDistrict((lastDetailInfo.ad_info != null && lastDetailInfo.ad_info.district != null) ? helper.emptyIfNull(lastDetailInfo.ad_info.district) : null);
            item.setAdcode((lastDetailInfo.ad_info != null && lastDetailInfo.ad_info.adcode != null) ? helper.emptyIfNull(lastDetailInfo.ad_info.adcode) : null);
            item.setCityCode((lastDetailInfo.ad_info != null && lastDetailInfo.ad_info.city_code != null) ? helper.emptyIfNull(lastDetailInfo.ad_info.city_code) : null);
            item.setPoiId(lastDetailInfo.id != null ? helper.emptyIfNull(lastDetailInfo.id) : null);
            item.setType(lastDetailInfo.category != null ? helper.emptyIfNull(lastDetailInfo.category) : null);

            callback.onLocation(item);
        } else {
            callback.onLocation(null);
        }
    }

    @Override
    public void onFailure(int i, String s, Throwable throwable) {
        // Failure is reported the same way as an empty result, as a null location.
        callback.onLocation(null);
        Logger2.log("tencentmap", i + "==" + s);
    }
}
