/*
 * Loads the device's photos or media files on a background thread and turns them into a sorted
 * list of album buckets, which it hands to a callback on the UI thread. getMediaBeans fetches and
 * sorts the files through MediaFileHelper. buildImagesBucketList groups them by bucket id and
 * gives each bucket a level from getStringLevel, and getImagesBucketList sorts by that level
 * before putting synthetic buckets in front. The final order is the all-media bucket, then the
 * all-video bucket when the type is MEDIA_FILE_TYPE, then the named buckets.
 */
package com.sohu.kan.controllers.fragments;

import android.app.Activity;
import android.text.TextUtils;

import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.view.Callback;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.controllers.tweet.MediaFileHelper;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class AlbumLoader {

    /**
     * getMediaBeans loads any file type other than MEDIA_FILE_TYPE as photos.
     */
    public static final int PHOTO_TYPE = 0;
    public static final int MEDIA_FILE_TYPE = 1;

    /**
     * Bit flags 1, 2, 4 and 8 returned by getStringType. Exactly one of the first three is set,
     * plus FLAG_FIRST_CHAT_ENGLISH when the name starts with an ASCII letter.
     */
    public static final int FLAG_ONLY_CHINESE = 1;
    public static final int FLAG_CHINESE_AND_OTHER = FLAG_ONLY_CHINESE << 1;
    public static final int FLAG_NO_CHINESE = FLAG_CHINESE_AND_OTHER << 1;
    public static final int FLAG_FIRST_CHAT_ENGLISH = FLAG_NO_CHINESE << 1;

    /**
     * Loading runs on Task.BACKGROUND_EXECUTOR and the continuation on Task.UI_THREAD_EXECUTOR, so
     * the callback may touch views. The callback is skipped when it is null or when the task
     * yields no result.
     */
    public static void startLoad(final Activity activity, final int mFileType, final Callback<List<AlbumBucketBean>> callback) {
        Task.call(new Callable<List<AlbumBucketBean>>() {
            @Override
            public List<AlbumBucketBean> call() throws Exception {
                return getImagesBucketList(activity, mFileType);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<List<AlbumBucketBean>, Object>() {
            @Override
            public Object then(Task<List<AlbumBucketBean>> task) throws Exception {
                if (callback != null && task.getResult() != null) {
                    callback.onCallback(task.getResult());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private static ArrayList<AlbumBucketBean> getImagesBucketList(Activity activity, int mFileType) {
        ArrayList<MediaFileBean> mediaFileBeenList = getMediaBeans(activity, mFileType);

        ArrayList<AlbumBucketBean> bucketList = buildImagesBucketList(mediaFileBeenList);

        //  排序
        Collections.sort(bucketList, new Comparator<AlbumBucketBean>() {
            @Override
            public int compare(AlbumBucketBean o1, AlbumBucketBean o2) {
                // Every level is at least 1, so this subtraction cannot overflow even when one
                // side is Integer.MAX_VALUE.
                return o1.level - o2.level;
            }
        });

        // Each add(0) inserts at the front, so the all-media bucket, inserted afterwards, ends up
        // ahead of the all-video bucket.
        if (mFileType == MEDIA_FILE_TYPE) {
            AlbumBucketBean bucketBean = new AlbumBucketBean();
            bucketBean.imageList = MediaFileHelper.getVideoBeans(activity);
            bucketBean.bucketName = AlbumBucketBean.CUSTOM_ALL_VIDEO_BUCKET;
            bucketBean.count = bucketBean.imageList.size();
            bucketBean.setCustomBucket(true);
            if (bucketBean.imageList.size() > 0) {
                bucketList.add(0, bucketBean);
            }
        }
        if (mediaFileBeenList != null && mediaFileBeenList.size() > 0) {
            AlbumBucketBean bucketBean = new AlbumBucketBean();
            // This bucket uses the fetched list object itself, while each named bucket holds its
            // own list of the same beans.
            bucketBean.imageList = mediaFileBeenList;
            bucketBean.bucketName = AlbumBucketBean.CUSTOM_ALL_MEDIA_BUCKET;
            bucketBean.count = bucketBean.imageList.size();
            bucketBean.setCustomBucket(true);
            if (bucketBean.imageList.size() > 0) {
                bucketList.add(0, bucketBean);
            }
        }

        return bucketList;
    }

    /**
     * Ranks a bucket name. The keyword checks run in order and the first match wins, which is why
     * the four-character name is tested before the two-character word it contains. A name that
     * matches no keyword falls back on getStringType: all CJK gives 11 and mixed gives 12. A
     * non-CJK name starting with an ASCII letter gives 12 plus its lowercased first char, so
     * Download gives 12 + 100 = 112. Anything else gets Integer.MAX_VALUE.
     */
    private static int getStringLevel(String bucketName) {
        int level;
        if (bucketName.contains("相机胶卷")) {
            level = 1;
        } else if (bucketName.contains("相机")) {
            level = 2;
        } else if (bucketName.toLowerCase().contains("camera")) {
            level = 3;
        } else if (bucketName.contains("图片")) {
            level = 4;
        } else if (bucketName.toLowerCase().contains("image")) {
            level = 5;
        } else if (bucketName.contains("截屏")) {
            level = 6;
        } else if (bucketName.toLowerCase().contains("screen")) {
            level = 7;
        } else if (bucketName.contains("录屏")) {
            level = 8;
        } else if (bucketName.contains("视频")) {
            level = 9;
        } else if (bucketName.toLowerCase().contains("video")) {
            level = 10;
        } else {
            int flag = getStringType(bucketName);
            if ((flag & FLAG_ONLY_CHINESE) != 0) {
                level = 11;
            } else if ((flag & FLAG_CHINESE_AND_OTHER) != 0) {
                level = 12;
            } else if ((flag & FLAG_NO_CHINESE) != 0 && (flag & FLAG_FIRST_CHAT_ENGLISH) != 0) {
                level = 12 + bucketName.toLowerCase().charAt(0);
            } else {
                level = Integer.MAX_VALUE;
            }
        }
        return level;
    }

    /**
     * Returns null when MediaFileHelper does; otherwise the list is sorted in place with
     * sortList(list, false) before grouping.
     */
    private static ArrayList<MediaFileBean> getMediaBeans(Activity activity, int mFileType) {
        ArrayList<MediaFileBean> mediaFileBeenList;
        if (mFileType == MEDIA_FILE_TYPE) {
            mediaFileBeenList = MediaFileHelper.getMediaFileBeans(activity);
        } else {
            mediaFileBeenList = MediaFileHelper.getPhotoBeans(activity);
        }
        if (mediaFileBeenList == null) {
            mediaFileBeenList = null;
        } else {
            MediaFileHelper.sortList(mediaFileBeenList, false);
        }
        return mediaFileBeenList;
    }

    /**
     * Groups files by bucket id, and the first file seen for an id fixes that bucket's name, id,
     * level and folder path. Files with an empty uri are skipped, and each remaining uri must
     * contain a slash for the substring to succeed.
     */
    private static ArrayList<AlbumBucketBean> buildImagesBucketList(List<MediaFileBean> mediaFileBeenList) {
        ArrayList<AlbumBucketBean> res = new ArrayList<>();
        HashMap<String, AlbumBucketBean> mBucketList = new HashMap<>();
        if (!CollectionUtils.isEmpty(mediaFileBeenList)) {
            for (MediaFileBean m : mediaFileBeenList) {
                if (!TextUtils.isEmpty(m.getUri())) {
                    AlbumBucketBean bucketBean = mBucketList.get(m.getBucketId());
                    if (bucketBean == null) {
                        bucketBean = new AlbumBucketBean();
                        mBucketList.put(m.getBucketId(), bucketBean);
                        bucketBean.imageList = new ArrayList<MediaFileBean>();
                        bucketBean.bucketName = m.getBucketName();
                        bucketBean.bucketId = m.getBucketId();
                        bucketBean.setDirPath(m.getUri().substring(0,m.getUri().lastIndexOf("/")));
                        // An empty name sorts last here. Passed to getStringLevel it would get 11
                        // instead, because an empty string counts as all CJK.
                        if (!TextUtils.isEmpty(bucketBean.bucketName)) {
                            bucketBean.level = getStringLevel(m.getBucketName());
                        } else {
                            bucketBean.level = Integer.MAX_VALUE;
                        }
                    }
                    bucketBean.count++;
                    bucketBean.imageList.add(m);
                }
            }
        }

        // HashMap iteration order is unspecified, so the caller has to sort the result.
        for (Iterator<Map.Entry<String, AlbumBucketBean>> iterator = mBucketList.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, AlbumBucketBean> entry = iterator.next();
            res.add(entry.getValue());
        }
        return res;
    }

    /**
     * Walks the string by code point, so a surrogate pair such as an Extension B ideograph is
     * tested as one character, while the first-char test looks only at ASCII letters. An empty
     * string yields FLAG_ONLY_CHINESE because isAllChinese starts true. For example, abc gives
     * FLAG_NO_CHINESE | FLAG_FIRST_CHAT_ENGLISH = 12.
     */
    private static int getStringType(String s) {
        int flag = 0;
        boolean isContainChinese = false;
        boolean isAllChinese = true;
        boolean firstCharIsEnglish = false;
        for (int i = 0; i < s.length(); ) {
            if (i == 0) {
                char first = s.charAt(0);
                if ((first >= 'A' && first <= 'Z') || (first >= 'a' && first <= 'z')) {
                    firstCharIsEnglish = true;
                } else {
                    firstCharIsEnglish = false;
                }
            }
            int codepoint = s.codePointAt(i);
            i += Character.charCount(codepoint);

            Character.UnicodeBlock ub = Character.UnicodeBlock.of(codepoint);

            if (Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS == ub ||
                    Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS == ub ||
                    Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS == ub ||
                    Character.UnicodeBlock.CJK_RADICALS_SUPPLEMENT == ub ||
                    Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A == ub ||
                    Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B == ub) {
                isContainChinese = true;
            } else {
                isAllChinese = false;
            }
        }
        if (isAllChinese) {
            flag |= FLAG_ONLY_CHINESE;
        } else {
            if (isContainChinese) {
                flag |= FLAG_CHINESE_AND_OTHER;
            } else {
                flag |= FLAG_NO_CHINESE;
            }
        }
        if (firstCharIsEnglish) {
            flag |= FLAG_FIRST_CHAT_ENGLISH;
        }
        return flag;
    }
}
