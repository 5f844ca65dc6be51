package hy.sohu.com.app.circle.bean

/**
 * @Description: 管理 圈子成员 秘密调查-申请调查列表项 bean类
 */
class CircleSecretApply {
    var userId: String = ""//用户ID
    var userName: String = ""//用户名
    var avatar: String = ""//头像
    /**
     * The codes skip 2 and 4, so compare exact values, not ranges.
     */
    var status: Int = 1 //申请状态 1:可申请,3申请中,5已拒绝,6已同意
    var followCount: Long = 0//关注数
    var followerCount: Long = 0//粉丝数
    var circleId: String = ""//圈子ID
    var picUrls: List<String> = ArrayList<String>()//3条动态图列表
}
