/*
 * Device request parameters extended with a user id and a source app id.
 */
package hy.sohu.com.app.ugc.share.bean;

import unnamed.DeviceRequestParams;

@SuppressWarnings("unused")
public class GenerateTokenRequest extends DeviceRequestParams {
    public String user_id;

    public String source_app_id;
}
