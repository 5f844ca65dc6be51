/*
 * Plain holder of a title and a content text.
 */
package hy.sohu.com.app.chat.bean;

public class MaskInviteInfoBean {
    public String title;
    public String content;
}
