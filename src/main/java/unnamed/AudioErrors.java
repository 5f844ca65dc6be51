package unnamed;

/**
 * Throws for a call made in the wrong state.
 */
public final class AudioErrors {
    private AudioErrors() {
    }

    public static void throwIllegalState() {
        throw new IllegalStateException();
    }
}
