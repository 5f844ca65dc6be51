package com.sohu.kan.sns_pay.bean;

import com.google.gson.annotations.Expose;

/**
 * 钱包 - 银行卡model
 */

public class BankCardData {
	
	public String title;//标题
    public String number;//尾号
    public String type;
    public String url;//图标url

    @Expose
    public boolean selcted;//是否选中
}
