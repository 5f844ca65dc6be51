/*
 * Response wrapper for the card member list.
 */
package hy.sohu.com.app.circle.bean

/**
 * Description : 获取排卡成员列表接口
 */
class BumpUserListResp{
    /**
     * Nullable and starts as null.
     */
    var list :ArrayList<BumpUser>? = null
}
