/*
 * Loads the device's photo, video or combined album buckets off the main thread and hands them
 * back on the main thread, wrapped in an AlbumResponseBean. loadLocalData picks the MediaQuery
 * list for the media type and runs the query on the disk executor. deliverAlbums then ranks each
 * bucket by its name through classifyBucketName and detectNameFlags, sorts by that rank, puts
 * summary buckets in front and posts the result to the callback. getLocalData is the untyped entry
 * point; it casts its argument and forwards here.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.ugc.photo.MediaType;
import hy.sohu.com.app.ugc.photo.bean.AlbumResponseBean;
import hy.sohu.com.app.ugc.photo.wall.bean.AlbumBucketBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class AlbumRepository extends BaseRepository {
    @Override
    public BaseRepository.DataStrategy getStrategy() {
        return BaseRepository.DataStrategy.LOCAL_GET_ONLY;
    }

    public void loadLocalData(final MediaType mediaType, final BaseRepository.RepoCallback<AlbumResponseBean> callBack) {
        // A null type returns at once and the callback is never invoked, so a caller waiting on it
        // gets no answer.
        if (mediaType == null) {
            return;
        }
        // The branches differ only in which MediaQuery list they read. Query and ranking run on
        // the disk executor, so this method returns before any result exists. Every type other
        // than PHOTO and VIDEO, ALL included, reads the combined list.
        switch (mediaType) {
            case PHOTO:
                HyApp.getAppExecutors().diskIO().execute(new Runnable() {
                    @Override
                    public final void run() {
                        Context context = HyApp.getContext();
                        AlbumRepository.this.deliverAlbums(mediaType, MediaQuery.instance.getPhotoAlbumList(context), callBack);
                    }
                });
                break;
            case VIDEO:
                HyApp.getAppExecutors().diskIO().execute(new Runnable() {
                    @Override
                    public final void run() {
                        Context context = HyApp.getContext();
                        AlbumRepository.this.deliverAlbums(mediaType, MediaQuery.instance.getVideoAlbumList(context), callBack);
                    }
                });
                break;
            default:
                HyApp.getAppExecutors().diskIO().execute(new Runnable() {
                    @Override
                    public final void run() {
                        Context context = HyApp.getContext();
                        AlbumRepository.this.deliverAlbums(mediaType, MediaQuery.instance.getAlbumList(context), callBack);
                    }
                });
                break;
        }
    }

    /**
     * Runs on the disk thread, so ranking and sorting happen here and only the callback is posted
     * to the main thread. The list is cast to ArrayList, so it must really be one or the cast
     * throws ClassCastException. A null callback is tolerated, and the result is then dropped.
     */
    public final void deliverAlbums(final MediaType mediaType, final List<AlbumBucketBean> bucketList, final BaseRepository.RepoCallback<AlbumResponseBean> callBack) {
        final AlbumResponseBean albumResponseBean = new AlbumResponseBean();
        albumResponseBean.setMediaType(mediaType);
        albumResponseBean.getAlbumList().addAll(addCustomBuckets(mediaType, (ArrayList) bucketList));
        HyApp.getAppExecutors().mainThread().execute(new Runnable() {
            @Override
            public final void run() {
                BaseRepository.RepoCallback repoCallback = callBack;
                if (repoCallback != null) {
                    repoCallback.onSuccess(albumResponseBean);
                }
            }
        });
    }

    /**
     * Maps a bucket name to a sort rank, where a lower rank sorts first. Fixed keywords get 1 to
     * 10, tested in this order, and the first match wins. "相机胶卷" is tested before "相机" because it
     * contains it and would otherwise rank 2. Chinese keywords match the raw name and English ones
     * the lowercased name, so "Camera" ranks 3.
     */
    public final int classifyBucketName(String name) {
        if (name.contains("相机胶卷")) {
            return 1;
        }
        if (name.contains("相机")) {
            return 2;
        }
        String lowerCase = name.toLowerCase(Locale.getDefault());
        if (lowerCase.contains("camera")) {
            return 3;
        }
        if (name.contains("图片")) {
            return 4;
        }
        String lowerCase2 = name.toLowerCase(Locale.getDefault());
        if (lowerCase2.contains("image")) {
            return 5;
        }
        if (name.contains("截屏")) {
            return 6;
        }
        String lowerCase3 = name.toLowerCase(Locale.getDefault());
        if (lowerCase3.contains("screen")) {
            return 7;
        }
        if (name.contains("录屏")) {
            return 8;
        }
        if (name.contains("视频")) {
            return 9;
        }
        String lowerCase4 = name.toLowerCase(Locale.getDefault());
        if (lowerCase4.contains("video")) {
            return 10;
        }
        // Names with no keyword fall back on script: names that are all CJK rank 11, and names
        // mixing CJK with other text rank 12.
        int nameFlags = detectNameFlags(name);
        if ((nameFlags & 1) != 0) {
            return 11;
        }
        if ((nameFlags & 2) != 0) {
            return 12;
        }
        // Latin-initial names without CJK rank by their first lowercased char. For example
        // "WeChat" gives 12 + 'w' (119) = 131, so such buckets follow all keyword and CJK buckets,
        // grouped by first letter. A name like "123 photos" has flag 4 without 8, gets MAX_VALUE
        // and sorts last.
        if ((nameFlags & 4) != 0 && (nameFlags & 8) != 0) {
            Locale locale = Locale.getDefault();
            String lowerCase5 = name.toLowerCase(locale);
            return 12 + lowerCase5.charAt(0);
        }
        return Integer.MAX_VALUE;
    }

    // Flags: 1 = only CJK, 2 = CJK mixed with other text, 4 = no CJK, 8 = starts with a Latin letter.
    public final int detectNameFlags(String name) {
        // allCjk starts true, so an empty name yields flag 1.
        boolean allCjk = true;
        boolean hasCjk = false;
        boolean startsWithLatin = false;
        int i = 0;
        while (i < name.length()) {
            // The Latin test looks only at the first char and only at ASCII letters, so an
            // accented first letter does not set flag 8.
            if (i == 0) {
                char firstChar = name.charAt(0);
                startsWithLatin = ('A' <= firstChar && 'Z' >= firstChar) || ('a' <= firstChar && 'z' >= firstChar);
            }
            // Stepping by charCount walks code points rather than chars, so a surrogate pair such
            // as an Extension B ideograph is tested once as a whole.
            int codePoint = name.codePointAt(i);
            i += Character.charCount(codePoint);
            Character.UnicodeBlock block = Character.UnicodeBlock.of(codePoint);
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS || block == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS || block == Character.UnicodeBlock.CJK_RADICALS_SUPPLEMENT || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B) {
                hasCjk = true;
            } else {
                allCjk = false;
            }
        }
        int flags = !allCjk ? hasCjk ? 2 : 4 : 1;
        return startsWithLatin ? flags | 8 : flags;
    }

    /**
     * Sets each bucket's level, sorts ascending, then puts summary buckets in front. Buckets with
     * a null or empty name get MAX_VALUE and sort last. The list passed in is modified in place
     * and returned.
     */
    public final List<AlbumBucketBean> addCustomBuckets(MediaType mediaType, ArrayList<AlbumBucketBean> bucketList) {
        Iterator<AlbumBucketBean> it2 = bucketList.iterator();
        while (it2.hasNext()) {
            AlbumBucketBean next = it2.next();
            if (TextUtils.isEmpty(next.getBucketName())) {
                next.setLevel(Integer.MAX_VALUE);
            } else {
                String bucketName = next.getBucketName();
                next.setLevel(classifyBucketName(bucketName));
            }
        }
        // Collections.sort is stable, so buckets with equal levels keep their query order.
        Collections.sort(bucketList, new Comparator<AlbumBucketBean>() {
            @Override
            public final int compare(AlbumBucketBean albumBucketBean, AlbumBucketBean albumBucketBean2) {
                return albumBucketBean.getLevel() - albumBucketBean2.getLevel();
            }
        });
        // For ALL or VIDEO, the "全部视频" bucket takes the first media file of the top-ranked bucket.
        // It sums the counts of every bucket whose media type is VIDEO, and its own custom flag is
        // set only after that loop.
        if (mediaType == MediaType.ALL || mediaType == MediaType.VIDEO) {
            AlbumBucketBean albumBucketBean = new AlbumBucketBean();
            albumBucketBean.setBucketName("全部视频");
            if (!bucketList.isEmpty()) {
                albumBucketBean.setFirstMediaFile(bucketList.get(0).getFirstMediaFile());
            }
            for (AlbumBucketBean albumBucketBean2 : bucketList) {
                if (albumBucketBean2.getMediaType() == MediaType.VIDEO && !albumBucketBean.isCustomBucket()) {
                    albumBucketBean.setCount(albumBucketBean.getCount() + albumBucketBean2.getCount());
                }
            }
            albumBucketBean.setCustomBucket(true);
            bucketList.add(0, albumBucketBean);
        }
        // For ALL or PHOTO, the "相机胶卷" bucket sums every non-custom bucket, which skips the video
        // summary added above so no count is doubled. It is inserted at index 0 after that
        // summary, so for ALL the order is "相机胶卷", "全部视频", then the ranked buckets. Its first file
        // comes from index 0, which for ALL is the video summary.
        if (mediaType == MediaType.ALL || mediaType == MediaType.PHOTO) {
            AlbumBucketBean albumBucketBean3 = new AlbumBucketBean();
            albumBucketBean3.setBucketName("相机胶卷");
            if (!bucketList.isEmpty()) {
                albumBucketBean3.setFirstMediaFile(bucketList.get(0).getFirstMediaFile());
            }
            for (AlbumBucketBean albumBucketBean4 : bucketList) {
                if (!albumBucketBean4.isCustomBucket()) {
                    albumBucketBean3.setCount(albumBucketBean3.getCount() + albumBucketBean4.getCount());
                }
            }
            albumBucketBean3.setCustomBucket(true);
            bucketList.add(0, albumBucketBean3);
        }
        return bucketList;
    }

    @Override
    public void getLocalData(Object obj, BaseRepository.RepoCallback repoCallback) {
        loadLocalData((MediaType) obj, (BaseRepository.RepoCallback<AlbumResponseBean>) repoCallback);
    }
}
