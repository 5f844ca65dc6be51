/*
 * Holds one page of recommended follows as FollowBean rows, with an integer flag that hasMore()
 * reads as true only when it equals 1.
 */
package hy.sohu.com.app.relation.recommend_follow.bean

import hy.sohu.com.app.relation.mutual_follow.bean.FollowBean

import java.io.Serializable
import java.util.ArrayList

class RecommendFollowBean : Serializable{
    private var hasMore: Int = 0
    fun hasMore() :Boolean {
        return hasMore == 1
    }

    val list = ArrayList<FollowBean>()
}
