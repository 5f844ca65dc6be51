/*
 * Stores the user's push-notification switch states next to the inherited row data. Fields without
 * an initializer start at 0; the rest start at the fixed values shown.
 */
package hy.sohu.com.app.home.bean;

import hy.sohu.com.ui_lib.bean.BaseSettingItemBean;

import java.io.Serializable;

/**
 * 推送设置model
 */
public class PrivacyPushItemBean extends PrivacyBaseItemBean implements Cloneable, Serializable {
    private static final long serialVersionUID = 1742995601392377298L;

    public PrivacyPushItemBean(BaseSettingItemBean settting) {
        super(settting);
    }

    public int pushRepost;
    public int pushComment;
    public int pushFollowed = 0;
    public int pushAt;
    public int pushLikeMe = 8;
    public int pushDmPrivateMsg = 0;
    public int pushDmGroupMsg = 8;
    public int pushFollowUserPublish = 8;
    public int pushSelfPublishRcmd = 8;
    public int pushCircleHotFeed = 8;
    public int pushHyRcmd = 8;
    public int pushMuteInNight = 8;

    public int pushCourseReminder = 5;//课程提醒的开关。
    public int pushErrandAcceptOrder = 8; //设置是否接收跑腿信息

    /**
     * Public override of Object.clone, which returns a shallow copy of every field, including the
     * setting reference. It succeeds because this class implements Cloneable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
