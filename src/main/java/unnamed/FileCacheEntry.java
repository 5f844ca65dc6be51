/*
 * Immutable record of one cache entry: key, modification time, length, a version number and an
 * optional backing file. Entries sort by key first, then by lastModified, so entries sharing a key
 * come out oldest first. length -1 means an unbounded entry, and a null file means the entry has
 * no cached data.
 */
package unnamed;

import java.io.File;

public abstract class FileCacheEntry implements Comparable {

    /**
     * The key.
     */
    public final String key;

    public final long lastModified;

    /**
     * The length of the cache file. -1 stands for unbounded.
     */
    public final long length;

    /**
     * Derived from file once at construction, so isNotCached stays consistent with file.
     */
    public final boolean hasFile;

    /**
     * The file object of the cached file.
     */
    public final File file;

    public final long version;

    public FileCacheEntry(String key, long lastModified, long length, long version, File file){
        this.key = key;
        this.lastModified = lastModified;
        this.length = length;
        this.hasFile = (file != null);
        this.file = file;
        this.version = version;
    }

    public int compareToEntry(FileCacheEntry another){
        if(!key.equals(another.key)){
            return key.compareTo(another.key);
        }

        // Only the sign of the long difference is returned, because the difference itself would
        // not fit in an int. For example, 3000 versus 1000 gives 1.
        long lastModifiedDiff = lastModified - another.lastModified;
        if(lastModifiedDiff == 0L){
            return 0;
        }else if(lastModifiedDiff < 0L){
            return -1;
        }else{
            return 1;
        }

    }

    @Override
    public int compareTo(Object another) {
        // Comparing with an object that is not a FileCacheEntry fails with ClassCastException.
        return compareToEntry((FileCacheEntry) another);
    }

    public boolean isUnbounded(){
        return (length == -1L);
    }

    public boolean isNotCached(){
        return !hasFile;
    }

    @Override
    public String toString() {
        // Shows only the time and length, not the key.
        return "[" + lastModified + ", " + length + "]";
    }

}
