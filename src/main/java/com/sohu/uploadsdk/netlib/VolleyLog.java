/*
 * Debug output for the request library under one tag, with messages formatted in Locale.US so
 * numbers look the same whatever the device locale. MarkerLog collects named events, each tagged
 * with the thread id passed in and stamped on the elapsed-realtime clock. finish prints the total
 * span and each step's delta; once finish has run, add ignores new events.
 */
package com.sohu.uploadsdk.netlib;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Logging of the request library; MarkerLog records timed events over a request's life.
 */
public class VolleyLog {
    public static final String TAG = "UploadNet";

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(Locale.US, format, args));
    }

    public static class MarkerLog {
        /**
         * Read once when the class loads, so changing the log level later has no effect on it.
         */
        public static final boolean ENABLED = Log.isLoggable(TAG, Log.VERBOSE);

        private final List<String> markers = new ArrayList<String>();
        private final List<Long> times = new ArrayList<Long>();
        private boolean finished = false;

        public synchronized void add(String name, long threadId) {
            if (finished) {
                return;
            }
            markers.add("[" + threadId + "] " + name);
            times.add(SystemClock.elapsedRealtime());
        }

        /**
         * Logs every marker with its time since the previous one, under the given header.
         */
        public synchronized void finish(String header) {
            finished = true;
            if (times.isEmpty()) {
                return;
            }
            long prev = times.get(0);
            // The header line shows the span from the first marker to the last; for example,
            // markers at 100, 130 and 180 ms give 80 ms, then +0, +30 and +50.
            d("(%-4d ms) %s", times.get(times.size() - 1) - prev, header);
            for (int i = 0; i < markers.size(); i++) {
                long time = times.get(i);
                d("(+%-4d) %s", time - prev, markers.get(i));
                prev = time;
            }
        }
    }
}
