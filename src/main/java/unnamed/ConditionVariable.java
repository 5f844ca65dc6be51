/*
 * A monitor-based open/closed gate: threads block until another thread calls open, which wakes
 * every waiter, and close shuts the gate again.
 */
package unnamed;

public class ConditionVariable {
    public final Clock clock;
    public boolean opened;

    public ConditionVariable() {
        this(Clock.DEFAULT);
    }

    public ConditionVariable(Clock clock) {
        this.clock = clock;
    }

    public synchronized void block() throws InterruptedException {
        // The loop rechecks the flag, so a spurious wakeup or a close that happens before the
        // waiter runs sends it back to waiting.
        while (!this.opened) {
            wait();
        }
    }

    public synchronized void blockUninterruptibly() {
        boolean interrupted = false;
        while (!this.opened) {
            try {
                wait();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        // Interrupts that arrive while waiting are remembered and re-set on exit, so callers still
        // see them.
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public synchronized boolean close() {
        boolean wasOpen;
        wasOpen = this.opened;
        this.opened = false;
        return wasOpen;
    }

    public synchronized boolean isOpen() {
        return this.opened;
    }

    public boolean open() {
        synchronized (this) {
            // A repeat open returns false, so only the call that actually changed the state
            // reports true.
            if (this.opened) {
                return false;
            }
            this.opened = true;
            notifyAll();
            return true;
        }
    }
}
