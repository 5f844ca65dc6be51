/*
 * Request parameters carrying the id of the comment to delete.
 */
package unnamed;

public final class DeleteCommentRequest extends DeviceRequestParams {
    private String comment_id = "";

    public final void setComment_id(String comment_id) {
        // getClass throws NullPointerException on null, which rejects a null id.
        comment_id.getClass();
        this.comment_id = comment_id;
    }
}
