/*
 * Maps a UserDataBean to a new SearchItemBean, copying its ID, name, avatar, description and
 * creation time.
 */
package hy.sohu.com.app.search.view

import hy.sohu.com.app.search.bean.SearchItemBean
import hy.sohu.com.app.user.bean.UserDataBean

import io.reactivex.functions.Function

/**
 * Description:用户 -> SearchItemBean的转换类
 *
 *
 */
object UserToSearchItem : Function<UserDataBean, SearchItemBean> {
    override fun apply(it: UserDataBean): SearchItemBean {
        val searchItemBean = SearchItemBean()
        searchItemBean.id = it.user_id
        // Null name, avatar and description become empty strings, while user_id and create_time
        // are assigned unchanged.
        searchItemBean.name = it.user_name ?: ""
        searchItemBean.avatar = it.avatar ?: ""
        searchItemBean.description = it.user_desc ?: ""
        searchItemBean.timeId = it.create_time
        return searchItemBean
    }
}
