package hy.sohu.com.app.timeline.bean;

import java.io.Serializable;

/**
 * 推荐人原因理由
 */
public class ReasonBean implements Serializable {
    /** 用户id*/
    public String id;
    /** 原因理由*/
    public String reason;
}
