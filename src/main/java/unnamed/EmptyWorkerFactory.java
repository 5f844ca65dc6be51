/*
 * A single shared factory instance whose createWorker always returns null for every worker class
 * name, so it never builds a worker itself.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

public final class EmptyWorkerFactory extends WorkerFactoryBase {

    public static final EmptyWorkerFactory instance = new EmptyWorkerFactory();

    @androidx.annotation.Nullable
    @Override
    public Void createWorker(@NonNull Context appContext, @NonNull String workerClassName, @NonNull WorkerParameters workerParameters) {
        return null;
    }
}
