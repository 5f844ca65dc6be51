package com.sohu.uploadsdk.commontool;

public class FileUtils {

    /**
     * A file name for a cache key: the key's two 32-bit string hashes in hex plus the extension, so
     * any URL maps to a safe, short name.
     */
    public static String getFilenameForKey(String key, String ext) {
        int half = key.length() / 2;
        String name = Integer.toHexString(key.substring(0, half).hashCode())
                + Integer.toHexString(key.substring(half).hashCode());
        return name + ext;
    }
}
