package hy.sohu.com.app.profilesettings.bean;

/**
 * When unset, sex defaults to 0, which reads as female.
 */
public class RecommendUserListBean {
    public String userId;   // 推荐用户的用户id
    public String userName; // 推荐用户的用户名
    public String avatar;   // 推荐用户的用户头像
    public String desc;     // 推荐理由 如:老乡/校友/同行
    public int sex;         // 性别,0-女,1-男
}
