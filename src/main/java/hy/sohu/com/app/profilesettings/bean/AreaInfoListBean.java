/*
 * Holds a list of area entries plus an infVs string, and the whole bean is Serializable. Each
 * nested AreaInfo is also a PickerDialog item, so areaInfoList can feed a picker directly, with
 * areaId as the key and areaName as the shown text.
 */
package hy.sohu.com.app.profilesettings.bean;

import hy.sohu.com.ui_lib.pickerview.PickerDialog;

import java.io.Serializable;
import java.util.ArrayList;

public class AreaInfoListBean implements Serializable{
    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after compatible edits
     * to the class.
     */
    private static final long serialVersionUID = 1L;

    public String infVs;
    /**
     * Each entry carries its own id, name and level, and also its parent's id, name and level, so
     * a flat list can be grouped by parent without another lookup.
     */
    public static class AreaInfo  implements PickerDialog.PickerItem, Serializable {


        private static final long serialVersionUID = 1L;
        public int parentLevel;
        public String areaId;
        public int areaLevel;
        public String parentAreaName;
        public String parentAreaId;
        public String areaName;

        @Override
        public boolean equals(Object o) {
            if(o instanceof AreaInfo){
                return parentAreaId.equals(((AreaInfo) o).parentAreaId);
            }
            return super.equals(o);
        }

        @Override
        public int hashCode() {
            return 17 * 31 + Integer.parseInt(parentAreaId);
        }

        @Override
        public String getKey() {
            return areaId;
        }

        @Override
        public String getValue() {
            return areaName;
        }
    }

    public ArrayList<AreaInfo> areaInfoList;
}
