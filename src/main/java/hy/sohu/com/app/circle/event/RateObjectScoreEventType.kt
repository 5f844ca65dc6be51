/*
 * Constants naming the two kinds of rate-object-score events.
 */
package hy.sohu.com.app.circle.event

enum class RateObjectScoreEventType {
    RATE_OBJECT_SCORE,
    RATE_OBJECT_SCORE_SUCCESS
}
