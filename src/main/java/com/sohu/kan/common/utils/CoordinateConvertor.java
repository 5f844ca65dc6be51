package com.sohu.kan.common.utils;

/**
 * Conversion between spherical (web) Mercator metres and longitude / latitude degrees.
 */
public class CoordinateConvertor {

    /** Half the circumference of the Mercator sphere, in metres. */
    private static final double HALF_EQUATOR = 20037508.342789244;

    /**
     * @return {longitude, latitude} in degrees for Mercator x and y
     */
    public static double[] Mer2LL(double x, double y) {
        double lon = x / HALF_EQUATOR * 180;
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(y / HALF_EQUATOR * Math.PI)) - Math.PI / 2);
        return new double[]{lon, lat};
    }
}
