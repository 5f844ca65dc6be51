/*
 * Serializable page of nested replies with separate score cursors and has-more flags for paging
 * down and up.
 */
package hy.sohu.com.app.feeddetail.bean;

import java.io.Serializable;
import java.util.List;

public class ReplyListBean implements Serializable {
    public double score;
    public boolean hasMore;
    public List<CommentReplyBean> list;
    public int downCount;
    public double scoreUp;
    public boolean hasMoreUp;
}
