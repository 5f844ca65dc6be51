package unnamed;

import android.content.Context;
import android.net.Uri;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.livephoto.LivePhotoDetectBean;
import hy.sohu.com.livephoto.core.model.DetectResult;
import hy.sohu.com.livephoto.sdk.LivePhotoEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;
import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;
import kotlin.sequences.SequencesKt;

/**
 * LivePhoto preview cache: the cache directories on disk and an in-memory
 * map from a key to a pair of cached file paths.
 */
public final class LivePhotoCache {

    public static final LivePhotoCache INSTANCE = new LivePhotoCache();

    /**
     * 200 MiB is 209,715,200 bytes. Trimming only starts above this and goes down to the 100 MiB
     * target.
     */
    private static final long MAX_CACHE_BYTES = 200L * 1024 * 1024;
    private static final long TARGET_CACHE_BYTES = 100L * 1024 * 1024;

    // Key -> pair of cached file paths, kept in memory
    public static final ConcurrentHashMap<String, Pair<String, String>> pairCache =
            new ConcurrentHashMap<>();

    public final File getPreviewDir(Context context) {
        return new File(StorageUtils2.getCacheDirPath(context), "livephoto_prew");
    }

    public final File getNetCacheDir(Context context) {
        return new File(getPreviewDir(context), "net_cache");
    }

    public final File getLocalCacheDir(Context context) {
        return new File(getPreviewDir(context), "local_cache");
    }

    /**
     * Returns the cached pair for the key, or {@code null} when there is none or when
     * one of its two files no longer exists (the entry is then dropped).
     */
    public final Pair<String, String> getCachedPair(String md5Key) {
        Pair<String, String> pair = pairCache.get(md5Key);
        if (pair == null) return null;
        File f1 = new File(pair.component1());
        File f2 = new File(pair.component2());
        // The entry is dropped as soon as either file is missing, so callers never get a
        // half-valid pair.
        if (!f1.exists() || !f2.exists()) {
            pairCache.remove(md5Key);
            return null;
        }
        return pair;
    }

    public final void putCachedPair(String md5Key, String mp4Path, String jpgPath) {
        pairCache.put(md5Key, new Pair<>(mp4Path, jpgPath));
    }

    /**
     * If the preview directory is larger than MAX_CACHE_BYTES, deletes the least recently
     * modified files until the total is at or below TARGET_CACHE_BYTES. Their database
     * records are removed before the files are deleted.
     */
    public final void trimCacheIfNeeded(Context context) {
        File dir = getPreviewDir(context);
        if (!dir.exists()) return;
        long totalSize = FileUtils3.dirSize(dir);
        // Trimming happens only when the size is strictly above the limit.
        if (totalSize <= MAX_CACHE_BYTES) return;

        // Walk and sort files by lastModified ascending
        List<File> files = SequencesKt.toList(
                SequencesKt.sortedWith(
                        SequencesKt.filter(FilesKt.walk(dir, FileWalkDirection.TOP_DOWN), LivePhotoCache::isRegularFile),
                        new LastModifiedComparator()
                )
        );

        // Pick the oldest files until the remaining size reaches TARGET_CACHE_BYTES
        List<File> toDelete = new ArrayList<>();
        long remaining = totalSize;
        for (File f : files) {
            // Sizes are read as the loop goes. For example, with 210 MiB in files of 30, 40 and 50
            // MiB, oldest first, the total drops to 180, 140 and then 90, and all three files are
            // picked.
            if (remaining <= TARGET_CACHE_BYTES) break;
            long sz = f.length();
            toDelete.add(f);
            remaining -= sz;
        }
        if (toDelete.isEmpty()) return;

        List<String> toDeletePaths = new ArrayList<>(toDelete.size());
        for (File f : toDelete) {
            toDeletePaths.add(f.getAbsolutePath());
        }

        // Delete the database records of those files
        LivePhotoDao dao =
                HyDatabase.getInstance(context).getLivePhotoDao();

        // If this call throws, no file has been deleted yet.
        dao.deleteByPaths(toDeletePaths);

        // deleting files
        for (File f : toDelete) {
            // The result of delete is ignored, and pairCache is not touched here. getCachedPair
            // later drops entries whose files are gone.
            f.delete();
        }
        // Logs the computed remaining size, not a fresh measurement of the directory.
        Logger2.debug("kami_live", "trimCacheIfNeeded done, totalSize = " + remaining);
    }

    public static boolean isRegularFile(File f) {
        return f.isFile();
    }

    /** A photo of the media store that has no detection result yet. */
    public static final class CacheItem {
        public final long mediaStoreId;
        public final String absolutePath;
        public final long modifyTime;

        public CacheItem(long mediaStoreId, String absolutePath, long modifyTime) {
            this.mediaStoreId = mediaStoreId;
            this.absolutePath = absolutePath;
            this.modifyTime = modifyTime;
        }
    }

    /**
     * Detects the given photos in the background, stores a result row for each (live or not, so
     * none is detected twice) and then posts them as one LivePhotoDetectedEvent.
     */
    public final void saveAll(Context context, List<CacheItem> items) {
        if (items.isEmpty()) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        HyApp.getExecutors().diskIO().execute(() -> {
            LivePhotoEngine engine = LivePhotoEngine.Companion.create();
            List<LivePhotoDetectBean> detected = new ArrayList<>();
            for (CacheItem item : items) {
                long start = System.currentTimeMillis();
                try {
                    DetectResult result = engine.detect(appContext, Uri.fromFile(new File(item.absolutePath)));
                    LivePhotoDetectBean bean = new LivePhotoDetectBean();
                    bean.setMediaStoreId(item.mediaStoreId);
                    bean.setAbsolutePath(item.absolutePath);
                    bean.setLivePhoto(result.isLivePhoto());
                    bean.setVendor(result.getVendor().name());
                    bean.setVideoOffset(result.getVideoOffset());
                    bean.setVideoSize(result.getVideoSize());
                    bean.setStartMs(result.getPlayInfo().getStartMs());
                    bean.setDurationMs(result.getPlayInfo().getDurationMs());
                    bean.setPresentationTimestampUs(result.getPlayInfo().getPresentationTimestampUs());
                    bean.setDetectTime(System.currentTimeMillis() - start);
                    detected.add(bean);
                } catch (Exception e) {
                    Logger2.e("kami_live", "detect failed, path = " + item.absolutePath + ", e = " + e.getMessage());
                }
            }
            if (!detected.isEmpty()) {
                HyDatabase.getInstance(appContext).getLivePhotoDao().insertAll(detected);
                RxBus.getDefault().post(new LivePhotoDetectedEvent(detected));
            }
        });
    }
}
