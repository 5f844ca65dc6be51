/*
 * Request parameters adding one activity_id to the inherited device parameters.
 */
package hy.sohu.com.app.tagline.bean;

import unnamed.DeviceRequestParams;

public class TagActivityInfoRequest extends DeviceRequestParams {

    //活动id
    public String activity_id;
}
