/*
 * Reads and writes the pre-roll table through the shared helper. Each ad is saved for a video with
 * its remote media address and completed set to 0. When a download finishes,
 * updateDownloadCompleted marks every row with that address and records the local path. Only after
 * that does queryLocalBanner return the ad, in sequence order, with its media file pointing at
 * that path. queryOldDataVid finds videos saved too long ago, and queryVidCount tells whether
 * another video still uses a local file. Each method is synchronized on the DAO and logs database
 * errors rather than throwing them.
 */
package com.sohu.news.ads.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sohu.news.ads.sdk.log.YPLog;
import com.sohu.news.ads.sdk.model.AdsResponse;
import com.sohu.news.ads.sdk.res.Const;

import java.util.ArrayList;
import java.util.HashSet;

import static com.sohu.news.ads.sdk.db.OfflineAdDbHelper.*;

/**
 * Pre-roll ads stored for the offline playback of a video. Only ads whose media file finished
 * downloading are returned, with the media file pointing at the local copy.
 */
public class OfflineBannerDao {
    private final OfflineAdDbHelper mHelper;

    public OfflineBannerDao(Context context) {
        mHelper = OfflineAdDbHelper.get(context);
    }

    /**
     * A null ad is ignored. Each call inserts a new row, so saving the same ad twice for a video
     * gives two rows and two returned copies.
     */
    public synchronized void saveOfflineBanner(String vid, AdsResponse ad) {
        if (ad == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(COL_VID, vid);
            values.put(COL_URL, ad.getMediaFile());
            values.put(COL_COMPLETED, 0);
            // The sequence sets the ascending order of queryLocalBanner's result.
            values.put(COL_SEQUENCE, ad.getAdSequence());
            // The save time is what queryOldDataVid compares against.
            values.put(COL_TIME, System.currentTimeMillis());
            // A failed serialization stores a null blob, which queryLocalBanner later skips.
            values.put(COL_DATA, toBytes(ad));
            mHelper.getWritableDatabase().insert(TABLE_BANNER, null, values);
        } catch (Exception e) {
            YPLog.printeException(e);
        }
    }

    /** Marks every row of the media address as downloaded to savePath. */
    public synchronized void updateDownloadCompleted(String savePath, String mediaUrl) {
        try {
            ContentValues values = new ContentValues();
            values.put(COL_PATH, savePath);
            values.put(COL_COMPLETED, 1);
            // Matched by address, not by video id, so one finished download completes the rows of
            // every video that shares the file. String.valueOf turns a null address into the text
            // "null".
            mHelper.getWritableDatabase().update(TABLE_BANNER, values, COL_URL + "=?",
                    new String[]{String.valueOf(mediaUrl)});
        } catch (Exception e) {
            YPLog.printeException(e);
        }
    }

    /** Never null; empty when the video has no complete offline ad. */
    public synchronized ArrayList<AdsResponse> queryLocalBanner(String vid) {
        ArrayList<AdsResponse> list = new ArrayList<AdsResponse>();
        Cursor c = null;
        try {
            // The column indexes 0 and 1 below follow this projection's order: local path, then
            // data.
            c = mHelper.getReadableDatabase().query(TABLE_BANNER,
                    new String[]{COL_PATH, COL_DATA},
                    COL_VID + "=? AND " + COL_COMPLETED + "=1", new String[]{String.valueOf(vid)},
                    null, null, COL_SEQUENCE + " ASC");
            while (c.moveToNext()) {
                Object o = fromBytes(c.getBlob(1));
                // A row that does not deserialize to an AdsResponse is skipped silently.
                if (o instanceof AdsResponse) {
                    AdsResponse ad = (AdsResponse) o;
                    // Replaces the stored remote address with the local path, so the returned ad
                    // plays from the downloaded copy.
                    ad.setMediaFile(c.getString(0));
                    list.add(ad);
                }
            }
        } catch (Exception e) {
            YPLog.printeException(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /** Video ids whose stored ads are older than {@link Const#OAD_TIMEOUT}. */
    public synchronized HashSet<String> queryOldDataVid() {
        HashSet<String> vids = new HashSet<String>();
        Cursor c = null;
        try {
            // Rows saved before now minus OAD_TIMEOUT count as old; the comparison is strict, so a
            // row saved exactly at the limit stays.
            long limit = System.currentTimeMillis() - Const.OAD_TIMEOUT;
            // distinct=true lists each video once, however many of its rows are old; one old row
            // is enough, even if the video has newer rows.
            c = mHelper.getReadableDatabase().query(true, TABLE_BANNER, new String[]{COL_VID},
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

    /** How many other videos still use the local file. */
    public synchronized int queryVidCount(String path, String vid) {
        Cursor c = null;
        try {
            // Counts distinct videos other than vid whose rows have this local path; 0 means only
            // vid uses it, and errors also give 0.
            c = mHelper.getReadableDatabase().rawQuery("SELECT COUNT(DISTINCT " + COL_VID + ") FROM "
                    + TABLE_BANNER + " WHERE " + COL_PATH + "=? AND " + COL_VID + "<>?",
                    new String[]{String.valueOf(path), String.valueOf(vid)});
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

    public synchronized void deleteDataByVid(String vid) {
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            // Removes every row of the video, downloaded or not; no local file is deleted here.
            db.delete(TABLE_BANNER, COL_VID + "=?", new String[]{String.valueOf(vid)});
        } catch (Exception e) {
            YPLog.printeException(e);
        }
    }
}
