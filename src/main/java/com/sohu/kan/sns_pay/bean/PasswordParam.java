package com.sohu.kan.sns_pay.bean;

/**
 * 设置密码，找回密码接口参数model
 *
 */

public class PasswordParam extends ParamData {

    public String password;//密码
    
    public String captcha;
    
    public String gyro;//动态令牌

    //修改密码要加以下参数
    public String old_password;//原密码
    public String new_password;//新密码
}
