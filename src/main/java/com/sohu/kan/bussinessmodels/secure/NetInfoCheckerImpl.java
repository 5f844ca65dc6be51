/*
 * Builds a cell-tower descriptor from TelephonyManager's current cell location and prefixes it
 * with "S". For GSM the body is the cell id and location area code; for CDMA it is the base
 * station id, latitude and longitude, all comma separated. An exception, a null or unknown
 * location type, or a non-positive cell id leaves the body empty, so the result is just "S".
 */
package com.sohu.kan.bussinessmodels.secure;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.sohu.kan.SnsApplication;

/**
 * 基站信息检察器
 */

public class NetInfoCheckerImpl implements Checker<String> {
    @Override
    public String onCheck() {
        return getCellID(SnsApplication.getInstance());
    }

    /**
     * <获取基站信息>
     * @param context
     * @return "S" 加上 cellID,lac (GSM) 或 cellID,lat,lon (CDMA)
     */
    private String getCellID(Context context) {
        String netInfo = "";

        try {
            String cellID = "";
            String lac = "";
            String lat = "";
            String lon = "";
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getCellLocation can return null, and instanceof is false for null, so both branches
            // are then skipped.
            CellLocation cl = tm.getCellLocation();
            int cell;
            int type;
            if (cl instanceof GsmCellLocation) {
                GsmCellLocation gsm = (GsmCellLocation) cl;

                if (gsm != null) {
                    cell = gsm.getCid(); // 基站识别码

                    type = gsm.getLac(); // 位置区域码
                    // Only a positive cell id is recorded; for example, cid 12345 with lac 678
                    // yields "S12345,678".
                    if (cell > 0) {
                        cellID = String.valueOf(cell);
                        lac = String.valueOf(type);
                        netInfo = cellID + "," + lac;
                    }
                }

            } else if (cl instanceof CdmaCellLocation) {
                CdmaCellLocation cdma = (CdmaCellLocation) cl;
                if (cdma != null) {
                    cell = cdma.getBaseStationId(); // 电信基站识别码
                    // The CDMA latitude and longitude are written as the raw integers the API
                    // returns, without conversion.
                    type = cdma.getBaseStationLatitude(); // 基站纬度
                    int type1 = cdma.getBaseStationLongitude();// 基站经度

                    if (cell > 0) {
                        cellID = String.valueOf(cell);
                        lat = String.valueOf(type);
                        lon = String.valueOf(type1);
                        netInfo = cellID + "," + lat + "," + lon;
                    }
                }
            }
        } catch (Exception e) {

        }
        return "S" + netInfo;
    }

}
