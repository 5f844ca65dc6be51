/*
 * Stores the user's privacy switch states as int fields next to the row data from
 * PrivacyBaseItemBean. setPrivacyFeatureState routes a feature id from the base constants to its
 * field. Because the class implements Cloneable, the base factories' clone keeps these states on
 * each copied row.
 */
package hy.sohu.com.app.home.bean;

import hy.sohu.com.ui_lib.bean.BaseSettingItemBean;

import java.io.Serializable;

/**
 * 隐私设置
 */
public class PrivacyItemBean extends PrivacyBaseItemBean implements Cloneable, Serializable {
    private static final long serialVersionUID = -806780986545165809L;

    public PrivacyItemBean(BaseSettingItemBean settting) {
        super(settting);
    }
    public int followers;//粉丝可见性

    public int seeAllMyFeed;
    public int canComm;//是否允许评论 1是 0否

    public int rcvAt;//谁可以@我

    public int seePhoto;

    public int personalizedRcmd;//个性化推荐开关


    /**
     * seeVisit, findByPhone and savePhoto start at the nonzero values shown and keep them until a
     * state is written.
     */
    public int seeVisit = 6;//显示访问者
    public int follows;//关注可见性
    public int findByPhone = 1;
    public int seeMusic = 0;//音乐可见性
    public int seeReprint = 0;//是否显示圈子被转帖次数

    public boolean showBanComment;
    public int /*保存照片*/ savePhoto = 2;
    public int rcvDm = 0;

    /**
     * Ids with no case, such as PRIVACY_NO_DYNAMIC, PRIVACY_BLACK or PRIVACY_PERSONALIZED_RCMD,
     * change nothing. For example, setPrivacyFeatureState(PRIVACY_ALBUM, 4) sets seePhoto to 4.
     * findByPhone, personalizedRcmd and showBanComment are never written here.
     */
    public void setPrivacyFeatureState(int featureId, int state) {
        switch (featureId) {
            case PrivacyItemBean.PRIVACY_SEE_VISIT:
                seeVisit = state;
                break;
            case PrivacyItemBean.PRIVACY_FANS:
                followers = state;
                break;
            case PrivacyItemBean.PRIVACY_CARE:
                follows = state;
                break;
            case PrivacyItemBean.PRIVACY_ALBUM:
                seePhoto = state;
                break;
            case PrivacyItemBean.PRIVACY_MUSIC:
                seeMusic = state;
                break;
            case PrivacyItemBean.PRIVACY_RCVDM:
                rcvDm = state;
                break;
            case PrivacyItemBean.PRIVACY_REPRINT:
                seeReprint = state;
                break;
            case PrivacyItemBean.PRIVACY_DOWLOAD_PHOTO:
                savePhoto = state;
                break;
            // PRIVACY_DYNAMIC writes canComm, and PRIVACY_MESSAGE below writes rcvAt.
            case PrivacyItemBean.PRIVACY_DYNAMIC:
                canComm = state;
                break;
            case PrivacyItemBean.PRIVACY_MESSAGE:
                rcvAt = state;
                break;
            case PrivacyItemBean.PRIVACY_SEE_ALL_FEEDS:
                seeAllMyFeed = state;
                break;
        }
    }
}
