/*
 * Request carrying a single user_name field alongside the inherited device parameters.
 */
package hy.sohu.com.app.userguide.bean;

import unnamed.DeviceRequestParams;

public class CheckNameRequest extends DeviceRequestParams {
    public String user_name;
}
