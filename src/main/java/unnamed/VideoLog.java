package unnamed;

/**
 * The log of video playback and recording, written through Logger2 under the caller's tag.
 */
public final class VideoLog {
    private VideoLog() {
    }

    public static void log(String tag, Object msg) {
        Logger2.d(tag, msg);
    }

    public static void debug(String tag, Object msg) {
        Logger2.d(tag, msg);
    }

    /** Logs where the call came from: the throwable carries the message and the stack. */
    public static void trace(String tag, Throwable where) {
        Logger2.i(tag, where.getMessage(), where);
    }

    public static void error(String tag, Object msg) {
        Logger2.e(tag, msg);
    }
}
