package hy.sohu.com.app.user.dao

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.user.bean.UserDataBean

/**
 * The stored follow (@) and friend lists: rows of hy_user_data, marked by is_at / bilateral.
 * Call off the main thread.
 */
object FollowListDao {
    private val dao get() = HyDatabase.getInstance(HyApp.getContext()).getUserDataDao()

    fun insert(users: List<UserDataBean>) = dao.upsertUsers(users)

    fun insertList(users: List<UserDataBean>) = dao.upsertUsers(users)

    fun replace(users: List<UserDataBean>) = dao.upsertUsers(users)

    /** Takes the given users out of the follow list; their cached rows stay. */
    fun delete(userIds: List<String>) {
        for (id in userIds) {
            val user = dao.getUserById(id) ?: continue
            user.is_at = 0
            dao.updateUser(user)
        }
    }
}
