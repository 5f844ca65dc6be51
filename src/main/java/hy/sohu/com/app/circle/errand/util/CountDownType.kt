package hy.sohu.com.app.circle.errand.util

/**
 * CUSTOM shows caller-supplied text instead of one of the three fixed phases.
 */
enum class CountDownType {
    PENDING_PAYMENT,     // 待付款
    PENDING_ACCEPT,      // 待接单
    DELIVERED_TO_COMPLETE, //派送到完成
    CUSTOM               // 自定义文案
}
