/*
 * Describes a remotely configured image for one display slot, with size, a display window and both
 * remote and local paths. Equality and hashing use only the slot number, so a set or map keeps at
 * most one resource per position whatever its id, URL or times.
 */
package hy.sohu.com.app.resource.bean

import java.io.Serializable

class RemoteResourceBean :Serializable {
    var id = 1L // 接口ID
    /**
     * 资源位置，0：时间轴刷新图片,1:时间轴进入时启动图,2:时间轴退出时启动图，
     * 3:发现进入时启动图，4:发现退出时启动图,5:我的进入时启动图，6:我的退出时启动图,
     * 7:直接转发，8：首页头像卡片背景图，9:圈子头像背景圈片，10：圈子发布内容,11：圈子进入时启动图,12：圈子退出时启动图)
     */
    var position = 0
    var width = 0 // 图片宽
    var height = 0 // 图片高
    var startTime: Long = 0 // 资源展示开始时间
    var endTime: Long = 0 // 资源展示结束时间
    var resource = "" // 图片地址
    var localResource = "" //本地路径

    /**
     * These constants are the slot numbers listed in the position comment, 0 through 12.
     */
    companion object {
        const val POSITION_TIMELINE_REFRESH = 0 //时间轴刷新图片
        const val POSITION_TAB_TIMELINE_IN = 1 //时间轴启动图
        const val POSITION_TAB_TIMELINE_OUT = 2 //时间轴启动图
        const val POSITION_TAB_FIND_IN = 3 //发现启动图
        const val POSITION_TAB_FIND_OUT = 4 //发现启动图
        const val POSITION_TAB_ME_IN = 5 //我预启动图
        const val POSITION_TAB_ME_OUT = 6 //我预启动图
        const val POSITION_DIRECT_FORWARD = 7 //直接转发背景图
        const val POSITION_HOME_HEADER = 8 //首页头像卡片背景图
        const val POSITION_CIRCLE_AVATAR = 9 //圈子头像背景圈片
        const val POSITION_CIRCLE_SEND = 10 //圈子发布内容
        const val POSITION_TAB_CIRCLE_IN = 11 //圈子进入时启动图
        const val POSITION_TAB_CIRCLE_OUT = 12 //圈子退出时启动图
    }

    /**
     * Only position is compared: two beans with different ids or resources but the same position
     * are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RemoteResourceBean

        if (position != other.position) return false

        return true
    }

    override fun hashCode(): Int {
        // The position value is the hash, which stays consistent with equals comparing position
        // alone.
        return position
    }
}
