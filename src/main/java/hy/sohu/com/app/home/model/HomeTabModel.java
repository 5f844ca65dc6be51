package hy.sohu.com.app.home.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Whether the "me" tab has new content, per content type. {@link #TYPE_ANY} asks about, or
 * stands for, all types.
 */
public final class HomeTabModel {
    public static final int TYPE_ANY = -1;

    private static final Map<Integer, Boolean> NEW_CONTENT = new ConcurrentHashMap<>();

    private HomeTabModel() {
    }

    public static void update(int type, boolean hasNew) {
        NEW_CONTENT.put(type, hasNew);
    }

    public static void reset() {
        NEW_CONTENT.clear();
    }

    public static boolean hasNew(int type) {
        if (type == TYPE_ANY) {
            return NEW_CONTENT.containsValue(Boolean.TRUE);
        }
        return Boolean.TRUE.equals(NEW_CONTENT.get(type));
    }
}
