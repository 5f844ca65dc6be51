/*
 * Flat push record carrying a notification id, push and protocol identifiers, display text, an
 * image URL and a style that starts at -1.
 */
package hy.sohu.com.app.push.bean;

public class HyPushData {
    public int notifyId;
    public String pushId;
    public String protocolUrl;
    public String fullProtocolUrl;
    public String snsId;
    public String title;
    public String description;
    public String imgUrl;
    public int snsType;
    public String pushType;
    public String content;
    public int pushStyle = -1;
}
