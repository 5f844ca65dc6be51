/*
 * Holds a push message's title, description and extra-data payload.
 */
package hy.sohu.com.app.push.bean;

public class XiaoMiPushData {
    public String title;
    public String description;
    public PushExtraData payload;
}
