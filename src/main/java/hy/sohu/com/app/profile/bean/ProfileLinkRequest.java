/*
 * Paged request for a given user that carries a sort score and an item count.
 */
package hy.sohu.com.app.profile.bean;

import unnamed.DeviceRequestParams;

public class ProfileLinkRequest extends DeviceRequestParams {
    public String user_id;
    public double score;
    public int count;

}
