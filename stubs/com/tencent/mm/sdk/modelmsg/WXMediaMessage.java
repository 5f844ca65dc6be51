// Stand-in for the legacy WeChat SDK's WXMediaMessage (libammsdk, not served by any registry): the message body of a WeChat share.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public String title;
    public String description;
    public IMediaObject mediaObject;

    /** The content of a message: a web page, an image and so on. */
    public interface IMediaObject {
    }
}
