/*
 * Card data with a position index, text fields that all start as empty strings, and optional
 * picture or video sub-feed beans that stay null when absent.
 */
package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;

public class ContainerBean implements Serializable {

    public int index; //当前真实位置
    public int hasTitle;
    public String id = "";
    public String userName = "";
    public String desc = "";
    public String avatar = "";
    public String linkDesc = "";
    public String link = "";
    public String content = "";
    public String player = "";//播放位置，在收藏列表删除后的feed信息使用
    //for feed 子卡片
    public PicFeedBean picFeed;
    public VideoFeedBean videoFeed;

}
