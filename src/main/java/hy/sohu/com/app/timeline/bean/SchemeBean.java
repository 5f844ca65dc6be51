/*
 * Response that adds a scheme URL to the shared BaseResponse fields.
 */
package hy.sohu.com.app.timeline.bean;

import hy.sohu.com.app.common.net.BaseResponse;

public class SchemeBean extends BaseResponse {
    public String scheme_url;
}
