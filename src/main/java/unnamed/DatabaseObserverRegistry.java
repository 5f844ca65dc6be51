/*
 * Pairs a Room database with an empty set that compares its members by reference.
 */
package unnamed;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class DatabaseObserverRegistry {
   public final RoomDatabase database;
   public final Set trackedSet;
    public DatabaseObserverRegistry(RoomDatabase database) {
        this.database = database;
        // With IdentityHashMap as the backing map, two equal but distinct objects count as
        // separate entries.
        Set set = Collections.newSetFromMap(new IdentityHashMap());
        this.trackedSet = set;
    }
}
