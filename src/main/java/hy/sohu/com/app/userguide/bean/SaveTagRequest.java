/*
 * Request carrying the tag ids as one string, plus inherited device parameters.
 */
package hy.sohu.com.app.userguide.bean;

import unnamed.DeviceRequestParams;

/**
 * Description:保存兴趣标签
 */
public class SaveTagRequest extends DeviceRequestParams {
    public String tag_ids;
}
