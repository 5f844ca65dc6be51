/*
 * Base of the pay parameter beans. Each subclass instance also carries these user, app, channel,
 * timestamp and signature fields.
 */
package com.sohu.kan.sns_pay.bean;

public class ParamData {

    public String log_user_id;
    public String appid;
    public String flyer; //渠道id
    public String sign;
    public String timestamp;//签名时间戳（UNIX毫秒级时间戳）
    public String sig;//签名
}
