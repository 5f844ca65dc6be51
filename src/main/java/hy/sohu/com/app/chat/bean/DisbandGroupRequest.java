/*
 * Request carrying several group ids joined into one string.
 */
package hy.sohu.com.app.chat.bean;

import unnamed.DeviceRequestParams;

public class DisbandGroupRequest extends DeviceRequestParams {

    //逗号分隔
    public String group_ids;
}
