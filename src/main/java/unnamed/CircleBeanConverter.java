package unnamed;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.discover.bean.FriendUser;

/**
 * Builds the circle of a circle card of the new-friend list, for opening the circle page.
 */
public final class CircleBeanConverter {
    private CircleBeanConverter() {
    }

    public static CircleBean toCircleBean(FriendUser user) {
        CircleBean bean = new CircleBean();
        bean.setCircleId(user.circleId);
        bean.setCircleName(user.circleName);
        bean.setCircleLogo(user.circleLogo);
        bean.setCircleBilateral(user.circleBilateral);
        bean.setUserCount(user.userCount);
        bean.setFeedCount(user.feedCount);
        bean.setJoinLimitType(user.joinLimitType);
        bean.setJoinLimitTips(user.joinLimitTips);
        bean.setJoinLimitWithPic(user.joinLimitWithPic);
        return bean;
    }
}
