/*
 * Wraps a CueSeekMap and shifts its timeline by offsetUs: query times are reduced by the offset
 * before delegation and event times raised by it on return. With offsetUs = 1,000,000,
 * getCues(1,500,000) asks the delegate for 500,000, and an event at 200,000 reports 1,200,000.
 */
package unnamed;

import java.util.List;

public abstract class OffsetDelegate extends MessagingClientEvent implements CueSeekMap {

    public CueSeekMap delegate;

    public long offsetUs;

    @Override
    public int getNextEventIndex(long timeUs) {
        return ((CueSeekMap) Preconditions2.checkNotNull(this.delegate)).getNextEventIndex(timeUs - this.offsetUs);
    }

    @Override
    public List getCues(long timeUs) {
        return ((CueSeekMap) Preconditions2.checkNotNull(this.delegate)).getCues(timeUs - this.offsetUs);
    }

    @Override
    public long getEventTime(int index) {
        return ((CueSeekMap) Preconditions2.checkNotNull(this.delegate)).getEventTime(index) + this.offsetUs;
    }

    @Override
    public int getEventCount() {
        return ((CueSeekMap) Preconditions2.checkNotNull(this.delegate)).getEventCount();
    }

    @Override
    public void clear() {
        super.clear();
        this.delegate = null;
    }

    public void setContent(long timeUs, CueSeekMap delegate, long offsetUs) {
        this.timeUs = timeUs;
        this.delegate = delegate;
        // Long.MAX_VALUE means no explicit offset: the buffer time is used instead
        this.offsetUs = offsetUs != Long.MAX_VALUE ? offsetUs : timeUs;
    }
}
