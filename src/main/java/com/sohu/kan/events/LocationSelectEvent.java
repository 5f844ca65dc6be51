/*
 * Wraps the chosen location's map data; the constructor keeps the reference and does not copy it.
 */
package com.sohu.kan.events;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;

/**
 * 位置选择事件
 */

public class LocationSelectEvent {
    public ApiBeans.MapData data;

    public LocationSelectEvent(ApiBeans.MapData data){
        this.data=data;
    }
}
