package hy.sohu.com.app.common.net.errorcode;

public interface GuideErrorCode {
    int NATIVE_CIRCLE_SAVE_FAIL = 4001; //错误码【Circle 保存到数据库】
    int NATIVE_USER_SAVE_FAIL = 4002; //错误码【User 保存到数据库】
}
