/*
 * Logged-in user's account state, profile fields, feature switches and anonymous identity.
 * copyUserReduce merges a newer bean into this one: core fields are overwritten, while the
 * anonymous names and teen mode change only when the source carries a real value.
 */
package hy.sohu.com.app.user.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import hy.sohu.com.app.badge.bean.BadgeBaseInfo;
import hy.sohu.com.app.userguide.bean.GuideStep;

import java.io.Serializable;
import java.util.HashMap;

/**
 * @brief 用户登录信息,包括身份Token,账号Token以及用户信息
 */
public class UserInfoBean implements Serializable {

    public Config config;

    public String userId = "";

    public String passportId = "";

    public String suid = "";

    public String userName = "";

    public int firstLogin = 0;

    public long followCount = 0; //关注总数

    public int joinedCircleNum = 0;

    public String avatar = "";  // 普通小头像

    /**
     * Gson reads this from avatarHd in the JSON.
     */
    @SerializedName("avatarHd")
    public String avatar_hd = ""; // 高清

    public int bind = 0;     // 是否绑定手机号

    public int bindReal = 0; //是否绑定实名

    public int videoCacheSize = 300;  // 视频缓存大小, 单位M,-1无上限

    public BadgeBaseInfo badge;

    public GuideStep guide114;

    public int guide = 0; //是否新手引导：大于0：非新手引导， 0：新手引导

    public String anonymousUserNameV2 = "";
    public String anonymousAvatarV2 = "";
    public String anonymousAvatar; //匿名后，返回此字段
    public String anonymousUserName; //匿名后，返回此字段

    public int teenModeStatus = -1; //是否被强制开启青少年模式，根据接口修改

    public void copyUserReduce(UserInfoBean userInfoBean) {
        // Does nothing when the source or its userId is null. Fields from userId through config
        // and badge are copied as given, empty or null values included, and config and badge are
        // shared by reference rather than duplicated. joinedCircleNum, guide and guide114 are not
        // copied.
        if (userInfoBean == null || userInfoBean.userId == null) {
            return;
        }
        this.userId = userInfoBean.userId;
        this.passportId = userInfoBean.passportId;
        this.suid = userInfoBean.suid;
        this.userName = userInfoBean.userName;
        this.firstLogin = userInfoBean.firstLogin;
        this.followCount = userInfoBean.followCount;

        this.avatar = userInfoBean.avatar;
        this.avatar_hd = userInfoBean.avatar_hd;

        this.bind = userInfoBean.bind;
        this.bindReal = userInfoBean.bindReal;

        this.videoCacheSize = userInfoBean.videoCacheSize;

        this.config = userInfoBean.config;

        this.badge = userInfoBean.badge;
        // Anonymous fields are copied only when non-empty, so a reply without them keeps the
        // values already held.
        if (!TextUtils.isEmpty(userInfoBean.anonymousAvatar)) {
            this.anonymousAvatar = userInfoBean.anonymousAvatar;
        }
        if (!TextUtils.isEmpty(userInfoBean.anonymousUserName)) {
            this.anonymousUserName = userInfoBean.anonymousUserName;
        }
        if (!TextUtils.isEmpty(userInfoBean.anonymousAvatarV2)) {
            this.anonymousAvatarV2 = userInfoBean.anonymousAvatarV2;
        }
        if (!TextUtils.isEmpty(userInfoBean.anonymousUserNameV2)) {
            this.anonymousUserNameV2 = userInfoBean.anonymousUserNameV2;
        }
        // Negative values, such as the -1 default, leave the old status in place; 0 or more
        // replaces it.
        if (userInfoBean.teenModeStatus >= 0) {
            this.teenModeStatus = userInfoBean.teenModeStatus;
        }
    }

    public static class Config implements Serializable {
        /**
         * A fixed serialVersionUID keeps serialized Config readable across compatible changes to
         * the class.
         */
        private static final long serialVersionUID = 5468335797443850465L;
        /**
         * String pairs whose keys this class does not fix.
         */
        public HashMap<String, String> dynamic;
        public String searchText;
        public String logSwitch; //后台日志上报开关， 1：无需上报 2：需要上报
        public int shareProfileSwitch; //个人主页分享开关 1-不开启 2-开启
        public int shareFeedSwitch;//feed和连贴分享开关  1-不开启 2 -开启
        public String hideShareIcons; //需要屏蔽的分享的icon列表，用","分割
    }
}
