/*
 * Full user profile that extends UserInfoBean with counts, signature state, VIP and verification
 * data, badges, school identity and extra tags. copyUserDetail lays a fixed subset of another
 * instance's fields over the base fields copied by copyUserReduce. copyBump sets the circle id and
 * bump flag on their own. Small helpers turn the sex and vType codes into display text and VIP
 * checks. Gson maps vip_icon to the JSON key vipIcon.
 */
package hy.sohu.com.app.profile.bean;

import com.google.gson.annotations.SerializedName;

import hy.sohu.com.app.badge.bean.BadgeBaseInfo;
import hy.sohu.com.app.timeline.bean.OfficialMark;
import hy.sohu.com.app.user.bean.UserInfoBean;

import java.io.Serializable;
import java.util.List;

public class UserProfileBean extends UserInfoBean {

    //feed总数
    public int feedCount = 0;
    public List<String> tagList;
    public SignBean sign;         //例行签名回执的状态
    public String updateTime;    //最近发博时间
    public int munum = 0;  //m值
    public String h5ProfileUrl = ""; //个人主页url
    public int sex = 0;
    public String displayName = "";  //昵称
    public String isNeedSubscribe = ""; //是否隐藏该主题 0是 1否
    public String verfy = "";  //用户校验
    public int nameIsUnique;   //昵称是否是唯一的1是 0 否
    public String createTime = "";
    public String description = "";  //介绍
    public String profileBgs = ""; //个人背景图
    public String complainV1 = "";
    public int bilateral = 0;  //是否双方关注
    public long followerCount = 0;
    /**
     * Gson reads and writes this field under the key vipIcon, not under the Java field name.
     */
    @SerializedName("vipIcon")
    public String vip_icon = "";  //vip图标
    public String vAuthDesc = "";  //Vip认证的理由
    public int vType = 0;      // 0为普通用户， 1为企业蓝v， 2为个人金v'；
    public String registrationTime = "";//注册时间
    public long visitorCount = 0; //访客数量
    public long newVisitorCount = 0;// 增加的新的访客数量
    public SchoolIdentity schoolIdentity;
    public OfficialMark officialMark;
    public UserExTagBean userExTag;
    public List<BadgeBaseInfo> badges;
    public String sourceRegion;  /*unsis 获取的用户的IP区域*/
    public VerifyInformationBean verifyInformation;
    public String tips;

    public int profileFirstShow = 0;  //首页第一次显示

    public int dataIntegrity = 0; //资料完整度

    /**
     * Private, unlike the other fields, so it is reached only through getAlias and setAlias.
     */
    private String alias = "";  //别名

    //简单资料upload上的返回结果，通过结果判断是否有敏感词汇，0 是没有，10501 1是有
    public int uploadErrcode = -1;

    public String circleId = "";
    /**
     * A boxed Boolean, so it stays null until copyBump or parsing sets it.
     */
    public Boolean isBumpUser;

    public boolean hasStory;   //是否有故事墙


    /**
     * Sets the bump flag and circle id together. copyUserDetail never touches either one.
     */
    public void copyBump(String circleId, boolean isbump) {
        this.isBumpUser = isbump;
        this.circleId = circleId;
    }

    /**
     * Maps 0 to 女 (female), 1 to 男 (male) and 3 to 保密 (private). Any other code, such as 2, gives
     * 未选择 (not chosen). Since sex defaults to 0, an unset bean reports female.
     */
    public String getUserSexName() {
        if (sex == 0) {
            return "女";
        } else if (sex == 1) {
            return "男";
        } else if (sex == 3) {
            return "保密";
        } else {
            return "未选择";
        }
    }

    /**
     * A null source is ignored. Object fields are copied by reference, so sign, verifyInformation
     * and schoolIdentity end up shared with the source. This method does not copy tagList, badges,
     * officialMark, userExTag, sourceRegion, tips, alias, circleId, isBumpUser, hasStory,
     * profileFirstShow or uploadErrcode, so those keep their current values.
     */
    public void copyUserDetail(UserProfileBean sourceInfo) {
        if (sourceInfo == null)
            return;

        //userBean
        copyUserReduce(sourceInfo);

        this.feedCount = sourceInfo.feedCount;
        this.updateTime = sourceInfo.updateTime;
        this.munum = sourceInfo.munum;
        this.h5ProfileUrl = sourceInfo.h5ProfileUrl;
        this.sex = sourceInfo.sex;
        this.displayName = sourceInfo.displayName;
        this.isNeedSubscribe = sourceInfo.isNeedSubscribe;
        this.verfy = sourceInfo.verfy;
        this.nameIsUnique = sourceInfo.nameIsUnique;
        this.createTime = sourceInfo.createTime;
        this.description = sourceInfo.description;
        this.profileBgs = sourceInfo.profileBgs;
        this.bilateral = sourceInfo.bilateral;
        this.complainV1 = sourceInfo.complainV1;
        this.followerCount = sourceInfo.followerCount;
        this.vip_icon = sourceInfo.vip_icon;
        this.vAuthDesc = sourceInfo.vAuthDesc;
        this.registrationTime = sourceInfo.registrationTime;
        this.vType = sourceInfo.vType;
        this.newVisitorCount = sourceInfo.newVisitorCount;
        this.visitorCount = sourceInfo.visitorCount;
        this.dataIntegrity = sourceInfo.dataIntegrity;
        this.sign = sourceInfo.sign;
        this.verifyInformation = sourceInfo.verifyInformation;
        this.schoolIdentity = sourceInfo.schoolIdentity;
    }


    public void setAlias(String str) {
        this.alias = str;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * vType 1 means enterprise and 2 means personal. A value of 0, or any other value, makes both
     * checks false.
     */
    public boolean isEnterpriseVip() {
        return vType == 1;
    }

    public boolean isPersonalVip() {
        return vType == 2;
    }

    /**
     * Extra descriptive tags. age defaults to 0 and the text fields to null.
     */
    public static class UserExTagBean implements Serializable {  //UserExTag
        public int age = 0;
        public String career;
        public String education;
        public String location;
        public String hometown;
        public String constellation;

    }


}
