/*
 * Server codes for circle operations: closed or banned circles, blacklists, membership and pin
 * limits. 241002 is also CircleRequestAdminErrorCode.CIRCLE_CLOSE.
 */
package hy.sohu.com.app.common.net.errorcode;

public interface CircleErrorCode {
    int CIRCLE_HAS_CLOSED_OR_NOT_EXISTS = 241002; //圈子已经关闭或不存在
    int CIRCLE_BAN = 241118;    //圈子封禁
    int CIRCLE_ANONYMOUS_BAN = 241119;  // 发表失败，圈子匿名/隐私功能被圈主关闭
    int CIRCLE_JOIN_BLACK_LIST = 243019; //您在该圈子黑名单中无法加入
    int CIRCLE_BAN_REPEAT = 243021; //不能重复封禁
    int USER_IS_NOT_THE_MEMBER_OF_CIRCLE = 243006; //非该圈成员无法使用
    int CIRCLE_TOP_LIMIT = 241010;   //置顶数量超限
    int CIRCLE_COMMENT_BLACK_LIST = 310008; //你已被该圈黑名单，无法操作
}
