/*
 * Runs one stop request on a processor for a task token and logs whether the processor reported it
 * stopped, with the work spec id.
 */
package unnamed;

public final class StopWorkRunnable implements Runnable {
    public final androidx.work.impl.a processor;
    public final TaskId token;
    public final boolean stopInForeground;
    public final int reason;

    public StopWorkRunnable(androidx.work.impl.a processor, TaskId token, boolean stopInForeground, int reason) {
        this.processor = processor;
        this.token = token;
        this.stopInForeground = stopInForeground;
        this.reason = reason;
    }

    @Override
    public void run() {
        // stopInForeground picks between the processor's s and t calls; both take the token and
        // reason and return a boolean that is only logged.
        boolean isStopped = stopInForeground ? processor.s(token, reason) : processor.t(token, reason);
        Logger3 logger = Logger3.getInstance();
        String tag = Logger3.formatTag("StopWorkRunnable");
        StringBuilder message = new StringBuilder();
        message.append("StopWorkRunnable for ");
        message.append(token.getWorkId().getSpecId());
        message.append("; Processor.stopWork = ");
        message.append(isStopped);
        logger.debug(tag, message.toString());
    }
}
