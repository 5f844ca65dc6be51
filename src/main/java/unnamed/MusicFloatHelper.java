package unnamed;

/**
 * Pauses and resumes the music of the floating music player for views that record or play their own audio,
 * and remembers which of the two it did last.
 */
public final class MusicFloatHelper {
    private static boolean paused;
    private static boolean resumed;

    private MusicFloatHelper() {
    }

    public static boolean isPause() {
        return paused;
    }

    public static boolean isResume() {
        return resumed;
    }

    public static void pause() {
        MusicPlayer.instance.pausePlayback();
        paused = true;
        resumed = false;
    }

    public static void resume() {
        MusicPlayer.instance.resume();
        resumed = true;
        paused = false;
    }
}
