package unnamed;

/**
 * Bus event posted when a page of replies under one root comment has arrived (or failed), so the
 * "more replies" row of that comment may load again.
 */
public class ReplyRefreshEvent {
    public String rootCommentId;

    public ReplyRefreshEvent(String rootCommentId) {
        this.rootCommentId = rootCommentId;
    }

    public String getRootCommentId() {
        return rootCommentId;
    }
}
