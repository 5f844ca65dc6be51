/*
 * Parameter bean that adds password, captcha, old and new password, and an int test field to
 * ParamData.
 */
package com.sohu.kan.sns_pay.bean;

/**
 * 设置密码，找回密码接口参数model
 *
 */

public class PasswordParamTest extends ParamData {
    public String password;//密码

    public int test;
    
    public String captcha;

    //修改密码要加以下参数
    public String old_password;//原密码
    public String new_password;//新密码
}
