/*
 * Mutable counter with three status flags; reset returns all four fields to the values a new
 * instance starts with.
 */
package unnamed;

public class ResettableState {
    public int count;
    public boolean cancelled;
    public boolean finished;
    public boolean paused;

    public ResettableState() {
    }

    public void reset() {
        this.count = 0;
        this.paused = false;
        this.cancelled = false;
        this.finished = false;
    }
}
