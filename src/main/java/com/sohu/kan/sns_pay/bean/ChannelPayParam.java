package com.sohu.kan.sns_pay.bean;

/**
 * 支付通道类 - 下单
 */

public class ChannelPayParam extends ParamData {

    public String paygate_name;//充值订单类型
    public int paygate;//渠道
    /**
     * Amount is a string in yuan, within PayConstants recharge limits.
     */
    public String cash;//充值金额，单位 元 （非必要）
}
