/*
 * Turns one AMap location result into an area record for a location row, then releases the
 * location client. The area id and city name come from the result, and the parent area is resolved
 * from the province. The record is written into the holder's data and its text label. On error
 * only the client is stopped and destroyed, and the row is left unchanged.
 */
package hy.sohu.com.app.cp.view.upload_mine;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import unnamed.AreaModel;
import unnamed.LocationCallback;

public final class LocationListener implements LocationCallback {
    public final UserFeatureAdapter.LocationViewHolder holder;

    public LocationListener(UserFeatureAdapter.LocationViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onError(@NonNull String msg, @Nullable AMapLocationClient locationClient) {
        if (locationClient != null)
            locationClient.stopLocation();

        if (locationClient != null)
            locationClient.onDestroy();
    }

    @Override
    public void onLocationChanged(@NonNull AMapLocation amapLocation, @Nullable AMapLocationClient locationClient) {
        AreaModel.Area area = new AreaModel.Area();
        area.areaId = amapLocation.getAdCode();
        area.areaName = amapLocation.getCity();
        // A municipality is its own parent area
        if (UserFeatureFragment.Companion.isCityDirect(area.areaName)) {
            area.parentAreaId = area.areaId;
            area.parentAreaName = area.areaName;
        } else {
            area.parentAreaName = amapLocation.getProvince();
            // Looks up a province id for the province name returned by AMap.
            String provinceId = UserFeatureFragment.Companion.getProvinceId(area.parentAreaName);
            // TextUtils.isEmpty treats both null and "" as missing. In that case the province name
            // itself is stored as the parent id.
            area.parentAreaId = TextUtils.isEmpty(provinceId) ? amapLocation.getProvince() : provinceId;
        }

        holder.data.setCity(area);
        holder.data.setContent(area.areaName);
        holder.data.setContentId(area.areaId);
        // The label is read back from data after setContent, so the text shown is the value that
        // was stored.
        holder.setLocationText(holder.data.getContent());
        // The client is stopped before it is destroyed, and each call is skipped when no client
        // was passed. This runs only after the holder has been updated.
        if (locationClient != null)
            locationClient.stopLocation();

        if (locationClient != null)
            locationClient.onDestroy();

    }


}
