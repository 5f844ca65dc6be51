/*
 * Registry of versioned migrations for one MMKV store, keyed by start version and then by end
 * version. addMigration fills the nested maps; migrate finds a chain from one version to another
 * and runs each step in order against the store's name and instance. The chain is built greedily:
 * from each version it takes the step with the smallest end version, and it yields an empty list
 * when no step exists or that step passes the target.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public final class MigrationManager {
    public final String tag = MigrationManager.class.getSimpleName();

    public MMKV store;
    public String name;
    /**
     * Outer key is a start version; each TreeMap sorts that version's migrations by end version,
     * so the shortest step comes first.
     */
    public HashMap<Integer, TreeMap<Integer, PreferenceSpec>> migrationsByStart = new HashMap<>();

    public MigrationManager(String name, MMKV store) {
        this.store = store;
        this.name = name;
    }

    public final void addMigration(PreferenceSpec m) {
        int start = m.getStartVersion();
        int end = m.getEndVersion();

        TreeMap<Integer, PreferenceSpec> migrationsByEnd = this.migrationsByStart.get(start);
        if (migrationsByEnd == null) {
            migrationsByEnd = new TreeMap<>();
            this.migrationsByStart.put(start, migrationsByEnd);
        }

        PreferenceSpec pm = migrationsByEnd.get(end);
        // A second migration with the same start and end replaces the first; only a warning is
        // logged.
        if (pm != null) {
            Logger2.warn(this.tag, "Overriding migration " + pm + " with " + m);
        }

        migrationsByEnd.put(end, m);
    }

    public final void addMigrations(PreferenceSpec... migrations) {
        for (PreferenceSpec m : migrations) {
            addMigration(m);
        }
    }

    public final void migrate(int startVersion, int endVersion) {
        List<PreferenceSpec> path = this.findMigrationPath(startVersion, endVersion);
        for (PreferenceSpec m : path) {
            if (m != null) {
                m.migrate(this.name, this.store);
            }
        }
    }

    public final List<PreferenceSpec> findMigrationPath(int start, int end) {
        // Equal or descending versions need no migration and yield an empty list.
        if (start >= end) {
            Logger2.debug(this.tag, "findMigrationPath:null");
            return CollectionsKt.emptyList();
        } else {
            List<PreferenceSpec> path = new ArrayList<>();
            return buildMigrationPath(path, start, end);
        }
    }

    public final List<PreferenceSpec> buildMigrationPath(List<PreferenceSpec> path, int currentVersion, int end) {
        while (currentVersion < end) {
            TreeMap<Integer, PreferenceSpec> nextVersions = this.migrationsByStart.get(currentVersion);
            if (nextVersions == null) {
                // A version with no registered step means no chain exists, and any partial path is
                // dropped.
                return CollectionsKt.emptyList();
            }

            // Only the smallest end version is tried; e.g. steps 1→2 and 2→4 with target 4 give
            // the path 1→2, 2→4, while with target 3 the step 2→4 passes it and the result is
            // empty.
            int next = nextVersions.firstKey();
            // Requiring next > currentVersion stops a step that does not move forward from looping
            // forever.
            if (next <= end && next > currentVersion) {
                path.add(nextVersions.get(next));
                currentVersion = next;
            } else {
                // no step from currentVersion stays within end
                return CollectionsKt.emptyList();
            }
        }
        int size = path.size();
        Logger2.debug(this.tag, "findMigrationPath:" + size);
        return path;
    }
}
