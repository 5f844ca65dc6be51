/*
 * Reads named strings from an encrypted store and caches each decrypted result in a concurrent
 * map, so repeated lookups skip decryption and concurrent callers can share the reader.
 */
package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 安全资源读取器
 */
public class SecurityResourceReader implements ResourcesReader {
    public final EncryptedResourceStore encryptedStore;
    public final Map<String, String> mCache = new ConcurrentHashMap<>();

    public SecurityResourceReader(Context context, String key) {
        encryptedStore = new EncryptedResourceStore(context, key);
    }

    @Override
    public String getString(String name, String defaultValue) {
        // A cached hit is returned even when a later call passes a different default.
        String result = mCache.get(name);
        if (result != null) {
            return result;
        }
        result = encryptedStore.getDecryptedString(name, defaultValue);
        // Null results are never cached, so a missing name goes back to the store on every call.
        if (result == null) {
            return defaultValue;
        }
        mCache.put(name, result);
        return result;
    }

    @Override
    public String toString() {
        return "SecurityResourcesReader{" + "mKey=" + "" + ", encrypt=" + true + '}';
    }
}
