/*
 * Holds one read-only request code that keeps its initial value.
 */
package hy.sohu.com.app.relation.recommend_follow.bean

class RequestCodeBean(){
    val requestCode=""
}
