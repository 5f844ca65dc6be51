/*
 * One page of school search results. hasMore() is true only when the flag is exactly 1, so a value
 * of 2 reads as false.
 */
package hy.sohu.com.app.search.schoolsearch

import hy.sohu.com.app.search.common.bean.UTF8RequestCodeBean
import java.util.ArrayList

class SearchSchoolListBean : UTF8RequestCodeBean() {
    var hasMore = 0
    var schoolInfoList = ArrayList<SearchSchoolBean>()

    fun hasMore(): Boolean{
        return hasMore == 1
    }
}
