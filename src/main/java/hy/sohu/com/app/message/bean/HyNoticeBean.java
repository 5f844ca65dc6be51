/*
 * Serializable system notice with title, content, jump link, notice type, new-message flag and
 * optional card info.
 */
package hy.sohu.com.app.message.bean;

import java.io.Serializable;

public class HyNoticeBean implements Serializable {

    public int id;
    public String msgId;
    public double timeId;
    public String title;
    public String content;
    public String jumpUrl;
    public String noticeType;
    public boolean isNewMsg;
    public CardInfoBean cardInfo;
}
