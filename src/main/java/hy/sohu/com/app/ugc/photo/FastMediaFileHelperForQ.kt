/*
 * Reads the device's photos and videos from MediaStore and builds album lists and media lists from
 * them. The album methods first query distinct bucket rows, then for each bucket run a second
 * query to count its items and a third, through getPhotosInBucket or getVideosInBucket with a
 * limit of one, to pick a preview file. The list methods page through the media tables by
 * date_modified descending. Before Android R they put the limit into the sort-order string; from R
 * on they pass ContentResolver query arguments. For videos on Q and later, thumbnail paths are
 * fetched in one batch and attached to the results by absolute path. Every public method returns
 * an empty list without the storage permission, and query errors are logged or swallowed rather
 * than thrown.
 */
package hy.sohu.com.app.ugc.photo

import android.annotation.TargetApi
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.ugc.photo.wall.bean.AlbumBucketBean
import hy.sohu.com.app.ugc.share.util.MediaFileUtils
import hy.sohu.com.comm_lib.permission.PermissionHelper
import unnamed.Logger2
import hy.sohu.com.comm_lib.utils.StringUtils
import hy.sohu.com.comm_lib.utils.VersionUtils
import java.util.Collections

object FastMediaFileHelperForQ {

    //一些查询使用的key
    private const val COLUMN_ID = MediaStore.MediaColumns._ID
    private const val COLUMN_DATA = MediaStore.MediaColumns.DATA
    private const val COLUMN_DISPLAY_NAME = MediaStore.MediaColumns.DISPLAY_NAME
    private const val COLUMN_BUCKET_ID = MediaStore.MediaColumns.BUCKET_ID
    /**
     * No projection built here contains a "count" column, so getCountIndex on these cursors
     * returns -1. Only getAllAlbums guards the read with countIndex >= 0.
     */
    private const val COLUMN_NAME_COUNT = "count"

    private const val COLUMN_BUCKET_NAME = MediaStore.MediaColumns.BUCKET_DISPLAY_NAME
    private const val COLUMN_ORIENTATION = MediaStore.Images.Media.ORIENTATION
    private const val COLUMN_DURATION = MediaStore.Video.Media.DURATION

    private fun getBucketColumns(): List<String> {
        return mutableListOf(COLUMN_BUCKET_ID, COLUMN_BUCKET_NAME)
    }

    /**
     * An empty string means no filter, which gives every image row. For videos it keeps only the
     * four listed MIME types, with no enclosing parentheses.
     */
    private fun getMediaSelection(isPhoto: Boolean): String {
        return if (isPhoto) ""
        else MediaStore.Video.Media.MIME_TYPE + "=='video/mp4' OR " +
                MediaStore.Video.Media.MIME_TYPE + "=='video/3gp' OR " +
                MediaStore.Video.Media.MIME_TYPE + "=='video/3g2' OR " +
                MediaStore.Video.Media.MIME_TYPE + "=='video/mkv'"
    }

    /**
     * This is the shared base column set. The image and video projections insert it at index 0,
     * ahead of their own type-specific columns.
     */
    private fun getMediaProjection(): List<String> {
        return listOf(
            COLUMN_ID,
            COLUMN_BUCKET_ID,
            COLUMN_BUCKET_NAME,
            COLUMN_DATA,
            COLUMN_DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_MODIFIED
        )
    }


    private fun getBucketProjection(): Array<String> {
        return getBucketColumns().toTypedArray()
    }

    private fun getBucketIdIndex(cursor: Cursor): Int {
        return cursor.getColumnIndex(COLUMN_BUCKET_ID)
    }

    private fun getBucketNameIndex(cursor: Cursor): Int {
        return cursor.getColumnIndex(COLUMN_BUCKET_NAME)
    }

    private fun getCountIndex(cursor: Cursor): Int {
        return cursor.getColumnIndex(COLUMN_NAME_COUNT)
    }

