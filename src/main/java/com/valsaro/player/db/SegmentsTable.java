/*
 * Maps M3U8Segment download pieces to rows of video_download_segment, using AbstractTable's
 * generic add, set, remove and find calls with the conversions defined here. Each row carries the
 * segment's quality_vid link, serial number, remote url, saved file location, size, duration and a
 * finished flag. There is no shared instance here; callers construct it through the protected
 * constructor, and every instance uses the same helper from the base class.
 */
package com.valsaro.player.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valsaro.player.download.M3U8Segment;

import java.util.List;

public class SegmentsTable extends AbstractTable<M3U8Segment> {

    private static final String TAG = "SegmentsTable";

    private static final String TABLE_NAME = "video_download_segment";

    /**
     * 外键id
     */
    public static final String QUALITY_VID = "quality_vid";

    /**
     * 分片序列号
     */
    public static final String SERIAL = "serial";

    /**
     * 分片url
     */
    public static final String URL = "url";

    /**
     * 下载状态
     */
    public static final String STATUS = "status";

    /**
     * 保存的文件名
     */
    public static final String FILE_NAME = "file_name";

    /**
     * 保存的文件目录
     */
    public static final String FILE_PATH = "file_path";

    /**
     * 文件大小
     */
    public static final String FILE_SIZE = "file_size";

    /**
     * 视频时长
     */
    public static final String FILE_DURATION = "file_duration";

    /**
     * 保留字段，暂时用不到
     */
    public static final String FIELD_OTHERS_ONE = "field_others_one";

    public static final String FIELD_OTHERS_TWO = "field_others_two";

    protected SegmentsTable(Context context) {
        super(context);
    }

    @Override
    ContentValues getContentValues(M3U8Segment data) {
        // Neither _id nor the two reserved fields are written, so on insert SQLite assigns _id and
        // the reserved columns stay NULL.
        ContentValues values = new ContentValues();
        values.put(QUALITY_VID, data.getVid());
        values.put(SERIAL, data.getSerial());
        values.put(FILE_NAME, data.getFileName());
        values.put(FILE_PATH, data.getSaveDir());
        values.put(FILE_SIZE, data.getFileSize());
        values.put(FILE_DURATION, data.getDuration());
        values.put(URL, data.getUrl());
        // The finished flag is stored as 1 or 0 in the status column.
        values.put(STATUS, data.isFinished() ? 1 : 0);
        return values;
    }

    @Override
    M3U8Segment getData(Cursor cursor) {
        // _id is not read back, so segments returned by find carry no row ID. Columns absent from
        // the cursor leave their field unset.
        M3U8Segment segment = new M3U8Segment();
        int index = cursor.getColumnIndex(QUALITY_VID);
        if (index != -1) {
            segment.setVid(cursor.getLong(index));
        }
        index = cursor.getColumnIndex(SERIAL);
        if (index != -1) {
            segment.setSerial(cursor.getInt(index));
        }
        
        index = cursor.getColumnIndex(FILE_NAME);
        if (index != -1) {
            segment.setFileName(cursor.getString(index));
        }
        
        index = cursor.getColumnIndex(FILE_PATH);
        if (index != -1) {
            segment.setSaveDir(cursor.getString(index));
        }
        
        index = cursor.getColumnIndex(FILE_SIZE);
        if (index != -1) {
            segment.setFileSize(cursor.getLong(index));
        }
        
        index = cursor.getColumnIndex(FILE_DURATION);
        if (index != -1) {
            // The REAL duration column is read back with getFloat.
            segment.setDuration(cursor.getFloat(index));
        }
        
        index = cursor.getColumnIndex(URL);
        if (index != -1) {
            segment.setUrl(cursor.getString(index));
        }
        
        index = cursor.getColumnIndex(STATUS);
        if (index != -1) {
            // Only a stored 1 counts as finished. 0, NULL or any other value reads as not
            // finished.
            segment.setFinished(cursor.getInt(index) == 1);
        }
        return segment;
    }

    @Override
    String getCreateSQL() {
        // IF NOT EXISTS makes this a no-op when the table already exists. quality_vid has no
        // declared constraint, so a row is tied to its video only by the value written.
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + ID + " INTEGER PRIMARY KEY,"
                + QUALITY_VID + " INTEGER,"
                + SERIAL + " INTEGER,"
                + URL + " TEXT,"
                + FILE_NAME + " TEXT,"
                + FILE_PATH + " TEXT,"
                + FILE_SIZE + " INTEGER,"
                + FILE_DURATION + " REAL,"
                + STATUS + " INTEGER,"
                + FIELD_OTHERS_ONE + " TEXT,"
                + FIELD_OTHERS_TWO + " TEXT)";
    }

    @Override
    String getTableName() {
        return TABLE_NAME;
    }

    @Override
    List<String> getUpdateSQLs(int preVersion, int currentVersion) {
        return null;
    }

}
