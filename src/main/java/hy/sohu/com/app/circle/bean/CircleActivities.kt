package hy.sohu.com.app.circle.bean

import java.io.Serializable

/**
 * @Description: 圈子活动实体
 */
data class CircleActivities (var name: String, var url: String): Serializable
