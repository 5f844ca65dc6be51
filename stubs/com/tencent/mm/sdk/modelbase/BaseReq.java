// Stand-in for the legacy WeChat SDK's BaseReq (libammsdk, not served by any registry): the base of every request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
