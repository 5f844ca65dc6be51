package hy.sohu.com.app.circle.bean

/**
 * How often the invite-remind dialog was shown in one circle and when it was shown last (ms);
 * kept per circle id by CircleCacheUtils.
 */
class CircleDialogRemindBean(var showDialogCount: Int = 0, var lastShowDialogTime: Long = 0L)
