/*
 * Vendor-neutral push payload that the notification code reads to build notifications and group
 * them by conversation.
 */
package com.sohu.kan.push;

public class HyPushData {
    public int snsType;
    public String snsId;
    public String pushType;
    public String protocolUrl;
    public String title;
    public String description;
    public String imgUrl;
    public int notifyId;
}
