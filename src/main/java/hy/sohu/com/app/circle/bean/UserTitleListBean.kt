package hy.sohu.com.app.circle.bean

import java.io.Serializable

class UserTitleListBean : Serializable {
    var level = 0 //等级
    var title = "" //称号（一定有值，无论是否激活） 比如那 初入江湖， 速写精英
    /**
     * Only 0 and 1 are described; title is filled in either state.
     */
    var status = 0  //0 未激活 1 已激活
    var shortIconUrl = "" //小标识, 精英
    var longIconUrl = "" //大标识 速写精英
    var iconColour = "" //图标颜色rgb
    var auditTitle = ""
}
