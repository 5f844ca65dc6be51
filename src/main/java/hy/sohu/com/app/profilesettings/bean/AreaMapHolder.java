/*
 * Wraps an area map in one Serializable object so it can be passed as a single value.
 */
package hy.sohu.com.app.profilesettings.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AreaMapHolder implements Serializable{
    private static final long serialVersionUID = 1L;

    /**
     * LinkedHashMap iterates ParentArea keys in insertion order, and lookups rely on ParentArea's
     * areaId-based equals and hashCode.
     */
    public LinkedHashMap<ParentArea,ArrayList<AreaInfoListBean.AreaInfo>> areaMap;

    public AreaMapHolder(LinkedHashMap<ParentArea, ArrayList<AreaInfoListBean.AreaInfo>> areaMap){
        // The given map reference is kept as is, not copied.
        this.areaMap = areaMap;
    }
}
