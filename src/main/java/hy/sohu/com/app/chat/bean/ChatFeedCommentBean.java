/*
 * Serializable holder for a shared comment: the comment's id, author, text, picture and link, plus
 * the commented feed's id, text, image, link, template values and at-user lists, parallel to the
 * comment_* fields of ChatMsgResponse.
 */
package hy.sohu.com.app.chat.bean;

import hy.sohu.com.app.timeline.bean.AtIndexUserBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatFeedCommentBean implements Serializable {
    public String commentId;
    public String commentUsername;
    public String commentContent;
    public String commentJumpUrl;
    public String commentPicUrl;
    public String feedId;
    public String commentFeedContent;
    public String commentFeedImageUrl;
    public String commentFeedJumpUrl;
    public int commentFeedTpl;
    public int commentFeedStpl;
    public ArrayList<AtIndexUserBean> commentAt;
    public ArrayList<AtIndexUserBean> commentFeedAt;
}
