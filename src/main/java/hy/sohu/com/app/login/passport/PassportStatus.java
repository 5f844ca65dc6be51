/*
 * Groups the integer result codes that passport responses are compared against: 200 for success
 * and five-digit 4xxxx codes for the failure cases. Each constant has a note on its meaning. Being
 * interface fields, all of them are implicitly public static final.
 */
package hy.sohu.com.app.login.passport;

public interface PassportStatus {
    //通信成功
    int PASSPORT_SUCCESS = 200;
    //时间格式不对
    int PASSPORT_TIME_ERROR = 40003;
    //登录次数达到上限
    int PASSPORT_LOGIN_MAX = 40006;
    //短信验证码错误
    int PASSPORT_MCODE_ERROR = 40101;
    //js挑战码过期和错误
    int PASSPORT_JS_CHALLENGER_CODE_ERROR_OR_OVERDUE = 40104;
    //图片验证码错误
    int PASSPORT_PICTURE_MCODE_ERROR = 40105;
    //短信验证码错误达到上限需要图片验证码
    int PASSPORT_MCODE_ERROR_NEED_PICTURE_MCODE = 40108;
    //短信验证码错误达到上限需要语音验证码
    int PASSPORT_MCODE_ERROR_NEED_VOICE_MCODE = 40109;
    //短信验证码未被设置或已过期
    int PASSPORT_MCODE_NOT_SET_OR_OVERDUE = 40102;
    // 短信达到请求上限
    int PASSPORT_MCODE_ARRIVE_MAX = 40201;
    // 账号冻结
    int PASSPORT_ACCOUNT_FREEZING = 40301;
    // 手机验证请求上限
    int PASSPORT_BIND_MOBILE_ARRIVE_MAX = 40321;
    // 需要绑定手机号
    int PASSPORT_NEED_BIND_MOBILE = 40323;
}