    /**
     * Both values of isPhoto return the same newest-first order.
     */
    private fun getSortOrder(isPhoto: Boolean): String {
        return "${MediaStore.Files.FileColumns.DATE_MODIFIED} DESC"
    }

    /**
     * The bucket id is quoted with sqlEscapeString, e.g. "123" becomes bucket_id='123'. An empty
     * bucketId adds no bucket filter. For videos, the MIME-type conditions are grouped in
     * parentheses and joined after it with " AND ".
     */
    private fun getSelection(isImages: Boolean, bucketId: String): String {
        var sel = ""
        if (!TextUtils.isEmpty(bucketId)) {
            sel += "$COLUMN_BUCKET_ID=" + DatabaseUtils.sqlEscapeString(bucketId)
        }
        if (!isImages) {
            if (!TextUtils.isEmpty(sel)) {
                sel += " AND "
            }
            sel += "(" + MediaStore.Video.Media.MIME_TYPE + "=='video/mp4' OR " +
                    MediaStore.Video.Media.MIME_TYPE + "=='video/3gp' OR " +
                    MediaStore.Video.Media.MIME_TYPE + "=='video/3g2' OR " +
                    MediaStore.Video.Media.MIME_TYPE + "=='video/mkv')"
        }
        return sel
    }

    /**
     * When a bucket is given, bucket_id is dropped from the projection because callers take it
     * from the argument instead. getBucketIdIndex then returns -1, and that index is never read.
     */
    private fun getVideoProjection(bucketId: String): Array<String> {
        val list = mutableListOf(
            COLUMN_DURATION,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.SIZE
        )
        list.addAll(0, getMediaProjection())

        if (bucketId.isNotEmpty()) {
            list.remove(COLUMN_BUCKET_ID)
        }
        return list.toTypedArray()
    }

    /**
     * Built the same way as the video projection: base columns first, then size, MIME type,
     * dimensions and orientation. bucket_id is removed when a bucket filter is passed.
     */
    private fun getImageProjection(bucketId: String): Array<String> {
        val list = mutableListOf(
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            COLUMN_ORIENTATION
        )

        list.addAll(0, getMediaProjection())
        if (bucketId.isNotEmpty()) {
            list.remove(COLUMN_BUCKET_ID)
        }
        return list.toTypedArray()
    }

