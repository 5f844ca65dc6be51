package hy.sohu.com.app.circle.event

/**
 * 处理了一条管理员申请，管理页待处理数减一
 */
class AdminRequestEvent
