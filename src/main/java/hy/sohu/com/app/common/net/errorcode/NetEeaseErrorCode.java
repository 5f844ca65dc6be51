package hy.sohu.com.app.common.net.errorcode;

public interface NetEeaseErrorCode {
    int NETEEASE_BAD_REQUEST = 400;

    int NETEEASE_OK = 200;
  // error
    int NETEEASE_PARAM_ERROR = 405;  // 将所有参数按照字典排序，将排序后的参数名 key 和参数值 value 拼接成一个字符串

    int NETEEASE_REQUEST_EXPIRED = 420;  // 请求已过期，单次请求有效期是 15 分钟

    int NETEEASE_REPLAY_ATTACK = 430;  //  请求重放

    int NETEEASE_INTEGRATION_ERROR = 470;  //当前所使用的语音识别能力未开通

    int NETEEASE_SEVICE_UNAVAILABLE = 503;  // 服务不可用
}
