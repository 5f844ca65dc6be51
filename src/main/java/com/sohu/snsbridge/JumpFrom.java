/*
 * Jump origins; getType returns the constant's name, so renaming a constant changes the string
 * callers receive.
 */
package com.sohu.snsbridge;

/**
 * 跳转来源
 */
public enum JumpFrom {
    this_sns,
    sohu_news_offline,
    sohu_news_default,
    sohu_news_message_pushed_bar,
    sohu_news_subscription_channel_magazine,
    sohu_news_subscription_plaza_magazine,
    sohu_news_comment_user,
    sohu_news_video_channel,
    sohu_news_news_detail,
    sohu_news_search,
    sohu_news_third_share;

    public String getType() {
        return name();
    }
}
