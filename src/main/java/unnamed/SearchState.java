/*
 * Pairs a list of items with its ImageCaptureCallback job; isAborted asks the job, which must be
 * non-null.
 */
package unnamed;

import java.util.List;

public final class SearchState {
    public final List items;
    public final ImageCaptureCallback job;

    public SearchState(List items, ImageCaptureCallback job) {
        this.items = items;
        this.job = job;
    }

    public List getItems() {
        return this.items;
    }

    public boolean isAborted() {
        return this.job.isAborted();
    }
}
