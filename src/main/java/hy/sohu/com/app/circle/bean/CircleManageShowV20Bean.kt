/*
 * Serializable response model that groups the many sections of a circle's management page. Each
 * field is its own nested bean or list and stays null when absent, with two exceptions: needReport
 * defaults to false, and boardList starts as an empty ArrayList, so it needs no null check.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class CircleManageShowV20Bean : Serializable {
    var tip: CircleTipInfo? = null//头部提示
    var circleInfo: CircleInfoV20? = null//圈子信息
    var circleMetrics: CircleMetrics? = null//圈子指标
    var masterInfo: CircleMasterInfo? = null//圈主信息
    var vas: VasBean? = null
    var circleBump: CircleBump? = null//圈子碰面信息
    var paidTop: PaidTopBean? = null//付费置顶
    var auditingCircleInfo: AuditingCircleInfo? = null//审核的圈子信息
    var needReport: Boolean = false//是否需要上报
    var boardList: ArrayList<CircleBoard> = arrayListOf()//板块
    var sections: ArrayList<CircleSection>? = null
    var entryList: ArrayList<CircleEntryList>? = null//圈子入口主入口
    var joinLimit: CircleJoinLimitBean? = null//添加圈子成员的限制
    var menuList: ArrayList<CircleModelVO>? = null//功能列表
    var mailDomains: ArrayList<String>? = null
    var handleInfo: CircleHandleInfo? = null//隐藏圈子显示按钮状态
    var featureSwitch: FeatureSiwtchBean? = null//附加属性
}
