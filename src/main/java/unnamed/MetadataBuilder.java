/*
 * Collects metadata edits as a map of set values plus a list of removed keys. put and remove each
 * undo the other's record for a key, so a key is either set or marked removed. The getters return
 * unmodifiable snapshots, so later edits do not show through them.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MetadataBuilder
{
    public final Map values;
    public final List removedKeys;

    public MetadataBuilder() {
        this.values = new HashMap();
        this.removedKeys = new ArrayList();
    }

    public MetadataBuilder putLong(String key, long value) {
        return this.put(key, value);
    }

    public MetadataBuilder putString(String key, String value) {
        return this.put(key, value);
    }

    /**
     * The content length is stored under "exo_len".
     */
    public static MetadataBuilder setContentLength(MetadataBuilder builder, long m) {
        return builder.putLong("exo_len", m);
    }

    /**
     * A null redirect is recorded as a removal of "exo_redir" rather than stored as a value.
     */
    public static MetadataBuilder setRedirect(MetadataBuilder builder, Uri redirectUri) {
        if (redirectUri == null) {
            return builder.remove("exo_redir");
        }
        return builder.putString("exo_redir", redirectUri.toString());
    }

    public final MetadataBuilder put(String key, Object object) {
        // Both the key and the value pass through Preconditions2.requireObject before they are
        // stored.
        this.values.put(Preconditions2.requireObject(key), Preconditions2.requireObject(object));
        // Setting a key cancels an earlier removal; List.remove(Object) drops only its first
        // occurrence.
        this.removedKeys.remove(key);
        return this;
    }

    public MetadataBuilder remove(String key) {
        this.removedKeys.add(key);
        this.values.remove(key);
        return this;
    }

    public Map getValues() {
        // Works on a copy, so the returned map does not follow later put or remove calls.
        final HashMap hashMap = new HashMap(this.values);
        // byte arrays are copied so callers cannot change the stored values
        for (final Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            final Object value = entry.getValue();
            if (value instanceof byte[]) {
                final byte[] d = (byte[])value;
                entry.setValue(Arrays.copyOf(d, d.length));
            }
        }
        return Collections.unmodifiableMap((Map<?, ?>)hashMap);
    }

    public List getRemovedKeys() {
        // Snapshot copy of the removal list, wrapped as unmodifiable.
        return Collections.unmodifiableList((List<?>)new ArrayList(this.removedKeys));
    }
}
