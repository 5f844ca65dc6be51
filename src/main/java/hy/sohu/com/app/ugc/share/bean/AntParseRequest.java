/*
 * Carries a url, plus an optional shared text and source app id, on top of the inherited device
 * request parameters.
 */
package hy.sohu.com.app.ugc.share.bean;

import hy.sohu.com.comm_lib.net.helper.Exclude;

import unnamed.DeviceRequestParams;

public class AntParseRequest extends DeviceRequestParams {
    public String  url;
    @Exclude(includeIfNotEmpty = 2)
    public String  shared_text;
    @Exclude(includeIfNotEmpty = 2)
    public String  source_app_id;
}
