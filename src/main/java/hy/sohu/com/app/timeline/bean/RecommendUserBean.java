package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;

/**
 * 推荐用户bean
 */
public class RecommendUserBean implements Serializable {
    /** 推荐id*/
    public String recoId;
    /** 用户id*/
    public String userId;
    /** 用户名*/
    public String userName;
    /** 模板类型*/
    public int template;
    /** 描述*/
    public String description;
    /** 性别*/
    public int sex;
    /** 朋友标记*/
    public int bilateral;
    /** 原因*/
    public String reason;
    /** 头像*/
    public String avatar;
}
