package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import hy.sohu.com.app.timeline.bean.MediaFileBean;

import java.io.File;
import java.util.List;

/**
 * Lookups on lists of picked media.
 */
public final class MediaListHelper {
    private MediaListHelper() {
    }

    /**
     * The item of the list that stands for the same file as bean (MediaFileBean equality), or
     * null.
     */
    public static MediaFileBean findSameMedia(List<MediaFileBean> list, MediaFileBean bean) {
        int index = list.indexOf(bean);
        return index < 0 ? null : list.get(index);
    }

    /**
     * Drops the media store rows of images and videos whose file no longer exists, so the photo
     * wall stops listing them. Runs on the caller's thread; rows the app may not delete are kept.
     */
    public static void handleMissingFiles(Context context) {
        Uri[] tables = {MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI};
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        for (Uri table : tables) {
            try (Cursor cursor = context.getContentResolver().query(table, projection, null, null, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    if (path != null && !new File(path).exists()) {
                        try {
                            context.getContentResolver().delete(ContentUris.withAppendedId(table, cursor.getLong(0)), null, null);
                        } catch (SecurityException e) {
                            Logger2.e("MediaListHelper", "handleMissingFiles: " + e.getMessage());
                        }
                    }
                }
            } catch (RuntimeException e) {
                Logger2.e("MediaListHelper", "handleMissingFiles: " + e.getMessage());
            }
        }
    }
}
