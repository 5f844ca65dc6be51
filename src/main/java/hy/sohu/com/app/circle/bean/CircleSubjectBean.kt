/*
 * Serializable group of curated circles under one subject name; circleList is null until filled.
 */
package hy.sohu.com.app.circle.bean

import java.io.Serializable

/**
 * @Description: 圈子广场的专题：一组运营圈子；isMore 为列表末尾的“更多”占位
 */
class CircleSubjectBean : Serializable {
    var subjectName: String = ""
    var circleList: ArrayList<CircleBean>? = null
    var isMore: Boolean = false
}
