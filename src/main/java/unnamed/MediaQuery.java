/*
 * Reads photos and videos from the Android MediaStore into MediaFileBean lists, and builds album
 * lists from the same tables. Every public query first checks storage permission and returns an
 * empty list without it. Photo and video reads share one pattern: build a projection and a
 * selection, then pass offset and limit either in the sort-order string (below API 30) or in a
 * query Bundle (API 30 and up). Rows are filtered into beans, and each cursor is closed before
 * post-processing starts. Photo results then get live-photo flags from a database cache, and video
 * results can get thumbnail paths from a second query matched by video id. Album builders pick a
 * cover for each bucket by fetching that bucket's newest item.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.livephoto.LivePhotoDetectBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.photo.MediaType;
import hy.sohu.com.app.ugc.photo.wall.bean.AlbumBucketBean;
import hy.sohu.com.livephoto.core.model.DetectResult;
import hy.sohu.com.livephoto.sdk.LivePhotoEngine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function2;

/**
 * 查询本地媒体库
 */
public final class MediaQuery {

    /**
     * Shared singleton; the only other shared state is the lazily built engine below.
     */
    public static final MediaQuery instance = new MediaQuery();
    /**
     * Built on the first getEngine() call; the default Kotlin lazy mode synchronizes that first
     * initialization.
     */
    public static final Lazy livePhotoEngine = LazyKt.lazy(MediaQuery::getEngine$lambda$0);

    /**
     * Applies defaults chosen by mask bits: bit 2 replaces the bucket with "" (all buckets), bit 4
     * sets offset 0, bit 8 sets limit Integer.MAX_VALUE. For example, mask 14 sets all three, so
     * every photo is read. The last argument is ignored.
     */
    public static List getPhotosInBucket$default(MediaQuery mediaQuery, Context context, String str, int i, int i2, int i3, Object obj) {
        return mediaQuery.getPhotosInBucket(context, (i3 & 2) != 0 ? "" : str, (i3 & 4) != 0 ? 0 : i, (i3 & 8) != 0 ? Integer.MAX_VALUE : i2);
    }

    /**
     * Same mask rules as the photo variant, but forwards to getVideosInBucket.
     */
    public static List getVideosInBucket$default(MediaQuery mediaQuery, Context context, String str, int i, int i2, int i3, Object obj) {
        return mediaQuery.getVideosInBucket(context, (i3 & 2) != 0 ? "" : str, (i3 & 4) != 0 ? 0 : i, (i3 & 8) != 0 ? Integer.MAX_VALUE : i2);
    }

    /**
     * Initializer for the lazy engine field, so no engine is created until one is needed.
     */
    public static LivePhotoEngine getEngine$lambda$0() {
        return LivePhotoEngine.Companion.create();
    }

    /**
     * Orders by modify time, ascending when {@code ascending} is true, otherwise descending.
     */
    public static int compareByModifyTime(boolean ascending, MediaFileBean bean, MediaFileBean bean1) {
        // A null bean sorts before a non-null one in both directions: (non-null, null) returns 1
        // and (null, non-null) returns -1. For two beans, a newer first bean returns 1 when
        // ascending, -1 when descending, and equal times return 0.
        if (bean != null && bean1 != null) {
            if (bean.getModifyTime() > bean1.getModifyTime()) {
                if (ascending) {
                    return 1;
                }
                return -1;
            }
            if (bean.getModifyTime() == bean1.getModifyTime()) {
                return 0;
            }
        } else {
            if (bean != null) {
                return 1;
            }
            if (bean1 != null) {
                return -1;
            }
        }
        // Reached when the first bean is older, or when both are null. Example: times 3 and 5
        // descending give 1, so the bean with time 5 sorts first.
        if (!ascending) {
            return 1;
        }
        return -1;
    }

    /**
     * Unwraps the boxed result of a two-argument function as an int comparator value; a non-Number
     * result throws ClassCastException.
     */
    public static int invokeComparator(Function2 function, Object first, Object second) {
        return ((Number) function.invoke(first, second)).intValue();
    }

    public final List getAllMedia(Context context) {
        // getClass() on the argument throws NullPointerException at once for a null context,
        // before any query runs; the same idiom guards arguments throughout this class.
        context.getClass();

        ArrayList<MediaFileBean> arrayList = new ArrayList<>();
        if (!PermissionUtils.hasStoragePermission(context)) {
            return arrayList;
        }
        // Mask 14 selects all buckets, offset 0 and no limit, for photos and then for videos.
        arrayList.addAll(getPhotosInBucket$default(this, context, null, 0, 0, 14, null));
        arrayList.addAll(getVideosInBucket$default(this, context, null, 0, 0, 14, null));
        // Photos and videos come from two separately sorted queries, so the merged list is
        // re-sorted here, newest first.
        sortByModifyTime(arrayList, false);
        return arrayList;
    }

    /**
     * Sorts the given list in place, so it must be modifiable; Collections.sort is stable, so
     * beans with equal times keep their relative order.
     */
    public final void sortByModifyTime(List list, boolean ascending) {
        Function2 function = (first, second) -> compareByModifyTime(ascending, (MediaFileBean) first, (MediaFileBean) second);
        Collections.sort(list, (first, second) -> invokeComparator(function, first, second));
    }

    /**
     * Columns shared by the photo and video projections; rows are read by column name, so the
     * order of this list can change without breaking readers.
     */
    public final List getBaseProjection() {
        return CollectionsKt.listOf(new String[]{"_id", "bucket_id", "bucket_display_name", "_data", "_display_name", "date_modified"});
    }

    /**
     * Returned mutable, but the shown callers only convert it to an array.
     */
    public final List getBucketProjection() {
        return CollectionsKt.mutableListOf(new String[]{"bucket_id", "bucket_display_name"});
    }

    /**
     * getColumnIndex returns -1 when the column is not in the cursor; the column helpers below all
     * behave this way.
     */
    public final int getIdColumn(Cursor cursor) {
        return cursor.getColumnIndex("_id");
    }

