/*
 * Describes one row of a user-feature list: title and content text, an optional city, content and
 * row types, photos, tags and vertical margins in dp.
 */
package hy.sohu.com.app.cp.bean

import hy.sohu.com.app.discover.bean.PhotoBean
import hy.sohu.com.app.profilesettings.bean.AreaInfoListBean

import java.util.ArrayList

class UserFeatureListData {
    var title: String = ""
    var content: String = ""
    var contentId: String = ""
    var city: AreaInfoListBean.AreaInfo? = null
    /**
     * 内容种类
     */
    var contentType: Int = 0
    /**
     * 行的元素组成
     */
    var rowType: Int = 0
    /**
     * Starts true; it is the only field here not defaulting to empty, zero or null.
     */
    var arrow: Boolean = true
    var pictureList: List<PhotoBean> = ArrayList<PhotoBean>()
    var tagList = arrayListOf<Feature>()
    var topMarginDP: Float = 0f
    var bottomMarginDP: Float = 0f
}
