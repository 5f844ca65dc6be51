/*
 * Industry query parameters in which type is "2" for every new instance and industry_id stays null
 * unless set.
 */
package hy.sohu.com.app.profilesettings.bean;

import hy.sohu.com.comm_lib.net.helper.Exclude;

import unnamed.DeviceRequestParams;

public class IndustryRequest extends DeviceRequestParams {
    public String type = "2";
    public @Exclude(includeIfNotEmpty = 1) String industry_id;

}
