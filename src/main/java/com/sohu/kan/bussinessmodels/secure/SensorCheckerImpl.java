package com.sohu.kan.bussinessmodels.secure;

/**
 * 传感器检查器
 */

public class SensorCheckerImpl implements Checker<String> {

    private float[] mGravity;
    private float[] mGeomagnetic;

    /**
     * Empty until SensorListener has delivered an accelerometer reading; then the last
     * accelerometer values, followed by the last magnetic values when there are any.
     */
    @Override
    public synchronized String onCheck() {
        if (mGravity == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(join(mGravity));
        if (mGeomagnetic != null) {
            sb.append(';').append(join(mGeomagnetic));
        }
        return sb.toString();
    }

    public synchronized void setGravity(float[] gravity) {
        mGravity = gravity == null ? null : gravity.clone();
    }

    public synchronized void setGeomagnetic(float[] geomagnetic) {
        mGeomagnetic = geomagnetic == null ? null : geomagnetic.clone();
    }

    private static String join(float[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }
}
