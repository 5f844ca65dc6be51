/*
 * Circle server codes for a closed circle, the member limit, no permission, a cancelled user and a
 * pending request; 241002 also appears in CircleErrorCode.
 */
package hy.sohu.com.app.common.net.errorcode;

public interface CircleRequestAdminErrorCode {
    int CIRCLE_CLOSE = 241002;      //圈子已经关闭或不存在
    int CIRCLE_NUMBER_LIMIT = 243007;   //超过圈子成员上限
    int CIRCLE_PERMISSION_LIMIT = 243008;   //圈子内不可操作
    int CIRCLE_USE_SIGN_OUT = 243009;   //用户已注销
    int ERROR_CIRCLE_HAS_REQUEST = 243013;
}
