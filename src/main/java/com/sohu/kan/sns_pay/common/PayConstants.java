/*
 * Shared wallet and pay constants. They cover result keys and codes, int status codes for wallet
 * requests, SharedPreferences keys with their default values, captcha business names, recharge and
 * withdraw limits, pay gate ids, pay type ids, and WeChat pay parameter keys.
 */
package com.sohu.kan.sns_pay.common;

/**
 * 支付相关常量
 */

public class PayConstants {
    /**
     * Key names for the error code, pay type, message and data of a pay result.
     */
    public static final String PAY_RESULT_ERRCODE = "errCode";
    public static final String PAY_RESULT_TYPE = "pay_type";
    public static final String PAY_RESULT_ERRMSG = "errMsg";
    public static final String PAY_RESULT_DATA = "data";

    /**
     * Success is the text 9000 for one channel and 0 for WeChat, so a check has to use the code
     * that matches the pay type. 6001 is the cancel code.
     */
    public static final String PAY_CODE_SUCCESS = "9000";
    public static final String PAY_CODE_WECHAT_SUCCESS = "0";
    public static final String PAY_CODE_CANCEL = "6001";

    /*************************************** 接口请求结果状态码 ************************************/
    public static final int STATUS_SUCCESS = 0;

    // 创建账户失败
    public static final int STATUS_CREATE_ACCOUNT_FAILED = 11;

    // 添加银行卡失败
    public static final int STATUS_BIND_BANK_CARD_FAILED = 12;

    // 转账失败
    public static final int STATUS_WITHDRAW_FAILED = 13;

    // 转账的金额超出了钱包帐户额度
    public static final int STATUS_WITHDRAW_MONEY_ILLEGAL = 14;

    // 钱包帐户余额异常
    public static final int STATUS_ACCOUNT_REMAINDER_ABNORMAL = 33;

    // 微信或支付宝交易未完成
    public static final int STATUS_ORDER_NOT_PAY = 32;

    // 发起的交易失败
    public static final int STATUS_TRADE_FAILED = 31;

    //Captcha发送太密集
    public static final int STATUS_SEND_GET_MOST = 40201;


    // 用户无权限
    public static final int STATUS_UNAUTHORIZED = 94;

    /*************************************** 新接口状态码 *****************************************/
    public static final int STATUS_TRAD_DETAIL_NOT_BELONG_TO = 94;

    /**
     * The constant above reuses 94, the same value as STATUS_UNAUTHORIZED. A switch can list only
     * one of them, and a status of 94 cannot tell them apart. 96 is unique.
     */
    public static final int STATUS_TRAD_DETAIL_NOT_EXSIT = 96;

    /**
     * 26 and 27 sit beside the captcha codes 21 to 25 below. The five-digit 40xxx values form a
     * separate set.
     */
    public static final int STATUS_PASSWORD_CHECK_FAILED = 26;
    public static final int STATUS_PASSWORD_RESET_FAILED = 27;

    /*
    验证码错误
     */
    public static final int STATUS_CAPTCHA_CHECK_FAILED = 25;

    /*
    验证码太频繁
     */
    public static final int STATUS_CAPTCHA_FREQUENTLY = 21;

    /*
    验证码发送上限
     */
    public static final int STATUS_CAPTCHA_MAX = 22;

    /*
    验证码发送失败
     */
    public static final int STATUS_CAPTCHA_SEND_FAILED = 24;

    /*
    用户未认证
     */
    public static final int STATUS_USER_PHONE_FAILED = 23;

    /*
    验证码错误
     */
    public static final int STATUS_CODE_ERROR = 40101;

    /*
    验证码过期
     */
    public static final int STATUS_CODE_OVERDUE = 40102;

    /*
    图片验证码错误
     */
    public static final int STATUS_IMAGE_CODE_ERROR = 40105;

    /*
    需要图片验证码
     */
    public static final int STATUS_NEED_IMAGE_CODE = 40108;
    /*
    需要语音验证码
     */
    public static final int STATUS_NEED_VOICE_CODE = 40109;

    /*
    非法的token
     */
    public static final int STATUS_TOKEN_ERROR = 40110;

    /*
    该账户被冻结
     */
    public static final int STATUS_ACCOUNT_FREEZE = 40301;

    /*
    该账户不存在
     */
    public static final int STATUS_USER_NOT_EXIST = 40302;

    /*
    该卡已绑定
     */
    public static final int STATUS_BIND_ALREADY = 40320;

    /*
    该账户仍剩余额
     */
    public static final int STATUS_BIND_ACCOUNT_OVERRUN = 40321;


