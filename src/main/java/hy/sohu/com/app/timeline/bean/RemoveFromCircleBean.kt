package hy.sohu.com.app.timeline.bean

/**
 * 移出圈子后返回的信息
 * @param unlinkTimeId 操作时间
 * @param operatorName 操作人名称
 */
data class RemoveFromCircleBean(var unlinkTimeId: Long, var operatorName: String)
