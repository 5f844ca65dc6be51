/*
 * Asks CoroutineStackTraces for a frame, given a fresh Exception and StackProbe's name.
 */
package unnamed;

public final class StackCallerFinder {
    public final StackTraceElement getCallerLocation() {
        return CoroutineStackTraces.getCoroutineFrame(new Exception(), StackProbe.class.getSimpleName());
    }
}
