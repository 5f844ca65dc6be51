package unnamed

import android.os.Handler
import android.os.Looper

/**
 * Repeating main-thread ticker of the map tab's polling (notices, team positions): ticks every
 * 10 s (the same period as the MQTT TimerHandler) while running and not paused.
 */
class TimerHandler(private var listener: TimerListener?) : Handler(Looper.getMainLooper()) {

    interface TimerListener {
        fun onTick()
    }

    private var running = false
    private var paused = false

    private val tick = object : Runnable {
        override fun run() {
            listener?.onTick()
            postDelayed(this, INTERVAL)
        }
    }

    /** Starts ticking again from now. */
    fun restart() {
        removeCallbacks(tick)
        running = true
        if (!paused) {
            postDelayed(tick, INTERVAL)
        }
    }

    fun stop() {
        running = false
        removeCallbacks(tick)
    }

    fun pause() {
        paused = true
        removeCallbacks(tick)
    }

    fun resume() {
        paused = false
        if (running) {
            removeCallbacks(tick)
            postDelayed(tick, INTERVAL)
        }
    }

    fun destroy() {
        stop()
        listener = null
    }

    companion object {
        private const val INTERVAL = 10_000L
    }
}
