/*
 * Bus event carrying a comment reply together with its anchor view and the touch position.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

import android.view.View;

import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;

public final class CommentReplyAnchor implements BusEvent {
    public CommentReplyBean commentReply;
    public View anchorView;
    /**
     * touchX and touchY are stored as given; no getters expose them, so readers use the public
     * fields.
     */
    public float touchX;
    public float touchY;


    public CommentReplyAnchor(View anchorView, CommentReplyBean commentReply, float touchX, float touchY) {
        this.anchorView = anchorView;
        this.commentReply = commentReply;
        this.touchX = touchX;
        this.touchY = touchY;
    }

    public final View getAnchorView() {
        return this.anchorView;
    }

    public final CommentReplyBean getCommentReply() {
        return this.commentReply;
    }
}
