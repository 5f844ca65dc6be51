/*
 * Device request that mirrors the condition fields under snake_case names; every field is nullable
 * and null by default except feature_tags, which starts as an empty string, and each field carries
 * the same Exclude annotation.
 */
package hy.sohu.com.app.cp.bean

import hy.sohu.com.comm_lib.net.helper.Exclude
import unnamed.DeviceRequestParams

class CpUpdateConditionRequest(
) : DeviceRequestParams() {
    @Exclude(includeIfNotEmpty = 2)
    var age_selected: Boolean? = null
    @Exclude(includeIfNotEmpty = 2)
    var age_start: Int? = null
    @Exclude(includeIfNotEmpty = 2)
    var age_end: Int? = null
    @Exclude(includeIfNotEmpty = 2)
    var education_selected: Boolean? = null
    @Exclude(includeIfNotEmpty = 2)
    var education_start: Int? = null
    @Exclude(includeIfNotEmpty = 2)
    var education_end: Int? = null
    @Exclude(includeIfNotEmpty = 2)
    var height_selected: Boolean? = null
    @Exclude(includeIfNotEmpty = 2)
    var height_start: Int? = null
    @Exclude(includeIfNotEmpty = 2)
    var height_end: Int? = null
    /**
     * Unlike the tag list in CpConditionBean, this holds the tags as one String.
     */
    @Exclude(includeIfNotEmpty = 2)
    var feature_tags:String = ""
    @Exclude(includeIfNotEmpty = 2)
    var gender: Int? = null
    @Exclude(includeIfNotEmpty = 2)
    var same_city: Int? = null

}
