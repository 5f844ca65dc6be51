/*
 * Timers are created on first lookup and then kept for the life of the process under their tag, so
 * every caller using the same tag shares one timer. Each timer adds finished running spans to
 * accumulated and marks an open span by its start in startedAt, with -1 meaning paused.
 * elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
 */
package com.valsaro.player.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Named stopwatches that count time only while running; times in milliseconds.
 */
public class TimerUtil {
    private static final Map<String, Timer> TIMERS = new HashMap<String, Timer>();

    public static long getCurrentTime() {
        return SystemClock.elapsedRealtime();
    }

    public static synchronized Timer getTimerByTag(String tag) {
        Timer timer = TIMERS.get(tag);
        if (timer == null) {
            timer = new Timer();
            TIMERS.put(tag, timer);
        }
        return timer;
    }

    public static class Timer {
        private long accumulated;
        private long startedAt = -1;

        public synchronized void start() {
            // A second start while running is ignored, so the open span keeps its original start.
            if (startedAt < 0) {
                startedAt = getCurrentTime();
            }
        }

        public synchronized void pause() {
            if (startedAt >= 0) {
                accumulated += getCurrentTime() - startedAt;
                startedAt = -1;
            }
        }

        /**
         * Clears the counted time and starts again.
         */
        public synchronized void restart() {
            accumulated = 0;
            startedAt = getCurrentTime();
        }

        /**
         * Stops, clears and returns the counted time.
         */
        public synchronized long stop() {
            long duration = getDuration();
            accumulated = 0;
            startedAt = -1;
            return duration;
        }

        public synchronized long getDuration() {
            // Example: 300 ms accumulated plus an open span started 200 ms ago gives 500.
            return accumulated + (startedAt >= 0 ? getCurrentTime() - startedAt : 0);
        }
    }
}
