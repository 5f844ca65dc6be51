/*
 * Holds one row of the add-member settings: a label, an id, a selection index, an optional join
 * limit, a type tag and a rule hint. Each secondary constructor first delegates to the
 * three-argument primary one and then overwrites only the fields it takes, so any field it skips
 * keeps its declared default.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

class CircleAddMemberBean(
    var itemAddDesc: String,
    var itemAddId: Int,
    var mSelectIndex: Int
) : Serializable {
    /**
     * No constructor sets this, so it starts false until assigned afterward.
     */
    var isChecked: Boolean = false
    var itemAddTip: String? = ""//规则提示
    var circleJoinLimitBean : CircleJoinLimitBean? = null

    @CircleAddMemberDataType
    var itemAddType: Int = 0

    constructor(itemAddDesc: String, itemAddId: Int, mSelectIndex: Int, @CircleAddMemberDataType itemAddType: Int) : this(itemAddDesc,itemAddId,mSelectIndex){
        this.itemAddType = itemAddType
    }

    constructor(itemAddDesc: String, itemAddId: Int, mSelectIndex: Int,circleJoinLimitBean :CircleJoinLimitBean?,@CircleAddMemberDataType itemAddType: Int) : this(itemAddDesc,itemAddId,mSelectIndex){
        this.circleJoinLimitBean = circleJoinLimitBean
        this.itemAddType = itemAddType
    }

    /**
     * The add-member screen's form: the join limit it edits, the view type (desctype) and the rule
     * text (desc). The item starts unselected (mSelectIndex -1).
     */
    constructor(itemAddDesc: String, itemAddId: Int, joinLimit: CircleJoinLimitBean?, desctype: Int = 0, desc: String? = "") : this(itemAddDesc, itemAddId, -1) {
        this.circleJoinLimitBean = joinLimit
        this.itemAddType = desctype
        // Unlike the primary constructor, this path can leave itemAddTip null when null is passed.
        this.itemAddTip = desc
    }

    /**
     * Passing null for itemAddTip stores null and replaces the empty-string default.
     */
    constructor(itemAddDesc: String, itemAddId: Int, mSelectIndex: Int,circleJoinLimitBean :CircleJoinLimitBean?,@CircleAddMemberDataType itemAddType: Int, itemAddTip: String? = "") : this(itemAddDesc,itemAddId,mSelectIndex){
        this.circleJoinLimitBean = circleJoinLimitBean
        this.itemAddType = itemAddType
        this.itemAddTip = itemAddTip
    }
}
