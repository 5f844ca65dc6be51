/*
 * Top-level area that serves as a picker item and as the key type of the area maps in
 * AreaMapHolder and IGetProvincesCallback. Equality and hashing both depend only on areaId, so two
 * instances with the same id but different names match the same map entry.
 */
package hy.sohu.com.app.profilesettings.bean;

import hy.sohu.com.ui_lib.pickerview.PickerDialog;

import java.io.Serializable;

public class ParentArea implements PickerDialog.PickerItem, Serializable {
    private static final long serialVersionUID = 1L;

    public String getValue() {
        return areaName;
    }
    public String getKey() {
        return areaId;
    }
    public String areaId;
    public String areaName;

    public ParentArea(String areaId, String areaName)
    {
        this.areaId = areaId;
        this.areaName = areaName;
    }



    @Override
    public boolean equals(Object o) {
        // Any object that is not a ParentArea, null included, falls through to Object.equals and
        // compares unequal.
        if(o instanceof ParentArea){
            return areaId.equals(((ParentArea) o).areaId);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // The hash is 527 plus the numeric id, so "110000" gives 110527. A non-numeric id such as
        // "abc" keeps parId at 0 and hashes to 527, the same as "0".
        int parId = 0;
        try{
            parId = Integer.parseInt(areaId);
        }catch (Exception e){
            // non-numeric id: fall back to 0
        }
        return 17 * 31 + parId;
    }

}