    private fun getContentUri(id: Long, isPhoto: Boolean = true): String {
        return if (isPhoto) {
            ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString()
        } else {
            ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id).toString()
        }
    }

    private fun getIdIndex(cursor: Cursor): Int {
        return cursor.getColumnIndex(COLUMN_ID)
    }

    private fun getDataIndex(cursor: Cursor): Int {
        return cursor.getColumnIndex(COLUMN_DATA)
    }

    private fun getDateModifiedIndex(cursor: Cursor): Int {
        return cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)
    }

    private fun getSizeIndex(cursor: Cursor): Int {
        return cursor.getColumnIndex(MediaStore.Images.Media.SIZE)
    }

    private fun getMimeTypeIndex(cursor: Cursor): Int {
        return cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)
    }

    private fun getWidthIndex(cursor: Cursor): Int {
        return cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)
    }

    private fun getHeightIndex(cursor: Cursor): Int {
        return cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)
    }

    private fun getOrientationIndex(cursor: Cursor): Int {
        return cursor.getColumnIndex(COLUMN_ORIENTATION)
    }

    private fun getDisplayNameIndex(cursor: Cursor): Int {
        return cursor.getColumnIndex(COLUMN_DISPLAY_NAME)
    }

    private fun getDurationIndex(cursor: Cursor): Int {
        return cursor.getColumnIndex(COLUMN_DURATION)
    }

    /**
     * Returns one entry per image bucket that has at least one image and a preview that passes
     * getPhotosInBucket's filters. Each bucket costs two extra queries.
     */
    fun getPhotoAlbums(context: Context): List<AlbumBucketBean> {
        val set = mutableListOf<AlbumBucketBean>()
        if (!PermissionHelper.hasPermission(context)) return set
        var cursor: Cursor? = null

        try {
            val allUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            // The distinct=true query parameter asks the media provider for unique bucket rows
            // instead of one row per image.
            val uri = allUri.buildUpon().appendQueryParameter("distinct", "true").build()
            cursor = MediaStore.Images.Media.query(
                context.contentResolver, uri,
                getBucketProjection(), getMediaSelection(true), null,
                getSortOrder(true)
            )

            if (cursor != null && cursor.moveToFirst()) {
                val bucketIDIndex = getBucketIdIndex(cursor)
                val bucketNameIndex = getBucketNameIndex(cursor)
                val countIndex = getCountIndex(cursor)
                do {
                    val bean = AlbumBucketBean()
                    bean.bucketId = cursor.getString(bucketIDIndex)
                    bean.bucketName = cursor.getString(bucketNameIndex) ?: ""
                    // The count is taken from the number of rows in a per-bucket _id query. It is
                    // not read from the bucket cursor, which has no count column.
                    val countCursor = MediaStore.Images.Media.query(
                        context.contentResolver,
                        uri,
                        arrayOf(COLUMN_ID),
                        getSelection(true, bean.bucketId),
                        null, null
                    )
                    bean.count = countCursor.count
                    countCursor.close()
                    // The duplicate check relies on AlbumBucketBean equality. A bucket whose
                    // newest image is invalid or smaller than 50 px gets no preview, so it is left
                    // out even though its count is above zero.
                    if (!set.contains(bean) && bean.count > 0) {
                        val previewFileBean =
                            getPhotosInBucket(context, bean.bucketId, 0, 1).getOrNull(0)
                        if (previewFileBean != null) {
                            bean.firstMediaFile = previewFileBean
                            bean.mediaType = MediaType.PHOTO
                            set.add(bean)
                        }
                    }
                } while (cursor.moveToNext())
            }
        } catch (e: SecurityException) {
            Logger2.e("MediaQuery -- getPhotoAlbumList", e.message)
        } catch (e: Exception) {
            Logger2.e("MediaQuery -- getPhotoAlbumList", e.message)
        } finally {
            cursor?.close()
        }

        return set
    }

    /**
     * bucketId配置则查找哪里的照片
     */
    fun getPhotosInBucket(
        context: Context, bucketId: String = "", start: Int = 0, count: Int = Int.MAX_VALUE
    ): List<MediaFileBean> {
        val result = mutableListOf<MediaFileBean>()
        if (!PermissionHelper.hasPermission(context)) return result
        var cursor: Cursor? = null
        try {
            // Before Android R, the LIMIT/OFFSET clause is appended to the sort-order string. From
            // R on, it goes into a query-argument Bundle, because the newer provider does not
            // accept it there.
            cursor = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    getImageProjection(bucketId),
                    getSelection(true, bucketId),
                    null,
                    buildLimitSortOrder(start, count)
                )
            } else {
                val args = buildQueryArgs(
                    getSelection(true, bucketId),
                    null,
                    getDefaultSortOrder(),
                    count,
                    start
                )
                context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    getImageProjection(bucketId),
                    args,
                    null
                )
            }
            if (cursor != null && cursor.moveToFirst()) {
                val idIndex = getIdIndex(cursor)
                val dataIndex = getDataIndex(cursor)
                val dateModifiedIndex = getDateModifiedIndex(cursor)

                val sizeIndex = getSizeIndex(cursor)
                val bucketIdIndex = getBucketIdIndex(cursor)
                val bucketNameIndex = getBucketNameIndex(cursor)

                val mimeTypeIndex = getMimeTypeIndex(cursor)
                val widthIndex = getWidthIndex(cursor)
                val heightIndex = getHeightIndex(cursor)
                val orientationIndex = getOrientationIndex(cursor)
                val displayNameIndex = getDisplayNameIndex(cursor)
                do {
                    // This break matters only when the provider returns more rows than requested,
                    // since the query itself is limited to count rows.
                    if (result.size >= count) {
                        break
                    }
                    val fileSize = cursor.getLong(sizeIndex)

                    val id = cursor.getLong(idIndex)
                    val originalPath = cursor.getString(dataIndex)
                    val displayName = cursor.getString(displayNameIndex)
                    val uri = getContentUri(id)
                    // Rows whose file fails MediaFileUtils.isValidFile are logged and skipped, and
                    // the bean is never built.
                    val isValid = MediaFileUtils.isValidFile(originalPath)
                    if (isValid) {
                        val mediaFileBean = MediaFileBean(
                            originalPath, 0, 1,
                            cursor.getLong(dateModifiedIndex)
                        )
                        mediaFileBean.bp = originalPath
                        // When no bucket filter was given, each row's own bucket_id is used.
                        // Otherwise the argument is copied, because the column was removed from
                        // the projection.
                        mediaFileBean.bucketId =
                            if (bucketId.isEmpty()) cursor.getString(bucketIdIndex) else bucketId
                        mediaFileBean.bucketName = cursor.getString(bucketNameIndex) ?: ""
                        mediaFileBean.fileSize = fileSize
                        mediaFileBean.mimeType = cursor.getString(mimeTypeIndex)
                        mediaFileBean.width = cursor.getInt(widthIndex)
                        mediaFileBean.height = cursor.getInt(heightIndex)
                        mediaFileBean.bw = cursor.getInt(widthIndex)
                        mediaFileBean.bh = cursor.getInt(heightIndex)
                        mediaFileBean.displayName = displayName
                        mediaFileBean.orientation = cursor.getInt(orientationIndex)
                        // Some rows carry 0 for width or height. In that case the real dimensions
                        // are read from the file, and the returned array is indexed as [width,
                        // height].
                        if (mediaFileBean.width == 0 || mediaFileBean.height == 0) {
                            val size = MediaFileUtils.getImageSize(originalPath) //图片真实的大小
                            mediaFileBean.width = size[0]
                            mediaFileBean.height = size[1]
                            mediaFileBean.bw = size[0]
                            mediaFileBean.bh = size[1]
                        }
                        // 宽或高小于 50 的图片不加入结果
                        if (mediaFileBean.width >= 50 && mediaFileBean.height >= 50) {
                            result.add(mediaFileBean)
                        } else {
                            Logger2.e(
                                "MediaScan++",
                                "photo :$originalPath  ,width = ${mediaFileBean.width},height = ${mediaFileBean.height},size = ${mediaFileBean.fileSize}"
                            )
                        }
                    } else {
                        Logger2.e("MediaScan", "originalUri = $originalPath,uri = $uri")
                    }
                } while (cursor.moveToNext())
            }
        } catch (e: SecurityException) {
        } catch (e: Exception) {
            Logger2.e("MediaQuery", e.message)
        } finally {
            cursor?.close()
        }
        Logger2.e("MediaScan", "result.size = ${result.size}")
        return result
    }

    /**
     * Works like getPhotoAlbums on the video table. However, it keeps a bucket whatever its count
     * is, as long as getVideosInBucket returns a preview. The bucket-listing query passes the
     * photo selection, which is an empty filter.
     */
    fun getVideoAlbums(context: Context): List<AlbumBucketBean> {
        val set = mutableListOf<AlbumBucketBean>()
        if (!PermissionHelper.hasPermission(context)) return set
        var cursor: Cursor? = null
        try {
            val allUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            val uri = allUri.buildUpon().appendQueryParameter("distinct", "true").build()
            cursor = context.contentResolver.query(
                uri,
                getBucketProjection(), getMediaSelection(true), null,
                getSortOrder(true)
            )

            if (cursor != null && cursor.moveToFirst()) {
                val bucketIDIndex = getBucketIdIndex(cursor)
                val bucketNameIndex = getBucketNameIndex(cursor)
                val countIndex = getCountIndex(cursor)
                do {
                    val bean = AlbumBucketBean()
                    bean.bucketId = cursor.getString(bucketIDIndex)
                    bean.bucketName = cursor.getString(bucketNameIndex) ?: ""
                    val countCursor =
                        context.contentResolver.query(uri, arrayOf(COLUMN_ID), getSelection(false, bean.bucketId), null, null)
                    if (countCursor != null) bean.count = countCursor.count
                    countCursor?.close()
                    if (!set.contains(bean)) {
                        val previewFileBean =
                            getVideosInBucket(context, bean.bucketId, 0, 1).getOrNull(0)
                        if (previewFileBean != null) {
                            bean.firstMediaFile = previewFileBean
                            bean.mediaType = MediaType.VIDEO
                            set.add(bean)
                        }
                    }
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            Logger2.e("MediaQuery -- getVideoAlbumList", e.message)
        } finally {
            cursor?.close()
        }
        return set
    }

    /**
     * Paging and bucket handling match getPhotosInBucket. The differences are that paths are
     * checked with isValidVideo, there is no minimum-size filter, and on Q and later a thumbnail
     * path is attached to each result.
     */
    fun getVideosInBucket(
        context: Context,
        bucketId: String = "",
        start: Int = 0,
        count: Int = Int.MAX_VALUE
    ): List<MediaFileBean> {
        val result = mutableListOf<MediaFileBean>()
        if (!PermissionHelper.hasPermission(context)) return result
        // 视频 id -> 缩略图信息
        val videoPathUri = mutableMapOf<Long, ThumbEntry>()
        var cursor: Cursor? = null
        try {
            cursor = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                context.contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    getVideoProjection(bucketId),
                    getSelection(false, bucketId),
                    null,
                    buildLimitSortOrder(start, count)
                )
            } else {
                val args = buildQueryArgs(
                    getSelection(false, bucketId),
                    null,
                    getDefaultSortOrder(),
                    count,
                    start
                )
                context.contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    getVideoProjection(bucketId),
                    args,
                    null
                )
            }
            if (cursor != null && cursor.moveToFirst()) {
                val idIndex = getIdIndex(cursor)
                val dataIndex = getDataIndex(cursor)
                val durationIndex = getDurationIndex(cursor)
                val dateModifiedIndex = getDateModifiedIndex(cursor)
                val bucketIdIndex = getBucketIdIndex(cursor)
                val bucketNameIndex = getBucketNameIndex(cursor)
                val displayNameIndex = getDisplayNameIndex(cursor)
                do {
                    val vId = cursor.getLong(idIndex)
                    val originalPath = cursor.getString(dataIndex)
                    val uri = getContentUri(vId, false)
                    val displayName = cursor.getString(displayNameIndex)
                    if (isValidVideo(originalPath)) {
                        var duration = cursor.getLong(durationIndex)
                        // A duration of zero or less from MediaStore is replaced by one read from
                        // the file itself.
                        if (duration <= 0) duration = MediaFileUtils.getVideoDuration(originalPath)
                        val modifiedTime = cursor.getLong(dateModifiedIndex)
                        val mediaFileBean = MediaFileBean(
                            originalPath,
                            duration,
                            3,
                            modifiedTime
                        )
                        mediaFileBean.bucketId =
                            if (bucketId.isEmpty()) cursor.getString(bucketIdIndex) else bucketId
                        mediaFileBean.displayName = displayName
                        mediaFileBean.bucketName = cursor.getString(bucketNameIndex) ?: ""
                        // Width and height are looked up per row and read only if the column
                        // exists. If a column is missing, the bean keeps its default value.
                        val widthIndex = cursor.getColumnIndex(MediaStore.Video.Media.WIDTH)
                        if (widthIndex >= 0) {
                            mediaFileBean.width = cursor.getInt(widthIndex)
                        }

                        val heightIndex = cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)
                        if (heightIndex >= 0) {
                            mediaFileBean.height = cursor.getInt(heightIndex)
                        }
                        mediaFileBean.id = vId
                        Logger2.e("MediaSize","tempMF.width: ${mediaFileBean.width}"+"tempMf.height" +"${mediaFileBean.height}")
                        result.add(mediaFileBean)
                        videoPathUri[vId] = ThumbEntry(mediaFileBean.absolutePath)
                    }
                } while (cursor.moveToNext() && result.size < count)
            }
        } catch (e: SecurityException) {
            //没有权限会抛出异常
            Logger2.e("MediaQuery", e.message)
        } catch (e: Exception) {
            Logger2.e("MediaQuery", e.message)
        } finally {
            cursor?.close()
        }

        // 查询视频缩略图
        if (VersionUtils.isQOrLater()) {
            val thumbs = loadVideoThumbs(context, videoPathUri)
            if (thumbs.isNotEmpty()) {
                applyThumbPaths(result, thumbs)
            }
        }
        return result
    }

    /**
     * Looks up thumbnail rows for all collected video ids in one IN query and writes each
     * thumbnail path into the matching entry. It returns every entry, and entries without a valid
     * thumbnail keep thumb as an empty string.
     */
    private fun loadVideoThumbs(context: Context, videoRUri: MutableMap<Long, ThumbEntry>): List<ThumbEntry> {
        if (VersionUtils.isQOrLater()) {
            // The map's ids are wrapped in parentheses to form the IN list. If the map is empty,
            // the resulting query error is swallowed by the catch below, and an empty list comes
            // back.
            val ids = StringUtils.wrap("(", ")", videoRUri.keys.toList())
            val videoThumbCursor = arrayOf(
                MediaStore.Video.Thumbnails._ID,
                MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Thumbnails.VIDEO_ID
            )
            var cursor: Cursor? = null
            try { // 查询当前这批缩略图
                cursor = context.contentResolver.query(
                    MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    videoThumbCursor,
                    MediaStore.Video.Thumbnails.VIDEO_ID + " IN " + ids,
                    null,
                    null
                )
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        val cursorIdIndex = cursor.getColumnIndex(MediaStore.Video.Thumbnails._ID)
                        val cursorVideoIdIndex =
                            cursor.getColumnIndex(MediaStore.Video.Thumbnails.VIDEO_ID)
                        val cursorDataIndex = cursor.getColumnIndex(
                            MediaStore.Video.Thumbnails.DATA
                        )
                        // A row is used only if all three thumbnail columns exist and its file
                        // path passes isValidFile. Its VIDEO_ID must also be one of the requested
                        // ids.
                        if (cursorIdIndex >= 0 && cursorVideoIdIndex >= 0 && cursorDataIndex >= 0) {
                            val cursorVideoId = cursor.getLong(cursorVideoIdIndex)
                            val thumbPath = cursor.getString(cursorDataIndex)
                            Logger2.e("MediaThumb", "thumbCursor:$thumbPath")
                            val isValid = MediaFileUtils.isValidFile(thumbPath)
                            if (!TextUtils.isEmpty(thumbPath) && isValid && videoRUri.containsKey(video@ cursorVideoId) && videoRUri[video@ cursorVideoId] != null) {
                                val thumbEntry = videoRUri[video@ cursorVideoId]
                                checkNotNull(thumbEntry) { "" }//Kotlin 断言
                                thumbEntry.thumb = thumbPath
                            }
                        }
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
            } finally {
                cursor?.close()
            }
        }
        // The values are copied into a new list, so later changes to the map do not affect the
        // returned list.
        return ArrayList(videoRUri.values)
    }

    /**
     * Builds one combined list: image buckets first, then video buckets. Unlike getPhotoAlbums, a
     * bucket is added even when its count is zero or no preview file is found. In that case
     * firstMediaFile stays unset.
     */
    fun getAllAlbums(context: Context): List<AlbumBucketBean> {
        val allAlbumList = mutableListOf<AlbumBucketBean>()
        if (!PermissionHelper.hasPermission(context)) return allAlbumList
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                getBucketProjection(),
                getMediaSelection(true),
                null,
                getSortOrder(true)
            )

            if (cursor != null && cursor.moveToFirst()) {
                val bucketIDIndex = getBucketIdIndex(cursor)
                val bucketNameIndex = getBucketNameIndex(cursor)
                val countIndex = getCountIndex(cursor)
                do {
                    val bean = AlbumBucketBean()
                    bean.bucketId = cursor.getString(bucketIDIndex)
                    bean.bucketName = cursor.getString(bucketNameIndex) ?: ""
                    // countIndex is -1 for this projection, so this read is skipped. The count is
                    // always set by the per-bucket query below.
                    if (countIndex >= 0) bean.count = cursor.getInt(countIndex)
                    // There is no distinct parameter on this URI, so the cursor returns one row
                    // per image. This check keeps one entry per bucket, based on AlbumBucketBean
                    // equality.
                    if (!allAlbumList.contains(bean)) {
                        val countCursor = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(COLUMN_ID), getSelection(true, bean.bucketId), null, null)
                        if (countCursor != null) bean.count = countCursor.count
                        countCursor?.close()
                        val mediaFileBean =
                            getPhotosInBucket(context, bean.bucketId, 0, 1).getOrNull(0)
                        if (mediaFileBean != null) {
                            bean.firstMediaFile = mediaFileBean
                        }
                        bean.mediaType = MediaType.PHOTO
                        allAlbumList.add(bean)
                    }
                } while (cursor.moveToNext())
            }
        } catch (e: SecurityException) {
            Logger2.e("MediaQuery -- getAlbumList", e.message)
        } catch (e: Exception) {
            Logger2.e("MediaQuery -- getAlbumList", e.message)
        } finally {
            cursor?.close()
        }
        try {
            // The same cursor variable is reused. The first cursor has already been closed in the
            // finally block above.
            cursor = context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                getBucketProjection(),
                getMediaSelection(false),
                null,
                getSortOrder(false)
            )

            if (cursor != null && cursor.moveToFirst()) {
                val bucketIDIndex = getBucketIdIndex(cursor)
                val bucketNameIndex = getBucketNameIndex(cursor)
                val countIndex = getCountIndex(cursor)
                do {
                    val bean = AlbumBucketBean()
                    bean.bucketId = cursor.getString(bucketIDIndex)
                    bean.bucketName = cursor.getString(bucketNameIndex) ?: ""
                    if (countIndex >= 0) bean.count = bean.count + cursor.getInt(countIndex)
                    // A video bucket equal to an image bucket already in the list is not added.
                    // That album keeps its photo count, its photo preview and the PHOTO type.
                    if (!allAlbumList.contains(bean)) {
                        val countCursor = context.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(COLUMN_ID), getSelection(false, bean.bucketId), null, null)
                        if (countCursor != null) bean.count = countCursor.count
                        countCursor?.close()
                        val mediaFileBean =
                            getVideosInBucket(context, bean.bucketId, 0, 1).getOrNull(0)
                        if (mediaFileBean != null) {
                            bean.firstMediaFile = mediaFileBean
                        }
                        bean.mediaType = MediaType.VIDEO
                        allAlbumList.add(bean)
                    }
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
        } finally {
            cursor?.close()
        }
        return allAlbumList
    }

    /**
     * Loads all photos and all videos without paging, then merges them newest first by modifyTime.
     * Videos with the same time stay after photos, because the sort is stable.
     */
    fun getAllMedia(context: Context): List<MediaFileBean> {
        val allMedia = mutableListOf<MediaFileBean>()
        if (!PermissionHelper.hasPermission(context)) return allMedia
        allMedia.addAll(getPhotosInBucket(context))
        allMedia.addAll(getVideosInBucket(context))
        sortList(allMedia, false)
        return allMedia
    }


    /**
     * On Q and later, the last four characters of the path must be one of the listed extensions,
     * case-insensitively. For example, "clip.MP4" passes and "clip.webm" fails. Before Q, any
     * extension is accepted. In both cases the file must pass isValidFile.
     */
    private fun isValidVideo(path: String?): Boolean {
        if (path == null || path.length < 4) return false
        return (if (VersionUtils.isQOrLater()) listOf(".mp4", ".3gp", ".mkv", ".3g2").any {
            it.equals(
                path.substring(path.length - 4),
                true
            )
        } else true) && MediaFileUtils.isValidFile(path)
    }

    /**
     * A single probe bean is reused, with only absolutePath set. Whether contains and indexOf find
     * a match depends on MediaFileBean equality. Entries with no thumbnail write an empty string
     * into thumbPath.
     */
    private fun applyThumbPaths(video: MutableList<MediaFileBean>, thumbs: List<ThumbEntry>) {
        val bean = MediaFileBean()
        for (thumb in thumbs) {
            bean.absolutePath = thumb.pathOrUri
            if (video.contains(bean)) {
                video[video.indexOf(bean)].thumbPath = thumb.thumb
            }
        }
    }

    /**
     * With isAsc false, o1 = 5 and o2 = 3 returns -1, so 5 comes first. o1 = 3 and o2 = 5 falls
     * through to the final line and returns 1. A null element compares before a non-null one.
     */
    private fun sortList(list: MutableList<MediaFileBean>, isAsc: Boolean) {
        Collections.sort(
            list,
            Comparator<MediaFileBean?> { o1, o2 -> // 按修改时间排序，isAsc 为 false 时修改时间大的在前
                if (o1 != null && o2 != null) {
                    if (o1.modifyTime > o2.modifyTime) return@Comparator if (isAsc) 1 else -1
                    if (o1.modifyTime == o2.modifyTime) return@Comparator 0
                } else {
                    if (o1 != null) return@Comparator 1
                    if (o2 != null) return@Comparator -1
                }
                if (isAsc) -1 else 1
            })
    }

    // <File.ABSPath,Thumb.ABSPath>
    private class ThumbEntry(var pathOrUri: String) {
        var thumb: String = ""
    }

    /**
     * The extension is the text after the last dot, lowercased. With no dot, lastIndexOf gives -1
     * and the whole path is compared, so "photo" does not match.
     */
    private fun isImageFile(path: String): Boolean {
        val endName = path.substring(path.lastIndexOf(".") + 1, path.length).toLowerCase()
        return endName == "jpg" || endName == "png" || endName == "gif" || endName == "jpeg" || endName == "bmp"
    }

    /**
     * For example, offset 0 and limit 1 give "date_modified DESC limit 1 offset 0". The default
     * limit gives "limit 2147483647", which in practice means no limit.
     */
    private fun buildLimitSortOrder(offset: Int = 0, limit: Int = Int.MAX_VALUE): String {
        return "date_modified DESC limit $limit offset $offset"
    }

    private fun getDefaultSortOrder(): String {
        return "date_modified DESC"
    }

    /**
     * Returns null only when condition, selection and sortOrder are all null. The callers here
     * always pass a non-null condition (possibly empty) and a sort order, so a Bundle is always
     * built.
     */
    @TargetApi(Build.VERSION_CODES.R)
    private fun buildQueryArgs(condition: String?, selection: Array<String>?, sortOrder: String?, limitCount: Int = 0, offSet: Int = 0): Bundle? {
        if (condition == null && selection == null && sortOrder == null) return null
        val bundle = Bundle()
        if (condition != null) bundle.putString(
            ContentResolver.QUERY_ARG_SQL_SELECTION,
            condition
        )
        if (selection != null) bundle.putStringArray(
            ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS,
            selection
        )
        if (sortOrder != null) bundle.putString(
            ContentResolver.QUERY_ARG_SQL_SORT_ORDER,
            sortOrder
        )
        // The limit is always set. For example, limitCount 1 and offSet 0 give "1 offset 0". With
        // the default limitCount of 0, no rows would be returned.
        bundle.putString(ContentResolver.QUERY_ARG_SQL_LIMIT, "$limitCount offset $offSet")
        return bundle
    }
}
