/*
 * A query job that adds a free-text description and a start time to the table, columns, selection,
 * arguments, grouping, having, ordering and limit, which go unchanged to QueryJobs.BaseJob.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class CountQueryJob extends QueryJobs.BaseJob {

    public String description;

    public CountQueryJob(@NonNull String tableName, List<String> columns,
                  @Nullable String selection,
                  @Nullable String[] selectionArgs,
                  @Nullable String groupBy,
                  @Nullable String having,
                  @Nullable String orderBy,
                  int limit,
                  String description
    ) {
        super(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        this.description = description;
    }

    /**
     * Builds a job whose only column is count(*) over the whole table: no selection, arguments,
     * grouping, having or ordering, and a limit of 0.
     */
    public static CountQueryJob countQuery(String table) {
        List<String> columns = new ArrayList<>();
        columns.add("count(*)");
        return new CountQueryJob(
                table,
                columns,
                null,
                null,
                null,
                null,
                null,
                0,
                "job to get count of all message");
    }

    /**
     * Starts at 0; nothing in this class sets it.
     */
    public long startTime = 0;
}
