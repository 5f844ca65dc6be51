/*
 * Carries a share status code and a callback context, both set once by the single constructor.
 */
package com.sohu.kan.events;

public class H5ShareEvent {
    public com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.CallbackContext CallbackContext;
    public int status; //0分享成功   1分享fail    2取消分享
    public H5ShareEvent(int status ,com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.CallbackContext CallbackContext){
        this.status=status;
        this.CallbackContext=CallbackContext;
    }
}
