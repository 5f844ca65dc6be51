/*
 * Plain holder for the logged-in user's profile as public fields, with no behaviour. The counts
 * and coded int fields stay 0 until set, and createTime is kept as text in the format noted above
 * it.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle.user;

import java.io.Serializable;

/**
 * 登录用户信息
 *
 */
public class HomeUser implements Serializable {
    private static final long serialVersionUID = -3579609697265519153L;
    public String userId;
    public String userName;
    public String displayName;
    public String avatar;
    public String description;
    public String city;
    public String m_icon;
    public String verfy;
    public String profileUrl;
    public String h5ProfileUrl;
    public String mobile;
    public int firstLogin;

    // @格式:2013-12-17 18:35:25
    public String createTime;
    public String updateTime;
    public int followCount;
    public int followerCount;
    public int feedCount;
    public int mType;   // 0: common user ; 1: media user
    public int sex; //性别（0女，1男）
    public int nameIsUnique;//名字是否可以修改（1,0）
    public int bilateral;   // 0:单向关注, 1: 腾讯微博认证用户(保留), 2:双向关注, 3: 主站注册用户，4：平台账号
    public int userType;    // 1:媒体号 2：自媒体号 3:担保用户 5：普通用户
    public String profileBgs;
    public int munum;

}
