/*
 * Mutable data holder for title, description and status text plus an integer score.
 */
package hy.sohu.com.app.tagline.bean

data class TagActivityMeBean(
    var title: String,
    var description: String,
    var status: String,
    var score: Int
) {
}
