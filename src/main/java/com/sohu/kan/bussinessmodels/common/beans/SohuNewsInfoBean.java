package com.sohu.kan.bussinessmodels.common.beans;

import java.io.Serializable;

/**
 * 搜狐新闻的信息 Bean
 */
public class SohuNewsInfoBean implements Serializable {
    private static final long serialVersionUID = 5468335797443850679L;

    public String apiVersion; //API版本号
    /**
     * Stays "1", meaning autoplay is supported, until a caller overwrites it.
     */
    public String aotoPlay = "1";//（1-表示支持自动播放、0-表示不支持自动播放）
    public String cid;//产品 ID
    public String pid;//平台 ID
    public String mobile;//手机号
    public String push_token;//push_token
    public String sid;
    public String token;//设备标识
    public String userId;//用户id
}