    public final int getBucketIdColumn(Cursor cursor) {
        return cursor.getColumnIndex("bucket_id");
    }

    public final int getBucketNameColumn(Cursor cursor) {
        return cursor.getColumnIndex("bucket_display_name");
    }

    /**
     * "count" is not in the bucket projection, so getAlbumList reads it only when the index is
     * non-negative.
     */
    public final int getCountColumn(Cursor cursor) {
        return cursor.getColumnIndex("count");
    }

    public final int getDataColumn(Cursor cursor) {
        return cursor.getColumnIndex("_data");
    }

    public final int getDisplayNameColumn(Cursor cursor) {
        return cursor.getColumnIndex("_display_name");
    }

    public final int getDateModifiedColumn(Cursor cursor) {
        return cursor.getColumnIndex("date_modified");
    }

    /**
     * The flag has no effect: photo and video queries both sort by date_modified, newest first.
     */
    public final String getSortOrder(boolean z) {
        return getDateSortOrder();
    }

    /**
     * First argument is the offset and second the limit. Example: (0, 1) gives "date_modified DESC
     * limit 1 offset 0". This form is used only for queries below API 30.
     */
    public final String getLimitSortOrder(int i, int i2) {
        return getDateSortOrder() + " limit " + i2 + " offset " + i;
    }

    public final String getDateSortOrder() {
        return "date_modified DESC";
    }

    /**
     * Converts the bucket projection into the String[] form that ContentResolver.query takes.
     */
    public final String[] getBucketColumns() {
        return (String[]) ((Collection) getBucketProjection()).toArray(new String[0]);
    }

    /**
     * True means photos: only the bucket condition, or "" for all buckets. False means videos: the
     * mime-type filter is appended. Example: ("42", false) gives "bucket_id='42' AND
     * (mime_type=='video/mp4' OR …)", and ("", false) gives only the parenthesized mime list.
     */
    public final String buildSelection(boolean z, String str) {
        String str2 = !TextUtils.isEmpty(str) ? "bucket_id='" + str + "'" : "";
        if (z) {
            return str2;
        }
        if (!TextUtils.isEmpty(str2)) {
            // The joining AND is added only when a bucket condition exists, so an empty bucket id
            // yields a selection that starts with the mime group.
            str2 = ((Object) str2) + " AND ";
        }
        // the mime alternatives are grouped so that the bucket condition applies to all of them
        return ((Object) str2) + "(mime_type=='video/mp4' OR mime_type=='video/3gp' OR mime_type=='video/3g2' OR mime_type=='video/mkv')";
    }

    /**
     * True gives "" (no filter, used for image buckets). False gives the video mime alternatives
     * unparenthesized, which is valid here because this string is used alone as the whole
     * selection.
     */
    public final String getMimeTypeSelection(boolean z) {
        return z ? "" : "mime_type=='video/mp4' OR mime_type=='video/3gp' OR mime_type=='video/3g2' OR mime_type=='video/mkv'";
    }

    public final int getMimeTypeColumn(Cursor cursor) {
        return cursor.getColumnIndex("mime_type");
    }

