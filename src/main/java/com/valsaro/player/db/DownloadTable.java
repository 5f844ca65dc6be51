/*
 * Stores DownloadInfo download tasks in the t_videodownload table through one lazily created
 * shared instance. It adds lookups by row ID, play ID and subject ID, plus update and delete by
 * row ID. getContentValues and getData translate between object and row, remapping the download
 * state and definition codes and writing some fields into more than one column. Where several
 * columns come from one getter, getData reads them in order, so the last column present decides
 * the field. getCreateSQL builds the current schema, while getUpdateSQLs supplies ALTER statements
 * for upgrades from version 4 or 5.
 */
package com.valsaro.player.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.valsaro.api.DownloadInfo;
import com.valsaro.player.util.LogManager;

import java.util.ArrayList;
import java.util.List;

public class DownloadTable extends AbstractTable<DownloadInfo> {

    private static final String TAG = "DownloadTable";

    private static String TABLE_NAME = "t_videodownload";

    private static DownloadTable mInstance = null;

    /**
     * Same column name as SITE. getData reads the site through this constant, while
     * getContentValues writes it through SITE.
     */
    private static final String COLUMN_SITE = "site";

    private static final String V_ID = "vid";// play_id

    public static final String SITE = "site";

    public static final String CATE_CODE = "cateCode";// cateCode

    public static final String IS_TRALIER = "is_tralier";

    public static final String CRID = "crid";// crid

    public static final String QUALITY_VID = "quality_vid";// quality。vid

    public static final String AREA = "area";// area

    public static final String SHOW_PIC = "show_pic";// 竖图

    public static final String DATA_TYPE = "data_type";

    public static final String TV_ID = "tv_id";

    private static final String VD_TILE = "vd_titile";

    private static final String SUBJECT_ID = "subject_id";

    private static final String SUBJECT_TITLE = "subject_title";

    private static final String CATEGORY_ID = "category_id";

    private static final String TIME_LENGTH = "time_length";

    public static final String PLAYED_TIME = "played_time";

    private static final String DOWNING_STATE = "downing_state";

    private static final String IS_FINISHED = "is_finished";

    private static final String VD_PIC_URL = "vd_pic_url";

    private static final String DOWNLOAD_URL = "download_url";

    private static final String SAVE_DIR = "save_url";

    private static final String SAVE_FILENAME = "save_filename";

    private static final String SOHU_TV_NAME = "sohu_tv_name";

    private static final String DOWNLOAD_BEGINNING = "download_beginning";

    private static final String DOWNLOADED_SIZE = "download_size";

    private static final String TOTAL_FILESIZE = "total_filesize";

    private static final String JI = "ji";

    private static final String SUBJECT_PIC_URL = "subject_pic_url";

    public static final String AREA_ID = "area_id";

    private static final String TOTAL_COUNT = "total_count";

    private static final String CREATE_TIME = "create_time";

    public static final String FLAG_IS_ALL = "flag_is_all";

    public static final String FLAG_DOWNLOAD_SOURCE = "download_source";

    public static final String DOWNLOAD_INTERVAL = "download_interval";

    /**
     * Shares its column name with DOWNLOADPROGRESS. The column is created, but getContentValues
     * never fills it; progress is kept in download_percent instead.
     */
    @Deprecated
    public static final String DOWNLOAD_PROGRESS = "download_progress";// 下载进度

    public static final String DOWNLOAD_PERCENT = "download_percent";

    public static final String IS_CLICKED = "isclicked";

    public static final String IS_CAN_PLAY = "is_canplay";

    private static final String DEFINITION = "definition";

    public static final String PLAY_ID = "play_id";

    private static final String PARTNER = "partner";

    private static final String APPKEY = "appkey";

    /**
     * Not declared in getCreateSQL. The column exists only where the version-4 upgrade added it,
     * and getData reads it only when the cursor has it.
     */
    private static final String DOWNLOADVIDEO_TYPE = "downloadvideo_type";

