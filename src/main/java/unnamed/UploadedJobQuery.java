/*
 * Bundles a table, a where clause and its arguments with a text description; createDeleteQuery
 * matches rows whose status column equals 2.
 */
package unnamed;

public class UploadedJobQuery extends DownloadTaskManager.UrlTask {
    public String description;
    public UploadedJobQuery(String table, String whereClause, String[] whereArgs, String description) {
        super(table, whereClause, whereArgs);
        this.description = description;
    }

    public static UploadedJobQuery createDeleteQuery(String table) {
        String[] args = {String.valueOf(2)};
        return new UploadedJobQuery(table, "status = ?", args, "a job build to delete uploaded job");
    }

}
