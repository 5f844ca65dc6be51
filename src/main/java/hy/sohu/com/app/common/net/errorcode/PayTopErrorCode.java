package hy.sohu.com.app.common.net.errorcode;

/**
 * 支付置顶相关错误码
 */
public interface PayTopErrorCode {

    // 用户主动终止支付
    int PAYTOP_CANCELED = 245816;
}
