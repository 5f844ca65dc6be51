package hy.sohu.com.app.relation.mutual_follow.bean

import hy.sohu.com.app.user.bean.UserDataBean

/**
 * desc: 朋友页推荐数据列表
 */
class FriendRecommendListBean {

    /**
     * 好友页推荐列表
     */
    val rcmdUserList = ArrayList<UserDataBean>()
}
