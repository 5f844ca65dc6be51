/*
 * Statement-binding contract extended with a delay in milliseconds, a priority and an execute
 * action.
 */
package unnamed;

public interface ScheduledTask extends SqlBindStatement {
  long getDelayMillis();

  void execute();

  int getPriority();
}
