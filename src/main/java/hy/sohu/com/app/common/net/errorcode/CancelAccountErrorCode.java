/*
 * Server result codes for account cancellation, all in the 2105xx range.
 */
package hy.sohu.com.app.common.net.errorcode;

/**
 * 注销
 */
public interface CancelAccountErrorCode {
    int USER_ACCOUNT_CANCEL_ALMOST = 210501;            //用户注销中(申请信息不可修改)
    int USER_BALANCE_NOT_CLEAR = 210502;                //用户账户有余额
    int USER_NOT_SAFE = 210503;                         //用户安全手机号不符
}
