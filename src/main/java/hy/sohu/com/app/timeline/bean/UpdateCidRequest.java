/*
 * Request that adds a cid, a platform type, a push token, a mobile number, a passport id and two
 * key fields to the device parameters.
 */
package hy.sohu.com.app.timeline.bean;

import hy.sohu.com.comm_lib.net.helper.Exclude;

import unnamed.DeviceRequestParams;

public class UpdateCidRequest extends DeviceRequestParams {
    public String cid;
    public int type; // 1: 安卓 2：IOS
    /**
     * Whether this field is included rests on how Exclude is handled together with its
     * includeIfNotEmpty value.
     */
    @Exclude(includeIfNotEmpty = 1)
    public String pushToken;
    public String mobile;
    public String passportId;
    @Exclude(includeIfNotEmpty = 2)
    public String key_mpohjuvef = "";
    @Exclude(includeIfNotEmpty = 2)
    public String key_mbujuvef = "";
}
