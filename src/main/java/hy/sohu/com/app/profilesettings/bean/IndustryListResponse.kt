/*
 * Wraps a list of Category items that starts out as an empty list.
 */
package hy.sohu.com.app.profilesettings.bean

import hy.sohu.com.app.cp.bean.Category

class IndustryListResponse {
    var industryList: ArrayList<Category> = arrayListOf()
}
