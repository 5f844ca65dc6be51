/*
 * Process-wide holder of the logged-in user. Three static beans are kept in memory: passport info,
 * the profile in userInfo, and a separate cached userProfile. The first two mirror what
 * UserSession stores. Getters read the in-memory beans first and fall back to UserSession slots;
 * the id and token setters write only to UserSession; the save methods copy memory into the store;
 * and reset or clearUser wipe it. The methods after the passport-id store getter mostly forward to
 * the ones above under other names.
 */
package unnamed;

import android.text.TextUtils;

import hy.sohu.com.app.profilesettings.bean.UserProfileExBean;
import hy.sohu.com.app.user.bean.PassportUserInfoBean;

public class UserManager2 {
    /**
     * Static, so every instance shares these beans. refreshUserInfo replaces the first two with
     * whatever the store returns.
     */
    public static PassportUserInfoBean passportUserInfo = new PassportUserInfoBean();
    public static UserProfileExBean userInfo = new UserProfileExBean();
    public static UserProfileExBean userProfile = new UserProfileExBean();

    public abstract static class UserManagerHolder {
        public static final UserManager2 INSTANCE = new UserManager2();

        static {
            // Runs when the holder class is first initialized, that is on the first getInstance
            // call, so the beans are loaded from the store before any caller sees the instance.
            INSTANCE.refreshUserInfo();
        }


        public static UserManager2 getInstance() {
            return INSTANCE;
        }
    }

    public static UserManager2 getInstance() {
        return UserManagerHolder.getInstance();
    }


    public void clearSession() {
        UserSession.getInstance().clearSession();
    }


    public PassportUserInfoBean getPassportUserInfo() {
        // A null bean yields a new empty bean on each call, so changes made to it are not kept.
        if (passportUserInfo != null) {
            return passportUserInfo;
        }
        return new PassportUserInfoBean();
    }


    public UserProfileExBean getUserProfile() {
        if (userInfo != null) {
            return userInfo;
        }
        return new UserProfileExBean();
    }

    /**
     * Reads the stored profile directly, bypassing the in-memory userInfo.
     */
    public UserProfileExBean getUserProfileEx() {
        return UserSession.getInstance().getUserInfo();
    }

    public UserProfileExBean getCachedProfile() {
        if (userProfile != null) {
            return userProfile;
        }
        return new UserProfileExBean();
    }

    /**
     * 获取passport userinfo
     *
     * @return
     */
    public PassportUserInfoBean getPassportUserFromStore() {
        return UserSession.getInstance().getPassportUserInfo();
    }

    /**
     * 获取prssport 用户id
     *
     * @return
     */
    public String getPassportId() {
        // Falls back in order: the passport bean's user_id, then the stored token slot, then "".
        if (passportUserInfo != null && !TextUtils.isEmpty(passportUserInfo.user_id)) {
            return passportUserInfo.user_id;
        }

        if (!StringUtil2.isBlankText(getAccessToken())) {
            return getAccessToken();
        }
        return "";
    }

    /**
     * 获取storage 的 sessionId
     *
     * @return
     */
    public String getSessionId() {
        // Reads UserSession's user id slot, the one that setPassportId and setUserId write.
        return UserSession.getInstance().getUserId();
    }

    /**
     * 获取token
     *
     * @return
     */
    public String getAccessToken() {
        // Reads UserSession's passport id slot, the one that setToken writes.
        return UserSession.getInstance().getPassportId();
    }


    /**
     * 获取用户id
     *
     * @return
     */
    public String getUserId() {
        // Falls back in order: the profile's userId, the session id slot, then getPassportId. It
        // returns "" only when all of these are blank.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.userId)) {
            return userInfo.userId;
        }
        if (!StringUtil2.isBlankText(getSessionId())) {
            return getSessionId();
        }

