/*
 * Result of a publish call, carrying the id of the newly created feed.
 */
package hy.sohu.com.app.circle.job.bean

data class JobPublishResult(
    var newFeedId: String
)
