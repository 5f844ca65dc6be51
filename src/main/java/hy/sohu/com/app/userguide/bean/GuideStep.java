/*
 * Serializable guide-progress bean holding the next step code, a finished flag, user and channel
 * ids, and a newUser int. The int constants are step codes. The two static methods build per-user
 * key strings by putting the current user id in front of a fixed suffix, so each account gets its
 * own keys. For user id 123 the keys are 123user_guide_step and 123user_guide_finish; a null id
 * gives a key starting with null.
 */
package hy.sohu.com.app.userguide.bean;

import java.io.Serializable;

import unnamed.UserManager2;

/**
 * description: 引导步骤
 */
public class GuideStep implements Serializable {
    public static final int GUIDE_TIMELINE  = 80;// 朋友圈
    public static final int GUIDE_NEW_CIRCLE_REC  = 51;// 有意思圈子推荐
    public static final int GUIDE_NEW_TAG = 50;//新版兴趣标签引导页
    public static final int GUIDE_NEW_USER_REC = 52;// 用户推荐页
    public static final int GUIDE_RECOMMEND = 30;// 用户推荐
    public static final int GUIDE_HOBBY = 20;// 标签选择
    public static final int GUIDE_INFO = 10;// 用户信息
    public static final int GUIDE_UNDEFINE = -1;// 其他
    public static final int GUIDE_TO_TIMELINE = 90;// 朋友圈
    public static final int GUIDE_TO_CIRCLE = 91;// 圈子

    private static final String GUIDE_CACHE = "user_guide_step";
    private static final String GUIDE_finish = "user_guide_finish";
    public int nextStep;

    public boolean isFinished;
    public String userId;

    public String channelId;

    public int newUser;

    public static String getGuideCacheKey() {
        String userId = UserManager2.getInstance().getUserId();
        return userId +  GUIDE_CACHE;
    }
    public static String getGuideFinishKey() {
        String userId = UserManager2.getInstance().getUserId();
        return userId +  GUIDE_finish;
    }
}
