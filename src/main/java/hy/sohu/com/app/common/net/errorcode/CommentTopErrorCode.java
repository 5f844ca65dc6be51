package hy.sohu.com.app.common.net.errorcode;

/**
 * 评论置顶相关错误码
 */
public interface CommentTopErrorCode {

    // 超过5条置顶评论
    int SERVER_COMMENT_TOP_COUNT_LIMIT = 221204;

}
