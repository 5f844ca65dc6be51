/*
 * One page of signs for map buildings; pageInfo may be null, while the sign list starts empty.
 */
package hy.sohu.com.app.circle.map.bean

import hy.sohu.com.app.circle.bean.PageInfoBean
import hy.sohu.com.app.profile.bean.SignBean
import java.util.ArrayList

class MapBuildingSignsBean {
    var pageInfo: PageInfoBean? = null
    /**
     * Typed non-null, so callers can iterate it without a null check.
     */
    var signs: ArrayList<SignBean> = arrayListOf()
}
