/*
 * Holds two shared BracketedString sentinels, created once in the static initializer, and a
 * millisecond-to-nanosecond conversion.
 */
package unnamed;

public abstract class TaskSentinels {
   public static final BracketedString removedTaskSentinel;
   public static final BracketedString closedEmptySentinel;
   public static final BracketedString getClosedEmptySentinel() {
      return closedEmptySentinel;
   }

    /**
     * Returns 0 for non-positive input and Long.MAX_VALUE from 9223372036854 ms, the floor of
     * Long.MAX_VALUE / 1,000,000, so the multiplication cannot overflow. For example, 5 gives
     * 5,000,000.
     */
    public static final long toNanos(long timeMillis) {
        return timeMillis <= 0L ? 0L : (timeMillis >= 9223372036854L ? Long.MAX_VALUE : timeMillis * 1000000L);
    }

   static {
      removedTaskSentinel = new BracketedString("REMOVED_TASK");
      closedEmptySentinel = new BracketedString("CLOSED_EMPTY");
   }

   public static final BracketedString getRemovedTaskSentinel() {
      return removedTaskSentinel;
   }
}
