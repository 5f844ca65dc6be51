package com.sohu.kan.sns_pay.bean;

/**
 * 发红包 - order请求参数model
 */

public class RedPacketOrderParam extends ParamData {

    public String rp_id;//获取到的红包组id
    public String nickname;//二级密码中账户显示的昵称,16位以内
    public String cash;//红包价格
    public int order_type;//默认是4
    /**
     * Use 1 for a single packet; a lucky packet allows 1 to 30.
     */
    public int rp_num;//红包个数，单个红包时传1，手气红包传1到30
    public String password;//支付密码
}
