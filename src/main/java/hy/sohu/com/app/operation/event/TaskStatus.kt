/*
 * Integer status codes for task progress, activity lifecycle and timer events, held in an
 * annotation's companion object; FINSH is 0 while START is 1.
 */
package hy.sohu.com.app.operation.event

annotation class TaskStatus {
    companion object {
        const val START = 1
        const val FINSH = 0
        const val ACT_STARTED = 2
        const val ACT_RESUMED = 3
        const val ACT_PAUSED = 4
        const val ACT_DESTROYED = 5
        const val TIMER_START = 6
        const val TIMER_TICK = 7
        const val TIMER_FINISH = 8
    }
}
