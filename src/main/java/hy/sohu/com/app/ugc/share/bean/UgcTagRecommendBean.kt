/*
 * Serializable holder for recommended tags, whose list may be null.
 */
package hy.sohu.com.app.ugc.share.bean

import java.io.Serializable

data class UgcTagRecommendBean(
    var tags: ArrayList<TagSuggestBean.TagBean>?
) : Serializable
