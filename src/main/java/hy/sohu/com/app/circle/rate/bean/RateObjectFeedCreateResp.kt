/*
 * Response holding the id of the newly created feed.
 */
package hy.sohu.com.app.circle.rate.bean

data class RateObjectFeedCreateResp(
	var newFeedId : String
)
