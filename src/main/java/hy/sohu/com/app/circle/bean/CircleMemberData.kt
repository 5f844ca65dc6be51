/*
 * Serializable bundle of a circle's identity, custom role titles and the viewer's owner and
 * management flags.
 */
package hy.sohu.com.app.circle.bean

import hy.sohu.com.app.circle.view.circletogether.CircleMemberAdapter
import java.io.Serializable

//圈子成员+人配置信息数据
class CircleMemberData :Serializable{
    var circleId = ""
    var circleName = ""
    var userEpithet = "" //自定义-圈友
    var adminEpithet = "" //自定义-圈管理
    var masterEpithet = "" //自定义-圈主
    var circleBilateral = 0 //圈子是否双向加入

    /**
     * Defaults to the adapter's view mode; owner and manageMember both start false.
     */
    var adapterType:Int = CircleMemberAdapter.MODE_VIEW //圈成员
    var owner = false //是否是圈主
    var manageMember = false //是否有管理权限
}
