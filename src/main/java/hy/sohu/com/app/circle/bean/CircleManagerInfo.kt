/*
 * Holds a circle's management settings as one Serializable bean: its identity, custom role titles,
 * join and board settings, location and school fields, and many nested setting objects. Most
 * string fields start empty and lists start empty, while the nested objects start null, so callers
 * must check each nullable object before use. The class has no behaviour of its own; it only
 * carries values between whatever fills it and whatever reads it.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class CircleManagerInfo : Serializable {
    var circleId = "" //圈子ID
    var circleName = "" //圈子名字
    var masterRealNameAuth: Boolean? = null //圈主是否实名认证
    var circleBilateral = 0 //圈子是否双向加入
    var mailDomains: ArrayList<String>? = null //mailDomains
    var circleBump: CircleBump? = null //含碰圈设置和免审名单
    var adminRequestCount = 0 //未处理的加入圈子管理的条数
    var masterLostTimeId: Long = 0//圈主非活跃超年时间
    var auditingCircleInfo: AuditingCircleInfo? = null
    var masterEpithet = ""
    var adminEpithet = ""
    var userEpithet = ""
    var boardList = ArrayList<CircleBoard>() //版块列表
    var circleBgNotice: String? = "" //圈子公告
    var entryList: ArrayList<CircleEntryList>? = null //已绑定活动入口
    /**
     * Unlike entryList, which starts null, this list of unbound entries always starts as an empty
     * list.
     */
    var circleActivities: ArrayList<CircleActivities> = ArrayList() //未绑定活动入口
    var provinceId: String? = "" //省份
    var cityId: String? = "" //城市
    var districtId: String? = "" //县
    var schoolName: String? = "" //学校名称
    var mailIdent: CircleMailIdentify? = null //审核信息
    var wechatId: String? = "" //微信公众号
    var categoryId: String? = "" //圈子类型 id
    var categoryName: String? = "" //圈子类型
    var poiInfo: String? = null //地址 poiid
    var informContent: String? = "" //是否有线上发圈的举报权限
    var circleAdminUrl: String? = "" //圈子的管理后台url
    /**
     * Marked transient, so Java serialization leaves joinLimit out and a deserialized copy has it
     * null.
     */
    @Transient
    var joinLimit: CircleJoinLimitBean? = null
    var sections:ArrayList<CircleSection>? = null
    var paidTop:PaidTopBean? = null // 置顶 资源位对象
    var featureSwitch: FeatureSiwtchBean? = null//圈子相关功能开关
    var secret : SecretSchoolBean? = null
    var circleNoticeList:List<CircleNotice>? =  null//新版圈子公告
    var vas:VasBean? =  null//会员相关权限
    var circleLogo: CircleLogoBean? = null
    var menuControl: CircleMenuControl? = null
}
