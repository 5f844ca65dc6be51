/*
 * Pairs a setting row with its sort value and feature id.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.ui_lib.bean.BaseSettingItemBean

/**
 * Description : 动态排序方式的一行：sortValue 是提交给服务端的排序值
 */
class DynamicSortBean(var setting: BaseSettingItemBean? = null) {
    var sortValue: String = ""
    var featureId: Int = 0

    /**
     * apply returns this bean, so setters chain, e.g.
     * DynamicSortBean(item).sortValue(v).featureId(2).
     */
    fun sortValue(sortValue: String) = this.apply {
        this.sortValue = sortValue
    }

    fun featureId(featureId: Int) = this.apply {
        this.featureId = featureId
    }
}
