/*
 * Wraps an optional setting item with a feature id and a sort value, and both setters return this
 * so calls can be chained.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.ui_lib.bean.BaseSettingItemBean

class DynamicBeanResp(var setting: BaseSettingItemBean? = null) {
    var feature_id = 0
    var sortValue = "2"
    /**
     * Returns the same instance, so DynamicBeanResp(s).featureId(3).sortValue("1") sets both
     * fields in one expression.
     */
    fun featureId(featureId: Int) : DynamicBeanResp{
        this.feature_id = featureId
        return this
    }
    fun sortValue(sortValue: String) : DynamicBeanResp{
        this.sortValue = sortValue
        return this
    }

}
