/*
 * Request body that adds a scene and comma-separated business codes to the inherited device
 * request parameters.
 */
package hy.sohu.com.app.profile.bean;

import unnamed.DeviceRequestParams;

public class EntryConfigRequest extends DeviceRequestParams {
    public String scene;
    public String biz_codes;//用逗号分隔开，目前传递的是 personal_info_width 表示头像和宽度
}
