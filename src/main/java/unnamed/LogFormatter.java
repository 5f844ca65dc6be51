/*
 * Formats one log record as a line of the form "level letter/yyyy-MM-dd HH:mm:ss.SSS
 * [pid][thread][tag] message". When an exception is given, its stack trace follows on the next
 * lines.
 */
package unnamed;

import android.os.Process;
import android.text.format.Time;
import android.util.Log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogFormatter {
    public static final LogFormatter INSTANCE = new LogFormatter();

    /**
     * Levels are single bits from 1 to 32, not the android.util.Log priorities; any other value,
     * including a combination of bits, prints "-".
     */
    public final String levelToString(int level) {
        switch (level) {
            case 1:
                return "V";
            case 2:
                return "D";
            case 4:
                return "I";
            case 8:
                return "W";
            case 16:
                return "E";
            case 32:
                return "A";
            default:
                return "-";
        }
    }

    @NotNull
    public String formatLog(int level, @Nullable Thread thread, long millis, @NotNull String tag, @NotNull String msg, @Nullable Throwable exception) {
        // Milliseconds are zero-padded to three digits: 7 prints "007", 45 prints "045", and 450
        // prints "450".
        long ms = millis % (long) 1000;
        Time time = new Time();
        time.set(millis);
        StringBuilder sb = new StringBuilder();
        sb.append(this.levelToString(level));
        sb.append('/');
        // The date and time are in the device's default time zone, which a new Time uses.
        sb.append(time.format("%Y-%m-%d %H:%M:%S"));
        sb.append('.');
        if (ms < (long) 10) {
            sb.append("00");
        } else if (ms < (long) 100) {
            sb.append('0');
        }
        sb.append(ms);
        sb.append(" [");
        sb.append(Process.myPid());
        sb.append("][");
        // A null thread prints "N/A" in place of its name.
        if (thread == null) {
            sb.append("N/A");
        } else {
            sb.append(thread.getName());
        }

        sb.append("][");
        sb.append(tag);
        sb.append("] ");
        sb.append(msg);
        sb.append('\n');
        if (exception != null) {
            sb.append("* Exception : \n");
            sb.append(Log.getStackTraceString(exception));
            sb.append('\n');
        }

        return sb.toString();
    }
}
