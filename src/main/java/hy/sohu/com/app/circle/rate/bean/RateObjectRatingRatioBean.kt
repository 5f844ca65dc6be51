/*
 * One distribution entry giving the number of ratings for a given score; it is serializable.
 */
package hy.sohu.com.app.circle.rate.bean

import java.io.Serializable

data class RateObjectRatingRatioBean(
	var ratingScore : Int,
	var ratingCount : Int
): Serializable
