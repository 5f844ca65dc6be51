/*
 * Chat-service result codes, mixing three-digit values (200, 400, 401) with six-digit server
 * codes; several repeat ServerErrorCode values such as 200001, 300009, 40110 and 320001, so one
 * response code can match two names.
 */
package hy.sohu.com.app.common.net.errorcode;

public interface ChatErrorCode {
    int CHAT_SUCCESS = 200;
    int CHAT_FAIL = 400;
    int CHAT_FAIL_NEW = 200001;     //系统繁忙，请稍后重试
    int CHAT_CID_FAIL = 320001;     //客户端发送聊天token,cid时，cid格式错误
    int CHAT_CID_BANNED = 320002;   //cid为封号状态
    int CHAT_SIGN_FAIL = 401;
    int ERROR_CANT_CREATE_GROUP = 802419;   //用户没有权限创建群
    int CHAT_PARAMS_ERROR = 800400;
    int CHAT_PARAMS_ERROR_NEW = 300009;
    int CHAT_TOKEN_FAIL = 40110;    //自己cid的聊天token已经超时
    int ERROR_CREATE_GROUP_OVER_LIMIT = 802420;             //群创建已超限
    int ERROR_JOIN_GROUP_OVER_LIMIT  = 802430;              //超过可加入的群上限
    int CHAT_AUTH_FIAL = 800100;    // 对方口令失败
    int CHAT_SPEAK_BANNED = 800101;    //您说的话不规范，要注意文明用语哦
    /**
     * Equals SearchErrorCode.BANNED_WORD_CODE, 800001.
     */
    int CHAT_ILLEGALITY_WORD = 800001;    //发送的内容包含违禁词
    int CHAT_ILLEGALITY_OPERATE = 800401;    //刷屏
}
