/*
 * Describes one section of a circle: its type, switch state, display text, icon, and lists of
 * boards and filters, and it is Serializable. The companion holds the section type codes and
 * isSectionAvailable, which accepts only types 1 through 6.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

/**
 * @Description: 圈子分组板块信息数据对象类
 */
class CircleSection : Serializable {
    var sectionType: Int = 0//1-动态 2-拍卖 3-拼团 4-招聘 5-建议 6-骑行
    var switchStatus: Int = 0//是否打开开关 1：打开(默认) 2：关闭 3：删除
    var name: String = ""  //版块名称
    var desc: String = ""  //版块描述
    var showPublishEntry:Boolean=true//是否显示发布入口 true
    var iconUrl: String = ""  // 版块默认icon图片
    var defaultSection: Boolean = false //是否为passed分组版块
    var boardList: List<CircleBoard> = ArrayList<CircleBoard>()
    var filters: List<CircleFilter> = ArrayList<CircleFilter>()

    companion object {
        // Pins the Java serialization version of this class.
        private const val serialVersionUID = -4685203783390693392L
        // Returns false for SECTION_PASSED_EMPTY (0) and for any unknown type, for example 7.
        fun isSectionAvailable(sectionType: Int): Boolean {
            return when (sectionType) {
                SECTION_DYNAMIC,
                SECTION_MARKET,
                SECTION_GROUP,
                SECTION_JOB,
                SECTION_RATE,
                SECTION_RIDER -> true
                else -> false
            }
        }

        const val SECTION_PASSED_EMPTY = 0
        const val SECTION_DYNAMIC = 1 //动态
        const val SECTION_MARKET = 2  //拍卖
        const val SECTION_GROUP = 3    //拼团
        const val SECTION_JOB = 4   //招聘
        const val SECTION_RATE = 5  //建议
        const val SECTION_RIDER = 6 //骑行
    }
}
