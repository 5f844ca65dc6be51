package hy.sohu.com.app.circle.bean

import java.io.Serializable

/**
 * @Description: 获取 圈子成员 秘密调查-申请调查列表 响应体 bean类
 */
class CircleSecretApplyResponse : Serializable {
    var pageInfo: PageInfoBean? = null
    /**
     * This is nullable despite the empty default, so check for null before use.
     */
    var list: List<CircleSecretApply>? = ArrayList<CircleSecretApply>()//秘密调查成员列表项列表数据
}
