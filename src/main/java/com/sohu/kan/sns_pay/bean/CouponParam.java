package com.sohu.kan.sns_pay.bean;

/**
 * 筛选获取可用红包的请求参数
 */

public class CouponParam extends ParamData {

    /**
     * Only 0 or 1 are meaningful.
     */
    public int is_checked;//是否初始需要默认选择红包，0为不选中 1为选中
    public String user_id;//用户id（用户登陆态id），要传当前用户id
}
