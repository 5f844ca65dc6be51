package hy.sohu.com.app.timeline.bean;

import android.text.SpannableString;
import android.text.TextUtils;

import hy.sohu.com.comm_lib.utils.gson.GsonTransient;

import java.io.Serializable;

public class MapDataBean implements Serializable, Cloneable {
    public String mapId;
    public String caption;
    public String address;
    public String city;
    public String province;
    public String district;
    public String type;
    public Double longitude;
    public Double latitude;
    public float scale;

    @GsonTransient
    public transient SpannableString highLightString;

    /**
     * Returns {latitude, longitude} in that order. Returns null when either coordinate is missing,
     * so callers must check for null before indexing.
     */
    public double[] getLocation() {
        return (latitude != null && longitude != null) ? new double[]{latitude, longitude} : null;
    }

    /**
     * Counts as "no location" only when both mapId and city are empty. A bean with a city but no
     * mapId still counts as having a location.
     */
    public boolean isNoLocation() {
        return TextUtils.isEmpty(mapId) && TextUtils.isEmpty(city);
    }

    /**
     * Equality uses only mapId, caption and city; coordinates, address, type and scale are
     * ignored. hashCode must hash exactly these three fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MapDataBean that = (MapDataBean) o;

        if (mapId != null ? !mapId.equals(that.mapId) : that.mapId != null) return false;
        if (caption != null ? !caption.equals(that.caption) : that.caption != null)
            return false;
        return city != null ? city.equals(that.city) : that.city == null;
    }

    @Override
    public int hashCode() {
        int result = mapId != null ? mapId.hashCode() : 0;
        result = 31 * result + (caption != null ? caption.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        return result;
    }

    /**
     * Object.clone is shallow, so the clone shares highLightString and the Double instances with
     * the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
