package hy.sohu.com.app.common.net.errorcode;

/**
 * 评论相关
 */
public interface CommentErrorCode {
    /**
     * 对方是否禁止关注我
     */
    int SERVER_PRIVACY_MYFOLLOW =500005;
    /**
     * 对方是否禁止我关注他/她
     * */
    int SERVER_PRIVACY_MYFOLLOWERS =500004;

}
