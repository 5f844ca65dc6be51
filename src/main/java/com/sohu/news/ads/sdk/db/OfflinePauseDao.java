/*
 * Keeps one pause-picture ad per video id in TABLE_PAUSE: the serialized ad, its picture address,
 * a completion flag, the local save path and the save time. savePauseAd writes a row marked
 * incomplete. updateDownloadCompleted later sets the local path and marks complete every row with
 * that picture address. Only after that does queryLocalPauseAd return the ad, with its static
 * resource pointing at the local file. queryOldDataVid and queryVidCount support cleanup by
 * finding expired videos and checking whether another video shares a picture file, and
 * deleteDataById removes a video's rows. Every method is synchronized on the instance and logs and
 * swallows its exceptions.
 */
package com.sohu.news.ads.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sohu.news.ads.sdk.log.YPLog;
import com.sohu.news.ads.sdk.model.AdCommon;
import com.sohu.news.ads.sdk.res.Const;

import java.util.ArrayList;

import static com.sohu.news.ads.sdk.db.OfflineAdDbHelper.*;

/**
 * Pause pictures stored for the offline playback of a video. The stored ad is returned only once
 * its picture finished downloading, with the static resource pointing at the local copy.
 */
public class OfflinePauseDao {
    /**
     * Database helper from OfflineAdDbHelper.get; each method opens the readable or writable
     * database through it on every call.
     */
    private final OfflineAdDbHelper mHelper;

    public OfflinePauseDao(Context context) {
        mHelper = OfflineAdDbHelper.get(context);
    }

    /**
     * A null ad is ignored and nothing is written.
     */
    public synchronized void savePauseAd(String vid, AdCommon ad) {
        if (ad == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(COL_VID, vid);
            values.put(COL_URL, ad.getStaticResource());
            values.put(COL_COMPLETED, 0);
            values.put(COL_TIME, System.currentTimeMillis());
            values.put(COL_DATA, toBytes(ad));
            // one pause ad per video: the newest replaces the older one
            mHelper.getWritableDatabase().delete(TABLE_PAUSE, COL_VID + "=?", new String[]{String.valueOf(vid)});
            // COL_PATH is left unset here, so a new row has no local path until
            // updateDownloadCompleted fills it in.
            mHelper.getWritableDatabase().insert(TABLE_PAUSE, null, values);
        } catch (Exception e) {
            YPLog.printeException(e);
        }
    }

    /** Marks every row of the picture address as downloaded to savePath. */
    public synchronized void updateDownloadCompleted(String staticUrl, String savePath) {
        try {
            ContentValues values = new ContentValues();
            values.put(COL_PATH, savePath);
            values.put(COL_COMPLETED, 1);
            // Rows are matched by picture address, not by vid, so one finished download completes
            // the rows of every video that shares that picture.
            mHelper.getWritableDatabase().update(TABLE_PAUSE, values, COL_URL + "=?",
                    new String[]{String.valueOf(staticUrl)});
        } catch (Exception e) {
            YPLog.printeException(e);
        }
    }

    /** Null when the video has no complete offline pause ad. */
    public synchronized AdCommon queryLocalPauseAd(String vid) {
        Cursor c = null;
        try {
            // Returns the newest completed row for the vid ("1" is the row limit); column 0 is the
            // local path and column 1 the serialized ad.
            c = mHelper.getReadableDatabase().query(TABLE_PAUSE, new String[]{COL_PATH, COL_DATA},
                    COL_VID + "=? AND " + COL_COMPLETED + "=1", new String[]{String.valueOf(vid)},
                    null, null, COL_TIME + " DESC", "1");
            if (c.moveToFirst()) {
                // A blob that does not deserialize to an AdCommon falls through, and the method
                // returns null.
                Object o = fromBytes(c.getBlob(1));
                if (o instanceof AdCommon) {
                    AdCommon ad = (AdCommon) o;
                    // Replaces the remote picture address with the local path, so the caller shows
                    // the downloaded copy.
                    ad.setStaticResource(c.getString(0));
                    return ad;
                }
            }
        } catch (Exception e) {
            YPLog.printeException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /** Video ids whose stored pause ad is older than {@link Const#PAUSE_INTERVAL}. */
    public synchronized ArrayList<String> queryOldDataVid() {
        ArrayList<String> vids = new ArrayList<String>();
        Cursor c = null;
        try {
            // Example: with a PAUSE_INTERVAL of 86400000 ms and the clock at 1000000000, rows
            // saved before 913600000 count as old.
            long limit = System.currentTimeMillis() - Const.PAUSE_INTERVAL;
            // distinct is true, so a vid with several old rows is returned only once.
            c = mHelper.getReadableDatabase().query(true, TABLE_PAUSE, new String[]{COL_VID},
                    COL_TIME + "<?", new String[]{String.valueOf(limit)}, null, null, null, null);
            while (c.moveToNext()) {
                vids.add(c.getString(0));
            }
        } catch (Exception e) {
            YPLog.printeException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return vids;
    }

    /** How many other videos still use the local picture. */
    public synchronized int queryVidCount(String path, String vid) {
        Cursor c = null;
        try {
            // Counts the other videos whose rows point at the same local file; 0 means no video
            // other than vid uses it.
            c = mHelper.getReadableDatabase().rawQuery("SELECT COUNT(DISTINCT " + COL_VID + ") FROM "
                    + TABLE_PAUSE + " WHERE " + COL_PATH + "=? AND " + COL_VID + "<>?",
                    new String[]{String.valueOf(path), String.valueOf(vid)});
            // An empty cursor and a failed query both give 0.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } catch (Exception e) {
            YPLog.printeException(e);
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public synchronized void deleteDataById(String vid) {
        try {
            // Removes every row of the vid, complete or not; this method does not touch the
            // picture file.
            mHelper.getWritableDatabase().delete(TABLE_PAUSE, COL_VID + "=?", new String[]{String.valueOf(vid)});
        } catch (Exception e) {
            YPLog.printeException(e);
        }
    }
}
