/*
 * Data holder pairing one TagActivityBean with one TagLineRecommendBean, both non-null.
 */
package hy.sohu.com.app.tagline.bean

data class TagActivityResponseBean(
    var activity: TagActivityBean,
    var tag: TagLineRecommendBean,
) {
}
