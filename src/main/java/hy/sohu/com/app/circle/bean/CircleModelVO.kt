/*
 * Serializable group that pairs a modelId and a modelName, both empty by default, with a nullable
 * list of CircleFuncVO entries. The companion lists the known model ids as string constants, so
 * comparisons should use those rather than literals.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class CircleModelVO : Serializable {
    companion object {
        const val MODEL_CIRCLE_COMMERCE = "CIRCLE_COMMERCE"
        const val MODEL_CIRCLE_CONTENT = "CIRCLE_CONTENT"
        const val MODEL_CIRCLE_MEMBER = "CIRCLE_MEMBER"
        const val MODEL_CIRCLE_SETTING = "CIRCLE_SETTING"
        const val MODEL_CIRCLE_ACTIVITY = "CIRCLE_ACTIVITY"
        const val MODEL_CIRCLE_OFFICE = "CIRCLE_OFFICE"
        const val MODEL_CIRCLE_FUNC = "CIRCLE_FUNC"
        const val MODEL_COMMON_FUNC = "COMMON_FUNC"
        const val MODEL_DATA_STATISTIC = "DATA_STATISTIC"
    }

    var modelId: String = ""
    var modelName: String = ""
    var funcList: ArrayList<CircleFuncVO>? = null
}
