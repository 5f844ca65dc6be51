/*
 * Holds one row of the privacy or push settings list: a BaseSettingItemBean for display, a
 * feature_id naming the switch, a type and a checkbox flag. The two factory methods clone a
 * template bean, give the copy a fresh BaseSettingItemBean and set its id and type. The checkbox
 * version turns the row into a switch, while the other shows right-side text. The id constants
 * form two groups, privacy and push, and some of their values overlap.
 */
package hy.sohu.com.app.home.bean;

import hy.sohu.com.ui_lib.bean.BaseSettingItemBean;

import unnamed.Logger2;

/**
 * 隐私列表基本bean
 */
public class PrivacyBaseItemBean {

    /**
     * Only setting is assigned here; feature_id, type and rightCheckbox start at 0 and false.
     */
    public PrivacyBaseItemBean(BaseSettingItemBean settting) {
        this.setting = settting;
    }

    public BaseSettingItemBean setting;
    public int feature_id;
    public int type;
    public boolean rightCheckbox;

    public static final int PRIVACY_NO_DYNAMIC = 1;
    public static final int PRIVACY_SEE_ALL_FEEDS = 2;
    public static final int PRIVACY_CARE = 3;
    public static final int PRIVACY_FANS = 4;
    public static final int PRIVACY_DYNAMIC = 5;
    public static final int PRIVACY_MESSAGE = 6;
    public static final int PRIVACY_SEE_VISIT = 7;
    public static final int PRIVACY_ALBUM = 8;
    public static final int PRIVACY_MUSIC = 10;
    public static final int PRIVACY_REPRINT = 12;
    public static final int PRIVACY_RCVDM = 13;
    public static final int PRIVACY_DOWLOAD_PHOTO = 14;

    public static final int PRIVACY_BLACK = 15;

    //出生日期
    public static final int PRIVACY_BIRTH = 30;
    //星座
    public static final int PRIVACY_CONSTELLATION = 31;
    // 所在地
    public static final int PRIVACY_LOCATION = 32;
    //                家乡
    public static final int PRIVACY_HOMETOWN = 33;
    //                行业
    public static final int PRIVACY_INDUSTRY = 34;
    //                职业
    public static final int PRIVACY_OCCUPATION = 35;
    //                教育经历
    public static final int PRIVACY_EDUCATION = 36;

    //  行业-新版行业信息展示开关

    public static final int PRIVACY_NEW_INDUSTRY = 37;

    public static final int PRIVACY_PERSONALIZED_RCMD = 38;//#个性化推荐开关。
    public static final int PRIVACY_PERSONAL_INFO_EXPORT = 100;//导出个人信息
    // push
    public static final int PUSH_REPOST = 16;//转发通知
    public static final int PUSH_COMMENT = 17;//评论通知
    public static final int PUSH_CARE = 18;//新关注消息
    public static final int PUSH_CHAT = 20;//单聊信息
    public static final int PUSH_GROUPCHAT = 21;//圈聊信息
    public static final int PUSH_FOLLOW_USER_PUBLISH = 23;//主动关注用户发帖
    public static final int PUSH_SELF_PUBLISH_RECOMMEND = 24;//我的帖子被推荐/置顶
    public static final int PUSH_HOT_FEED_IN_CIRCLE = 25; //圈子内热点帖子推荐开关
    public static final int PUSH_HUYOU_RECOMMEND = 26; //互友推荐
    public static final int PUSH_AT = 27; //有人@我的消息
    public static final int PUSH_DISTURB = 28; //免打扰 全局免打扰
    public static final int PUSH_SWITCH = 29; //夜间推送
    /**
     * Shares the value 30 with PRIVACY_BIRTH, and PUSH_ERRAND_ACCEPT_ORDER shares 35 with
     * PRIVACY_OCCUPATION, so a feature_id only has meaning together with the list its row came
     * from.
     */
    public static final int CAN_COMMENT = 30;//允许评论开关
    public static final int PUSH_ERRAND_ACCEPT_ORDER = 35; //接单消息提醒
    public static final int PUSH_SCHOOL_COURSE = 39; //课程提醒

    /**
     * Returns this so the id can be chained onto a constructor call.
     */
    public PrivacyBaseItemBean featureId(int id) {
        feature_id = id;
        return this;
    }

    /**
     * Does not read this. The result is a shallow copy of prefe, so subclass fields such as
     * PrivacyItemBean's states carry over while setting is replaced. Object.clone succeeds only
     * when prefe's runtime class implements Cloneable, as PrivacyItemBean and PrivacyPushItemBean
     * do. For a plain PrivacyBaseItemBean, CloneNotSupportedException is caught and null is
     * returned. A null prefe throws NullPointerException, which is not caught.
     */
    public PrivacyBaseItemBean getPrivacyCheckboxItemModel(PrivacyBaseItemBean prefe, String title, int featureId
            , String info, boolean needdiv, boolean showTtile, String classifyTitle, int type) {
        PrivacyBaseItemBean itemBean = null;
        try {
            itemBean = (PrivacyBaseItemBean) prefe.clone();

            BaseSettingItemBean setting = new BaseSettingItemBean();
            setting.setTitle(title);
            // Marks the row as a switch; this version sets no right-side text.
            setting.isSwitchBtn(true);
            setting.setDes(info);
            setting.setShowDivider(needdiv);
            setting.setShowClassifyTitle(showTtile);
            setting.setClassifyTitle(classifyTitle);
            itemBean.setting = setting;
            itemBean.featureId(featureId);
            itemBean.type = type;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return itemBean;
    }

    /**
     * Same cloning path and null outcome as the checkbox version, but the row gets right-side text
     * instead of a switch. Title, description and right text are logged before the clone.
     */
    public PrivacyBaseItemBean getPrivacyItemModel(PrivacyBaseItemBean prefe, String title, int featureId
            , String rightInfo, String des, boolean needDiv, boolean showTtile, String classifyTitle, int type) {
        PrivacyBaseItemBean itemBean = null;
        Logger2.log("zfff","title : "+title+",des = "+des+",rightText = "+rightInfo);
        try {
            itemBean = (PrivacyBaseItemBean) prefe.clone();

            BaseSettingItemBean setting = new BaseSettingItemBean();
            setting.setTitle(title);
            setting.setDes(des);
            setting.setRightText(rightInfo);
            setting.setShowDivider(needDiv);
            setting.setShowClassifyTitle(showTtile);
            setting.setClassifyTitle(classifyTitle);
            itemBean.setting = setting;
            // type and featureId are set in the reverse order from the checkbox version; they
            // touch separate fields, so the order does not matter.
            itemBean.type = type;
            itemBean.featureId(featureId);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return itemBean;
    }
}
