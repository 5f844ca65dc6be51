/*
 * Keeps one TaskId per WorkGenerationalId in an insertion-ordered map. It creates the TaskId on
 * the first request and returns that same object on later ones. Entries can be dropped singly or
 * all together for one work spec id.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HandleRegistry implements HandleStore {
    public final Map entries = new LinkedHashMap();

    @Override
    public TaskId removeEntry(WorkGenerationalId workGenerationalId) {
        Map map = entries;
        return (TaskId) map.remove(workGenerationalId);
    }

    @Override
    public boolean containsEntry(WorkGenerationalId workGenerationalId) {
        return entries.containsKey(workGenerationalId);
    }

    @Override
    public TaskId getOrCreateEntry(WorkGenerationalId workGenerationalId) {
        Object object = entries.get(workGenerationalId);
        if (object == null) {
            object = new TaskId(workGenerationalId);
            // Storing the new TaskId makes later calls for the same id return this same object
            // instead of a fresh one.
            entries.put(workGenerationalId, object);
        }
        return (TaskId) object;
    }

    @Override
    public List remove(String workSpecId) {
        Map map = entries;
        // Matches are collected first and removed in a second pass, because removing from entries
        // while iterating its entrySet would throw ConcurrentModificationException.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (!StringUtils2.isEqual(((WorkGenerationalId) entry.getKey()).getWorkSpecId(), workSpecId)) {
                continue;
            }
            linkedHashMap.put(entry.getKey(), entry.getValue());
        }
        for (Object key : linkedHashMap.keySet()) {
            entries.remove(key);
        }
        // The list keeps the map's insertion order and is empty when no key has a matching work
        // spec id.
        return CollectionsKt.toList((Iterable) linkedHashMap.values());
    }
}
