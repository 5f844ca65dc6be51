/*
 * Holds a user's profile, counters and relationship flags as a serializable, cloneable record.
 */
package com.sohu.kan.bussinessmodels.common.beans;

import java.io.Serializable;

public class PushUserDetail implements Serializable, Cloneable {
    private static final long serialVersionUID = -3579609697265519153L;

    public int id;

    public String userId;

    public String recoid;

    public int type;// 推荐类型

    public String userName;

    public String avatar;

    public int age;

    public int sex;// 性别

    public String createTime;
    public String updateTime;
    public double score; // 用户积分
    public int status;// 用户状态
    public int followCount;// 关注数量
    public int followerCount;// 粉丝数量
    public int feedsCount;// 贴子总数
    public String description;

    public int bilateral;// 是什么关系：0 不互相关注 1 双向关注
    private int nameIsUnique = 0;// 名字是否重复
    public long unameExpireTime;// 新建用户名到期时间

    public int firstLogin; // 1新人
    public int firstRemaind; //1 提示新人完善信息

    /**
     * Uses Object.clone, so the copy is shallow: primitive fields are copied and the String fields
     * point to the same immutable strings.
     */
    @Override
    public PushUserDetail clone() throws CloneNotSupportedException {
        return (PushUserDetail) super.clone();
    }
}
