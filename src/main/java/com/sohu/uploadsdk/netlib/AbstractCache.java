/*
 * Base for file-backed caches: the constructor resolves a named subdirectory under the shared root
 * from CacheConstants, and the nested comparator orders files by modification time.
 */
package com.sohu.uploadsdk.netlib;

import java.io.File;
import java.util.Comparator;

public abstract class AbstractCache implements DataCache {
    public static final float RATE_TO_REMOVE_WHEN_OVER_MAX = 0.4f;
    

    protected final File mCacheDirectory;    

    public static class FileLastModifySort implements Comparator<File> {

        @Override
        public int compare(File lhs, File rhs) {
            // Ascending order, so sorting puts the oldest file first; a missing file reports 0 and
            // sorts before all others.
            if (lhs.lastModified() > rhs.lastModified())
                return 1;
            else if (lhs.lastModified() == rhs.lastModified())
                return 0;
            else
                return -1;
        }

    }
    
    public AbstractCache(String dir) {
        // Null when CacheConstants has no root yet.
        mCacheDirectory = getCacheDir(dir);
    }

    public File getCacheDir(String subdir) {
        if(null == CacheConstants.getRootCacheDir()) {
            return null;
        }
        File re = new File(CacheConstants.getRootCacheDir(), subdir);
        if (!re.exists()) {
            re.mkdirs();
        }
        return re;
    }
}
