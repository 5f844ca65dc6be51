/*
 * Request parameters adding one tag_id to the inherited device parameters.
 */
package hy.sohu.com.app.tagline.bean;

import unnamed.DeviceRequestParams;

public class TagLineRecommendRequest extends DeviceRequestParams {

    //tag id
    public String tag_id;

}