    /**
     * True builds an image content URI, false a video one. Either way the id is appended as the
     * last path segment of the external-volume URI.
     */
    public final String getContentUri(long j, boolean z) {
        if (z) {
            String uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, j).toString();
            uri.getClass();
            return uri;
        }
        String uri2 = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, j).toString();
        uri2.getClass();
        return uri2;
    }

    /**
     * Mask bit 2 forces the image table, whatever flag was passed.
     */
    public static String getContentUri$default(MediaQuery mediaQuery, long j, boolean z, int i, Object obj) {
        if ((i & 2) != 0) {
            z = true;
        }
        return mediaQuery.getContentUri(j, z);
    }

    /**
     * Builds the same image content URI form as getContentUri(j, true), but returns a Uri rather
     * than a String.
     */
    public final Uri getImageUri(long j) {
        Uri withAppendedPath = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(j));
        withAppendedPath.getClass();
        return withAppendedPath;
    }

    public final List getPhotoAlbumList(Context context) {
        // Lists image buckets that hold at least one photo and have a usable newest photo. Each
        // bucket gets its own count query and a one-photo cover fetch.
        context.getClass();
        ArrayList<AlbumBucketBean> arrayList = new ArrayList<>();
        if (!PermissionUtils.hasStoragePermission(context)) {
            return arrayList;
        }
        Cursor cursor = null;
        // The main query URI carries distinct=true and asks only for bucket columns; the
        // contains() check further down also skips buckets already listed.
        Uri build = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendQueryParameter("distinct", "true").build();
        try {
            // The selection is "" (no filter) and the order is date_modified DESC, so buckets
            // appear in order of their newest image rows.
            cursor = MediaStore.Images.Media.query(context.getContentResolver(), build, getBucketColumns(), getMimeTypeSelection(true), null, getSortOrder(true));
            if (cursor != null && cursor.moveToFirst()) {
                int bucketIdColumn = getBucketIdColumn(cursor);
                int bucketNameColumn = getBucketNameColumn(cursor);
                getCountColumn(cursor);
                do {
                    AlbumBucketBean albumBucketBean = new AlbumBucketBean();
                    albumBucketBean.setBucketId(cursor.getString(bucketIdColumn));
                    String string = cursor.getString(bucketNameColumn);
                    // A missing display name becomes "" so the bean never holds a null name.
                    if (string == null) {
                        string = "";
                    }
                    albumBucketBean.setBucketName(string);
                    ContentResolver contentResolver = context.getContentResolver();
                    String[] strArr = {"_id"};
                    String bucketId = albumBucketBean.getBucketId();
                    bucketId.getClass();
                    // Counts the rows whose bucket_id matches this bucket; only the row count is
                    // used, so only _id is projected.
                    Cursor query = MediaStore.Images.Media.query(contentResolver, build, strArr, buildSelection(true, bucketId), null, null);
                    albumBucketBean.setCount(query.getCount());
                    query.close();
                    // Skipping duplicates depends on AlbumBucketBean equality. Empty buckets are
                    // dropped before any cover fetch.
                    if (!arrayList.contains(albumBucketBean) && albumBucketBean.getCount() > 0) {
                        String bucketId2 = albumBucketBean.getBucketId();
                        bucketId2.getClass();
                        // Offset 0, limit 1 fetches only the newest row. If that row fails
                        // getPhotosInBucket's checks (missing file, or a side under 20 px), the
                        // list is empty and the bucket is left out, even when older photos would
                        // pass.
                        List photosInBucket = getPhotosInBucket(context, bucketId2, 0, 1);
                        if (!photosInBucket.isEmpty()) {
                            albumBucketBean.setFirstMediaFile((MediaFileBean) photosInBucket.get(0));
                            albumBucketBean.setMediaType(MediaType.PHOTO);
                            arrayList.add(albumBucketBean);
                        }
                    }
                } while (cursor.moveToNext());
            }
            // Normal exit: a null cursor returns here, otherwise control falls through to the
            // single close below.
            if (cursor == null) {
                return arrayList;
            }
        } catch (SecurityException e) {
            Logger2.d("zfc -- getPhotoAlbumList", e.getMessage());
            if (cursor == null) {
                return arrayList;
            }
        } catch (Exception e2) {
            Logger2.d("zfc -- getPhotoAlbumList", e2.getMessage());
            if (cursor == null) {
                return arrayList;
            }
        } catch (Throwable th) {
            // Errors that are not Exceptions still close the cursor before being rethrown.
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        // Reached after normal reading and after a caught exception with a non-null cursor, so the
        // main cursor is closed exactly once on those paths.
        cursor.close();
        return arrayList;
    }

    public final List<MediaFileBean> getPhotosInBucket(Context context, String str, int i, int i2) {
        // Arguments: bucket id ("" means all buckets), offset i, and limit i2. Returns valid
        // photos, newest first, with live-photo flags applied.
        context.getClass();
        str.getClass();
        ArrayList<MediaFileBean> arrayList2 = new ArrayList<>();
        if (!PermissionUtils.hasStoragePermission(context)) {
            return arrayList2;
        }
        Cursor cursor = null;
        try {
            try {
                // Below API 30, offset and limit ride in the sort-order string; from API 30 they
                // go through a query Bundle instead.
                if (Build.VERSION.SDK_INT < 30) {
                    cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getPhotoProjection(str), buildSelection(true, str), null, getLimitSortOrder(i, i2));
                } else {
                    // createQueryBundle takes the limit before the offset, which is why i2 comes
                    // before i here.
                    cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getPhotoProjection(str), createQueryBundle(buildSelection(true, str), null, getDateSortOrder(), i2, i), null);
                }
                if (cursor != null && cursor.moveToFirst()) {
                    // Column indexes are looked up once, before the loop, because every row of the
                    // cursor has the same layout.
                    int idColumn = getIdColumn(cursor);
                    int dataColumn = getDataColumn(cursor);
                    int dateModifiedColumn = getDateModifiedColumn(cursor);
                    int sizeColumn = getSizeColumn(cursor);
                    // When a bucket id is given, bucket_id is removed from the projection and this
                    // index is -1. It is read only when str is empty, so that case never reads it.
                    int bucketIdColumn = getBucketIdColumn(cursor);
                    int bucketNameColumn = getBucketNameColumn(cursor);
                    int mimeTypeColumn = getMimeTypeColumn(cursor);
                    int widthColumn = getWidthColumn(cursor);
                    int heightColumn = getHeightColumn(cursor);
                    int orientationColumn = getOrientationColumn(cursor);
                    int displayNameColumn = getDisplayNameColumn(cursor);
                    do {
                        String string = "";
                        // The query already limits rows; this check also stops at i2 kept beans,
                        // as rows rejected below do not count toward the limit.
                        if (arrayList2.size() >= i2) {
                            break;
                        }
                        long j = cursor.getLong(sizeColumn);
                        long j2 = cursor.getLong(idColumn);
                        String string2 = cursor.getString(dataColumn);
                        String string3 = cursor.getString(displayNameColumn);
                        // Mask 2 overrides the false flag, so this is an image URI; it is used
                        // only in the log for an invalid file.
                        String contentUri$default = getContentUri$default(this, j2, false, 2, null);
                        long j3 = cursor.getLong(dateModifiedColumn);
                        String bucketId;
                        // For an all-bucket query the id comes from the row, with null turned into
                        // ""; otherwise the caller's id is used, since that column was not
                        // projected.
                        if (str.length() == 0) {
                            bucketId = cursor.getString(bucketIdColumn);
                            if (bucketId == null) {
                                bucketId = "";
                            }
                        } else {
                            bucketId = str;
                        }
                        // Rows whose file fails MediaUtils.isFileValid are logged and skipped,
                        // producing no bean.
                        boolean v = MediaUtils.isFileValid(string2);
                        if (v) {
                            MediaFileBean mediaFileBean = new MediaFileBean(string2, 0L, 1, j3);
                            mediaFileBean.livePhotoExtractedImagePath = string2;
                            mediaFileBean.bp = string2;
                            mediaFileBean.setBucketId(bucketId);
                            mediaFileBean.imageId = j2;
                            // Null on API 29 and up, where getThumbnailPath skips the thumbnail
                            // table.
                            mediaFileBean.setThumbPath(getThumbnailPath(context, j2));
                            // uri holds the content URI for the image id, while the absolute path
                            // stays the file path.
                            mediaFileBean.uri = getImageUri(j2).toString();
                            String string5 = cursor.getString(bucketNameColumn);
                            if (string5 != null) {
                                string = string5;
                            }
                            mediaFileBean.setBucketName(string);
                            mediaFileBean.setFileSize(j);
                            mediaFileBean.setMimeType(cursor.getString(mimeTypeColumn));
                            mediaFileBean.setWidth(cursor.getInt(widthColumn));
                            mediaFileBean.setHeight(cursor.getInt(heightColumn));
                            mediaFileBean.bw = cursor.getInt(widthColumn);
                            mediaFileBean.bh = cursor.getInt(heightColumn);
                            mediaFileBean.displayName = string3;
                            mediaFileBean.setOrientation(cursor.getInt(orientationColumn));
                            Logger2.d("zf***", "tempMF.absolutePath = " + mediaFileBean.getAbsolutePath() + ",tempMf.bp = " + mediaFileBean.bp);
                            Logger2.d("zf***", "tempMF.width= " + mediaFileBean.getWidth() + ",tempMf.height=" + mediaFileBean.getHeight() + ",orientation =" + mediaFileBean.getOrientation());
                            // A zero width or height from the provider is replaced by a size read
                            // from the file, with index 0 as width and index 1 as height.
                            if (mediaFileBean.getWidth() == 0 || mediaFileBean.getHeight() == 0) {
                                int[] iArr = MediaUtils.getImageSize(string2);
                                mediaFileBean.setWidth(iArr[0]);
                                mediaFileBean.setHeight(iArr[1]);
                                mediaFileBean.bw = iArr[0];
                                mediaFileBean.bh = iArr[1];
                            }
                            // Images under 20 px on either side are logged and excluded. Example:
                            // a 10×500 image is dropped, while a 20×20 image is kept.
                            if (mediaFileBean.getWidth() < 20 || mediaFileBean.getHeight() < 20) {
                                Logger2.d("zf++", "photo :" + string2 + "  ,width = " + mediaFileBean.getWidth() + ",height = " + mediaFileBean.getHeight() + ",size = " + mediaFileBean.getFileSize());
                            } else {
                                arrayList2.add(mediaFileBean);
                            }
                        } else {
                            // Logs the stored file path next to the content URI for rows rejected
                            // by the validity check.
                            Logger2.d("zf", "originalUri = " + string2 + ",uri = " + contentUri$default);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (SecurityException unused) {
                // no access to the media store: keep what has been read so far
            } catch (Exception e) {
                // Any other failure is logged and the beans read so far are still returned.
                Logger2.d("zfc", e.getMessage());
            }
        } catch (Throwable th) {
            // Errors that are not Exceptions close the cursor and propagate, and the live-photo
            // step is skipped.
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        // Runs after the cursor is closed and only on kept beans; an empty list returns at once
        // inside fillLivePhotoFlags.
        fillLivePhotoFlags(context, arrayList2);
        return arrayList2;
    }

    /**
     * Projection order: base columns first, then _size, mime_type, width, height and orientation.
     */
    public final String[] getPhotoProjection(String str) {
        List q = CollectionsKt.mutableListOf(new String[]{"_size", "mime_type", "width", "height", "orientation"});
        q.addAll(0, getBaseProjection());
        // A given bucket id makes the bucket_id column redundant, so it is removed; readers then
        // fall back to the argument.
        if (str.length() > 0) {
            q.remove("bucket_id");
        }
        return (String[]) ((Collection) q).toArray(new String[0]);
    }

    public final int getOrientationColumn(Cursor cursor) {
        return cursor.getColumnIndex("orientation");
    }

    public final int getWidthColumn(Cursor cursor) {
        return cursor.getColumnIndex("width");
    }

    public final int getHeightColumn(Cursor cursor) {
        return cursor.getColumnIndex("height");
    }

    public final int getSizeColumn(Cursor cursor) {
        return cursor.getColumnIndex("_size");
    }

    /**
     * Returns the thumbnail file path for an image id, or null when there is no matching row or on
     * API 29 and up.
     */
    public final String getThumbnailPath(Context context, long j) {
        context.getClass();
        String str = null;
        if (Build.VERSION.SDK_INT >= 29) {
            return null;
        }
        // Both selection values are bound through selection arguments rather than concatenated
        // into the SQL.
        Cursor query = context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{"_data"}, "image_id = ? AND kind = ?", new String[]{String.valueOf(j), "1"}, null);
        if (query != null) {
            try {
                Cursor cursor = query;
                // Only the first matching row is used; getColumnIndexOrThrow throws if _data is
                // missing.
                if (cursor.moveToFirst()) {
                    str = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                }
            } catch (Throwable th) {
                // Closes the cursor with the original exception attached as cause, then lets it
                // propagate.
                try {
                    throw th;
                } finally {
                    CloseablesKt.closeFinally(query, th);
                }
            }
            // Normal path: the cursor is closed before the path is returned.
            CloseablesKt.closeFinally(query, null);
        }
        return str;
    }

    /**
     * Null or shorter-than-4 strings are rejected before any substring call.
     */
    public final boolean isVideoPath(String str) {
        if (str == null || str.length() < 4) {
            return false;
        }
        // Only when ClickGuard.isEnabled() returns true must the last four characters be one of
        // the four extensions, ignoring case. Example: "clip.MP4" passes, "clip.webm" fails.
        if (ClickGuard.isEnabled()) {
            String substring = str.substring(str.length() - 4);
            if (!".mp4".equalsIgnoreCase(substring) && !".3gp".equalsIgnoreCase(substring) && !".mkv".equalsIgnoreCase(substring) && !".3g2".equalsIgnoreCase(substring)) {
                return false;
            }
        }
        // Whether or not the extension check ran, the file must also pass MediaUtils.isFileValid.
        return MediaUtils.isFileValid(str);
    }

    public final List getVideoAlbumList(Context context) {
        // Lists video buckets that have a usable newest video, each with a per-bucket count and a
        // cover, all marked VIDEO.
        context.getClass();
        ArrayList<AlbumBucketBean> arrayList = new ArrayList<>();
        if (!PermissionUtils.hasStoragePermission(context)) {
            return arrayList;
        }
        Cursor cursor = null;
        // Same distinct main query as the photo album list, but against the video table.
        Uri build = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendQueryParameter("distinct", "true").build();
        try {
            // The selection is "" here, so buckets with no matching video types are listed too;
            // getVideosInBucket later returns nothing for them and they are dropped.
            cursor = context.getContentResolver().query(build, getBucketColumns(), getMimeTypeSelection(true), null, getSortOrder(true));
            if (cursor != null && cursor.moveToFirst()) {
                int bucketIdColumn = getBucketIdColumn(cursor);
                int bucketNameColumn = getBucketNameColumn(cursor);
                getCountColumn(cursor);
                do {
                    AlbumBucketBean albumBucketBean = new AlbumBucketBean();
                    albumBucketBean.setBucketId(cursor.getString(bucketIdColumn));
                    String string = cursor.getString(bucketNameColumn);
                    if (string == null) {
                        string = "";
                    }
                    albumBucketBean.setBucketName(string);
                    ContentResolver contentResolver = context.getContentResolver();
                    String[] strArr = {"_id"};
                    String bucketId = albumBucketBean.getBucketId();
                    bucketId.getClass();
                    // The count query adds the mime filter, so count covers only mp4, 3gp, 3g2 and
                    // mkv rows in the bucket.
                    Cursor query = contentResolver.query(build, strArr, buildSelection(false, bucketId), null, null);
                    // A null count cursor leaves the bean's count at its starting value.
                    if (query != null) {
                        albumBucketBean.setCount(query.getCount());
                    }
                    if (query != null) {
                        query.close();
                    }
                    // Unlike the photo list, a zero count does not skip the bucket here; only the
                    // cover fetch below decides.
                    if (!arrayList.contains(albumBucketBean)) {
                        String bucketId2 = albumBucketBean.getBucketId();
                        bucketId2.getClass();
                        // The newest matching video becomes the cover; the bucket is added only
                        // when getVideosInBucket returns a bean.
                        List videosInBucket = getVideosInBucket(context, bucketId2, 0, 1);
                        if (!videosInBucket.isEmpty()) {
                            albumBucketBean.setFirstMediaFile((MediaFileBean) videosInBucket.get(0));
                            albumBucketBean.setMediaType(MediaType.VIDEO);
                            arrayList.add(albumBucketBean);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger2.d("zfc -- getVideoAlbumList", e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Arguments: bucket id ("" for all), offset i, limit i2. Returns matching videos, newest
     * first; thumbnails attached only under the ClickGuard check.
     */
    public final List<MediaFileBean> getVideosInBucket(Context context, String str, int i, int i2) {
        context.getClass();
        str.getClass();
        ArrayList<MediaFileBean> arrayList = new ArrayList<>();
        if (!PermissionUtils.hasStoragePermission(context)) {
            return arrayList;
        }
        // Collects ThumbPath entries keyed by MediaStore video id for the thumbnail step after the
        // cursor closes.
        HashMap hashMap = new HashMap();
        Cursor cursor = null;
        try {
            try {
                if (Build.VERSION.SDK_INT < 30) {
                    // Unlike photos, the selection always carries the video mime filter.
                    cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, getVideoProjection(str), buildSelection(false, str), null, getLimitSortOrder(i, i2));
                } else {
                    cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, getVideoProjection(str), createQueryBundle(buildSelection(false, str), null, getDateSortOrder(), i2, i), null);
                }
                if (cursor != null && cursor.moveToFirst()) {
                    int idColumn = getIdColumn(cursor);
                    int dataColumn = getDataColumn(cursor);
                    int durationColumn = getDurationColumn(cursor);
                    int dateModifiedColumn = getDateModifiedColumn(cursor);
                    int bucketIdColumn = getBucketIdColumn(cursor);
                    int bucketNameColumn = getBucketNameColumn(cursor);
                    int displayNameColumn = getDisplayNameColumn(cursor);
                    // The stop test is at the end, so the first row is always examined once
                    // moveToFirst succeeds.
                    while (true) {
                        long j = cursor.getLong(idColumn);
                        String string = cursor.getString(dataColumn);
                        String contentUri = getContentUri(j, false);
                        String string2 = cursor.getString(displayNameColumn);
                        // Rows that fail isVideoPath are skipped without a bean and are not
                        // counted toward the limit.
                        if (isVideoPath(string)) {
                            long j2 = cursor.getLong(durationColumn);
                            // A non-positive stored duration is replaced by one read from the
                            // file.
                            if (j2 <= 0) {
                                j2 = MediaUtils.getDuration(string);
                            }
                            MediaFileBean mediaFileBean = new MediaFileBean(string, j2, 3, cursor.getLong(dateModifiedColumn));
                            String bucketId;
                            // Unlike the photo path, a null bucket id from the row is kept as
                            // null.
                            if (str.length() == 0) {
                                bucketId = cursor.getString(bucketIdColumn);
                            } else {
                                bucketId = str;
                            }
                            mediaFileBean.setBucketId(bucketId);
                            mediaFileBean.uri = contentUri;
                            mediaFileBean.displayName = string2;
                            String string3 = cursor.getString(bucketNameColumn);
                            if (string3 == null) {
                                string3 = "";
                            }
                            mediaFileBean.setBucketName(string3);
                            // Indexes are guarded because getColumnIndex may return -1; a missing
                            // column leaves the bean's default size.
                            int columnIndex = cursor.getColumnIndex("width");
                            if (columnIndex >= 0) {
                                mediaFileBean.setWidth(cursor.getInt(columnIndex));
                            }
                            int columnIndex2 = cursor.getColumnIndex("height");
                            if (columnIndex2 >= 0) {
                                mediaFileBean.setHeight(cursor.getInt(columnIndex2));
                            }
                            // Video beans keep their MediaStore id in id, while photo beans use
                            // imageId.
                            mediaFileBean.id = j;
                            Logger2.d("zf***", "tempMF.width: " + mediaFileBean.getWidth() + "tempMf.height" + mediaFileBean.getHeight());
                            arrayList.add(mediaFileBean);
                            String absolutePath = mediaFileBean.getAbsolutePath();
                            absolutePath.getClass();
                            // Maps the video id to its file path; attachThumbPaths later matches
                            // on this path.
                            hashMap.put(Long.valueOf(j), new ThumbPath(absolutePath));
                        }
                        // Stops when rows run out or the limit is reached. Example: with limit 1,
                        // the loop ends right after the first accepted video.
                        if (!cursor.moveToNext() || arrayList.size() >= i2) {
                            break;
                        }
                    }
                }
            } catch (SecurityException e) {
                Logger2.d("zfc", e.getMessage());
            } catch (Exception e) {
                Logger2.d("zfc", e.getMessage());
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        // The cursor is closed before the extra thumbnail query runs.
        if (cursor != null) {
            cursor.close();
        }
        // The thumbnail lookup runs only when ClickGuard.isEnabled() returns true; otherwise beans
        // keep no thumbnail path from this step.
        if (ClickGuard.isEnabled()) {
            List videoThumbPaths = getVideoThumbPaths(context, hashMap);
            // getVideoThumbPaths returns one entry per map key, so this list is empty only when no
            // video was accepted.
            if (!videoThumbPaths.isEmpty()) {
                attachThumbPaths(arrayList, videoThumbPaths);
            }
        }
        return arrayList;
    }

    /**
     * Projection order is the base columns, then duration, width, height and _size; bucket_id is
     * removed for a given bucket.
     */
    public final String[] getVideoProjection(String str) {
        List q = CollectionsKt.mutableListOf(new String[]{"duration", "width", "height", "_size"});
        q.addAll(0, getBaseProjection());
        if (str.length() > 0) {
            q.remove("bucket_id");
        }
        return (String[]) ((Collection) q).toArray(new String[0]);
    }

    public final int getDurationColumn(Cursor cursor) {
        return cursor.getColumnIndex("duration");
    }

    /**
     * Fills thumbnail paths into the ThumbPath values of the id-keyed map and returns all of them.
     */
    public final List getVideoThumbPaths(Context context, Map map) {
        if (ClickGuard.isEnabled()) {
            // The map's video ids are joined into the list that follows "video_id IN" in the
            // selection.
            String joinWithComma = StringUtil2.joinWithComma("(", ")", CollectionsKt.toList(map.keySet()));
            String[] strArr = {"_id", "_data", "video_id"};
            Cursor cursor = null;
            try {
                try {
                    cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, strArr, "video_id IN " + joinWithComma, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            // Indexes are looked up per row; a row missing any of the three
                            // columns is skipped.
                            int columnIndex = cursor.getColumnIndex("_id");
                            int columnIndex2 = cursor.getColumnIndex("video_id");
                            int columnIndex3 = cursor.getColumnIndex("_data");
                            if (columnIndex >= 0 && columnIndex2 >= 0 && columnIndex3 >= 0) {
                                long j = cursor.getLong(columnIndex2);
                                String string = cursor.getString(columnIndex3);
                                Logger2.d("chao", "thumbCursor:" + string);
                                // Accepts only non-empty paths to valid files for ids in the map;
                                // a later row for the same id overwrites an earlier one.
                                if (!TextUtils.isEmpty(string) && MediaUtils.isFileValid(string) && map.containsKey(Long.valueOf(j)) && map.get(Long.valueOf(j)) != null) {
                                    ThumbPath thumbPath = (ThumbPath) map.get(Long.valueOf(j));
                                    if (thumbPath == null) {
                                        throw new IllegalStateException("");
                                    }
                                    thumbPath.setThumbPath2(string);
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception unused) {
                    // thumbnails are optional; paths found so far are kept
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // Every entry is returned, matched or not; unmatched entries keep an empty thumbnail path.
        return new ArrayList(map.values());
    }

    /**
     * Returns the beans that become live photos from cached results, among those not already
     * flagged. Example: of 3 beans with 1 already flagged, 2 are checked, and if the cache marks 1
     * of them live, only that one is returned.
     */
    public final List<MediaFileBean> getLivePhotosOnly(Context context, List<MediaFileBean> list) {
        context.getClass();
        list.getClass();
        // Empty input or no unflagged beans return an empty list without a database query.
        if (list.isEmpty()) {
            return CollectionsKt.emptyList();
        }
        try {
            ArrayList arrayList = new ArrayList();
            for (Object obj : list) {
                if (!((MediaFileBean) obj).isLivePhoto()) {
                    arrayList.add(obj);
                }
            }
            if (arrayList.isEmpty()) {
                return CollectionsKt.emptyList();
            }
            // Updates the beans in place; the returned undetected list is not needed here, because
            // the beans are filtered by their flags next.
            applyLivePhotoFlags(context, arrayList);
            ArrayList arrayList2 = new ArrayList();
            for (Object obj2 : arrayList) {
                if (((MediaFileBean) obj2).isLivePhoto()) {
                    arrayList2.add(obj2);
                }
            }
            return arrayList2;
        } catch (Exception e) {
            Logger2.e("zf**1", "refillLivePhotoFlag failed, e = " + e.getMessage());
            return CollectionsKt.emptyList();
        }
    }

    /**
     * Applies cached live-photo results to the list, then records every bean that had no cached
     * result through LivePhotoCache.saveAll.
     */
    public final void fillLivePhotoFlags(Context context, List list) {
        if (list.isEmpty()) {
            return;
        }
        try {
            // Returns only beans without a matching cached row, in input order.
            List applyLivePhotoFlags = applyLivePhotoFlags(context, list);
            Iterable itera = applyLivePhotoFlags;
            ArrayList arrayList = new ArrayList(applyLivePhotoFlags.size());
            for (Object obj : itera) {
                MediaFileBean mediaFileBean = (MediaFileBean) obj;
                // Each cache item keeps imageId, path and modify time; a null path throws here, is
                // caught below, and nothing is saved.
                arrayList.add(new LivePhotoCache.CacheItem(mediaFileBean.imageId, Objects.requireNonNull(mediaFileBean.getAbsolutePath()), mediaFileBean.getModifyTime()));
            }
            // Example: 10 beans with 7 cached results log cached=7 and undetected=3.
            Logger2.d("zf**1", "[fillLivePhotoFlag] total=" + list.size() + ", cached=" + (list.size() - applyLivePhotoFlags.size()) + ", undetected=" + applyLivePhotoFlags.size());
            LivePhotoCache.INSTANCE.saveAll(context, arrayList);
        } catch (Exception e) {
            Logger2.e("zf**1", "fillLivePhotoFlag failed, e = " + e.getMessage());
        }
    }

    /**
     * Applies cached detection results to the beans and returns the beans that have no matching result yet.
     */
    public final List applyLivePhotoFlags(Context context, List list) {
        // Matches cached rows to beans by MediaStore id and path, writes live-photo fields into
        // matching beans, and returns the others.
        Iterable itera = list;
        Map map = new LinkedHashMap();
        for (Object obj : itera) {
            // The map is keyed by imageId; when two beans share an id, the later one replaces the
            // earlier, so only it receives flags.
            map.put(((MediaFileBean) obj).imageId, obj);
        }
        // One database query covers all ids in the batch.
        List<LivePhotoDetectBean> queryByMediaStoreIds = HyDatabase.getInstance(context).getLivePhotoDao().queryByMediaStoreIds(CollectionsKt.toList(map.keySet()));
        HashSet hashSet = new HashSet();
        for (LivePhotoDetectBean livePhotoDetectBean : queryByMediaStoreIds) {
            MediaFileBean mediaFileBean = (MediaFileBean) map.get(livePhotoDetectBean.getMediaStoreId());
            if (mediaFileBean != null) {
                // A row applies only when its stored path equals the bean's path; otherwise the id
                // stays unmatched and the bean is returned for detection.
                if (Objects.equals(mediaFileBean.getAbsolutePath(), livePhotoDetectBean.getAbsolutePath())) {
                    hashSet.add(livePhotoDetectBean.getMediaStoreId());
                    // The flag is copied even when false, so a cached non-live result also counts
                    // as detected and is not reported again.
                    mediaFileBean.isLivePhoto = livePhotoDetectBean.isLivePhoto();
                    // Live results also fill picType 2, the extracted video path, sound on, and
                    // the clip start and duration from the cached row.
                    if (livePhotoDetectBean.isLivePhoto()) {
                        mediaFileBean.picType = 2;
                        mediaFileBean.videoUrl = livePhotoDetectBean.getExtractedVideoPath();
                        mediaFileBean.isLiveSoundOn = true;
                        mediaFileBean.startTimeMs = livePhotoDetectBean.getStartMs();
                        mediaFileBean.durationMs = livePhotoDetectBean.getDurationMs();
                    }
                } else {
                    // A path mismatch is logged and leaves the bean's flags untouched.
                    Logger2.w("zf**1", "[applyDetectedLivePhotoFlags] path mismatch, mediaStoreId=" + livePhotoDetectBean.getMediaStoreId() + ", beanPath=" + mediaFileBean.getAbsolutePath() + ", detectedPath=" + livePhotoDetectBean.getAbsolutePath());
                }
            }
        }
        // Input order is kept; every bean whose id matched is excluded, including duplicates that
        // did not receive flags.
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : itera) {
            if (!hashSet.contains(((MediaFileBean) obj).imageId)) {
                arrayList2.add(obj);
            }
        }
        return arrayList2;
    }

    /**
     * The first call creates the engine through the lazy field, and later calls reuse it.
     */
    public final LivePhotoEngine getEngine() {
        return (LivePhotoEngine) livePhotoEngine.getValue();
    }

    /**
     * Runs engine detection on a content URI; any Exception is logged and turned into the
     * NOT_LIVE_PHOTO result.
     */
    public final DetectResult detectLivePhoto(Context context, Uri uri) {
        context.getClass();
        uri.getClass();
        try {
            return getEngine().detect(context, uri);
        } catch (Exception e) {
            Logger2.e("zf**1", "detectLivePhotoResult failed, uri = " + uri + ", e = " + e.getMessage());
            return DetectResult.Companion.getNOT_LIVE_PHOTO();
        }
    }

    /**
     * For each ThumbPath, finds the bean with the same path and copies in the thumbnail path.
     */
    public final void attachThumbPaths(List list, List list2) {
        // One probe bean is reused; only its absolute path is set, and the lookup relies on
        // MediaFileBean equality against it.
        MediaFileBean mediaFileBean = new MediaFileBean();
        int size = list2.size();
        for (int i = 0; i < size; i++) {
            ThumbPath thumbPath = (ThumbPath) list2.get(i);
            mediaFileBean.setAbsolutePath(thumbPath.getPath());
            // contains and indexOf each scan the list, so n entries against m beans cost about
            // 2·n·m comparisons.
            if (list.contains(mediaFileBean)) {
                MediaFileBean mediaFileBean2 = (MediaFileBean) list.get(list.indexOf(mediaFileBean));
                String thumbPath2 = thumbPath.getThumbPath();
                mediaFileBean2.setThumbPath(thumbPath2);
            }
        }
    }

    /**
     * Builds ContentResolver query arguments for selection, selection args, sort order and limit
     * (i) with offset (i2).
     */
    public final Bundle createQueryBundle(String str, String[] strArr, String str2, int i, int i2) {
        // When all three are null, no Bundle is built, so the limit and offset are dropped too;
        // callers here always pass a selection and a sort order.
        if (str == null && strArr == null && str2 == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        if (str != null) {
            bundle.putString("android:query-arg-sql-selection", str);
        }
        if (strArr != null) {
            bundle.putStringArray("android:query-arg-sql-selection-args", strArr);
        }
        if (str2 != null) {
            bundle.putString("android:query-arg-sql-sort-order", str2);
        }
        // The limit value carries the offset clause. Example: limit 1, offset 0 gives "1 offset
        // 0".
        bundle.putString("android:query-arg-sql-limit", i + " offset " + i2);
        return bundle;
    }

    /**
     * Pairs a video file path with its thumbnail path while thumbnails are matched by video id.
     */
    public static final class ThumbPath {
        public String path;
        public String thumbPath;

        /**
         * The thumbnail path starts as "" and stays so when no thumbnail row matches.
         */
        public ThumbPath(String path) {
            path.getClass();
            this.path = path;
            this.thumbPath = "";
        }

        public final String getPath() {
            return this.path;
        }

        public final String getThumbPath() {
            return this.thumbPath;
        }

        /**
         * Rejects null, so the thumbnail path is either "" or a path that passed the checks.
         */
        public final void setThumbPath2(String str) {
            str.getClass();
            this.thumbPath = str;
        }
    }

    //#region Album List

    public final List getAlbumList(Context appContext) {
        // Builds one combined list: image buckets first, marked PHOTO, then video buckets, marked
        // VIDEO. Whether a bucket holding both kinds appears twice depends on AlbumBucketBean
        // equality in contains().
        appContext.getClass();
        ArrayList<AlbumBucketBean> albumList = new ArrayList<>();
        if (!PermissionUtils.hasStoragePermission(appContext)) {
            return albumList;
        }
        Cursor cursor = null;
        try {
            // Same unfiltered bucket query as the photo album list, but without the distinct
            // parameter.
            cursor = appContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getBucketColumns(), getMimeTypeSelection(true), null, getSortOrder(true));
            if (cursor != null && cursor.moveToFirst()) {
                int bucketIdColumn = getBucketIdColumn(cursor);
                int bucketNameColumn = getBucketNameColumn(cursor);
                int countColumn = getCountColumn(cursor);
                do {
                    AlbumBucketBean albumBucketBean = new AlbumBucketBean();
                    albumBucketBean.setBucketId(cursor.getString(bucketIdColumn));
                    String string = cursor.getString(bucketNameColumn);
                    if (string == null) {
                        string = "";
                    }
                    albumBucketBean.setBucketName(string);
                    // The count column is normally absent from this projection; when present, its
                    // value is replaced by the count query below.
                    if (countColumn >= 0) {
                        albumBucketBean.setCount(cursor.getInt(countColumn));
                    }
                    if (!albumList.contains(albumBucketBean)) {
                        String bucketId = albumBucketBean.getBucketId();
                        bucketId.getClass();
                        // Counts all image rows in the bucket; a null cursor keeps the earlier
                        // count.
                        Cursor countCursor = appContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, buildSelection(true, bucketId), null, null);
                        if (countCursor != null) {
                            albumBucketBean.setCount(countCursor.getCount());
                            countCursor.close();
                        }
                        // Unlike getPhotoAlbumList, a bucket is added even with no cover or a zero
                        // count.
                        List photosInBucket = getPhotosInBucket(appContext, bucketId, 0, 1);
                        if (!photosInBucket.isEmpty()) {
                            albumBucketBean.setFirstMediaFile((MediaFileBean) photosInBucket.get(0));
                        }
                        // Set after the cover step, so buckets without a cover are still marked
                        // PHOTO.
                        albumBucketBean.setMediaType(MediaType.PHOTO);
                        albumList.add(albumBucketBean);
                    }
                } while (cursor.moveToNext());
            }
            // Closes the image cursor before the video pass reuses the variable.
            if (cursor != null) {
                cursor.close();
            }
        } catch (SecurityException securityException) {
            Logger2.d("zfc -- getAlbumList", securityException.getMessage());
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception exception) {
            Logger2.d("zfc -- getAlbumList", exception.getMessage());
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable throwable) {
            if (cursor != null) {
                cursor.close();
            }
            throw throwable;
        }
        // The video pass runs even when the image pass failed; this selection keeps only the four
        // video mime types.
        try {
            cursor = appContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, getBucketColumns(), getMimeTypeSelection(false), null, getSortOrder(false));
            if (cursor != null && cursor.moveToFirst()) {
                int bucketIdColumn = getBucketIdColumn(cursor);
                int bucketNameColumn = getBucketNameColumn(cursor);
                int countColumn = getCountColumn(cursor);
                do {
                    AlbumBucketBean albumBucketBean = new AlbumBucketBean();
                    albumBucketBean.setBucketId(cursor.getString(bucketIdColumn));
                    String string = cursor.getString(bucketNameColumn);
                    if (string == null) {
                        string = "";
                    }
                    albumBucketBean.setBucketName(string);
                    if (countColumn >= 0) {
                        // Adds to the fresh bean's starting count; the count query below replaces
                        // the value when its cursor is non-null.
                        albumBucketBean.setCount(albumBucketBean.getCount() + cursor.getInt(countColumn));
                    }
                    if (!albumList.contains(albumBucketBean)) {
                        String bucketId = albumBucketBean.getBucketId();
                        bucketId.getClass();
                        // Counts only matching video rows in the bucket.
                        Cursor countCursor = appContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, buildSelection(false, bucketId), null, null);
                        if (countCursor != null) {
                            albumBucketBean.setCount(countCursor.getCount());
                            countCursor.close();
                        }
                        // As in the image pass, the bucket is added whether or not a cover was
                        // found.
                        List videosInBucket = getVideosInBucket(appContext, bucketId, 0, 1);
                        if (!videosInBucket.isEmpty()) {
                            albumBucketBean.setFirstMediaFile((MediaFileBean) videosInBucket.get(0));
                        }
                        albumBucketBean.setMediaType(MediaType.VIDEO);
                        albumList.add(albumBucketBean);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception exception) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable throwable) {
            if (cursor != null) {
                cursor.close();
            }
            throw throwable;
        }
        // Partial results from either pass are returned.
        return albumList;
    }

    //#endregion Album List

}
