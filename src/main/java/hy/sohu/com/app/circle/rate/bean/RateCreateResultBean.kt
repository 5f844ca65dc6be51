/*
 * Rating result holding the average score, the number of ratings and the per-score distribution.
 */
package hy.sohu.com.app.circle.rate.bean

data class RateCreateResultBean(
	var averageScore : Double,
	var ratingCount : Int,
	var ratingDistribution : MutableList<RateObjectRatingRatioBean>
)
