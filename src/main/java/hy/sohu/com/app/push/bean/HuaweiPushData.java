/*
 * Holds a push message's title and content plus its extra data.
 */
package hy.sohu.com.app.push.bean;

public class HuaweiPushData {
    public String title;
    public String content;
    public PushExtraData ext;
}
