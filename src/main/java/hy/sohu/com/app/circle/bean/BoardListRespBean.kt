/*
 * Serializable board list reply carrying the boards, the circle-wide anonymity, must-choose,
 * feed-order and switch settings, and the special boards allowed at creation.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Description: 版块列表
 */
class BoardListRespBean : Serializable {
    var switchStatus: Int = 0

    var circleAnonymous = false // 圈子匿名

    var boardList: ArrayList<BoardListItemBean>? = null

    var circleBoardRequired = false // 必须选择版块

    var circleFeedOrder = 2 // feed排序

    var createAllowBoardList: ArrayList<SpecialBoardItemBean>? = null

}
