/*
 * Event carrying a bound card's bank name, tail number and result code. The two-argument
 * constructor leaves resultCode null.
 */
package com.sohu.kan.sns_pay.bean;

/**
 * 绑卡 - 绑定银行卡信息的事件传递
 */

public class BindCardEvent {

    public String bankName;
    public String bankNo;//银行卡尾号

    public String resultCode;//成功为success，否则失败

    public BindCardEvent(){
    }

    public BindCardEvent(String bankName, String bankNo){
        this.bankName = bankName;
        this.bankNo = bankNo;
    }

}
