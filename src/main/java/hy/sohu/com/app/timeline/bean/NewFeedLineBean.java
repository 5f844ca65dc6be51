/*
 * Serializable data holder for one timeline feed line: feed and author ids, posting time,
 * counters, repost link, verification mark, decoration, circle info, badge and map POI. It has no
 * behavior, and every field is public and read or written directly. feedId, userId and userName
 * start as empty strings. Every other reference starts as null and every number as zero or false,
 * so callers must null-check those references before use.
 */
package hy.sohu.com.app.timeline.bean;

import hy.sohu.com.app.badge.bean.BadgeBaseInfo;
import hy.sohu.com.app.circle.bean.CircleUser;
import hy.sohu.com.app.material.bean.DecorationMaterialBean;

import java.io.Serializable;
import java.util.ArrayList;

public class NewFeedLineBean implements Serializable {
    
    /**
     * 	Feed ID
     */
    public String feedId = "";
    /**
     * 	feed发表的时间戳
     */
    public long replyTime;
    /**
     * 	区分feed类型
     */
    public int type;
    /**
     * 	用户ID
     */
    public String userId = "";
    /**
     * 	false	string	用户名
     */
    public String userName = "";
    /**
     * 	头像地址
     */
    public String avatar;
    /**
     * Vip标识 0:无标识，1：svip 999
     */
    public int tag;
    /**
     * 	Feed正文
     */
    public String content;
    /**
     * 转发的原Feed id
     */
    public String pureRepostId;
    /**
     * 	文字标签
     */
    public String tagDesc;
    /**
     * 转发数
     */
    public int repostCount;
    /**
     * 评论data
     */
    public int commentCount;
    /**
     * 认证信息JSON
     */
    public OfficialMark officialMark;
    /**
     * 是否置顶：1：置顶；0：未置顶
     */
    public int isTopFeed;

    /**
     * Paid-pin flag kept as a separate int beside isTopFeed; nothing in this class ties the two
     * values together.
     */
    public int isPaidTopFeed;

    public double score;
    /**
     * 修饰信息JSON
     */
    public DecorationMaterialBean decoration;
    /**
     * 原Feed用户详细信息JSON
     */
    public CircleUser circleUser;
    /**
     * 败者复活用，true 不展示
     */
    public boolean ownerHidden;
    /**
     * @某人用的
     */
    public ArrayList<AtIndexUserBean> at;
    /**
     * 标记位置的Json
     */
    public ArrayList<ActionInfo> anchorIndices;
    /**
     * Feed状态，1为正常，8为禁止用户查看
     */
    public int status;
    /**
     * sourceRegion, souceAppName and sourceAppId have no defaults, so each stays null until
     * assigned; souceAppName is spelled as shown, and that spelling must be kept wherever the
     * field is matched by name.
     */
    public String sourceRegion;
    public String souceAppName;
    public String sourceAppId;

    public CircleMarkBean circle;

    /**
     * 是否为已双向关注 “1”为双向关注
     */
    public int showBilateral;

    /**
     * 朋友标记，0: 好友， 1：通信录好友 2：管理员
     */
    public int bilateral;
    /**
     * 当前用户是否已认证校友
     */
    public boolean schoolIdentAuthed;
    public int exposureCount;
    /**
     * discover推荐角标
     */
    public BadgeBaseInfo badge;
    /**
     * 地图poi信息
     */
    public MapDataBean poiInfo;

}
