// Stand-in for the legacy WeChat SDK's WXWebpageObject (libammsdk, not served by any registry): a shared web page.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
