package hy.sohu.com.app.user.bean

/**
 * One page of the user's black list (UserRelationApi.getBlackList). requestCode echoes the
 * request's paging code ("1" for the first page).
 */
class BlackListBean {
    var infoCount: Int = 0
    var hasMore: Int = 0
    var requestCode: String = ""
    var userList: ArrayList<BlackUser> = ArrayList()

    class BlackUser {
        var userId: String = ""
        var userName: String = ""
        var avatar: String = ""
        var content: String = ""
        var timeId: String = "0"
    }
}