    public static final String PIC_URL = "pic_url";

    private static final String DOWNLOADPROGRESS = "download_progress";

    private DownloadTable(Context context) {
        super(context);
    }

    /**
     * Creates the instance on the first call; synchronized so concurrent first calls cannot create
     * two. Later calls ignore their context argument.
     */
    public synchronized static DownloadTable getInstatnce(Context context) {
        if (null == mInstance) {
            mInstance = new DownloadTable(context);
        }
        return mInstance;
    }

    /**
     * The object is logged before delegating, so info must be non-null here. The result is the new
     * _id, -1 or EXCEPTION_CODE, as from the base add.
     */
    public long add(DownloadInfo info) {
        LogManager.d(TABLE_NAME, "add" + info.toString());
        return super.add(info);
    }

    public boolean updtateDownloadInfo(DownloadInfo info) {
        // The task ID is compared with _id, the row ID that add returned for this task. True means
        // at least one row changed; 0 rows and EXCEPTION_CODE both give false.
        String where = ID + "= " + info.getTaskId();
        int ret = set(info, where);
        return ret > 0;
    }

    public DownloadInfo getDownloadInfoById(long taskid) {
        String where = ID + "= " + taskid;
        return findOne(where);
    }

    public DownloadInfo getDownloadInfoByVid(long vid) {
        // The schema does not make play_id unique, so several tasks may share a vid. Only the
        // first row SQLite returns is mapped, and null comes back when none match.
        String where = PLAY_ID + "= " + vid;
        return findOne(where);
    }

    public List<DownloadInfo> getDownloadInfosbySid(long sid) {
        String selection = SUBJECT_ID + "= " + sid;
        // Returns every task of the subject in no set order, or an empty list when none match or
        // the query fails.
        return find(null, selection, null, null, null, null);
    }

    public boolean removeDownloadTask(long taskid) {
        String where = ID + "= " + taskid;
        // remove returns the deleted row count, so false covers both a missing task and a caught
        // exception.
        int ret = remove(where);
        return ret > 0;
    }

    @Override
    String getTableName() {
        return TABLE_NAME;
    }

