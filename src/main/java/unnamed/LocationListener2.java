/*
 * Receives one location fix and hands it to a LocateCallback. A fix with error 0 and a non-null
 * location becomes a LocationInfo, is stored as LocationSearchHelper's last location, then passed
 * to the callback. Anything else is logged and reported as error text. A null callback is allowed
 * and only skips notification.
 */
package unnamed;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;

public final class LocationListener2 implements TencentLocationListener {
    public final LocateCallback callback;

    public LocationListener2(final LocateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        if (error == 0 && tencentLocation != null) {
            final LocationSearchHelper helper = LocationSearchHelper.INSTANCE;
            final LocationInfo info = new LocationInfo(tencentLocation.getLatitude(), tencentLocation.getLongitude(),
                    tencentLocation.getSpeed(), helper.emptyIfNull(tencentLocation.getAddress()), helper.emptyIfNull(tencentLocation.getCity()),
                    helper.emptyIfNull(tencentLocation.getCityCode()), helper.emptyIfNull(tencentLocation.getProvince()),
                    helper.emptyIfNull(tencentLocation.getDistrict()), helper.emptyIfNull(tencentLocation.getadCode()),
                    helper.emptyIfNull(tencentLocation.getNation()),0,null, helper.emptyIfNull(tencentLocation.getProvider()));
            // Stored before notifying, so a callback that reads getLastLocation already sees this
            // fix.
            helper.setLastLocation(info);
            if(callback != null){
                callback.onLocated(info);
            }
            Logger2.print("geoloc",  "定位成功 location=" + info);
        } else {
            Logger2.print("geoloc", "定位失败" + " error=" + error + " reason=" + reason);
            if(callback != null){
                // Example: error 1 with reason "timeout" gives the message 定位失败:1:timeout.
                callback.onError("定位失败:" + error + ":" + reason);
            }
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        // Status changes are only logged, never passed to the callback.
        Logger2.print("geoloc", "onStatusUpdate name=" + name + " status=" + status + " desc=" + desc);
    }
}
