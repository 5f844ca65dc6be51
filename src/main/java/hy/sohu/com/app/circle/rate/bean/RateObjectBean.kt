/*
 * Serializable model of a rateable object: its title, image, creator, score statistics, theme and
 * circle ids, display styles and rating distribution.
 */
package hy.sohu.com.app.circle.rate.bean

import java.io.Serializable

class RateObjectBean : Serializable {
	var objectId = ""
	var objectTitle = ""
	/**
	 * Unlike the other strings, imageUrl and description are nullable instead of defaulting to
	 * empty.
	 */
	var imageUrl: String? = null
	var description: String? = null
	var createUserName = ""
	var createUserAvatar = ""
	var createUserId = ""
	var score: Double = 0.0
	var userCount = 0
	var ratingCount = 0
	var averageScore: Double = 0.0
	var ratingScore: Int = 0
	var themeStatus: Int? = null//主题status
	var sectionStatus: Int? = null //分组status
	/**
	 * Defaults to STATUS_NORMAL (1); STATUS_DELETE (0) is the only other status named here.
	 */
	var objectStatus: Int = STATUS_NORMAL
	var themeName: String = ""
	var themeId = ""
	var circleId = ""
	var highlightStyle: String =""
	var h5Style: String = ""
	var ratingDistribution: MutableList<RateObjectRatingRatioBean>? = null

	companion object {
		const val STATUS_DELETE: Int = 0
		const val STATUS_NORMAL: Int = 1
	}

}