        return getPassportId();
    }

    /**
     * Same lookup as getUserId but without the passport fallback.
     */
    public String getUserIdOnly() {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.userId)) {
            return userInfo.userId;
        }
        if (!StringUtil2.isBlankText(getSessionId())) {
            return getSessionId();
        }
        return "";
    }


    public String getUserName() {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.userName)) {
            return userInfo.userName;
        }
        return "";
    }


    public String getAvatar() {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.avatar)) {
            return userInfo.avatar;
        }
        return "";
    }


    public boolean isTeenMode() {
        // Teen mode counts as on only when the status is exactly 1.
        return userInfo != null && userInfo.teenModeStatus == 1;
    }


    /**
     * 判断 id 是不是 当前登录用户的id
     *
     * @return
     */
    public boolean isCurrentUser(String id) {
        // A non-blank id matches when it equals either the profile's userId or its passportId;
        // without a profile the result is false.
        if (!StringUtil2.isBlankText(id) && null != userInfo) {
            return id.equals(userInfo.userId) || id.equals(userInfo.passportId);
        }

        return false;
    }

    /**
     * 判断用户是否已经登录
     *
     * @return
     */
    public boolean isLoggedIn() {
        // Checks only store slots, not memory: the passport token slot, the user id slot and the
        // passport id slot must all be non-blank.
        return !StringUtil2.isBlankText(getPassportIdFromStore())
                && !StringUtil2.isBlankText(getSessionId())
                && !StringUtil2.isBlankText(getAccessToken());
    }


    /**
     * 设置移动端自己的 new sessionId
     */
    public void setSessionId(String sessionId) {
        // Writes UserSession's passport token slot, which getPassportIdFromStore reads back.
        UserSession.getInstance().setPassportToken(sessionId);
    }

    /**
     * 设置移动端自己的 new passportId
     */
    public void setPassportId(String passportId) {
        // Writes the same user id slot that getSessionId reads.
        UserSession.getInstance().setUserId(passportId);
    }


    /**
     * 设置Token
     */
    public void setToken(String token) {
        // Writes the passport id slot that getAccessToken reads.
        UserSession.getInstance().setPassportId(token);
    }

    public void reset() {
        // The separate userProfile cache is not reset here.
        passportUserInfo = new PassportUserInfoBean();
        userInfo = new UserProfileExBean();
    }

    public void setUserInfo(UserProfileExBean info) {
        userInfo = info;
    }

    /**
     * 保存 passport info
     */
    public void saveUserInfo() {
        UserSession.getInstance().setPassportUserInfo(getPassportUserInfo());
    }

    /**
     * 保存 user info
     */
    public void saveUserProfile() {
        // Stores userInfo, read through getUserProfile, not the userProfile field.
        UserSession.getInstance().setUserInfo(getInstance().getUserProfile());
    }

    public void setPassportUserInfo(PassportUserInfoBean passportUserInfo2) {
        passportUserInfo = passportUserInfo2;
    }


    public void setUserProfile(UserProfileExBean userInfo) {
        // Despite the parameter name, this sets only the userProfile cache, which getCachedProfile
        // reads.
        UserManager2.userProfile = userInfo;
    }

    /**
     * 从storage获取
     *
     * @return
     */
    public String getPassportIdFromStore() {
        return UserSession.getInstance().getPassportToken();
    }

    // ---- the names other callers use for the members above ----

    /** The user id, falling back to the stored session id and then the passport id. */
    public String getUserIdOrAlternative() {
        return getUserId();
    }

    public String getCurrentUserId() { return getUserId(); }
    public String getLoginUserId() { return getUserId(); }
    public String getUid() { return getUserId(); }
    public String getSuid() { return getUserId(); }
    public String getUserKey() { return getUserId(); }
    public String getPpid() { return getPassportId(); }
    public String getPassport() { return getPassportId(); }
    public String getToken() { return getAccessToken(); }
    public String getAvatarUrl() { return getAvatar(); }
    public String getNickname() { return getUserName(); }
    public UserProfileExBean getUser() { return getUserProfile(); }
    public UserProfileExBean getUserInfo() { return getUserProfile(); }
    public UserProfileExBean getUserBean() { return getUserProfile(); }
    public UserProfileExBean getUserExBean() { return getUserProfile(); }
    public UserProfileExBean getUserProfileExBean() { return getUserProfile(); }
    public boolean isTeenModeOn() { return isTeenMode(); }
    public boolean isLogin() { return isLoggedIn(); }
    public boolean isNotLogin() { return !isLoggedIn(); }
    public boolean isVisitor() { return !isLoggedIn(); }
    public boolean isMe(String id) { return isCurrentUser(id); }

    /** The token as stored, as opposed to the one in the passport bean in memory. */
    public String getLocalToken() {
        return getAccessToken();
    }

    /** The passport id as stored. */
    public String getLocalPassportId() {
        // Returns the user id slot through getSessionId.
        return getSessionId();
    }

    /** The device's cid (a per-install id). */
    public static String getCid() {
        return CidManager.getStoredCid();
    }

    /** Stores the logged-in user's id. */
    public void setUserId(String userId) {
        UserSession.getInstance().setUserId(userId);
    }

    /** Makes the id the one of the profile in memory. */
    public void setCurrentUserId(String userId) {
        // Changes only the bean in memory; it reaches the store on the next saveUserProfile. If
        // userInfo is null, the change goes into a throwaway empty bean.
        getUserProfile().userId = userId;
    }

    /** Stores a passport login's bean. */
    public void saveUserInfo(PassportUserInfoBean bean) {
        setPassportUserInfo(bean);
        saveUserInfo();
    }

    /** Stores the passport bean and the profile. */
    public void save() {
        // Passport info is stored first, then the profile.
        saveUserInfo();
        saveUserProfile();
    }

    public void saveUser() { save(); }
    public void commit() { save(); }
    public void persistUser() { save(); }
    public void commitUserInfo() { saveUserProfile(); }

    /** Reloads the user from the store. */
    public void refreshUserInfo() {
        // Whatever the store holds, including values older than memory, replaces the in-memory
        // beans.
        passportUserInfo = UserSession.getInstance().getPassportUserInfo();
        userInfo = UserSession.getInstance().getUserInfo();
    }

    public void refreshState() { refreshUserInfo(); }

    /** Logs out: forgets the user in memory and in the store. */
    public void clearUser() {
        // Memory is wiped before the stored session is cleared; userProfile is kept.
        reset();
        clearSession();
    }

    public void clearUserData() { clearUser(); }
}
