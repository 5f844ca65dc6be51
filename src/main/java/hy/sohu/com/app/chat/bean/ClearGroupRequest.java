/*
 * Paging request: limit defaults to 20 per page and offset starts at 0.
 */
package hy.sohu.com.app.chat.bean;

import unnamed.DeviceRequestParams;

public class ClearGroupRequest extends DeviceRequestParams {

    public int limit = 20;
    //用于服务器分页
    public int offset = 0;

}
