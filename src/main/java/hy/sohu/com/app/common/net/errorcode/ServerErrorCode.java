package hy.sohu.com.app.common.net.errorcode;

/**
 * 客户端规定服务端返回的错误码
 */
public interface ServerErrorCode {
    int SERVER_SUCCESS = 100000;    //服务端请求成功

    //系统业务相关
    int SERVER_TOKEN_EXPIRED = 40110;   //Token 过期
    int SERVER_SYSTEM_ERROR = 200001;    //系统繁忙，操作失败，请稍后重试
    int SERVER_PARAMETER_ERROR = 300009; //参数错误
    int SERVER_API_NOTFOUND = 200002;   //api找不到，返回当前tab
    int SERVER_PARAMS_REQUIRED = 200003; //参数不存在
    int SERVER_HTTP_GET_NOTSUPPORT = 200005; //请用 GET 请求
    int SERVER_HTTP_POST_NOTSUPPORT = 200006; //请用 POST 请求
    int SERVER_SIG_FAIL = 400001; //签名验证失败
    //敏感词校验相关
    int SERVER_UGC_TENTCENT_NEED_CAPTCHA_VERIFY = 411011; //敏感词验证错误。腾讯多轮验证
    int SERVER_UGC_NEED_CAPTCHA_VERIFY = 411001;  //敏感词项验证错误。需要再次调用防水墙进行验证
    int SERVER_UGC_NEED_CAPTCHA_VERIFY2 = 411005;  //点击操作过于频繁。需要再次调用防水墙进行验证
    //登录注册相关
    int SERVER_REGISTER_TENTCENT_NEED_CAPTCHA_VERIFY = 411014; //注册过于频繁。腾讯多轮验证
    int SERVER_REGISTER_NEED_CAPTCHA_VERIFY = 411004; //注册操作过于频繁。需要再次调用防水墙进行验证
    int SERVER_LOGIN_TENTCENT_NEED_CAPTCHA_VERIFY = 411013; //登录过于频繁。腾讯多轮验证
    int SERVER_LOGIN_NEED_CAPTCHA_VERIFY = 411003; //登录操作过于频繁。需要再次调用防水墙进行验证。
    int SERVER_CAPTCHA_VERIFY_FAILED = 411002;  //防水墙验证失败。腾讯未返回 ticket，操作异常，请检查提交至防水墙的参数。
    int SERVER_ACCESS_FREQUENT = 411000;   //client的访问过于频繁
    int SERVER_MOBLIE_UNBIND = 304031;  //第三方登录未绑定手机号
    int SERVER_ACCOUNT_BANNED = 320002; //账号封禁，该账号已被封禁
    int SERVER_PHONE_NUMBER_BANNED = 320003; //手机号封禁
    int SERVER_SELF_ACCOUNT_UNSEAL = 320004; //账号已经申诉成功，登录操作不封号不禁言
    int SERVER_CIRCLE_NEED_BOARD = 241139; //该圈子有开启置顶内容，客户端需要执行重新获取最新的置顶信息
    int SERVER_COMPLETE_AUTH = 210801; //申请成圈子管理员必须要完善实名认证
    int SERVER_NOT_CIRCLE_MASTER = 210802; //申圈子管理员必须是圈子成员
    int SERVER_CIRCLE_BAN_WORD = 246201; //禁言词提醒预警
    int SERVER_NO_ALLOW_REGISTER = 210121; //系统升级
    int SERVER_PASSPORT_AUTH_FAILED = 304023; //登录认证失败
    int SERVER_CID_FORMAT_ERROR = 320001; //客户端发送聊天token时，cid时，cid格式有误。[此时需要用户升级]
    int SERVER_CIRCLE_BANNED = 309005; //圈子封禁不能操作
    int SERVER_MUTUAL_BANNED = 309004; //圈子互斥不能操作
    int SERVER_IN_MY_BLACKLIST = 308000; //对方在我的黑名单里 无法进行此操作
    int SERVER_MYMOBLIE_IN_BLACKLIST = 308001; //对方在我的mobile名单里 无法进行此操作
}
