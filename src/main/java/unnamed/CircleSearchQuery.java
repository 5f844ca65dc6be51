/*
 * Request parameters for a circle search: a query text, a score and a circle id. The query and
 * circle id default to empty strings and the score to zero.
 */
package unnamed;

public final class CircleSearchQuery extends DeviceRequestParams {
    private String query = "";

    private double score;

    private String circle_id = "";

    public final String getQuery() {
        return this.query;
    }

    public final void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public final void setQuery(String query) {
        this.query = query;
    }

    public final void setScore(double score) {
        this.score = score;
    }
}
