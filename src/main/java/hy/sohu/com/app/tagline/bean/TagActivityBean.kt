package hy.sohu.com.app.tagline.bean

import hy.sohu.com.app.circle.bean.CircleInfoBean
import hy.sohu.com.app.user.bean.UserInfoBean

/**
 * Ids, times and status are strings; only activityMode and the counts are Ints.
 */
data class TagActivityBean (
    var activityId:String,//	活动Id
    var activityMode:Int,//	活动模式，1：用户模式 2：圈子模式
    var activityName:String,//	活动名称
    var tagId:String,//	话题Id
    var description:String,//	活动描述
    var shareCopy:String,//	分享文案
    var shareImage:String,//	分享图片
    var startTime:String,//活动开始时间
    var endTime:String,//	活动结束时间
    var status:String,//	活动状态
    var prizes:List<TagActivityPrize>,//	奖品列表
    var currentGroupId:String,//	当前榜单Id
    var maxGroupId: String,//	最大榜单Id
    var attendUserNum:Int,//	参与人数
    var rankPrizeNum:Int,//	榜单奖品数量
    var userRankListTopN: List<UserInfoBean>,//	用户榜单
    var circleRankListTopN: List<CircleInfoBean>,//	圈子榜单
    var myInfo: TagActivityMeBean,//	我的信息
    var prizeInfoPageUrl:String,//	奖品信息H5页面。
    var rankListPageUrl:String//榜单H5页面
){
    /**
     * Values for activityMode: USER is 1 (user mode), CIRCLE is 2 (circle mode).
     */
    companion object {
        const val USER = 1
        const val CIRCLE = 2
    }
}
