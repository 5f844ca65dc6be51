/*
 * Holds the context, a file store and three constraint trackers that are given at construction and
 * never replaced. The first constructor only stores what it is given; taskExecutor is not kept.
 * The second constructor picks, argument by argument, between the passed instance and a freshly
 * built default, then delegates to the first.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;

public final class ServiceLocator {
    public final ConstraintTracker primaryStore;
    public final FileStore fileStore;
    public final Context context;

    public final ConstraintTracker secondaryStore;

    public final ConstraintTracker tertiaryStore;

    public final ConstraintTracker getPrimaryStore() {
        return this.primaryStore;
    }

    public final FileStore getFileStore() {
        return this.fileStore;
    }

    public final Context getContext() {
        return this.context;
    }

    public final ConstraintTracker getSecondaryStore() {
        return this.secondaryStore;
    }

    public final ConstraintTracker getTertiaryStore() {
        return this.tertiaryStore;
    }

    public ServiceLocator(final Context context, final TaskExecutor4 taskExecutor, final ConstraintTracker primaryStore, final FileStore fileStore, final ConstraintTracker secondaryStore, final ConstraintTracker tertiaryStore) {
        this.context = context;
        this.primaryStore = primaryStore;
        this.fileStore = fileStore;
        this.secondaryStore = secondaryStore;
        this.tertiaryStore = tertiaryStore;
    }

    // Each set bit in defaultsMask replaces the matching argument with a default instance.
    public ServiceLocator(Context context, TaskExecutor4 taskExecutor, ConstraintTracker primaryStore, FileStore fileStore, ConstraintTracker secondaryStore, ConstraintTracker tertiaryStore, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 4 selects primaryStore, 8 fileStore, 16 secondaryStore and 32 tertiaryStore; bits 1
        // and 2 are never examined, so context and taskExecutor always come from the caller.
        // Defaults are built from context.getApplicationContext() and taskExecutor, so context
        // must be non-null whenever any of these bits is set. Example: a mask of 12 (4 | 8) builds
        // a new PrimaryTracker and FileStore and keeps the given secondaryStore and tertiaryStore.
        // The marker argument is never read.
        this(context, taskExecutor,
                (defaultsMask & 4) != 0 ? (ConstraintTracker)(new PrimaryTracker(context.getApplicationContext(), taskExecutor)) : primaryStore,
                (defaultsMask & 8) != 0 ? new FileStore(context.getApplicationContext(), taskExecutor) : fileStore,
                (defaultsMask & 16) != 0 ? (ConstraintTracker)SecondaryTrackerFactory.create(context.getApplicationContext(), taskExecutor) : secondaryStore,
                (defaultsMask & 32) != 0 ? (ConstraintTracker)(new TertiaryTracker(context.getApplicationContext(), taskExecutor)) : tertiaryStore);
    }
}
