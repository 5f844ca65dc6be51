/*
 * Serializable holder with a single nullable circleId, which is null until assigned.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

/**
 * Description :最近访问的圈子bean
 */
class CircleRecentVisitedBean : Serializable {
    var circleId: String? = null
}
