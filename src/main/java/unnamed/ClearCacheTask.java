/*
 * Transfer event that drains the CacheCleaner pending list and processes the drained items with
 * the stored context.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class ClearCacheTask extends TransferDispatcher.TransferEvent {
    public final Context appContext;

    public ClearCacheTask(Context context) {
        this.appContext = context;
    }

    @Override
    public void execute() {
        ArrayList cacheFiles;
        // Copying and clearing inside one lock makes the two steps atomic for other code holding
        // that lock; processing then runs after the lock is released.
        synchronized (CacheCleaner.getLock()) {
            cacheFiles = new ArrayList<>(CacheCleaner.getPendingList());
            CacheCleaner.getPendingList().clear();
        }
        CacheCleaner.processPending(this.appContext, cacheFiles);
    }
}
