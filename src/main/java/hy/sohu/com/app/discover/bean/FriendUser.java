/*
 * One card of the interested-people list as a serializable bean. cardType decides which fields
 * matter: userInfo for user cards, and the circle fields (id, name, logo, counts, join limits,
 * notice) for circle cards.
 */
package hy.sohu.com.app.discover.bean;

import hy.sohu.com.app.circle.bean.CircleLogoBean;
import hy.sohu.com.app.user.bean.UserDataBean;

import java.io.Serializable;

/**
 * ================================================
 * description: 感兴趣的人列表中的一张卡片：用户卡片带 userInfo，圈子卡片带圈子字段
 * <p>
 * ================================================
 */
public class FriendUser implements Serializable {
    /**
     * Kind of card: 1 user, 7 to 9 the list's guide cards; circle cards carry a circleId and no
     * userInfo.
     */
    public int cardType;
    public UserDataBean userInfo;

    /**
     * String fields start empty, so a card without circle data holds empty text rather than null.
     */
    public String circleId = "";
    public String circleName = "";
    public CircleLogoBean circleLogo;
    public int circleBilateral;
    public int userCount;
    public int feedCount;
    public int joinLimitType;
    public String joinLimitTips = "";
    public int joinLimitWithPic = 0;
    public String notice = "";
    public String userEpithet = "";

    /**
     * Only cardType and userInfo have accessors; the circle fields are read directly.
     */
    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public UserDataBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserDataBean userInfo) {
        this.userInfo = userInfo;
    }
}
