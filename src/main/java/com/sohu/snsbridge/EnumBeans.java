/*
 * Holds two enums naming where a forward and a share come from.
 */
package com.sohu.snsbridge;

public class EnumBeans {

    /**
     * 转发来源
     */
    public enum TransportFrom {
        sohu_news, sohu_sns
    }

    /**
     * 分享来源
     */
    public enum ShareFrom {
        splash_page
    }
}
