// Stand-in for the old Weibo share API's SendMultiMessageToWeiboRequest (absent from the served io.github.sinaweibosdk:core): a share request carrying a WeiboMultiMessage.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {

    public String transaction;
    public WeiboMultiMessage multiMessage;
}
