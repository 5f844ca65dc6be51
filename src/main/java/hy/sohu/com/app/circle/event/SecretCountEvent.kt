package hy.sohu.com.app.circle.event

/**
 * 处理了一条秘密圈申请，管理页待审核数减一
 */
class SecretCountEvent
