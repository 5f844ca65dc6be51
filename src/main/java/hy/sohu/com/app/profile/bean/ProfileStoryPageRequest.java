/*
 * Story page request for a user. It starts at a long score of 0 and asks for 10 items by default.
 */
package hy.sohu.com.app.profile.bean;

import unnamed.DeviceRequestParams;

public class ProfileStoryPageRequest extends DeviceRequestParams {
    public String user_id;
    public long score = 0;
    public int count = 10;
}
