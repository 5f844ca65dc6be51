/*
 * Carries a request_id and an optional source app id on top of device request parameters.
 */
package hy.sohu.com.app.ugc.share.bean;

import hy.sohu.com.comm_lib.net.helper.Exclude;

import unnamed.DeviceRequestParams;

public class AntPreviewRequest extends DeviceRequestParams {
    public String  request_id;
    @Exclude(includeIfNotEmpty = 2)
    public String  source_app_id;
}
