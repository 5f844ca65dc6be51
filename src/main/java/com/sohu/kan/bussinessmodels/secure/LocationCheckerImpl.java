/*
 * Looks up the device's last known position, but only when both coarse and fine location
 * permissions are granted. It asks the best enabled provider for that position, rounds latitude
 * and longitude to two decimals, and swallows any throwable along the way. Two private helpers
 * split a comma-separated "locationInfo" map entry into the text before and after its first comma.
 */
package com.sohu.kan.bussinessmodels.secure;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.permissions.PermissionUtility;

import java.util.Map;

/**
 * 地理位置检查器
 */

public class LocationCheckerImpl implements Checker<String[]> {


    @Override
    public String[] onCheck() {
        return getLocationInfo(SnsApplication.getInstance());
    }

    /**
     * <获取当前的地理位置信息>
     * 计算出的经纬度不会被返回
     * @param mContext
     * @return null
     */
    private String[] getLocationInfo(Context mContext) {
        try {
            // Both permissions must be granted, otherwise no provider is queried at all.
            if ((PermissionUtility.isPermissionGranted(mContext ,Manifest.permission.ACCESS_COARSE_LOCATION)) && (PermissionUtility.isPermissionGranted(mContext, Manifest.permission.ACCESS_FINE_LOCATION))) {
                LocationManager mgr = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                // Passing true limits the choice to providers that are currently enabled, and an
                // empty Criteria sets no accuracy or power requirement; a null or blank name skips
                // the lookup.
                String bestProvider = mgr.getBestProvider(criteria, true);

                if (bestProvider != null && !"".equals(bestProvider.trim())) {
                    @SuppressLint("MissingPermission") Location location = mgr.getLastKnownLocation(bestProvider);

                    if (location != null) {
                        // Multiplying by 100, rounding, then dividing by 100d keeps two decimals:
                        // a latitude of 39.9087 becomes 3991 and then 39.91.
                        String[] ss = new String[] {(Math.round(location.getLatitude() * 100d)) / 100d + "", (Math.round(location.getLongitude() * 100d)) / 100d + ""};
                    }
                }
            }

        } catch (Throwable e) {

        }

        return null;
    }

    /**
     * 获取当前经度
     *
     * @param currLocation 当前地理位置信息
     */
    private String getCurrentLongitude( Map<String, String> currLocation) {

        String locationInfo = null;

        if (currLocation!=null){

            String loc = currLocation.get("locationInfo");

            // The entry must be present and contain a comma, because a missing key makes loc null
            // and a missing comma gives index -1, and either case throws; for "116.40,39.90" this
            // returns "116.40".
            int index = loc.indexOf(',');

            locationInfo = loc.substring(0,index);
        }

        return locationInfo;
    }


    /**
     * 获取当前纬度
     *
     * @param currLocation 当前地理位置信息
     */
    private String getCurrentLatitude(Map<String, String> currLocation) {
        String locationInfo = null;

        if (currLocation!=null){

            String loc = currLocation.get("locationInfo");

            int index = loc.indexOf(',');

            // Takes everything after the first comma, so "116.40,39.90" gives "39.90"; with no
            // comma, index + 1 is 0 and the whole string comes back.
            locationInfo = loc.substring(index + 1);
        }
        return locationInfo;
    }

}
