/*
 * Page of feed comments with counts and an up URL; hasMore is stored as an int and reads true only
 * when it equals 1.
 */
package hy.sohu.com.app.feedoperation.bean;

import hy.sohu.com.app.timeline.bean.FeedCommentBean;

import java.util.ArrayList;

public class FeedCommentsBean {
    public ArrayList<FeedCommentBean> commentList;
    public int totalCount;
    public int leftCount;
    public int replyIndex;
    public int infoCount;
    public String upURL;
    private int hasMore;

    public boolean hasMore(){
        return hasMore == 1;
    }
}
