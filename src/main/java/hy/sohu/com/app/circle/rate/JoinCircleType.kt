/*
 * Defines three join types, SCORE, FEED and NONE, with no fields or behavior.
 */
package hy.sohu.com.app.circle.rate

enum class JoinCircleType {
    SCORE,

    FEED,
    NONE
}
