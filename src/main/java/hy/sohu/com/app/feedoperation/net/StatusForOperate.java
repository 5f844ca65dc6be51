package hy.sohu.com.app.feedoperation.net;

/**
 * Feed相关错误码
 **/
public interface StatusForOperate {
    int IN_MY_BLACKLIST = 308000;     //  您已拉黑对方
    int IN_OTHERS_BLACKLIST = 308001; //  对方已拉黑您
    int CANT_OPERATE_FEED = 308003;   // Not allow to operate
    int BANNED_OPERATE_FEED = 309004; //应用于用户被拉黑后无法查看状态

    int COMMENT_FAILURE = 310001;//发表评论失败
    int COMMENT_TYPE_ERROR = 310002;//类型错误
    int COMMENT_FEED_NOT_EXISTS = 310003;//不存在Feed
    int COMMENT_REPLY_NOT_EXISTS = 310004;//不存在回复
    int COMMENT_DELETE_NOT_EXISTS = 310005;//不存在评论
    int NOT_AUTHOR = 310006;//非作者
    int COMMENT_DELETE_FAILURE = 310007;//删除失败
}
