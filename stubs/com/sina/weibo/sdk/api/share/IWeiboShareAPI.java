// Stand-in for the old Weibo share API's IWeiboShareAPI (absent from the served io.github.sinaweibosdk:core): the client a share request is sent through.
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {

    boolean registerApp();

    boolean sendRequest(SendMultiMessageToWeiboRequest request);
}
