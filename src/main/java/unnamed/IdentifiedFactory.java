/*
 * Builds an ExecutableFuture from a context, a UUID and a batch processor.
 */
package unnamed;

import android.content.Context;

import java.util.UUID;

public interface IdentifiedFactory {
    ExecutableFuture create(Context context, UUID uuid, BatchProcessor batchProcessor);
}
