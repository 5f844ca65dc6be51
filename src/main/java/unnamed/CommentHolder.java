package unnamed;

import android.content.Context;

import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

/**
 * The share state of a comment shared as a picture: the comment and the feed it belongs to. Both
 * stay null until their setters run.
 */
public final class CommentHolder extends ShareController {
    public CommentReplyBean comment;
    public NewFeedBean feed;

    public CommentHolder(Context context) {
        super(context);
    }

    public final CommentReplyBean getCommentReplyBean() {
        return this.comment;
    }

    public final NewFeedBean getBean() {
        return this.feed;
    }

    public final void setComment(CommentReplyBean comment) {
        this.comment = comment;
    }

    public final void setFeed(NewFeedBean feed) {
        this.feed = feed;
    }
}
