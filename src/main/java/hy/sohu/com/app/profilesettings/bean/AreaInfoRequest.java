/*
 * Holds the parameters for an area query on top of DeviceRequestParams. The constructor fills only
 * type, area_level and inf_vs, so area_id and parent_id stay null until a caller assigns them.
 */
package hy.sohu.com.app.profilesettings.bean;

import hy.sohu.com.comm_lib.net.helper.Exclude;

import unnamed.DeviceRequestParams;

public class AreaInfoRequest extends DeviceRequestParams {
    public AreaInfoRequest(String type, String areaLevel, String infVs) {
        this.type = type;
        this.area_level = areaLevel;
        this.inf_vs = infVs;
    }

    public String type;
    public @Exclude(includeIfNotEmpty = 1) String area_id;
    public @Exclude(includeIfNotEmpty = 1) String area_level;
    public @Exclude(includeIfNotEmpty = 1) String inf_vs;
    public @Exclude(includeIfNotEmpty = 1) String parent_id;
}
