/*
 * Holds another user's profile and converts between it, UserDetail and Android ContentValues.
 * String fields start as empty strings, gender as -1 and userType as 0, so an unfilled profile has
 * no null strings. The two turn methods copy only non-empty strings, so the target keeps its
 * existing or default values otherwise, and they copy numbers as they are. getContentValues works
 * reflectively on any object and builds one string entry per field.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle.user;

import android.content.ContentValues;

import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.snsbridge.StringUtils;

import java.lang.reflect.Field;

/**
 * 他人Profile
 */
public class ProfileUser {
    public String userName = "";
    public String profileId = "";
    public String avatar = "";
    public String city = "";
    public String description = "";
    public int bilateral;// 关注状态
    public int isNeedSubscribe;
    public int followCount;
    public int followerCount;
    /**
     * -1 is the default until a detail supplies a gender; turnProfileToDetail copies it as it is.
     */
    public int gender = -1;
    public String termId = "";
    public String subId = "";
    public int userType = 0;// 用户身份

    /**
     * 获取 ContentValues对象
     */
    public static ContentValues getContentValues(Object obj) {
        ContentValues values = new ContentValues();
        Field[] fields = obj.getClass().getDeclaredFields();// 字段
        Object tmpObject = null;
        try {
            for (Field f : fields) {
                tmpObject = f.get(obj);
                if (!"id".equalsIgnoreCase(f.getName()) && !"TAG".equalsIgnoreCase(f.getName()) && !"isNeedSubscribe".equalsIgnoreCase(f.getName()) && !"TAG".equalsIgnoreCase(f.getName()) && tmpObject != null) {
                    values.put(f.getName(), tmpObject.toString());
                }
            }
        } catch (Exception e) {
            if (null != e && null != e.getMessage())
                LogUtils.e("ProfileUser", "getContentValues is error: " + e.getMessage());
            else
                LogUtils.e("ProfileUser", "回写user失败");
        }
        return values;
    }

    /**
     * Turn OtherProfile to UserDetail
     */
    public static UserDetail turnProfileToDetail(ProfileUser otherProfile, UserDetail detail) {
        try {
            if (null == otherProfile) {
                detail.avatar = "";
                detail.city = "";
                detail.description = "";
                detail.userId = "";
                detail.userName = "";
                detail.userType = 5;
            } else {
                if (!StringUtils.isEmpty(otherProfile.avatar)) {
                    detail.avatar = otherProfile.avatar;
                }
                if (!StringUtils.isEmpty(otherProfile.city)) {
                    detail.city = otherProfile.city;
                }
                if (!StringUtils.isEmpty(otherProfile.description)) {
                    detail.description = otherProfile.description;
                }
                if (otherProfile.profileId != null) {
                    detail.userId = otherProfile.profileId.toString();
                }
                if (!StringUtils.isEmpty(otherProfile.userName)) {
                    detail.userName = otherProfile.userName;
                }
                detail.bilateral = otherProfile.bilateral;
                detail.followCount = otherProfile.followCount;
                detail.followerCount = otherProfile.followerCount;
                detail.gender = otherProfile.gender;
                detail.userType = otherProfile.userType;
            }
            return detail;
        } catch (Exception e) {
            e.printStackTrace();
            if (e != null && e.getMessage() != null)
                LogUtils.e("turnProfileToDetail", e.getMessage());
            return null;
        }
    }

    /**
     * Turn UserDetail To ProfileUser
     */
    public static ProfileUser turnUserDetailToProfileUser(UserDetail detail, String termId, String subId) {
        ProfileUser otherProfile = new ProfileUser();
        try {
            if (!StringUtils.isEmpty(detail.avatar)) {
                otherProfile.avatar = detail.avatar;
            }
            if (!StringUtils.isEmpty(detail.city)) {
                otherProfile.city = detail.city;
            }
            if (!StringUtils.isEmpty(detail.description)) {
                otherProfile.description = detail.description;
            }
            if (detail.userId != null) {
                otherProfile.profileId = detail.userId;
            }
            if (!StringUtils.isEmpty(detail.userName)) {
                otherProfile.userName = detail.userName;
            }
            otherProfile.bilateral = detail.bilateral;
            otherProfile.followCount = detail.followCount;
            otherProfile.followerCount = detail.followerCount;
            otherProfile.gender = detail.gender;
            otherProfile.termId = termId;
            otherProfile.subId = subId;
            otherProfile.userType = detail.userType;
            return otherProfile;
        } catch (Exception e) {
            LogUtils.e("turnUserDetailToProfileUser", e.getMessage());
            return null;
        }
    }
}
