/*
 * Builds a job that trims the oldest rows from a topic's table when the database has grown too
 * large.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class DeleteMessageJob extends UploadedJobQuery {

    public DeleteMessageJob(String tableMatch, String whereClause, String[] selectionArgs, String desc) {
        super(tableMatch, whereClause, selectionArgs, desc);
    }

    public static DeleteMessageJob buildDeleteJob(Context context, String topic, int cleanRowCount) {
        ErrorLogger.log("delete  messages when db size is too bigger");
        String tableName = DownloadTaskManager.getInstance(context).getTaskName(topic);
        // A topic with no table name yields no job, so callers receive null.
        if (TextUtils.isEmpty(tableName))
            return null;
        tableName = "rowDataId from " + tableName;
        // For a count of 500 this picks the 500 rows with the smallest createTimeStamp, so the
        // oldest history goes first; the count is bound through the ? placeholder.
        String whereClause = "rowDataId in (select " + tableName + " order by createTimeStamp asc limit ?)";
        String[] selectionArgs = new String[]{String.valueOf(cleanRowCount)};
        return new DeleteMessageJob(topic, whereClause, selectionArgs, "a job build to delete history message");
    }
}
