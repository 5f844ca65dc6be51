/*
 * Request parameters that carry only a circle id, which defaults to empty.
 */
package hy.sohu.com.app.circle.bean;

import unnamed.DeviceRequestParams;

public class CircleResetBgRequest extends DeviceRequestParams {
    public String circle_id = "";
}
