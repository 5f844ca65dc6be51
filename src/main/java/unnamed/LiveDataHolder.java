/*
 * Immutable StateHolder that pairs a LiveData with the ExecutableFuture given as its data source.
 */
package unnamed;

import androidx.lifecycle.LiveData;

public final class LiveDataHolder implements StateHolder {
    public final LiveData liveData;
    public final ExecutableFuture dataSource;

    public LiveDataHolder(LiveData liveData, ExecutableFuture dataSource) {
        this.liveData = liveData;
        this.dataSource = dataSource;
    }
}
