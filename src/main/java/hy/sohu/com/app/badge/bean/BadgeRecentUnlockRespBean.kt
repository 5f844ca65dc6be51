/*
 * Response of recently unlocked badges; server time stays zero when not set.
 */
package hy.sohu.com.app.badge.bean

/**
 * 勋章最近解锁接口实体
 */
class BadgeRecentUnlockRespBean {
   var badges:List<BadgeBean>? = null
   var serverTime = 0L
}
