package hy.sohu.com.app.circle.errand.bean

/**
 * Every field is nullable and defaults to null, so any may be absent. Callers must null-check each
 * one, including identified and auditStatus, which have no fallback.
 */
data class ErrandRunnerDTO(

    //跑⼿审核ID
    val runnerId: String? = null,
    //⽤户ID
    val userId: String? = null,
    //真实姓名
    val userName: String? = null,
    //是否学校认证
    val identified: Boolean? = null,
    //圈⼦ID
    val circleId: String? = null,
    //圈⼦名称
    val circleName: String? = null,
    //圈⼦圈主ID
    val circleMaster: String? = null,
    //审核状态
    val auditStatus: Int? = null,
    //申请跑⼿时间
    val applyTime: String? = null,
    //操作时间
    val auditTime: String? = null,
    //拒绝理由
    val rejectReason: String? = null,
    //创建时间
    val createTime: String? = null,
    //修改时间
    val updateTime: String?  = null,
    //头像链接
    val avatar: String? = null,
    //电话号码
    val tel: String? = null
) {

}
