/*
 * Extra fields attached to a push message; pushStyle starts at -1.
 */
package hy.sohu.com.app.push.bean;

public class PushExtraData {
    public String id;
    public String protocolUrl;
    public String pushId;
    public int type;
    public String imgUrl;
    public String content;
    public int pushStyle = -1;
}