    //SP中key
    public static final String SP_KEY_WALLET_INIT = "sns_wallet_initialize";//初始化标识
    /**
     * The remainder, bank list, support bank list and gid keys each have a matching
     * SP_VALUE_*_DEFAULT below.
     */
    public static final String SP_KEY_WALLET_PASSWORD_STATUS = "sns_wallet_password_status";//钱包密码状态
    public static final String SP_KEY_WALLET_ACCOUNT_STATUS = "sns_wallet_account_status";//钱包账户id状态
    public static final String SP_KEY_WALLET_REMAINDER = "sns_wallet_remainder_value";//钱包余额
    public static final String SP_KEY_BANK_LIST = "sns_wallet_bank_list";//用户绑定的银行卡列表
    public static final String SP_KEY_SUPPORT_BANK_LIST = "sns_wallet_support_bank_list";//支持的银行卡列表
    public static final String SP_KEY_GID = "sns_bind_gid_value";

    /**
     * Each default is its key's text plus _null; for example, sns_wallet_bank_list pairs with
     * sns_wallet_bank_list_null.
     */
    public static final String SP_VALUE_WALLET_REMAINDER_DEFAULT = "sns_wallet_remainder_value_null";
    public static final String SP_VALUE_BANK_LIST_DEFAULT = "sns_wallet_bank_list_null";//用户绑定的银行卡列表默认值
    public static final String SP_VALUE_SUPPORT_BANK_LIST_DEFAULT = "sns_wallet_support_bank_list_null";//支持的银行卡列表默认值
    public static final String SP_VALUE_GID_DEFAULT = "sns_bind_gid_value_null";

    /*
    绑卡验证码type=1
     */
    public static final String BIZ_SEND_CODE_SIGN_IN = "signin";

    /*
    绑卡验证码type=2
     */
    public static final String BIZ_SEND_CODE_BIND = "bind";

    /*
    绑卡验证码type=4
     */
    public static final String BIZ_SEND_CODE_UNBIND = "unbind";

    /*
    修改密码
     */
    public static final String BIZ_SEND_CODE_SIGN_UP = "signup";


    /*
    最大充值金额
     */
    public static final float MAX_RECHARGE_MONEY = 50000f;
    /**
     * Text form of MAX_RECHARGE_MONEY. The float and the text must be changed together; the same
     * holds for each limit below.
     */
    public static final String MAX_RECHARGE_MONEY_TEXT = "50000";

    /*
    最小充值金额
     */
    public static final float MIN_RECHARGE_MONEY = 0.01f;
    /**
     * 0.01f has no exact binary value, so comparing a float amount with this minimum can be
     * affected by rounding.
     */
    public static final String MIN_RECHARGE_MONEY_TEXT = "0.01";

    /*
    最大提现金额
     */
    public static final float MAX_WITHDRAW_MONEY = 1000f;
    /**
     * The withdraw range is 30 to 1000, narrower than the recharge range of 0.01 to 50000.
     */
    public static final String MAX_WITHDRAW_MONEY_TEXT = "1000";

    /*
    最小提现金额
     */
    public static final float MIN_WITHDRAW_MONEY = 30f;
    public static final String MIN_WITHDRAW_MONEY_TEXT = "30";

    /*
    支付渠道 3255 模拟网关 3286微信支付
     */
    public static final int PAYGATE = 3255;
    public static final int PAYGATE_WX = 3286;

    // 充值方式：未知 支付宝 微信
    public static final int PAY_TYPE_INVALID = 0;
    /**
     * These numbers differ from PayTypeData, where 1 is WeChat and 2 is Alipay. AlipayOrder posts
     * PAY_TYPE_ALIPAY, so values from the two sets must not be mixed.
     */
    public static final int PAY_TYPE_ALIPAY = 1;
    public static final int PAY_TYPE_WEIXIN_PAY = 2;

    // 微信开放平台申请到的app_id
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final String BROADCAST_ACTION_ALI_PAY = "com.sohu.newsclient.pay.ali.action";//支付广播
    public static final String BROADCAST_ACTION_WEIXIN_PAY = "com.sohu.newsclient.pay.weixin.action";//微信支付广播

    // 微信支付参数
    public static final String KEY_WECHAT_APPID = "appid";
    public static final String KEY_WECHAT_PARTNERID = "partnerid";
    public static final String KEY_WECHAT_PREPAYID = "prepayid";
    public static final String KEY_WECHAT_PACKAGE = "package";
    public static final String KEY_WECHAT_NONCESTR = "noncestr";
    public static final String KEY_WECHAT_TIMESTAMP = "timestamp";
    public static final String KEY_WECHAT_SIGN = "sign";

    // 微信支付结果
    public static final String KEY_WECHAT_RETCODE = "retcode";

    // 支付宝支付广播传递Intent数据
    public static final String KEY_PAY_ACTION = "com.sohu.newsclient.pay";
    /**
     * Extra names used with the KEY_PAY_ACTION intent.
     */
    public static final String KEY_PAY_TYPE = "name_pay_type";
    public static final String KEY_ORDERINFO = "name_orderinfo";
}
