/*
 * Full user profile that extends SnsUserReduce with descriptive, social-count, icon and
 * verification fields. userType carries one of the TYPE_USER_* codes. The is* methods turn
 * userType, article_switch, vType and mpUserType into booleans for display decisions.
 * copyUserDetail overwrites only the fields declared here, so a complete copy also needs
 * copyUserReduce.
 */
package com.sohu.kan.bussinessmodels.common.beans.userinfo;

import java.io.Serializable;

public class UserDetail extends SnsUserReduce implements Serializable {

    /**
     * 普通用户，包含认证用户，仅仅是用户
     */
    public static final int TYPE_USER_NORMAL = 0;
    /**
     * 自媒体
     */
    public static final int TYPE_USER_MEDIA = 1;
    /**
     * 自制人
     */
    public static final int TYPE_USER_PRODUCER = 2;
    /**
     * 既是自媒体又是自制人
     */
    public static final int TYPE_USER_PRODUCER_AND_MEDIA = 3;

    /**
     * Wallet code for a normal user; none of the is* checks here treats 8 as media or producer.
     */
    public static final int TYPE_USER_NORMAL_WALLET = 8;

    /**
     * Wallet code for a media account; isMedia and isShowMediaIcon accept 9, but isProducer does
     * not.
     */
    public static final int TYPE_USER_MEDIA_WALLET = 9;

    private static final long serialVersionUID = 5468335797443850679L;
    /**
     * 个人描述
     */
    public String description;
    /**
     * 是否双向关注
     */
    public int bilateral;

    public String createTime;
    /**
     * 发现页关注原因，
     */
    public String reason;
    /**
     * 用于标示关注
     */
    public String recoid;
    /**
     * 粉丝数
     */
    public int followerCount;
    /**
     * 用户关注数
     */
    public int mutalCareCount;
    /**
     * 城市
     */
    public String city;

    public String updateTime;

    /**
     * Starts at -1, unlike the other int fields, which start at 0.
     */
    public int gender = -1;

    public int isLogin;

    public int sex;

    /**如果当前是UGC用户,为替换头像*/
    public String m_icon;

    public String v_icon;

    public String vip_icon;

    public String cityName;

    public int userType;

    public String mobile;

    public String verfy;

    public String complainH5Url;

    /**
     * 1:用户名是唯一的；-1：不是唯一的
     */
    public int nameIsUnique;

    /**
     * 主页个人中心背景图信息
     */
    public String profileBgs;

    /**
     * 主页个人中心背景图信息
     */
    public int defaultBgType;//0：没有背景图片，前端使用默认渐变色 1：使用默认的主题色填充

    public String profileUrl;

    /**
     * true剩余粉丝数为10或5时在主页显示
     */
    public boolean remindUserDismiss;

    /**
     * 1:需要订阅；0：不要订阅
     */
    public int isNeedSubscribe;

    /**
     * user认证相关
     * 是否开启了独立投稿权限  1是  2否
     */
    public int article_switch;

    public int mpUserType;

    public int vType ;

    /**媒体认证描述*/
    public String mediaDesc;

    /**影视创作者认证描述*/
    public String vedioPublisherDesc;

    /**个人用户V认证描述*/
    public String vAuthDesc;

    /**
     * True for codes 2 and 3; the wallet codes 8 and 9 never count as producer.
     */
    public boolean isProducer() {
        return userType == TYPE_USER_PRODUCER || userType == TYPE_USER_PRODUCER_AND_MEDIA;
    }

    /**
     * True for codes 1, 3 and 9; 0, 2 and 8 are not media. Example: userType 3 makes both isMedia
     * and isProducer true.
     */
    public boolean isMedia() {
        return userType == TYPE_USER_MEDIA || userType == TYPE_USER_PRODUCER_AND_MEDIA
                || userType == TYPE_USER_MEDIA_WALLET;
    }

    /**
     * True for codes 1, 2, 3 and 9.
     */
    public boolean isShowVipIcon() {
        return isMedia() || isProducer();
    }

    /**
     * Checks the same set as isMedia, but written out separately, so a change to one does not
     * carry over to the other.
     */
    public boolean isShowMediaIcon() {
        return userType == TYPE_USER_MEDIA || userType == TYPE_USER_PRODUCER_AND_MEDIA
                || userType == TYPE_USER_MEDIA_WALLET;
    }

    public boolean isShowProducerIcon() {
        return userType == TYPE_USER_PRODUCER || userType == TYPE_USER_PRODUCER_AND_MEDIA;
    }

    public boolean isShowArticle() {
        // Only 1 enables it; 2, and any value other than 1, means off.
        return article_switch == 1;
    }

    /**
     * vType 1 is personal and 2 is enterprise; any other value makes both this and isEnterpriseVip
     * false.
     */
    public boolean isPersonalVip(){
        return vType == 1;
    }

    public boolean isEnterpriseVip(){
        return vType == 2;
    }

    /**
     * mpUserType uses the same split as vType, 1 for personal and 2 for enterprise.
     */
    public boolean isPersonalMedia(){
        return mpUserType == 1;
    }

    public boolean isEnterpriseMedia(){
        return mpUserType == 2;
    }

    /**
     * Copies each field declared in UserDetail by plain assignment and leaves all inherited
     * SnsUserReduce fields untouched; a null argument throws NullPointerException.
     */
    public void  copyUserDetail(UserDetail userDetail){
        this.description = userDetail.description;
        this.bilateral = userDetail.bilateral;
        this.createTime = userDetail.createTime;
        this.reason = userDetail.reason;
        this.recoid = userDetail.recoid;
        this.followerCount = userDetail.followerCount;
        this.mutalCareCount = userDetail.mutalCareCount;
        this.city = userDetail.city;
        this.updateTime = userDetail.updateTime;
        this.gender = userDetail.gender ;
        this.isLogin = userDetail.isLogin;
        this.sex = userDetail.sex;
        this.cityName = userDetail.cityName;
        this.profileBgs = userDetail.profileBgs;
        this.userType = userDetail.userType;
        this.mobile = userDetail.mobile;
        this.verfy = userDetail.verfy;
        this.m_icon = userDetail.m_icon;
        this.nameIsUnique = userDetail.nameIsUnique;
        this.profileUrl = userDetail.profileUrl;
        this.remindUserDismiss = userDetail.remindUserDismiss;
        this.isNeedSubscribe = userDetail.isNeedSubscribe;
        this.complainH5Url = userDetail.complainH5Url;
        this.v_icon = userDetail.v_icon;
        this.article_switch = userDetail.article_switch;
        this.vip_icon = userDetail.vip_icon;
        this.mpUserType = userDetail.mpUserType;
        this.vType = userDetail.vType;
        this.mediaDesc = userDetail.mediaDesc;
        this.vedioPublisherDesc = userDetail.vedioPublisherDesc;
        this.vAuthDesc = userDetail.vAuthDesc;
        this.defaultBgType = userDetail.defaultBgType;
    }
}
