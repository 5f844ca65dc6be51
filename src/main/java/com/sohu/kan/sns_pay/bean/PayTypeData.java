package com.sohu.kan.sns_pay.bean;

import com.google.gson.annotations.Expose;

/**
 * 选择支付方式 - 支付类型model
 */
public class PayTypeData {
	
	//0-无效 1-微信 2-支付宝
	
    @Expose
    public static final int TYPE_WECHAT = 1;
    @Expose
    public static final int TYPE_ALIPAY = 2;
    /**
     * Holds TYPE_WECHAT or TYPE_ALIPAY; this is the reverse of PayConstants, where 1 means Alipay.
     */
    public int type;//类型

    @Expose
    public boolean selcted;//是否选中

    @Expose
    public boolean available;//支付方式是否可用
}
