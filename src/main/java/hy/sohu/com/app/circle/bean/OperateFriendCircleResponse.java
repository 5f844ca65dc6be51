package hy.sohu.com.app.circle.bean;

/**
 * des : 操作圈友圈返回
 */
public class OperateFriendCircleResponse {
}