    @Override
    String getCreateSQL() {
        StringBuilder sb = new StringBuilder();
        // IF NOT EXISTS makes this a no-op on an existing table, so columns added later reach old
        // tables only through getUpdateSQLs.
        sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (")
                .append(ID + " INTEGER PRIMARY KEY,").append(PLAY_ID + " INTEGER,")
                .append(VD_TILE + " TEXT,").append(SUBJECT_ID + " INTEGER,")
                .append(SUBJECT_TITLE + " TEXT,").append(CATEGORY_ID + " INTEGER,")
                .append(TIME_LENGTH + " INTEGER,").append(PLAYED_TIME + " INTEGER,")
                .append(DOWNING_STATE + " INTEGER,")
                .append(IS_FINISHED + " INTEGER,").append(VD_PIC_URL + " TEXT,")
                .append(PIC_URL + " TEXT,").append(DOWNLOAD_URL + " TEXT,")
                .append(SAVE_DIR + " TEXT,").append(SAVE_FILENAME + " TEXT,")
                .append(SOHU_TV_NAME + " TEXT,").append(DOWNLOAD_BEGINNING + " INTEGER,")
                .append(DOWNLOADED_SIZE + " TEXT,").append(TOTAL_FILESIZE + " INTEGER,")
                .append(JI + " INTEGER,").append(SUBJECT_PIC_URL + " TEXT,")
                .append(AREA_ID + " INTEGER,").append(TOTAL_COUNT + " INTEGER,")
                .append(CREATE_TIME + " INTEGER,").append(FLAG_IS_ALL + " INTEGER,")
                .append(FLAG_DOWNLOAD_SOURCE + " INTEGER,")
                .append(DOWNLOAD_INTERVAL + " INTEGER,")
                .append(DOWNLOAD_PROGRESS + " INTEGER,")
                .append(IS_CLICKED + " INTEGER,")
                .append(IS_CAN_PLAY + " INTEGER,").append(DOWNLOAD_PERCENT + " INTEGER,")
                .append(DEFINITION + " INTEGER,").append(QUALITY_VID + " INTEGER,")
                .append(CATE_CODE + " TEXT,").append(SITE + " INTEGER,")
                .append(IS_TRALIER + " TEXT,").append(CRID + " TEXT,")
                .append(DATA_TYPE + " INTEGER,").append(TV_ID + " TEXT,").append(AREA + " TEXT,")
                .append(SHOW_PIC + " TEXT)");
        return sb.toString();
    }

    @Override
    List<String> getUpdateSQLs(int preVersion, int currentVersion) {
        List<String> sqls = new ArrayList<String>();
        // Cases do not fall through and currentVersion is never consulted. Only the statement for
        // the exact previous version is returned, and any other version gets an empty list.
        switch (preVersion) {
            case 4:
                // 4版本没有downloadvideo_type字段
                StringBuilder sb4 = new StringBuilder();
                sb4.append("ALTER TABLE ").append(TABLE_NAME).append(" ADD COLUMN ")
                        .append(DOWNLOADVIDEO_TYPE).append(" INTEGER DEFAULT '1' ");
                LogManager.d(TAG, "case 4 sqls add :" + sb4.toString());
                sqls.add(sb4.toString());
                break;
            case 5: // 缺少SOHU 本地视频名称的字段列
                StringBuilder sb5 = new StringBuilder();
                sb5.append("ALTER TABLE ").append(TABLE_NAME).append(" ADD COLUMN ")
                        .append(SOHU_TV_NAME).append(" TEXT ");
                LogManager.d(TAG, "case 5 sqls add :" + sb5.toString());
                sqls.add(sb5.toString());
                break;
            default:
                break;
        }
        return sqls;
    }

    @Override
    ContentValues getContentValues(DownloadInfo info) {
        // _id is never put, so insert lets SQLite assign it and set leaves it unchanged.
        ContentValues values = new ContentValues();
        values.put(PLAY_ID, info.getVid());
        values.put(VD_TILE, info.getTitle());
        values.put(SUBJECT_ID, info.getSid());
        values.put(SUBJECT_TITLE, info.getAlbum_name());
        values.put(CATEGORY_ID, info.getCid());
        values.put(TIME_LENGTH, info.getTimeLength());
        values.put(PLAYED_TIME, info.getPlayPosition());
        // state 7 is stored as 21
        if (info.getDownloadState() == 7) {
            values.put(DOWNING_STATE, 21);
        } else {
            values.put(DOWNING_STATE, info.getDownloadState());
        }
        values.put(IS_FINISHED, info.isCompleted() ? 1 : 0);
        // The same icon path goes into vd_pic_url, pic_url and subject_pic_url, and getData reads
        // all three back into that one field.
        values.put(VD_PIC_URL, info.getVideoIconPath());
        values.put(PIC_URL, info.getVideoIconPath());
        values.put(DOWNLOAD_URL, info.getDownloadUrl());
        values.put(SAVE_DIR, info.getSaveDir());
        values.put(SAVE_FILENAME, info.getSaveFileName());
        values.put(SOHU_TV_NAME, info.getSohuTVName());
        // download_size is a TEXT column, so the number is kept as text and getData's getLong
        // converts it back.
        values.put(DOWNLOADED_SIZE, info.getDownloadedSize());
        values.put(TOTAL_FILESIZE, info.getTotalFileSize());
        values.put(JI, info.getmJI());
        values.put(SUBJECT_PIC_URL, info.getVideoIconPath());
        values.put(AREA_ID, info.getArea_id());
        values.put(CREATE_TIME, info.getCreate_time());
        // flag_is_all, download_source and isclicked get fixed values on every write. Updating a
        // task through set therefore resets isclicked to 0, whatever was stored.
        values.put(FLAG_IS_ALL, 1);
        values.put(FLAG_DOWNLOAD_SOURCE, 0);
        // 0=没播放, 1 = 已点击
        values.put(IS_CLICKED, 0);
        // is_canplay always mirrors is_finished.
        values.put(IS_CAN_PLAY, info.isCompleted() ? 1 : 0);
        // Progress is scaled to a whole percent and truncated, e.g. 0.456 becomes 45, which
        // getData reads back as 0.45.
        values.put(DOWNLOAD_PERCENT, (int) (info.getDownloadProgress() * 100));

        // map the definition to the stored code
        int definition = info.getDefinition();
        // Only 1, 2, 4 and 22 have codes, e.g. 22 is stored as 1. Any other value, such as 3, is
        // stored as -1.
        switch (definition) {
            case 1:
                values.put(DEFINITION, 2);
                break;
            case 2:
                values.put(DEFINITION, 3);
                break;
            case 4:
                values.put(DEFINITION, 4);
                break;
            case 22:
                values.put(DEFINITION, 1);
                break;
            default:
                values.put(DEFINITION, -1);
                break;
        }
        // Written from the same vid as play_id. getData reads quality_vid after play_id, so this
        // column's value is what ends up in vid.
        values.put(QUALITY_VID, info.getVid());
        values.put(CATE_CODE, info.getCateCode());
        values.put(SITE, info.getSite());
        values.put(CRID, info.getCrid());
        values.put(TV_ID, info.getTvid());
        values.put(AREA, info.getArea());
        values.put(SHOW_PIC, info.getShow_pic());
        return values;
    }

    @Override
    DownloadInfo getData(Cursor cursor) {
        DownloadInfo info = new DownloadInfo(null);

        // Every column is looked up by name and skipped when absent. A find call with a column
        // list therefore fills only the selected fields and leaves the rest as the constructor set
        // them.
        int index = cursor.getColumnIndex(ID);
        if (index != -1) {
            info.setTaskId(cursor.getLong(index));
        }

        index = cursor.getColumnIndex(PLAY_ID);
        if (index != -1) {
            info.setVid(cursor.getLong(index));
        }

        index = cursor.getColumnIndex(VD_TILE);
        if (index != -1) {
            info.setTitle(cursor.getString(index));
        }

        index = cursor.getColumnIndex(SUBJECT_ID);
        if (index != -1) {
            info.setSid(cursor.getLong(index));
        }

        index = cursor.getColumnIndex(SUBJECT_TITLE);
        if (index != -1) {
            info.setAlbum_name(cursor.getString(index));
        }

        index = cursor.getColumnIndex(CATEGORY_ID);
        if (index != -1) {
            info.setCid(cursor.getInt(index));
        }

        index = cursor.getColumnIndex(TIME_LENGTH);
        if (index != -1) {
            info.setTimeLength(cursor.getInt(index));
        }

        index = cursor.getColumnIndex(PLAYED_TIME);
        if (index != -1) {
            info.setPlayPosition(cursor.getInt(index));
        }

        index = cursor.getColumnIndex(DOWNING_STATE);
        if (index != -1) {
            // Reverses the 7-to-21 mapping. A stored 21 always reads back as 7, so an object whose
            // own state was 21 also returns as 7.
            if (cursor.getInt(index) == 21) {
                info.setDownloadState(7);
        } else {
                info.setDownloadState(cursor.getInt(index));
            }
        }

        index = cursor.getColumnIndex(VD_PIC_URL);
        if (index != -1) {
            info.setVideoIconPath(cursor.getString(index));
        }

        // Each of the three picture columns overwrites videoIconPath in turn, so subject_pic_url,
        // read last, wins whenever it is present.
        index = cursor.getColumnIndex(PIC_URL);
        if (index != -1) {
            info.setVideoIconPath(cursor.getString(index));
        }

        index = cursor.getColumnIndex(DOWNLOAD_URL);
        if (index != -1) {
            info.setDownloadUrl(cursor.getString(index));
        }

        index = cursor.getColumnIndex(SAVE_DIR);
        if (index != -1) {
            info.setSaveDir(cursor.getString(index));
        }

        index = cursor.getColumnIndex(SAVE_FILENAME);
        if (index != -1) {
            info.setSaveFileName(cursor.getString(index));
        }

        index = cursor.getColumnIndex(SOHU_TV_NAME);
        if (index != -1) {
            info.setSohuTVName(cursor.getString(index));
        }

        index = cursor.getColumnIndex(DOWNLOADED_SIZE);
        if (index != -1) {
            info.setDownloadedSize(cursor.getLong(index));
        }

        index = cursor.getColumnIndex(TOTAL_FILESIZE);
        if (index != -1) {
            info.setTotalFileSize(cursor.getLong(index));
        }

        index = cursor.getColumnIndex(JI);
        if (index != -1) {
            info.setmJI(cursor.getInt(index));
        }

        index = cursor.getColumnIndex(SUBJECT_PIC_URL);
        if (index != -1) {
            info.setVideoIconPath(cursor.getString(index));
        }

        index = cursor.getColumnIndex(AREA_ID);
        if (index != -1) {
            info.setArea_id(cursor.getInt(index));
        }

        index = cursor.getColumnIndex(CREATE_TIME);
        if (index != -1) {
            info.setCreate_time(cursor.getLong(index));
        }

        index = cursor.getColumnIndex(DOWNLOAD_PERCENT);
        if (index != -1) {
            // Divides by 100.0f to turn the whole percent back into a fraction, e.g. 45 gives
            // 0.45.
            info.setDownloadProgress(cursor.getInt(index) / 100.0f);
        }

        // map the stored code back to the definition
        index = cursor.getColumnIndex(DEFINITION);
        // Reverses the write mapping for codes 1 to 4. -1 and any other stored code read back as
        // 0, so an unmapped definition such as 3 does not survive a round trip.
        if (index != -1) {
            int definition = cursor.getInt(index);
            if (definition == 1) {
                info.setDefinition(22);
            } else if (definition == 2) {
                info.setDefinition(1);
            } else if (definition == 3) {
                info.setDefinition(2);
            } else if (definition == 4) {
                info.setDefinition(4);
            } else {
                info.setDefinition(0);
            }
        }

        // 给下载任务中的info增加definition_vid quality_vid
        index = cursor.getColumnIndex(QUALITY_VID);
        if (index != -1) {
            // Overwrites the vid already read from play_id.
            info.setVid(cursor.getLong(index));
        }

        index = cursor.getColumnIndex(CATE_CODE);
        if (index != -1) {
            info.setCateCode(cursor.getString(index));
        }

        index = cursor.getColumnIndex(COLUMN_SITE);
        if (index != -1) {
            info.setSite(cursor.getInt(index));
        }

        index = cursor.getColumnIndex(CRID);
        if (index != -1) {
            // crid is a TEXT column read through getInt, so SQLite converts the stored text to an
            // integer on read.
            info.setCrid(cursor.getInt(index));
        }
        index = cursor.getColumnIndex(DOWNLOADVIDEO_TYPE);
        if (index != -1) {
            info.setDownloadVideoType(cursor.getInt(index));
        }
        index = cursor.getColumnIndex(TV_ID);
        if (index != -1) {
            info.setTvid(cursor.getString(index));
        }
        index = cursor.getColumnIndex(AREA);
        if (index != -1) {
            info.setArea(cursor.getString(index));
        }

        index = cursor.getColumnIndex(SHOW_PIC);
        if (index != -1) {
            info.setShow_pic(cursor.getString(index));
        }
        return info;
    }

}
