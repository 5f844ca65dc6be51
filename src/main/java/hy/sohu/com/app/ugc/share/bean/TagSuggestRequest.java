/*
 * Device request parameters extended with the query text for tag suggestions.
 */
package hy.sohu.com.app.ugc.share.bean;

import unnamed.DeviceRequestParams;

public class TagSuggestRequest extends DeviceRequestParams {

    public String query;

}
