/*
 * Server codes for follow or fans actions blocked by privacy settings.
 */
package hy.sohu.com.app.common.net.errorcode;

public interface RelationErrorCode {
    int SERVER_NO_CARE_PERMISSION = 308005;  //无权进行该操作:003，建议文案：该用户已关闭隐私设置，无法关注
    int SERVER_NO_FANS_PERMISSION = 308006; //无权进行该操作:004，建议文案：该用户已关闭隐私设置，无法查看信息。
}
