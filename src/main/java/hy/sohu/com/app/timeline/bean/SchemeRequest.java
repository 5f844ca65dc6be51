/*
 * Request that adds a short URL to the inherited device parameters.
 */
package hy.sohu.com.app.timeline.bean;

import unnamed.DeviceRequestParams;

public class SchemeRequest extends DeviceRequestParams {
    public String short_url;
}
