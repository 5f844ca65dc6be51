/*
 * Picks, once during class initialization, the kotlinx.coroutines.g that getDelay returns, falling
 * back to f.o when the flag is off.
 */
package unnamed;

public abstract class MainDispatcherDelay {
    public static final boolean isMainDelayEnabled = w19.f("kotlinx.coroutines.main.delay", false);

    public static final kotlinx.coroutines.g getDelay() {
        return MainDispatcherDelay.delay;
    }

    public static final kotlinx.coroutines.g delay;
    static {
        // This block runs after isMainDelayEnabled because that field is declared first; moving
        // the field below it would make selectDelay read false.
        kotlinx.coroutines.g delay2 = MainDispatcherDelay.selectDelay();
        delay = delay2;
    }

    // Uses the main dispatcher only when enabled, present and able to delay.
    public static final kotlinx.coroutines.g selectDelay() {
        if (!MainDispatcherDelay.isMainDelayEnabled) {
            return kotlinx.coroutines.f.o;
        }
        qb5 main = mq2.c();
        // The main object is used only when tb5.c(main) is false and it is a g; otherwise f.o is
        // returned.
        return (tb5.c(main) ^ true) && (main instanceof kotlinx.coroutines.g) ? (kotlinx.coroutines.g) main : kotlinx.coroutines.f.o;
    }
}
