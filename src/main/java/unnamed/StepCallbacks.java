/*
 * Static step hooks for skip, start and end; each ignores its step number and does nothing.
 */
package unnamed;

public abstract class StepCallbacks {
    public static void onStepSkip(int step) {
    }

    public static void onStepStart(int step) {
    }

    public static void onStepEnd(int step) {
    }
}
