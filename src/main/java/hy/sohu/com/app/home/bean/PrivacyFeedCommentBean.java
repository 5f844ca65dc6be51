/*
 * Serializable holder for a ban-comment flag and a post's comment permission.
 */
package hy.sohu.com.app.home.bean;

import java.io.Serializable;

public class PrivacyFeedCommentBean implements Serializable {
    private static final long serialVersionUID = -7742614491970457810L;

    public boolean showBanComment;
    public int feedCanComment;//帖子是否允许评论
}
