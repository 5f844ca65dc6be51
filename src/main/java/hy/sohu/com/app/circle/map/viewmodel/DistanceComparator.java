/*
 * Orders BuildingInfo objects by their distance through MathUtils.compare; both arguments are
 * cast, so any other element type throws ClassCastException.
 */
package hy.sohu.com.app.circle.map.viewmodel;

import java.util.Comparator;

import unnamed.BuildingInfo;
import unnamed.MathUtils;

public final class DistanceComparator<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        BuildingInfo right = (BuildingInfo) b;
        return MathUtils.compare(((BuildingInfo) a).getDistance(), right.getDistance());
    }
}
