/*
 * Runs a command at once or after a given delay.
 */
package unnamed;

public interface Scheduler2 {
    void execute(Runnable command);

    void executeDelayed(long delay, Runnable command);
}
