package hy.sohu.com.app.nearfeed.bean;

import unnamed.DeviceRequestParams;

/**
 * One page of the people near the user: the paging cursor of the last page (score and the radius
 * reached) and the encrypted position.
 */
public class NearFriendRequest extends DeviceRequestParams {
    public double score;
    public long last_radius;
    public String key_mbujuvef = "";
    public String key_mpohjuvef = "";
}
