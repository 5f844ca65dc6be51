/*
 * Mutable paging state: finished flag, page size defaulting to 4, and cursor.
 */
package unnamed;

public class PagingState {
    public boolean finished = false;
    public int pageSize = 4;
    public String cursor = "";
}
